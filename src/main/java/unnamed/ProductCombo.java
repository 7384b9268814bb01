package unnamed;

import java.util.Vector;

/** A searchable combo of the catalogue's products, reloaded on demand. */
public class ProductCombo extends ClientCombo {

    private final ClientComboModel model;

    public ProductCombo() {
        this(new ClientComboModel(new Vector(ProductService.getInstance().getItems())));
    }

    private ProductCombo(ClientComboModel model) {
        super(model);
        this.model = model;
    }

    /** Lists the catalogue's products again, keeping the one chosen. */
    public void reload() {
        Object chosen = getSelectedItem();
        model.setClients(new Vector(ProductService.getInstance().getItems()));
        setSelectedItem(chosen);
    }
}
