/*
 * Logs any exception that ends a thread, under that thread's name.
 */
package unnamed;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ErrorLogger.logError(thread.getName(), "uncaught", e);
    }
}
