/*
 * A single action that runs on one text line and may throw any exception.
 */
package unnamed;

public interface RuleAction {

    void execute(String line) throws Exception;
}
