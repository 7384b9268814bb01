/*
 * Callback that receives the production item panel the user selected.
 */
package unnamed;

public interface ItemSelectionListener {
    void onItemSelected(ProductieItemPanel productieItemPanel);
}
