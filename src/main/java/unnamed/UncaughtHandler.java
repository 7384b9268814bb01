package unnamed;

/** Logs the exceptions that no code catches, in any thread. */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ErrorLogger.logError(thread.getName(), "uncaught", e);
    }
}
