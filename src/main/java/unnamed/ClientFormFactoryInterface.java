package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/** Makes the forms of a new client. */
public interface ClientFormFactoryInterface {

    PersFizicaAddEditPanel createPhysicalPanel();

    PersJuridicaAddEditPanel createLegalPanel();
}
