/*
 * Puts an order on its table's figure in the location panel's current diagram, or clears that
 * figure once the order's stare is INCHISA.
 */
package unnamed;

public class TableInterfaceImpl implements TableInterface {

    private final LocationPanel panel;

    public TableInterfaceImpl(LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void showOrder(Order2 order, CommandRef command, AppUser waiter) {
        DiagramPanel diagram = panel.currentDiagram;
        DiagramFigure figure = diagram == null ? null : diagram._graph.getEditor().findFigure(order.table);
        // With no current diagram, or no figure for the order's table, nothing is drawn or
        // cleared.
        if (figure == null) {
            return;
        }
        if (order.stare == Order2.INCHISA) {
            figure.setOrder(null, null, null);
        } else {
            figure.setOrder(order, waiter, panel.getTableColors(command, waiter));
        }
    }
}
