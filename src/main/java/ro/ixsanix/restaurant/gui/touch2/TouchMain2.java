/*
 * A panel named "Restaurant" whose centre holds a LocationPanel built from the module registry,
 * the panel itself and an empty vector.
 */
package ro.ixsanix.restaurant.gui.touch2;

import java.awt.BorderLayout;
import java.util.Vector;
import javax.swing.JPanel;

import unnamed.LocationPanel;
import unnamed.ModuleRegistry;

public class TouchMain2 extends JPanel {

    public TouchMain2() {
        super(new BorderLayout());
        setName("Restaurant");
        add(new LocationPanel(ModuleRegistry.getInstance(), this, new Vector()), BorderLayout.CENTER);
    }
}
