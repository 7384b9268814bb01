/*
 * Returns a new add/edit panel on every call, one method for each kind of client form, so no two
 * callers share a form instance.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class ClientFormFactory implements ClientFormFactoryInterface {
    @Override
    public final PersFizicaAddEditPanel createPhysicalPanel() {
        return new PersFizicaAddEditPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createLegalPanel() {
        return new PersJuridicaAddEditPanel();
    }
}
