/*
 * Contract for processing a Movement with a raw errors vector and a source string.
 */
package unnamed;

import java.util.Vector;

public interface BeanDispatcher {

    void process(Movement movement, Vector errors, String source);
}
