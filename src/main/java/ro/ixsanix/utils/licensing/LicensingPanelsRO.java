/*
 * Opens the screens of an application as tabs of the main frame. SCREENS maps each application
 * name to the class names of its panels. loadAllForApp records the name in the licensed and
 * allowed lists, creates each listed class by reflection and adds it to the tabbed pane that tabs
 * finds or creates. On success it moves the name from pending to loaded, and all four vectors
 * belong to the caller and are changed in place.
 */
package ro.ixsanix.utils.licensing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import unnamed.AppConstants;
import unnamed.BasePanel;
import unnamed.ErrorLogger;

public class LicensingPanelsRO {

    /**
     * Iteration follows the put order below. Each listed class must be a Component with a public
     * no-argument constructor.
     */
    static final Map<String, String[]> SCREENS = new LinkedHashMap<>();

    static {
        SCREENS.put("Facturare", new String[]{"ro.ixsanix.facturi.gui.EasySellFacturiPanel"});
        SCREENS.put("Contabilitate", new String[]{"ro.ixsanix.contabilitate.gui.FacturiClientiReport",
                "ro.ixsanix.contabilitate.gui.AgedDebtorsReport", "ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport"});
        SCREENS.put("Clienti", new String[]{"ro.ixsanix.clienti.gui.ClientiPanel", "ro.ixsanix.clienti.gui.FisaClientReport",
                "ro.ixsanix.clienti.gui.CentralizatorClientiReport", "ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport",
                "ro.ixsanix.clienti.gui.FollowUpReport"});
        SCREENS.put("Resurse umane", new String[]{"ro.ixsanix.hrSSM.gui.HrContracteMuncaReport"});
        SCREENS.put("Stocuri", new String[]{"ro.ixsanix.stocks.gui.BonuriConsumPanel", "unnamed.ProductiePanel",
                "ro.ixsanix.contabilitate.gui.EditNirPanel"});
        SCREENS.put("Comenzi", new String[]{"unnamed.OrderPanel", "ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport"});
        SCREENS.put("Restaurant", new String[]{"ro.ixsanix.restaurant.gui.touch2.TouchMain2"});
    }

    public static void loadAllForApp(String app, Vector<String> licensed, Vector<String> loaded, Vector<String> allowed,
                                     Vector<String> pending) throws IllegalAccessException, InvocationTargetException {
        addOnce(licensed, app);
        addOnce(allowed, app);
        String[] screens = SCREENS.get(app);
        JFrame frame = AppConstants.mainFrame;
        // Nothing is opened for an unknown name, before AppConstants.mainFrame is set, or for a
        // name already loaded, which stops repeated calls from duplicating tabs. The name is still
        // added to licensed and allowed.
        if (screens == null || frame == null || loaded.contains(app)) {
            return;
        }
        try {
            for (String screen : screens) {
                // IllegalAccessException and InvocationTargetException from a constructor
                // propagate to the caller without the pending bookkeeping below.
                Component c = (Component) Class.forName(screen).getConstructor().newInstance();
                if (c instanceof BasePanel) {
                    ((BasePanel) c).doStuff();
                }
                // The tab title is the component's name, for example "Bon consum" from
                // BonuriConsumPanel, or the application name when the component has no name.
                tabs(frame).addTab(c.getName() != null ? c.getName() : app, c);
            }
            addOnce(loaded, app);
            pending.remove(app);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException e) {
            ErrorLogger.logWarning(LicensingPanelsRO.class, app + " : " + e);
            addOnce(pending, app);
        }
    }

    private static void addOnce(Vector<String> v, String s) {
        if (!v.contains(s)) {
            v.add(s);
        }
    }

    /**
     * Reuses the centre component of the content pane's BorderLayout when it is a JTabbedPane.
     * Otherwise a new tabbed pane takes the centre slot and the frame is revalidated so that it
     * shows.
     */
    static JTabbedPane tabs(JFrame frame) {
        Component center = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (center instanceof JTabbedPane) {
            return (JTabbedPane) center;
        }
        JTabbedPane tabs = new JTabbedPane();
        frame.getContentPane().add(tabs, BorderLayout.CENTER);
        frame.revalidate();
        return tabs;
    }
}
