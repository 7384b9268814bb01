/*
 * Handles a click on a group's add button by appending a new unlocked item with quantity 0, no
 * stored id (-1) and no lot. The new item's own selection handling then runs at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

final class AddItemListener implements ActionListener {
    private int fontSize;
    private Magazie magazie;
    private Date dataProductiei;
    private int wrapEvery;
    private ProductieItemGroup group;

    AddItemListener(ProductieItemGroup productieItemGroup, int fontSize, Magazie magazie, Date date, int wrapEvery) {
        this.group = productieItemGroup;
        this.fontSize = fontSize;
        this.magazie = magazie;
        this.dataProductiei = date;
        this.wrapEvery = wrapEvery;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        // Passing wrapEvery as the column count lets addItem decide whether this item ends a
        // layout row.
        ProductieItemPanel item = this.group.addItem(this.fontSize, 0.0d, this.magazie, this.dataProductiei, -1, false, this.wrapEvery, null);
        // The item is both handler and target, so any dialogs it opens write their results back
        // into the new item.
        item.onItemSelected(item);
    }
}
