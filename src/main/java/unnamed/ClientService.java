/*
 * Database-backed client service that reads and writes the clienti table and its related tables:
 * groups, transactions, sent SMS, pictures and identity cards. It maps rows to person or company
 * objects and builds report rows, contact exports and card images. Database work opens a
 * connection from DbVersion.getCurrent() per call, and most methods log SQL errors through
 * ErrorLogger and return an empty, partial, null or -1 result instead of throwing. Reads go
 * through clients(), which depends on the column order of CLIENT_COLUMNS; writes go through save()
 * or update(); prepare() binds all parameters. Listeners registered per event number run after a
 * successful save, or after an import that added clients.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.FileUtils;

public class ClientService {

    /**
     * Event number fired after a successful save, or after an import that inserted at least one
     * client; subscribe to it through addListener.
     */
    public static final int CLIENTS_UPDATED = 41;

    private static ClientService instance;

    /**
     * Listener lists keyed by event number; the concurrent containers let registration happen
     * while fire is iterating.
     */
    private final Map<Integer, List<PanelCallback>> listeners = new ConcurrentHashMap<>();

    public static synchronized ClientService getInstance() {
        if (instance == null) {
            instance = new ClientService();
        }
        return instance;
    }

    /**
     * Fixed column order that clients() reads by position: 1 id, 2 tip, 3 nume, 4 cod_fiscal, 14
     * ultima_actualizare, 21 prenume and so on. The coalesce(..., -1) entries turn missing
     * references into -1, which save() turns back into null. Reordering this list shifts every
     * read.
     */
    private static final String CLIENT_COLUMNS = "id, tip, nume, cod_fiscal, oras, adresa, judet, tara_id, telefon, email, nr_reg_com,"
            + " banca, iban, ultima_actualizare, coalesce(agent_id, -1), zile_scadenta, credit, garantie, observatii, coalesce(poza_id, -1),"
            + " prenume, coalesce(id_pers_juridica, -1), cod_client, cod_furnizor, analitic_client, analitic_furnizor, alias,"
            + " coalesce(id_buletin, -1), cetatenie, nationalitate, data_nasterii, data_numelui, locul_nasterii";

    public Vector getClients() {
        return clients("select " + CLIENT_COLUMNS + " from clienti order by nume, prenume, id");
    }

    /**
     * Returns null when no row has this id.
     */
    public Client findClientById(int id) {
        Vector<Client> found = clients("select " + CLIENT_COLUMNS + " from clienti where id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    public final ClientValidator validator = new ClientValidator();

    public final ContactCounter contactCounter = new ContactCounter();

    /**
     * Stored and given phones both lose spaces, dots and hyphens first, so "0700 000-000" finds a
     * row stored as "0700.000.000". An empty or null phone matches rows whose phone strips to
     * empty.
     */
    public Vector<Client> findClients(String phone) {
        return clients("select " + CLIENT_COLUMNS + " from clienti where regexp_replace(telefon, '[ .-]', '', 'g') = ? order by nume, prenume",
                normalizePhone(phone));
    }

    /**
     * Java twin of the SQL regexp_replace used in the queries; both must strip the same characters
     * or lookups stop matching.
     */
    static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[ .-]", "");
    }

    /**
     * Builds one row per person (tip 1). It flags persons whose last update is older than
     * clientDaysUpdateDateContact days, with 180 passed as the default, and loads each person's
     * sent-SMS dates into the client's contact dates.
     */
    public Vector getPersonRows() {
        Vector<ClientRow> rows = new Vector<>();
        Date stale = DateUtils.addDays(new Date(), -ConfigService.getInstance().getInt("clientDaysUpdateDateContact", 180));
        try (Connection c = DbVersion.getCurrent().connect()) {
            for (Client client : clients("select " + CLIENT_COLUMNS + " from clienti where tip = 1 order by nume, prenume, id")) {
                ClientRow row = new ClientRow();
                row.client = (ClientPersFizica) client;
                row.id = client.getId();
                row.name = client.toString();
                row.city = client.getCity();
                row.phone = client.getPhone();
                row.email = client.getEmail();
                // With a cutoff of 180 days, a client last updated 200 days ago is flagged and one
                // updated yesterday is not.
                row.flagged = client.getLastUpdated().before(stale);
                // The numar <> '' test keeps a client without a phone from collecting every SMS
                // stored with an empty number; dates arrive oldest first.
                ResultSet rs = prepare(c, "select data from sms_trimise where numar = ? and numar <> '' order by data",
                        normalizePhone(client.getPhone())).executeQuery();
                while (rs.next()) {
                    row.client.getContactDates().add(rs.getTimestamp(1));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            // On error, the rows built before it are still returned.
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /**
     * Contact rows for companies (tip 2), each with name, phone, email and a single address line.
     */
    public Vector getContacts() {
        Vector<ContactRow> rows = new Vector<>();
        for (Object o : clients("select " + CLIENT_COLUMNS + " from clienti where tip = 2 order by nume, prenume, id")) {
            Client client = (Client) o;
            ContactRow row = new ContactRow();
            row.name = client.toString();
            row.number = client.getPhone();
            row.email = client.getEmail();
            // Joins city and street, then drops a dangling separator: city "" with street "Str. A"
            // yields "Str. A", and both empty yields "".
            row.address = (client.getCity() + ", " + client.getAddress1()).replaceAll("^, |, $", "");
            rows.add(row);
        }
        return rows;
    }

    /**
     * Writes one tab-separated line per ContactRow (name, number, email, address), each line
     * ending in a newline.
     */
    private String contactsText(Collection rows) {
        StringBuilder text = new StringBuilder();
        for (Object o : rows) {
            ContactRow row = (ContactRow) o;
            text.append(row.name).append('\t').append(row.number).append('\t').append(row.email).append('\t').append(row.address).append('\n');
        }
        return text.toString();
    }

    /**
     * Writes the contact text to fileName; a write failure is only logged.
     */
    public void exportTxt(String fileName, Collection rows) {
        try {
            FileUtils.writeTextToFile(fileName, contactsText(rows));
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /**
     * Puts the given numbers on the system clipboard, one per line; the collection must hold
     * strings.
     */
    public void exportSelection(Collection numbers) {
        StringSelection text = new StringSelection(String.join("\n", (Collection<String>) numbers));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
    }

    /**
     * Returns normalized numbers in first-seen order, dropping empties and repeats, so "0700 1",
     * "0700-1" and "" give just "07001".
     */
    public Vector getRecipients(Object group, Collection rows) {
        Vector<String> numbers = new Vector<>();
        for (Object o : rows) {
            String number = normalizePhone(((ContactRow) o).number);
            if (!number.isEmpty() && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        return numbers;
    }

    /**
     * Runs a query whose select list is CLIENT_COLUMNS and maps each row; on an SQL error it logs
     * and returns the clients read so far.
     */
    private Vector<Client> clients(String sql, Object... params) {
        Vector<Client> clients = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = prepare(c, sql, params).executeQuery()) {
            while (rs.next()) {
                // Only tip 2 becomes a company; any other value, including 1, becomes a person.
                Client client = rs.getInt(2) == 2 ? new ClientPersJuridica() : new ClientPersFizica();
                client.setId(rs.getInt(1));
                client.setCity(rs.getString(5));
                client.setAddress1(rs.getString(6));
                client.setCounty(rs.getString(7));
                client.setIdCountry(rs.getInt(8));
                client.setPhone(rs.getString(9));
                client.setEmail(rs.getString(10));
                // Columns 3 and 4 mean company name and fiscal code for companies, and last name
                // and CNP for persons; the remaining per-kind columns are read only for the
                // matching kind.
                if (client instanceof ClientPersJuridica) {
                    ClientPersJuridica company = (ClientPersJuridica) client;
                    company.setCompanyName(rs.getString(3));
                    company.setCui(rs.getString(4));
                    company.setJ(rs.getString(11));
                    company.setBank(rs.getString(12));
                    company.setBankIban(rs.getString(13));
                    company.setIdAgent(rs.getInt(15));
                    company.setDueDays(rs.getInt(16));
                    company.setCredit(rs.getDouble(17));
                    company.setGuarantee(rs.getDouble(18));
                    company.setObservatii(rs.getString(19));
                    company.setCodClient(rs.getString(23));
                    company.setCodFurnizor(rs.getString(24));
                    company.setAnaliticClient(rs.getString(25));
                    company.setAnaliticFurnizor(rs.getString(26));
                    company.setAlias(rs.getString(27));
                } else {
                    ClientPersFizica person = (ClientPersFizica) client;
                    person.setLastname(rs.getString(3));
                    person.setFirstname(rs.getString(21));
                    person.setCnp(rs.getString(4));
                    person.setPictureId(rs.getInt(20));
                    person.setIdPersJuridica(rs.getInt(22));
                    person.setIdBuletin(rs.getInt(28));
                    person.setCetatenie(rs.getString(29));
                    person.setNationalitate(rs.getString(30));
                    person.setDataNasterii(rs.getDate(31));
                    person.setDataNumelui(rs.getDate(32));
                    person.setLoculNasterii(rs.getString(33));
                }
                // Read for both kinds; getPersonRows compares it with its staleness cutoff.
                client.setLastUpdated(rs.getTimestamp(14));
                clients.add(client);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return clients;
    }

    /**
     * Inserts a client whose id is not positive, or updates the row with that id. It then stores
     * the returned id on the client, notifies listeners and returns the id, or returns -1 after a
     * logged SQL error.
     */
    public int save(Client client) {
        boolean company = client instanceof ClientPersJuridica;
        // The other kind's fields come from a freshly built blank object, so a company row takes
        // that blank person's values for prenume, poza_id and the other person columns, and vice
        // versa.
        ClientPersJuridica pj = company ? (ClientPersJuridica) client : new ClientPersJuridica();
        ClientPersFizica pf = company ? new ClientPersFizica() : (ClientPersFizica) client;
        // Values follow the columns string one to one, with the id last for the where clause.
        // Agent ids below zero, and picture, company or identity-card ids of zero or less, are
        // written as null.
        Object[] values = {company ? 2 : 1, company ? pj.getCompanyName() : pf.getLastname(), company ? pj.getCui() : pf.getCnp(),
                client.getCity(), client.getAddress1(), client.getCounty(), client.getIdCountry(), client.getPhone(), client.getEmail(), pj.getJ(),
                pj.getBank(), pj.getBankIban(), pj.getIdAgent() < 0 ? null : pj.getIdAgent(), pj.getDueDays(), pj.getCredit(),
                pj.getGuarantee(), pj.getObservatii(), pf.getPictureId() > 0 ? pf.getPictureId() : null, pf.getFirstname(),
                pf.getIdPersJuridica() > 0 ? pf.getIdPersJuridica() : null, pj.getCodClient(), pj.getCodFurnizor(), pj.getAnaliticClient(),
                pj.getAnaliticFurnizor(), pj.getAlias(), pf.getIdBuletin() > 0 ? pf.getIdBuletin() : null, pf.getCetatenie(),
                pf.getNationalitate(), pf.getDataNasterii(), pf.getDataNumelui(), pf.getLoculNasterii(), client.getId()};
        String columns = "tip, nume, cod_fiscal, oras, adresa, judet, tara_id, telefon, email, nr_reg_com, banca, iban, agent_id, zile_scadenta,"
                + " credit, garantie, observatii, poza_id, prenume, id_pers_juridica, cod_client, cod_furnizor, analitic_client,"
                + " analitic_furnizor, alias, id_buletin, cetatenie, nationalitate, data_nasterii, data_numelui, locul_nasterii";
        // Thirty-one placeholders, one for each listed column.
        String marks = String.join(", ", java.util.Collections.nCopies(31, "?"));
        // An update binds all 32 values and also stamps ultima_actualizare with now(); an insert
        // binds only the first 31, leaving the id out.
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = client.getId() > 0
                ? prepare(c, "update clienti set (" + columns + ", ultima_actualizare) = (" + marks + ", now()) where id = ? returning id",
                        values).executeQuery()
                : prepare(c, "insert into clienti (" + columns + ") values (" + marks + ") returning id",
                        Arrays.copyOf(values, 31)).executeQuery()) {
            rs.next();
            client.setId(rs.getInt(1));
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
        // Listeners run only after the write succeeded, because the failure path has already
        // returned.
        fire(CLIENTS_UPDATED);
        return client.getId();
    }

    /**
     * Persons (tip 1) attached to the given company id through id_pers_juridica.
     */
    public Vector getForPersJuridica(int idPersJuridica) {
        return clients("select " + CLIENT_COLUMNS + " from clienti where tip = 1 and id_pers_juridica = ? order by nume, prenume, id", idPersJuridica);
    }

    /**
     * Transaction rows between start and end, for the given client ids or for every client when
     * clientIds is null. Negative values go to firstAmount and positive values to secondAmount.
     */
    public Vector getReceipts(Collection<Integer> clientIds, Date start, Date end) {
        Vector<ReportRow> rows = new Vector<>();
        // The boolean parameter bypasses the id filter when clientIds is null, and an empty
        // integer array is still bound so the statement always gets its four parameters.
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select trim(c.nume || ' ' || c.prenume), t.data, t.detalii, t.valoare from tranzactii_clienti t join clienti c on c.id = t.client_id"
                     + " where t.data between ? and ? and (? or t.client_id = any(?)) order by t.data, t.id", start, end, clientIds == null,
                     c.createArrayOf("integer", clientIds == null ? new Integer[0] : clientIds.toArray())).executeQuery()) {
            while (rs.next()) {
                ReportRow row = new ReportRow();
                row.name = rs.getString(1);
                row.details = DateFormats2.DISPLAY_DATE.format(rs.getTimestamp(2)) + " " + rs.getString(3);
                // A value of -50 gives firstAmount 50 and secondAmount 0; a value of 30 gives 0
                // and 30.
                row.firstAmount = Math.max(-rs.getDouble(4), 0);
                row.secondAmount = Math.max(rs.getDouble(4), 0);
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /**
     * One row per SMS sent between start and end, typed SMS with status trimis.
     */
    public Vector getFollowUps(Date start, Date end) {
        Vector<FollowUpRecord> rows = new Vector<>();
        // The name column joins, comma-separated, every client whose stripped phone equals the SMS
        // number, and falls back to the raw number when none match.
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select s.data, coalesce((select string_agg(trim(nume || ' ' || prenume), ', ') from clienti"
                     + " where regexp_replace(telefon, '[ .-]', '', 'g') = s.numar), s.numar), s.text from sms_trimise s"
                     + " where s.data between ? and ? order by s.data, s.id", start, end).executeQuery()) {
            while (rs.next()) {
                FollowUpRecord row = new FollowUpRecord();
                row.date = DateFormats2.DATE_TIME_FORMAT.format(rs.getTimestamp(1));
                row.type = "SMS";
                row.description = rs.getString(2) + ": " + rs.getString(3);
                row.status = "trimis";
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /**
     * Looks up the picture file for pictureId and draws it onto a 120x150 light-gray tile; a
     * missing row leaves fileName null and the icon a plain gray tile.
     */
    public PictureInfo getPictureInfo(int pictureId) {
        PictureInfo info = new PictureInfo();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select fisier from poze where id = ?", pictureId).executeQuery()) {
            info.fileName = rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        BufferedImage picture = new BufferedImage(120, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 120, 150);
        drawPicture(g, info.fileName, 0, 0, 120, 150);
        g.dispose();
        info.icon = new ImageIcon(picture);
        return info;
    }

    public int savePicture(String fileName) {
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "insert into poze (fisier) values (?) returning id", fileName).executeQuery()) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
    }

    /**
     * Scales the image to fit the box, keeping its aspect ratio, and centers it: a 300x150 image
     * in a 120x150 box gets scale 0.4, size 120x60 and a top offset of 45. Formats ImageIO cannot
     * read draw nothing, and read errors are logged.
     */
    private static void drawPicture(Graphics2D g, String fileName, int x, int y, int width, int height) {
        try {
            BufferedImage image = fileName == null ? null : ImageIO.read(new File(fileName));
            if (image != null) {
                double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
                int w = (int) (image.getWidth() * scale);
                int h = (int) (image.getHeight() * scale);
                g.drawImage(image, x + (width - w) / 2, y + (height - h) / 2, w, h, null);
            }
        } catch (IOException e) {
            ErrorLogger.logError(ClientService.class, fileName + " : " + e);
        }
    }

    /**
     * Draws a fixed 856x540 card: white background, a gray 250x320 photo box at (40,110) with the
     * picture fitted inside, a bold title at the top left, and the client name to the right of the
     * photo.
     */
    public BufferedImage renderCard(String pictureFile, String clientName) {
        BufferedImage card = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = card.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 856, 540);
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(40, 110, 250, 320);
        drawPicture(g, pictureFile, 40, 110, 250, 320);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 44));
        g.drawString(Messages.clientiFideli, 40, 80);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString(clientName, 330, 280);
        g.dispose();
        return card;
    }

    /**
     * Shows the rendered card in a plain message dialog, skipped entirely in a headless
     * environment.
     */
    public void previewCard(String pictureFile, String clientName) {
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(AppConstants.mainFrame, new JLabel(new ImageIcon(renderCard(pictureFile, clientName))),
                    Messages.clientiFideli, JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Prints the rendered card on a single page, scaled to the printable area; a print failure is
     * logged and shown in an error dialog with its message.
     */
    public void printCard(String pictureFile, String clientName) {
        BufferedImage card = renderCard(pictureFile, clientName);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((graphics, format, page) -> {
            if (page > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            // On an imageable area of 468x648, scale is min(468/856, 648/540), about 0.547, so the
            // card spans the full width.
            double scale = Math.min(format.getImageableWidth() / card.getWidth(), format.getImageableHeight() / card.getHeight());
            ((Graphics2D) graphics).translate(format.getImageableX(), format.getImageableY());
            ((Graphics2D) graphics).scale(scale, scale);
            graphics.drawImage(card, 0, 0, null);
            return Printable.PAGE_EXISTS;
        });
        try {
            job.print();
        } catch (PrinterException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.operatieEsuata);
        }
    }

    public ClientPersJuridica getCompany() {
        return new ClientPersJuridica();
    }

    public String resolveTableName(String group) {
        return group;
    }

    /**
     * Companies whose fiscal code, stripped to digits, equals AmountUtils.extractCui(cui), lowest
     * id first.
     */
    public List<ClientPersJuridica> findCompaniesByCui(String cui) {
        return (List) clients("select " + CLIENT_COLUMNS + " from clienti where tip = 2 and regexp_replace(cod_fiscal, '[^0-9]', '', 'g') = ?"
                + " order by id", AmountUtils.extractCui(cui));
    }

    /**
     * Persons whose cod_fiscal equals cnp, or whose linked identity card in buletine has that cnp,
     * lowest id first.
     */
    public List<ClientPersFizica> findPersonsByCnp(String cnp) {
        return (List) clients("select " + CLIENT_COLUMNS + " from clienti where tip = 1 and (cod_fiscal = ? or id_buletin in"
                + " (select id from buletine where cnp = ?)) order by id", cnp, cnp);
    }

    /**
     * Saves the company, then adds it to group whenever the save succeeded, even when group is
     * empty.
     */
    public int saveCompany(ClientPersJuridica company, String group) {
        int id = save(company);
        if (id > 0) {
            setInGroup(id, group, true);
        }
        return id;
    }

    /**
     * Saves the person, then adds it to group only when the save succeeded and group is non-empty.
     */
    public int savePerson(ClientPersFizica person, String group) {
        int id = save(person);
        if (id > 0 && !group.isEmpty()) {
            setInGroup(id, group, true);
        }
        return id;
    }

    /**
     * Inserts an identity card and returns its id, or -1 after a logged error. Values are bound in
     * column order, so cnp and numar swap places relative to the parameter list.
     */
    public int createIdentityCard(String serie, String cnp, String numar, String sectia, Date issued, Date expires) {
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "insert into buletine (serie, numar, cnp, sectia, data_eliberarii, data_expirarii)"
                     + " values (?, ?, ?, ?, ?, ?) returning id", serie, numar, cnp, sectia, issued, expires).executeQuery()) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
    }

    /**
     * Returns null both when no card has this id and after a logged SQL error.
     */
    public BiCi getIdCard(int id) {
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select serie, numar, cnp, sectia from buletine where id = ?", id).executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            BiCi card = new BiCi();
            card.setSeria(rs.getString(1));
            card.setNumarul(rs.getString(2));
            card.setCnp(rs.getString(3));
            card.setSectia(rs.getString(4));
            return card;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return null;
        }
    }

    /**
     * Clients in group with the given tip; a type of -1 matches every tip.
     */
    public Vector getClientsInGroup(String group, int type) {
        return clients("select " + CLIENT_COLUMNS + " from clienti where id in (select client_id from clienti_grupuri where grup = ?)"
                + " and (tip = ? or ? = -1) order by nume, prenume, id", group, type, type);
    }

    /**
     * Adds every client to every group, one membership write per pair.
     */
    public void addToGroups(List<? extends Client> clients, ArrayList<String> groups) {
        for (Client client : clients) {
            for (String group : groups) {
                setInGroup(client.getId(), group, true);
            }
        }
    }

    /**
     * Returns a map with one entry keyed by clientId, or an empty map when the client is not
     * found; the county code comes from getCountyOfClient.
     */
    public Map<Integer, StructuredAddress> getStructuredAddresses(int clientId) {
        Map<Integer, StructuredAddress> addresses = new java.util.HashMap<>();
        Client client = findClientById(clientId);
        if (client != null) {
            StructuredAddress address = new StructuredAddress();
            address.setField(CompanyField.STREET_NAME, client.getAddress1());
            address.setField(CompanyField.CITY, client.getCity());
            address.setField(CompanyField.COUNTRY_CODE, getCountryCode(client));
            address.setField(CompanyField.COUNTY_CODE, getCountyOfClient(client).code);
            addresses.put(clientId, address);
        }
        return addresses;
    }

    public String getCountryCode(Client client) {
        return CountryService.getInstance().getCode(client.getIdCountry());
    }

    /**
     * Trims the stored county and prefixes "RO-" only when the country code is RO and the county
     * is not blank. " CJ " becomes "RO-CJ", while the same county for another country stays "CJ".
     */
    public County getCountyOfClient(Client client) {
        County county = new County();
        String code = client.getCounty() == null ? "" : client.getCounty().trim();
        county.code = "RO".equals(getCountryCode(client)) && !code.isEmpty() ? "RO-" + code : code;
        return county;
    }

    /**
     * Looks for an existing client by phone first, then by fiscal code. Otherwise it builds a new,
     * unsaved company (when the code is usable) or person and appends a "Client nou" note to
     * message; a non-empty message tells the caller a client was created.
     */
    public Client findOrCreateClient(String phone, String email, String company, String city, Component parent, String cui, String j,
            StringBuffer message) {
        Vector<Client> byPhone = findClients(phone);
        if (!byPhone.isEmpty()) {
            return byPhone.get(0);
        }
        // A code that AmountUtils.extractCui reduces to nothing falls through to creating a
        // person.
        if (cui != null && !AmountUtils.extractCui(cui).isEmpty()) {
            List<ClientPersJuridica> byCui = findCompaniesByCui(cui);
            if (!byCui.isEmpty()) {
                return byCui.get(0);
            }
            ClientPersJuridica pj = new ClientPersJuridica();
            pj.setCompanyName(company);
            pj.setCui(cui);
            pj.setJ(j == null ? "" : j);
            return fill(pj, phone, email, city, message);
        }
        ClientPersFizica pf = new ClientPersFizica();
        // With no company name, the phone number is used as the person's last name.
        pf.setLastname(company == null || company.isEmpty() ? phone : company);
        return fill(pf, phone, email, city, message);
    }

    private static Client fill(Client client, String phone, String email, String city, StringBuffer message) {
        client.setPhone(phone);
        client.setEmail(email == null ? "" : email);
        client.setCity(city == null ? "" : city);
        message.append("Client nou ").append(client).append(" (").append(phone).append(")");
        return client;
    }

    /**
     * Same lookup, but a newly built client is saved here. It returns null when that save fails,
     * and returns an existing match unchanged.
     */
    public Client findOrCreateClient(String phone, String email, String company, String city, Component parent, String cui, String j) {
        StringBuffer message = new StringBuffer();
        Client client = findOrCreateClient(phone, email, company, city, parent, cui, j, message);
        return message.length() > 0 && save(client) < 0 ? null : client;
    }

    /**
     * Saves each client in turn; failures are logged by save and do not stop the loop.
     */
    public void saveClients(List<Client> clients) {
        for (Client client : clients) {
            save(client);
        }
    }

    public void releaseConnection() {
    }

    public boolean isInGroup(int clientId, String group) {
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select 1 from clienti_grupuri where client_id = ? and grup = ?", clientId, group).executeQuery()) {
            return rs.next();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return false;
        }
    }

    /**
     * Inserts or deletes one membership row; errors are only logged.
     */
    public void setInGroup(int clientId, String group, boolean in) {
        update(in ? "insert into clienti_grupuri (client_id, grup) values (?, ?) on conflict do nothing"
                : "delete from clienti_grupuri where client_id = ? and grup = ?", clientId, group);
    }

    public Vector getAccounts() {
        Vector<AccountItem> accounts = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = c.createStatement().executeQuery("select id, denumire from conturi order by id")) {
            while (rs.next()) {
                AccountItem account = new AccountItem();
                account.id = rs.getInt(1);
                account.name = rs.getString(2);
                accounts.add(account);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return accounts;
    }

    /**
     * A null description is stored as an empty string; the sign of value decides whether ledgers
     * show the entry as income or expense.
     */
    public void addTransaction(int accountId, int clientId, double value, String description) {
        update("insert into tranzactii_clienti (cont_id, client_id, valoare, detalii) values (?, ?, ?, ?)",
                accountId, clientId, value, description == null ? "" : description);
    }

    public void deleteTransaction(int id) {
        update("delete from tranzactii_clienti where id = ?", id);
    }

    /**
     * Ledger for one client and account: a first "Sold initial" row holding the sum of all values
     * before start, then each transaction in the period with its running balance.
     */
    public Vector getLedger(int clientId, int accountId, Date start, Date end) {
        Vector<ClientRecord> rows = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet opening = prepare(c, "select coalesce(sum(valoare), 0) from tranzactii_clienti"
                     + " where client_id = ? and cont_id = ? and data < ?", clientId, accountId, start).executeQuery();
             ResultSet rs = prepare(c, "select id, data, tip, valoare, detalii from tranzactii_clienti where client_id = ?"
                     + " and cont_id = ? and data between ? and ? order by data, id", clientId, accountId, start, end).executeQuery()) {
            opening.next();
            ClientRecord first = new ClientRecord();
            first.name = "Sold initial";
            first.type = "";
            first.balance = opening.getDouble(1);
            rows.add(first);
            double balance = first.balance;
            // An opening of 100 followed by +50 and -30 gives rows with balance 150 (income 50)
            // and then 120 (expense 30).
            while (rs.next()) {
                ClientRecord row = new ClientRecord();
                row.id = rs.getInt(1);
                row.name = DateFormats2.DISPLAY_DATE.format(rs.getTimestamp(2)) + " " + rs.getString(5);
                row.type = rs.getString(3);
                double value = rs.getDouble(4);
                row.income = Math.max(value, 0);
                row.expense = Math.max(-value, 0);
                balance += value;
                row.balance = balance;
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /**
     * One row per client with transactions in this account up to end. The count, debit and credit
     * use only transactions on or after start, while total covers everything up to end.
     */
    public Vector getSummary(int accountId, Date start, Date end) {
        Vector<CentralizatorRecord> rows = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select trim(c.nume || ' ' || c.prenume), c.oras, c.categorie, count(t.id) filter (where t.data >= ?),"
                     + " coalesce(sum(-t.valoare) filter (where t.data >= ? and t.valoare < 0), 0),"
                     + " coalesce(sum(t.valoare) filter (where t.data >= ? and t.valoare > 0), 0), sum(t.valoare)"
                     + " from clienti c join tranzactii_clienti t on t.client_id = c.id and t.cont_id = ? and t.data <= ?"
                     + " group by c.id order by c.nume, c.prenume", start, start, start, accountId, end).executeQuery()) {
            while (rs.next()) {
                CentralizatorRecord row = new CentralizatorRecord();
                row.clientName = rs.getString(1);
                row.city = rs.getString(2);
                row.category = rs.getString(3);
                row.quantity = rs.getInt(4);
                row.debit = rs.getDouble(5);
                row.credit = rs.getDouble(6);
                // Period balance: with +100 before start and +40 and -10 inside the period,
                // quantity is 2, debit 10, credit 40, balance 30 and total 130.
                row.balance = row.credit - row.debit;
                row.total = rs.getDouble(7);
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /**
     * Case-insensitive match on the trimmed "nume prenume" text; a null name searches for empty,
     * and the lowest id wins.
     */
    public Client findByName(String name) {
        Vector<Client> found = clients("select " + CLIENT_COLUMNS + " from clienti where lower(trim(nume || ' ' || prenume)) = lower(trim(?))"
                + " order by id limit 1", name == null ? "" : name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A stored iban may list several comma-separated values; spaces are removed and case is
     * ignored on both sides, so "ab12 cd" matches a row holding "XY34EF,AB12CD".
     */
    public ClientPersJuridica findJuridicaByIban(String iban) {
        Vector<Client> found = clients("select " + CLIENT_COLUMNS + " from clienti where tip = 2 and upper(replace(?, ' ', ''))"
                + " = any(string_to_array(upper(replace(iban, ' ', '')), ',')) order by id limit 1", iban == null ? "" : iban);
        return found.isEmpty() ? null : (ClientPersJuridica) found.get(0);
    }

    /**
     * Copies the stored phone and email onto each company by id; companies with no stored row are
     * left untouched.
     */
    public void prepare(List<ClientPersJuridica> companies) {
        for (ClientPersJuridica company : companies) {
            Client stored = findClientById(company.getId());
            if (stored != null) {
                company.setPhone(stored.getPhone());
                company.setEmail(stored.getEmail());
            }
        }
    }

    /**
     * Returns false after a logged warning when the client has no phone. Otherwise it sends the
     * text to the trimmed number and reports success only when send returns 1.
     */
    public static boolean sendSms(Client client, String text) {
        String phone = client.getPhone();
        if (phone == null || phone.trim().isEmpty()) {
            ErrorLogger.logWarning(ClientService.class, "SMS : " + client + " nu are telefon");
            return false;
        }
        return ModuleRegistry.getInstance().smsSender.send(text, new Vector<>(List.of(phone.trim()))) == 1;
    }

    /**
     * Several listeners can share one event, and they run in registration order.
     */
    public void addListener(PanelCallback listener, int event) {
        listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Runs the listeners on the calling thread; an event with none registered does nothing.
     */
    private void fire(int event) {
        for (PanelCallback listener : listeners.getOrDefault(event, List.of())) {
            listener.execute();
        }
    }

    /**
     * Imports all rows in one transaction: each row's client is found by fiscal code or inserted,
     * then a transaction is written in the given account. The commit happens only after the last
     * row, and listeners fire only if the commit was reached and a client was inserted.
     */
    public void importRecords(Vector rows, Component panel, AccountItem account) {
        boolean added = false;
        try (Connection c = DbVersion.getCurrent().connect()) {
            c.setAutoCommit(false);
            for (Object o : rows) {
                ImportRecord row = (ImportRecord) o;
                // Stored codes are stripped to digits, but row.code is compared as given.
                ResultSet rs = prepare(c, "select id from clienti where regexp_replace(cod_fiscal, '[^0-9]', '', 'g') = ? order by id limit 1",
                        row.code).executeQuery();
                if (!rs.next()) {
                    // A 13-character code creates tip 1 (person) and any other length tip 2
                    // (company); a missing name falls back to the code.
                    rs = prepare(c, "insert into clienti (tip, nume, cod_fiscal) values (?, ?, ?) returning id",
                            row.code.length() == 13 ? 1 : 2, row.name == null ? row.code : row.name, row.code).executeQuery();
                    rs.next();
                    added = true;
                }
                // Details read "Factura <number>", then the note when present, then "pana la" and
                // the end date when one is set.
                String details = "Factura " + row.number + (row.note == null || row.note.isEmpty() ? "" : " " + row.note)
                        + (row.endDate == null ? "" : " pana la " + DateFormats2.DISPLAY_DATE.format(row.endDate));
                // A missing start date is stored as the current time.
                prepare(c, "insert into tranzactii_clienti (cont_id, client_id, data, tip, valoare, detalii) values (?, ?, ?, ?, ?, ?)",
                        account.id, rs.getInt(1), row.startDate == null ? new Date() : row.startDate, row.type, row.amount, details)
                        .executeUpdate();
            }
            c.commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(panel, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        if (added) {
            fire(CLIENTS_UPDATED);
        }
    }

    /**
     * Single-statement write on its own connection; SQL errors are logged and not passed on to the
     * caller.
     */
    private void update(String sql, Object... params) {
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = prepare(c, sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /**
     * Binds params by position starting at 1; any java.util.Date, including java.sql.Date, is
     * bound as a Timestamp with the same milliseconds.
     */
    static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            ps.setObject(i + 1, p instanceof Date ? new Timestamp(((Date) p).getTime()) : p);
        }
        return ps;
    }
}
