package unnamed;

/** What a StateRule does with a line that matches it. */
public interface RuleAction {

    void execute(String line) throws Exception;
}
