/*
 * Drives the clients app's Swing forms end to end, against a database created for the test and a
 * local company registry server. The @BeforeAll method starts the registry on a free port, points
 * the settings at it, builds the schema, adds two users in the agents' group and loads the app
 * into a new main frame, keeping its first tab as the screen. The tests share that screen, its
 * database rows and the static fields, so each works on forms as earlier tests left them; the
 * person form is emptied with setData(null) before use.
 */
package ro.ixsanix.clienti.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import companydirectory.CompanyDirectoryStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.CardPreviewPanel;
import unnamed.ClientCombo;
import unnamed.ClientPickerDialog;
import unnamed.ClientService;
import unnamed.CountryService;
import unnamed.DbVersion;
import unnamed.FinancialDetailsPanel;
import unnamed.Dialogs;
import unnamed.TestSetup;

/** The clients screen's forms save clients; a company is filled from the registry by its CUI. */
class ClientFormsTest {

    /**
     * The registry server, started before all tests and stopped after them.
     */
    static CompanyDirectoryStub registry;

    /**
     * The clients screen, the first tab of the app's tabbed pane; every test reaches its forms
     * through getTabs.
     */
    static EasySellClientiPanel screen;

    @BeforeAll
    static void clientsScreen() throws Exception {
        int port = TestSetup.freePort();
        // Serves the companies listed in the JSON file on the chosen port; the setting below sends
        // the app's CUI lookup there.
        registry = new CompanyDirectoryStub(port, "../../stubs/companydirectory/companies.json");
        registry.start();
        TestSetup.settings("companyDirectoryUrl", "http://127.0.0.1:" + port + "/tva");
        TestSetup.database("clienti_forme");
        // Creates the schema in the fresh database; the users inserted next need its tables.
        DbVersion.create(5432, "127.0.0.1", "clienti_forme", false);
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_forme", "postgres", "");
             Statement s = c.createStatement()) {
            // Two users in the agents' group; the save below expects agent id 2 after index 1 is
            // picked in the agents' combo.
            s.execute("insert into utilizatori (nume, utilizator) values ('Vlad Agent', 'vlad'), ('Zoe Agent', 'zoe')");
            s.execute("insert into utilizatori_grupuri (utilizator_id, grup) values (1, 'group_agenti'), (2, 'group_agenti')");
        }
        // loadAllForApp puts a tabbed pane first in this frame's content pane, and its first tab
        // is the screen cast below.
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Clienti", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        screen = (EasySellClientiPanel) ((JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0)).getComponentAt(0);
    }

    @AfterAll
    static void stop() {
        registry.stop();
    }

    @Test
    void companyFoundByCuiIsSavedWithItsVatGroups() {
        PersJuridicaAddEditPanel form = (PersJuridicaAddEditPanel) EasySellClientiPanel.getTabs(screen).getComponentAt(2);
        // A malformed CUI first: after the dialog the lookup shows is answered OK, the company
        // name stays empty.
        PersJuridicaAddEditPanel.getFields(form).cuiField.setText("RO 999");
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(form, "Cauta dupa CUI");
        assertEquals("", PersJuridicaAddEditPanel.getCompanyForm(form).nameField.getText());

        // A known CUI fills the name, the street, the county and the VAT-on-cash-in flag from the
        // registry, and the RO prefix is dropped from the field.
        PersJuridicaAddEditPanel.getFields(form).cuiField.setText("RO12345678");
        Dialogs.click(form, "Cauta dupa CUI");
        assertEquals("ALFA DISTRIBUTIE SRL", PersJuridicaAddEditPanel.getCompanyForm(form).nameField.getText());
        assertEquals("12345678", PersJuridicaAddEditPanel.getFields(form).cuiField.getText());
        assertEquals("Str. Memorandumului 10", PersJuridicaAddEditPanel.getAddressForm(form).streetField.getText());
        assertEquals("CJ", PersJuridicaAddEditPanel.getAddressForm(form).countyField.getText());
        assertTrue(PersJuridicaAddEditPanel.getVatPanel(form).flags.get("Aplica TVA la incasare").isSelected());

        FinancialDetailsPanel terms = Dialogs.find(form, FinancialDetailsPanel.class);
        // Terms for the save: due days, a credit written with a comma, the second entry of the
        // agents and a note.
        terms.nrZileScadenta.setText("30");
        terms.credit.setText("1,5");
        terms.agenti.setSelectedIndex(1);
        terms.observatii.setText("plata la 30 zile");
        Dialogs.answer(Dialogs.OK);
        // The name still in the form shows this save, answered OK, did not go through; with credit
        // 1500 the next save does, and the form is then cleared.
        Dialogs.onEdt(form::save);
        assertEquals("ALFA DISTRIBUTIE SRL", PersJuridicaAddEditPanel.getCompanyForm(form).nameField.getText());
        terms.credit.setText("1500");
        Dialogs.onEdt(form::save);
        // newClientId is the id the form's last save produced, used to read the company back from
        // the service.
        ClientPersJuridica saved = (ClientPersJuridica) ClientService.getInstance().findClientById(form.newClientId);
        // Name, city, county and country code are joined so one assertion checks them all.
        assertEquals("ALFA DISTRIBUTIE SRL Mun. Cluj-Napoca CJ RO", saved.toString() + " " + saved.getCity() + " " + saved.getCounty()
                + " " + CountryService.getInstance().getCode(saved.getIdCountry()));
        // Agent, due days and credit together: agent 2 from the combo's index 1, 30 days, and the
        // credit stored as 1500.0.
        assertEquals("2 30 1500.0", saved.getIdAgent() + " " + saved.getDueDays() + " " + saved.getCredit());
        // The saved company belongs to both VAT groups, the payer's and the cash-in one from the
        // ticked flag.
        assertTrue(ClientService.getInstance().isInGroup(saved.getId(), "pers_juridice_groups_platitor_tva"));
        assertTrue(ClientService.getInstance().isInGroup(saved.getId(), "pers_juridice_groups_tvaincasare"));
        // the form is cleared for the next company
        assertEquals("|||0|0.00||0|false", PersJuridicaAddEditPanel.getFields(form).cuiField.getText() + "|"
                + PersJuridicaAddEditPanel.getCompanyForm(form).nameField.getText() + "|" + PersJuridicaAddEditPanel.getAddressForm(form).streetField.getText()
                + "|" + terms.nrZileScadenta.getText() + "|" + terms.credit.getText() + "|" + terms.observatii.getText() + "|"
                + terms.agenti.getSelectedIndex() + "|" + PersJuridicaAddEditPanel.getVatPanel(form).flags.get("Aplica TVA la incasare").isSelected());
    }

    @Test
    void personFormRefusesNoNameThenSavesOpensAndIsPicked() {
        JTabbedPane tabs = EasySellClientiPanel.getTabs(screen);
        PersFizicaAddEditPanel form = (PersFizicaAddEditPanel) tabs.getComponentAt(1);
        int before = ClientService.getInstance().getClients().size();
        // setData(null) empties the form; saving with no name shows a message, answered OK, and
        // the client count stays the same.
        form.setData(null);
        Dialogs.answer(Dialogs.OK);
        Dialogs.onEdt(form::save);
        assertEquals(before, ClientService.getInstance().getClients().size());

        // setText counts only the form's direct text fields, so here index 0 takes the name and
        // index 2 the phone.
        setText(form, 0, "Ion Pop");
        setText(form, 2, "0722 111 222");
        // A successful save switches the tabs to the persons' list, whose first entry is the new
        // person.
        Dialogs.onEdt(form::save);
        PersFizicaListPanel list = (PersFizicaListPanel) tabs.getComponentAt(0);
        assertSame(list, tabs.getSelectedComponent());
        assertEquals("Ion Pop", list.list.getModel().getElementAt(0).toString());

        // a double click opens the person in the form
        list.list.setSelectedIndex(0);
        // A MOUSE_CLICKED with click count 2 and button 1 on the selected entry makes the tabs
        // show the form filled with that person.
        list.list.dispatchEvent(new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        assertSame(form, tabs.getSelectedComponent());
        assertEquals("Ion Pop", form.getClientName());

        // the client picker gives the id and the name of the person picked
        ClientPickerDialog picker = new ClientPickerDialog(AppConstants.mainFrame);
        // The name is set in lower case, yet after "Alege" the picker reports the name as saved.
        Dialogs.find(picker.getContentPane(), ClientCombo.class).setSelectedItem("ion pop");
        Dialogs.click(picker.getContentPane(), "Alege");
        // The person is found by the phone with its spaces removed, giving the id the picker must
        // return.
        Client ion = ClientService.getInstance().findClients("0722111222").get(0);
        assertEquals(ion.getId() + " Ion Pop", picker.clientId + " " + picker.clientName);
    }

    /** A person's picture, chosen with a click, is kept with the person and put on the loyalty card. */
    @Test
    void loyaltyCardWithThePersonsPicture() throws Exception {
        // A 40×50 all-red PNG written in the working directory serves as the picture chosen.
        File png = new File("poza.png").getAbsoluteFile();
        BufferedImage red = new BufferedImage(40, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 40, 50);
        ImageIO.write(red, "png", png);
        PersFizicaAddEditPanel form = (PersFizicaAddEditPanel) EasySellClientiPanel.getTabs(screen).getComponentAt(1);
        CardPreviewPanel card = Dialogs.find(form, CardPreviewPanel.class);
        form.setData(null);
        setText(form, 0, "Maria Ene");
        // The file answers the chooser that the click on the card opens; the click is dispatched
        // on the event thread.
        Dialogs.answer(png);
        Dialogs.onEdt(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        Dialogs.onEdt(form::save);

        Client maria = ClientService.getInstance().findClientById(form.newClientId);
        // Loading the saved person back into the form shows its stored picture on the card.
        form.setData(maria);
        ImageIcon icon = (ImageIcon) Dialogs.find(card, JLabel.class).getIcon();
        // The icon's image is larger than the 40×50 picture, and red at (60,75) shows the picture
        // covers that point.
        assertEquals(Color.RED.getRGB(), ((BufferedImage) icon.getImage()).getRGB(60, 75));
        // renderCard draws the picture and the name onto a card image, and the point (165,270)
        // must fall inside the picture.
        assertEquals(Color.RED.getRGB(), ClientService.getInstance().renderCard(png.getPath(), "Maria Ene").getRGB(165, 270));

        // The preview is answered with one OK.
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(card, "Preview card");
        // the print is confirmed; this machine has no printer, which is shown
        Dialogs.answer(Dialogs.OK, Dialogs.OK);
        Dialogs.click(card, "Print card");
    }

    /**
     * Counts only JTextField children of the container, in component order, and sets the text of
     * the one at the index; nested fields are not searched, and an index past the last does
     * nothing.
     */
    static void setText(Container form, int index, String text) {
        int i = 0;
        for (Component c : form.getComponents()) {
            if (c instanceof javax.swing.JTextField && i++ == index) {
                ((javax.swing.JTextField) c).setText(text);
                return;
            }
        }
    }
}
