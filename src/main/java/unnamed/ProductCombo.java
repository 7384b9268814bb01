/*
 * A combo box of every product from ProductService; reload fetches the list again.
 */
package unnamed;

import java.util.Vector;

public class ProductCombo extends ClientCombo {

    private final ClientComboModel model;

    public ProductCombo() {
        this(new ClientComboModel(new Vector(ProductService.getInstance().getItems())));
    }

    private ProductCombo(ClientComboModel model) {
        super(model);
        this.model = model;
    }

    public void reload() {
        // The selection is saved before the model's items are replaced and set back afterwards, so
        // a reload keeps the user's choice.
        Object chosen = getSelectedItem();
        model.setClients(new Vector(ProductService.getInstance().getItems()));
        setSelectedItem(chosen);
    }
}
