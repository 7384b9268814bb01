package unnamed;

/** Whether a second instance under the same name is refused ("-disablepidcheck true" lets it run). */
public class PidChecker {

    final boolean disabled;

    public PidChecker(boolean disabled) {
        this.disabled = disabled;
    }
}
