/*
 * Reloads the owner's product combo every time it gains focus, so its list is current when
 * entered; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ProductComboFocusListener implements FocusListener {
    private OrderPanel owner;

    ProductComboFocusListener(final OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent) {
        this.owner.produseCombo.reload();
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        // ignored
    }
}
