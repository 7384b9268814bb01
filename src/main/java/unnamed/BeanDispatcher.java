package unnamed;

import java.util.Vector;

/** Takes each new line of an imported bank statement to where it is recorded; problems go into errors. */
public interface BeanDispatcher {

    void process(Movement movement, Vector errors, String source);
}
