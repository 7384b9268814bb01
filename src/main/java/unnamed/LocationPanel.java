/*
 * Builds the touch screen's main panel: a left column of action buttons above an optional color
 * legend, and a right area that holds one diagram, such as the one showLocationsDiagram builds.
 * Orders for the current location are loaded through ModuleRegistry, and each one is applied to
 * this panel with its command. Every load ends by committing and releasing the database, even
 * after an error. A table's colors pair an order-state color with a per-waiter color. With
 * autoRefresh on, a RefreshThread calls loadLocation in the background, so loads are synchronized
 * on the panel and lastRefresh records when the last one finished.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Acts as Refreshable and Printable for its helpers; clear() does nothing here, and refresh()
 * reloads the current location.
 */
public class LocationPanel extends JPanel implements Refreshable, Printable {
    /**
     * The four state colors are shared by getTableColors and buildColorLegend, so the legend
     * always matches the tables.
     */
    private static Color orangeColor;
    private static Color redColor;
    private static Color greenColor;
    private static Color yellowColor;
    /**
     * Locations this panel works with: the filtered list from the constructor, or the
     * getLocations(-1) list when the filter matches none.
     */
    Collection<Location> locations;
    /**
     * Right-hand container holding one diagram at a time; rightConstrains is the constraint each
     * diagram is added with.
     */
    JPanel right;
    GridBagConstraints rightConstrains;
    TouchMain2 parent;
    private JLabel waiterName;
    private AppUser waiterLoggedIn;
    private Insets insets;
    /**
     * Id of the location being shown; refresh reloads it, and RefreshThread reloads only while it
     * is above zero.
     */
    int locatieCurenta;
    /**
     * Time in milliseconds at which loadLocation last finished; RefreshThread measures
     * refreshSeconds from it.
     */
    long lastRefresh;
    boolean editMode;
    DiagramPanel currentDiagram;
    /**
     * Both stay -1 until showLocationsDiagram records the id of the diagram it shows and sets the
     * level to 1.
     */
    int idDiagram;
    int diagramLevel;
    TableInterface tableInterf;
    ToolButton plan;
    ToolButton fullScreenButton;
    ModuleRegistry logic;
    /**
     * Report kind 1, 2 or 3, passed to printReport; cycleWhatToPrint rotates it and updateFont
     * shows it on the waiter label as bold, plain or italic.
     */
    int whatToPrint;
    /**
     * Labels for the two full-screen states; toggleFullScreen compares the button text with
     * fullScreenOnText to tell which state it is in.
     */
    static final String fullScreenOnText;
    static final String fullScreenOffText;

    static {
        LocationPanel.orangeColor = Color.ORANGE;
        LocationPanel.redColor = Color.RED;
        LocationPanel.greenColor = Color.GREEN;
        LocationPanel.yellowColor = Color.YELLOW;
        fullScreenOnText = "<html><center>" + Messages.peTotEcranul + "<br></center></html>";
        fullScreenOffText = "<html><center>" + Messages.modFereastra + "<br></center></html>";
    }

    public LocationPanel(final ModuleRegistry logic, final TouchMain2 parent, final Vector locationNames) {
        this.insets = new Insets(7, 0, 7, 0);
        this.editMode = false;
        this.currentDiagram = null;
        this.idDiagram = -1;
        this.diagramLevel = -1;
        this.whatToPrint = 1;
        this.logic = logic;
        this.parent = parent;
        this.logic = ModuleRegistry.getInstance();
        this.locations = this.logic.filterLocations(locationNames);
        // An empty filter result falls back to getLocations(-1), the same call
        // showLocationsDiagram uses for its default layout.
        if (this.locations.size() == 0) {
            this.locations = this.logic.getLocations(-1);
        }
        this.tableInterf = new TableInterfaceImpl(this);
        this.setLayout(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        // Left column, row 0: the button panel takes spare height (weighty 1) but no spare width.
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.add(this.buildButtonPanel(), gridBagConstraints);
        ++gridBagConstraints.gridy;
        gridBagConstraints.weighty = 0.0;
        // An empty JPanel fills row 1 when showColorLegend is off.
        JPanel buildColorLegend = new JPanel();
        if (Settings.getInstance().showColorLegend) {
            buildColorLegend = this.buildColorLegend();
        }
        this.add(buildColorLegend, gridBagConstraints);
        // Column 1 spans both rows and takes all spare width and height, so the diagram area grows
        // with the window.
        ++gridBagConstraints.gridx;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.right = new JPanel(new GridBagLayout());
        final GridBagConstraints rightConstrains = new GridBagConstraints();
        rightConstrains.fill = GridBagConstraints.BOTH;
        rightConstrains.anchor = GridBagConstraints.CENTER;
        rightConstrains.insets = this.insets;
        rightConstrains.weightx = 1.0;
        rightConstrains.weighty = 1.0;
        rightConstrains.gridx = 0;
        rightConstrains.gridy = 0;
        this.rightConstrains = rightConstrains;
        this.add(this.right, gridBagConstraints);
        // plan is created inside buildButtonPanel, so this click must follow that call; right and
        // rightConstrains, which showLocationsDiagram fills, are also set by now.
        this.plan.doClick();
        // The RefreshThread's loop never ends, so once started it keeps reloading the current
        // location in the background.
        if (Settings.getInstance().autoRefresh) {
            final RefreshThread refreshThread = new RefreshThread(this);
            refreshThread.setName("LocationRefreshThread");
            refreshThread.start();
        }
    }

    @Override
    public final void clear() {
    }

    /**
     * Applies one order with its command to this panel, as loadLocation does for a whole location.
     * An SQLException is logged, and commit and release run in finally either way; a failed commit
     * is logged so release still runs.
     */
    public final void updateOrder(final Order2 order2, final CommandRef commandRef) {
        try {
            this.logic.applyOrder(order2, commandRef, this);
        } catch (SQLException ex) {
            ErrorLogger.log(this.logic, ex);
        } finally {
            try {
                this.logic.db.commit();
            } catch (SQLException ex) {
                ErrorLogger.log(this.logic, ex);
            }
            this.logic.db.release();
        }
    }

    /**
     * State color priority: La Plata (red) beats protocol (green), which beats a loyal client
     * (orange); anything else is yellow. The result is {waiter color, state color}, reversed when
     * swapColors is on. For example, a La Plata order whose waiter id is 10 gives 10 % 9 = 1, so
     * {BLUE, RED}, or {RED, BLUE} when swapped.
     */
    @Override
    public Color[] getTableColors(final CommandRef commandRef, final AppUser tableWaiter) {
        Color color;
        if (commandRef.isLaPlata()) {
            color = LocationPanel.redColor;
        } else if (commandRef.protocol) {
            color = LocationPanel.greenColor;
        } else if (commandRef.isLoyalClient()) {
            color = LocationPanel.orangeColor;
        } else {
            color = LocationPanel.yellowColor;
        }
        Color waiterColor = getWaiterColor(tableWaiter);
        if (Settings.getInstance().swapColors) {
            final Color stateColor = color;
            color = waiterColor;
            waiterColor = stateColor;
        }
        return new Color[]{waiterColor, color};
    }

    /**
     * Picks one of nine colors from the waiter id modulo 9, so ids 9 apart share a color; for
     * example, id 20 gives 2, which is CYAN. A negative id gives a negative remainder, matches no
     * case and stays WHITE. tableWaiter must not be null.
     */
    public static Color getWaiterColor(final AppUser tableWaiter) {
        Color color = Color.WHITE;
        switch (tableWaiter.id % 9) {
            case 0: {
                color = Color.YELLOW;
                break;
            }
            case 1: {
                color = Color.BLUE;
                break;
            }
            case 2: {
                color = Color.CYAN;
                break;
            }
            case 3: {
                color = Color.GREEN;
                break;
            }
            case 4: {
                color = Color.LIGHT_GRAY;
                break;
            }
            case 5: {
                color = Color.MAGENTA;
                break;
            }
            case 6: {
                color = Color.ORANGE;
                break;
            }
            case 7: {
                color = Color.PINK;
                break;
            }
            case 8: {
                color = Color.RED;
                break;
            }
        }
        return color;
    }

    /**
     * Keeps the label's font name and size and changes only its style. waiterName must already
     * exist, so this can run only after buildButtonPanel has created it.
     */
    final void updateFont() {
        final Font font = this.waiterName.getFont();
        Font styledFont = null;
        switch (this.whatToPrint) {
            case 1: {
                styledFont = new Font(font.getName(), Font.BOLD, font.getSize());
                break;
            }
            case 2: {
                styledFont = new Font(font.getName(), Font.PLAIN, font.getSize());
                break;
            }
            case 3: {
                styledFont = new Font(font.getName(), Font.ITALIC, font.getSize());
                break;
            }
        }
        this.waiterName.setFont(styledFont);
    }

    /**
     * Builds the left column top to bottom, one gridy row per component. An optional button
     * advances gridy only when its Settings flag adds it, so hidden buttons leave no gaps. It also
     * creates waiterName, plan and fullScreenButton, which other methods rely on.
     */
    private JPanel buildButtonPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.0;
        final JPanel statusPanel = new StatusPanel();
        panel.add(statusPanel, gridBagConstraints);
        ++gridBagConstraints.gridy;
        gridBagConstraints.weighty = 1.0;
        (this.waiterName = new JLabel(Messages.neautentificat)).setFocusable(true);
        this.waiterName.setForeground(Color.RED);
        this.waiterName.setFont(new Font(null, Font.BOLD, Settings.getInstance().fontSize));
        // With waiterClickPrint, the report kind starts at 2 and shows plain, and clicks on the
        // label go to WaiterNameClickListener. updateFont can run here because waiterName was just
        // created.
        if (Settings.getInstance().waiterClickPrint) {
            this.whatToPrint = 2;
            this.updateFont();
            ContactVerifier.addClickListener(this.waiterName, new WaiterNameClickListener(this));
        }
        panel.add(this.waiterName, gridBagConstraints);
        ++gridBagConstraints.gridy;
        ++gridBagConstraints.gridy;
        this.plan = new ToolButton("<html><center>" + Messages.plan + "<br></center></html>");
        this.plan.addActionListener(new PlanActionListener(this));
        panel.add(this.plan, gridBagConstraints);
        ++gridBagConstraints.gridy;
        final String editText = "<html><center>" + Messages.modifica + "<br></center></html>";
        final ToolButton editButton = new ToolButton(editText);
        editButton.addActionListener(new EditActionListener(this, editButton, "<html><center>" + Messages.salveaza + "<br></center></html>", editText));
        panel.add(editButton, gridBagConstraints);
        panel.add(new JLabel(""), gridBagConstraints);
        ++gridBagConstraints.gridy;
        final ToolButton logoutButton = new ToolButton("<html><center>" + Messages.logout + "<br></center></html>");
        logoutButton.addActionListener(new LogoutActionListener(this));
        panel.add(logoutButton, gridBagConstraints);
        panel.add(new JLabel(""), gridBagConstraints);
        ++gridBagConstraints.gridy;
        if (Settings.getInstance().showReprint) {
            final ToolButton reprintButton = new ToolButton("<html><center>" + Messages.retiparireNote + "<br></center></html>");
            reprintButton.addActionListener(new ReprintActionListener(this));
            panel.add(reprintButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        // newPrintMode chooses between the two print buttons, so with showPrintButtons on exactly
        // one of them appears.
        if (Settings.getInstance().showPrintButtons && Settings.getInstance().newPrintMode) {
            final ToolButton newPrintButton = new ToolButton("<html><center>X nou<br></center></html>");
            newPrintButton.addActionListener(new NewPrintActionListener(this, this));
            panel.add(newPrintButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        if (Settings.getInstance().showPrintButtons && !Settings.getInstance().newPrintMode) {
            final ToolButton printButton = new ToolButton("<html><center>X<br></center></html>");
            printButton.addActionListener(new PrintReportListener(this));
            panel.add(printButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        if (Settings.getInstance().showHelp) {
            final ToolButton helpButton = new ToolButton("<html><center>" + Messages.ajutor + "<br></center></html>");
            helpButton.addActionListener(new PrintLoginListener(this));
            panel.add(helpButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        // The close button is offered when any of this panel's locations has bulkCloseAllowed;
        // CloseBulkListener still checks the current location on each click.
        boolean anyBulkClose = false;
        final Iterator<Location> iterator = this.locations.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().bulkCloseAllowed) {
                anyBulkClose = true;
            }
        }
        if (anyBulkClose && Settings.getInstance().showCloseBulk) {
            final ToolButton closeBulkButton = new ToolButton("<html><center>Inchide<br>Comenzi</center></html>");
            closeBulkButton.addActionListener(new CloseBulkListener(this));
            panel.add(closeBulkButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        if (Settings.getInstance().showEvening) {
            final ToolButton eveningButton = new ToolButton("<html><center>" + Messages.seara + "<br></center></html>");
            eveningButton.addActionListener(new EveningActionListener(this, this));
            panel.add(eveningButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        if (Settings.getInstance().showAdmin) {
            final ToolButton adminButton = new ToolButton("<html><center>" + Messages.administrare + "<br></center></html>");
            adminButton.addActionListener(new AdminActionListener(this));
            panel.add(adminButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        // fullScreenButton is only created here, so toggleFullScreen needs showFullScreen to be
        // on.
        if (Settings.getInstance().showFullScreen) {
            (this.fullScreenButton = new ToolButton(LocationPanel.fullScreenOnText)).addActionListener(new FullScreenActionListener(this));
            panel.add(this.fullScreenButton, gridBagConstraints);
            ++gridBagConstraints.gridy;
        }
        final ToolButton exitButton = new ToolButton("<html><center>" + Messages.exit + "<br></center></html>");
        exitButton.addActionListener(new ExitActionListener(this));
        panel.add(exitButton, gridBagConstraints);
        return panel;
    }

    /**
     * Two-column legend with the swatch at gridx 0 and its label at gridx 1, one row per state in
     * this order: La Plata, loyal clients, clients, protocol.
     */
    public JPanel buildColorLegend() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        panel.add(new ColorSwatch(LocationPanel.redColor), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        panel.add(new JLabel(Messages.laPlata), gridBagConstraints);
        ++gridBagConstraints.gridy;
        gridBagConstraints.gridx = 0;
        panel.add(new ColorSwatch(LocationPanel.orangeColor), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        panel.add(new JLabel(Messages.clientiFideli), gridBagConstraints);
        ++gridBagConstraints.gridy;
        gridBagConstraints.gridx = 0;
        panel.add(new ColorSwatch(LocationPanel.yellowColor), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        panel.add(new JLabel(Messages.clienti), gridBagConstraints);
        ++gridBagConstraints.gridy;
        gridBagConstraints.gridx = 0;
        panel.add(new ColorSwatch(LocationPanel.greenColor), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        panel.add(new JLabel(Messages.protocol), gridBagConstraints);
        return panel;
    }

    /**
     * Applies every order of location n to this panel, each with the command findCommand returns.
     * It is synchronized so a RefreshThread load and a UI refresh never overlap.
     */
    final synchronized void loadLocation(final int n) {
        try {
            for (final Order2 order2 : this.logic.getOrders(n)) {
                this.logic.applyOrder(order2, this.logic.findCommand(order2), this);
            }
        } catch (SQLException ex) {
            ErrorLogger.log(this.logic, ex);
        } finally {
            // Commit and release run even after a failure, and a failed commit is only logged so
            // release still happens.
            try {
                this.logic.db.commit();
            } catch (SQLException ex) {
                ErrorLogger.log(this.logic, ex);
            }
            this.logic.db.release();
        }
        // This is set after the finally block, so a load that logged an SQLException still counts
        // as a refresh, and RefreshThread then waits a full interval.
        this.lastRefresh = System.currentTimeMillis();
    }

    public final synchronized void refresh() {
        this.loadLocation(this.locatieCurenta);
    }

    /**
     * A non-null newWaiter has its name shown, is registered and gets a login event. Null shows
     * the not-logged-in text and records a logout for previousWaiter if one is given.
     * waiterLoggedIn follows the same change.
     */
    public final void setWaiter(final AppUser newWaiter, final AppUser previousWaiter) {
        if (newWaiter != null) {
            this.waiterName.setText(newWaiter.name);
            this.logic.registerWaiter(newWaiter);
            AuthService.getInstance().recordEvent(newWaiter.id, Messages.login);
            this.waiterLoggedIn = newWaiter;
        } else {
            this.waiterName.setText(Messages.neautentificat);
            this.waiterLoggedIn = null;
            if (previousWaiter != null) {
                AuthService.getInstance().recordEvent(previousWaiter.id, Messages.logout);
            }
        }
    }

    // cycles 1 -> 2 -> 3 -> 1 and shows the choice through the waiter label's font style
    final void cycleWhatToPrint() {
        switch (this.whatToPrint) {
            case 1: {
                this.whatToPrint = 2;
                break;
            }
            case 2: {
                this.whatToPrint = 3;
                break;
            }
            case 3: {
                this.whatToPrint = 1;
                break;
            }
        }
        this.updateFont();
    }

    /**
     * Puts the locations diagram in the right area, creating its layout file and diagram entry the
     * first time, and loads the figures from locatii.xml with the same handler the DiagramPanel
     * got.
     */
    final void showLocationsDiagram() {
        final LocationDiagramHandler handler = new LocationDiagramHandler(this, this);
        final DiagramPanel diagram = new DiagramPanel(Messages.locatii, handler);
        int diagramId;
        if ((diagramId = ModuleRegistry.findDiagramId("locatii.xml")) == -1) {
            // no stored layout yet: write a default one with every location as a square
            String xml = "<graph>\n";
            final Vector locationList = this.logic.getLocations(-1);
            for (int i = 0; i < locationList.size(); i++) {
                final Location location = (Location) locationList.elementAt(i);
                // & is escaped first so the entities added after it aren't escaped again; for
                // example, A&"B" becomes A&amp;&quot;B&quot;. Every square starts at x 200, y 200,
                // sized 100 by 100.
                xml = xml + "<table type=\"patrat\" name=\""
                        + location.name.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
                        + "\" x=\"200\" y=\"200\" width=\"100\" height=\"100\"/>\n";
            }
            final String content = xml + "</graph>";
            // A failed write is only logged; createDiagram is still called and figures are still
            // read from locatii.xml.
            try {
                FileUtils.writeTextToFile("locatii.xml", content);
            } catch (IOException ex) {
                ErrorLogger.log(this.logic, ex);
            }
            diagramId = this.logic.createDiagram("locatii.xml", "");
        }
        LoggerFactory$1.addFigs(diagram._graph.getEditor(),
                LoggerFactory$1.getFigures("locatii.xml", new DiagramFigureFactory(diagram._graph, handler)));
        diagram.setEditable(false);
        // right is hidden while its only child is replaced, then shown again with the new diagram.
        this.right.setVisible(false);
        this.right.removeAll();
        this.right.add(diagram, this.rightConstrains);
        this.right.setVisible(true);
        // These fields record what is on screen: the diagram, its id, and level 1.
        this.currentDiagram = diagram;
        DiagramPanel.setDisplayMode(Settings.getInstance().diagramDisplayMode);
        this.idDiagram = diagramId;
        this.diagramLevel = 1;
    }

    /**
     * The button text shows the state: while it reads fullScreenOnText, a click enters full screen
     * with no login. Leaving needs a login when authToLeaveFullScreen is set, and a failed login
     * keeps full screen and the label as they are.
     */
    final void toggleFullScreen() {
        if (this.fullScreenButton.getText().equalsIgnoreCase(LocationPanel.fullScreenOnText)) {
            ContactVerifier.enterFullScreen();
            this.fullScreenButton.setText(LocationPanel.fullScreenOffText);
            return;
        }
        AppUser user = null;
        if (Settings.getInstance().authToLeaveFullScreen) {
            user = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode);
        }
        if (user != null || !Settings.getInstance().authToLeaveFullScreen) {
            ContactVerifier.exitFullScreen();
            this.fullScreenButton.setText(LocationPanel.fullScreenOnText);
        }
    }
}
