package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

// The clicks on the location screen's map: a table with an order shows it, to a waiter logged in (asked first when the
// setting authRequired says so); a free table clears the screen's choice.
public class LocationDiagramHandler {

    private final LocationPanel panel;
    private final Refreshable screen;

    public LocationDiagramHandler(LocationPanel panel, Refreshable screen) {
        this.panel = panel;
        this.screen = screen;
    }

    void tableClicked(DiagramFigure figure) {
        // The waiter is asked for only while the panel has none, and only when the authRequired
        // setting is on.
        if (Settings.getInstance().authRequired && panel.logic.waiter == null) {
            AppUser waiter = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode);
            // A failed or cancelled login stops the click here, so no order is shown and the
            // screen is left as it was.
            if (waiter == null) {
                LoggerFactory$1.errorDialog(panel.parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
                return;
            }
            panel.setWaiter(waiter, null);
        }
        // A free table has no order to show, so the screen's choice is cleared instead.
        if (figure.order == null) {
            screen.clear();
            return;
        }
        ContactVerifier.showOrder(figure.order, figure.waiter, panel.parent);
    }
}
