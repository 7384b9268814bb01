package unnamed;

/** The tables of a screen's map as the orders reach them. */
public interface TableInterface {

    /** Shows the order on its table, coloured by its state and waiter; a closed order frees the table. */
    void showOrder(Order2 order, CommandRef command, DelegateSource waiter);
}
