package unnamed;

/** Where the native ECR protocol engine tells the operator what happens and asks what to do. */
public interface LogSink {

    void showMessage(String message);

    /** The operator's answer: true to try again. */
    boolean confirm(String question);
}
