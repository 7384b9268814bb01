package unnamed;

/** A module could not start. */
public class ModuleException extends Exception {

    public ModuleException(String message) {
        super(message);
    }
}
