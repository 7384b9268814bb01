/*
 * Forwards a mouse press on an item's quantity field to the owner's onItemSelected, unless the
 * item was locked when the adapter was built. The flag is copied at construction, so later changes
 * to the panel's locked field do not affect it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ItemClickAdapter extends MouseAdapter {
    private boolean locked;
    private ProductieItemPanel item;
    private ProductieItemPanel owner;

    ItemClickAdapter(ProductieItemPanel owner, boolean locked, ProductieItemPanel item) {
        this.owner = owner;
        this.locked = locked;
        this.item = item;
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public final void mousePressed(MouseEvent mouseEvent) {
        if (!this.locked) {
            this.owner.onItemSelected(this.item);
        }
    }
}
