/*
 * Contract for creating the physical-person and legal-person add/edit panels used by
 * ClientPickerDialog.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public interface ClientFormFactoryInterface {

    PersFizicaAddEditPanel createPhysicalPanel();

    PersJuridicaAddEditPanel createLegalPanel();
}
