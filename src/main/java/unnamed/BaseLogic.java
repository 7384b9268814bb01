package unnamed;

/** The business logic classes that the screens call. */
public abstract class BaseLogic {
}
