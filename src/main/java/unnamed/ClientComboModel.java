/*
 * Combo model that keeps every item plus a filtered view. setFilter rebuilds the view from items
 * whose toString contains the lower-cased text. setClients swaps the source list while reapplying
 * the current filter. The selection is held apart from the view.
 */
package unnamed;

import java.util.Vector;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ClientComboModel extends AbstractListModel implements ComboBoxModel {

    private Vector all;

    private final Vector shown = new Vector();

    private String filter = "";

    private Object selected;

    /**
     * setClients runs after the field initializers, so the first filter is empty and every item is
     * shown.
     */
    public ClientComboModel(Vector items) {
        setClients(items);
    }

    public void setClients(Vector items) {
        all = items;
        setFilter(filter);
    }

    public void setFilter(String text) {
        // A null filter becomes empty, which every item contains, so the full list shows.
        filter = text == null ? "" : text.toLowerCase();
        shown.clear();
        for (Object o : all) {
            // Case-insensitive substring test, so filter "pop" keeps an item shown as "Popescu
            // SRL".
            if (String.valueOf(o).toLowerCase().contains(filter)) {
                shown.add(o);
            }
        }
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public int getSize() {
        return shown.size();
    }

    @Override
    public Object getElementAt(int index) {
        return shown.elementAt(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        // a name typed in a searchable combo selects the item of that name, or none
        Object named = null;
        for (Object o : all) {
            // When several items share the typed name ignoring case, the last one in the source
            // list wins.
            if (item instanceof String && o.toString().equalsIgnoreCase((String) item)) {
                named = o;
            }
        }
        selected = item instanceof String ? named : item;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selected;
    }
}
