package unnamed;

/** Closes the dialog that shows a form, when the form is done. */
public interface DialogInterface {

    void close();
}
