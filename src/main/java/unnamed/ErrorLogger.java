/*
 * Sends the program's logging calls to one java.util.logging Logger named "dever" through many
 * alias methods, which land on INFO, FINE, WARNING or SEVERE. init sets the line format and, when
 * enabled, sends System.out and System.err to output.log. setupFileLogging chooses a level by
 * number and attaches a file handler, replacing any earlier one. A source may be a Class, a String
 * or any object.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ErrorLogger {

    /**
     * Read only by init, so it must be set before init runs.
     */
    public static boolean enabled;

    private static final Logger logger = Logger.getLogger("dever");
    private static FileHandler fileHandler;

    private static final Level[] LEVELS = {Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.ALL};

    public static void init() {
        // SimpleFormatter reads this once, so it must be set before its first use; a line holds
        // date, time, level, logger name, message and any stack trace.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%1$tF %1$tT %4$s %3$s %5$s%6$s%n");
        if (enabled) {
            try {
                // Appends with autoflush on, so printed lines reach the file at once.
                PrintStream out = new PrintStream(new FileOutputStream("output.log", true), true);
                System.setOut(out);
                System.setErr(out);
            } catch (IOException e) {
                logException(ErrorLogger.class, e);
            }
        }
    }

    public static synchronized void setupFileLogging(int level, String file) {
        // Clamped to 0..7: 0 OFF, 1 SEVERE, 2 WARNING, 3 INFO, 4 CONFIG, 5 FINE, 6 FINER, 7 ALL; 9
        // becomes ALL and -1 OFF.
        Level l = LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
        logger.setLevel(l);
        try {
            // The new file opens first, so if it cannot be opened the earlier handler stays,
            // though the logger level has already changed.
            FileHandler handler = new FileHandler(file, true);
            handler.setFormatter(new SimpleFormatter());
            handler.setLevel(l);
            // Removing and closing the old handler keeps repeated calls from writing each line to
            // several files.
            if (fileHandler != null) {
                logger.removeHandler(fileHandler);
                fileHandler.close();
            }
            logger.addHandler(fileHandler = handler);
        } catch (IOException e) {
            logException(ErrorLogger.class, e);
        }
    }

    public static void addListener(Handler listener) {
        logger.addHandler(listener);
    }

    public static void addListener(Thread.UncaughtExceptionHandler listener) {
        // Replaces the JVM-wide default uncaught handler rather than adding anything to the
        // logger.
        Thread.setDefaultUncaughtExceptionHandler(listener);
    }

    private static String name(Object src) {
        if (src instanceof Class) {
            return ((Class<?>) src).getName();
        }
        // null gives an empty name, a String is used as is, and other objects give their class
        // name.
        return src instanceof String ? (String) src : src == null ? "" : src.getClass().getName();
    }

    private static void write(Level level, Object src, String msg, Throwable t) {
        // With no message the throwable's toString is logged, and with neither the text "null".
        logger.logp(level, name(src), null, msg != null ? msg : String.valueOf(t), t);
    }

    public static void info(Object src, String msg) {
        write(Level.INFO, src, msg, null);
    }

    public static void debug(Object src, String msg) {
        // FINE lines pass only once the logger's level is FINE or lower, e.g. after
        // setupFileLogging with level 5.
        write(Level.FINE, src, msg, null);
    }

    public static void warn(Object src, String msg) {
        write(Level.WARNING, src, msg, null);
    }

    public static void error(Object src, String msg) {
        write(Level.SEVERE, src, msg, null);
    }

    public static void error(Object src, Throwable t) {
        write(Level.SEVERE, src, null, t);
    }

    /**
     * Unlike log with a Throwable, which logs at SEVERE, this one logs at INFO.
     */
    public static void log(Object src, String msg) {
        info(src, msg);
    }

    public static void log(Object src, Throwable t) {
        error(src, t);
    }

    public static void logError(Object src, String msg) {
        error(src, msg);
    }

    public static void logError(Object src, Throwable t) {
        error(src, t);
    }

    public static void logError(Object src, String msg, Throwable t) {
        write(Level.SEVERE, src, msg, t);
    }

    public static void logException(Object src, Throwable t) {
        error(src, t);
    }

    public static void logInfo(Object src, String msg) {
        info(src, msg);
    }

    public static void logInfoForClass(Class<?> src, String msg) {
        info(src, msg);
    }

    public static void logDebug(Object src, String msg) {
        debug(src, msg);
    }

    public static void logWarning(Object src, String msg) {
        warn(src, msg);
    }

    public static void logSevere(Object src, String msg) {
        error(src, msg);
    }

    public static void logMessage(Object src, String msg) {
        info(src, msg);
    }
}
