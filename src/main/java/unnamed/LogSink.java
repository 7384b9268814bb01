/*
 * Contract for showing the user a message and asking a yes/no question.
 */
package unnamed;

public interface LogSink {

    void showMessage(String message);

    boolean confirm(String question);
}
