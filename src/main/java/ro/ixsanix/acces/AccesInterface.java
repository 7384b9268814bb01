/*
 * Contract for card-access rules: configured subscription types, then a yes/no answer per frame.
 */
package ro.ixsanix.acces;

import java.util.Vector;

public interface AccesInterface {

    void setTipAbonamente(Vector<String> tipAbonamente);

    boolean getResponse(short[] data);
}
