package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ItemClickAdapter extends MouseAdapter {
    private boolean locked;
    private ProductieItemPanel item;
    private ProductieItemPanel owner;

    ItemClickAdapter(ProductieItemPanel productieItemPanel, boolean locked, ProductieItemPanel productieItemPanel2) {
        this.owner = productieItemPanel;
        this.locked = locked;
        this.item = productieItemPanel2;
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public final void mousePressed(MouseEvent mouseEvent) {
        if (!this.locked) {
            this.owner.onItemSelected(this.item);
        }
    }
}
