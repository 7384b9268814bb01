package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Answers the next dialogs shown, in order, as a user would, each answer only a dialog of its kind shown after it was
 * given: a File a file chooser, a String an input dialog or the option of that text, OK (OK / Yes) or NO a message or a question, a Consumer fills
 * the program's own dialog (a form). A modal dialog that no answer is for, or that its answer does not close, is closed
 * and fails the test (at the next onEdt, or after it); the answers a test left are dropped after it. Needs a display.
 */
public final class Dialogs implements AfterEachCallback, AfterAllCallback {

    /**
     * Compared by identity, so only these two objects count as OK or NO.
     */
    public static final Object OK = new Object(), NO = new Object();

    /** The answers not given yet, each with the time it was queued. */
    private static final Deque<Object[]> left = new ArrayDeque<>();

    /** The titles of the dialogs answered in this test, for the failure's message. */
    private static final List<String> answeredTitles = new ArrayList<>();

    /**
     * Only the first failure is kept until check() takes it.
     */
    private static final AtomicReference<AssertionError> failure = new AtomicReference<>();

    /**
     * One daemon thread for the whole run, never stopped; as a daemon it does not keep the JVM
     * alive.
     */
    private static Thread watcher;

    /**
     * All answers of one call share a time, so each can answer only a dialog first seen at or
     * after that call.
     */
    public static void answer(Object... answers) {
        long now = System.currentTimeMillis();
        synchronized (left) {
            for (Object answer : answers) {
                left.add(new Object[]{answer, now});
            }
        }
        watch();
    }

    /**
     * Synchronized so two callers cannot start two watchers.
     */
    private static synchronized void watch() {
        if (watcher == null) {
            watcher = new Thread(Dialogs::answerAll, "Dialogs");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    private static void answerAll() {
        // When each modal dialog was first seen, or last answered, and which already had their
        // answer.
        Map<Window, Long> shown = new HashMap<>();
        Set<Window> answered = new HashSet<>();
        while (true) {
            long now = System.currentTimeMillis();
            for (Window w : Window.getWindows()) {
                // A hidden or non-modal window is forgotten, so a dialog shown again counts as
                // new.
                if (!(w instanceof JDialog) || !((JDialog) w).isModal() || !w.isShowing()) {
                    shown.remove(w);
                    answered.remove(w);
                    continue;
                }
                JDialog d = (JDialog) w;
                long since = shown.computeIfAbsent(w, k -> now);
                if (answered.contains(w)) {
                    // Measured from its answer, as shown is reset when the answer is given.
                    if (now - since > 60_000) {
                        fail(d, "stayed open after its answer");
                    }
                    continue;
                }
                Object answer = null;
                synchronized (left) {
                    // Only the head of the queue is tried, so answers never change order; a dialog
                    // first seen before the answer was queued is not taken.
                    if (!left.isEmpty() && since >= (long) left.peek()[1] && fits(left.peek()[0], d)) {
                        answer = left.poll()[0];
                        answeredTitles.add(d.getTitle());
                    }
                }
                if (answer != null) {
                    answered.add(w);
                    shown.put(w, now);
                    respond(d, answer);
                } else if (now - since > 5_000) {
                    // Marked so a dialog with no answer fails once, not every 50 ms.
                    answered.add(w);
                    fail(d, "came with no answer for it");
                }
            }
            sleep();
        }
    }

    /**
     * A File fits a file chooser, a String an input pane or a pane with that option, OK and NO a
     * pane asking no input, anything else a dialog with neither.
     */
    private static boolean fits(Object answer, JDialog d) {
        JOptionPane pane = find(d, JOptionPane.class);
        if (answer instanceof File) {
            return find(d, JFileChooser.class) != null;
        }
        if (answer instanceof String) {
            return pane != null && (pane.getWantsInput() || pane.getOptions() != null && List.of(pane.getOptions()).contains(answer));
        }
        if (answer == OK || answer == NO) {
            return pane != null && !pane.getWantsInput();
        }
        return pane == null && find(d, JFileChooser.class) == null;
    }

    private static void respond(JDialog d, Object answer) {
        // The dialog's components are changed only on the event thread.
        SwingUtilities.invokeLater(() -> {
            try {
                JFileChooser chooser = find(d, JFileChooser.class);
                JOptionPane pane = find(d, JOptionPane.class);
                if (answer instanceof Consumer) {
                    ((Consumer<JDialog>) answer).accept(d);
                } else if (chooser != null) {
                    // A multi-selection chooser takes the file as a one-element array.
                    if (chooser.isMultiSelectionEnabled()) {
                        chooser.setSelectedFiles(new File[]{(File) answer});
                    } else {
                        chooser.setSelectedFile((File) answer);
                    }
                    chooser.approveSelection();
                } else if (answer instanceof String && !pane.getWantsInput()) {
                    // fits() ensured the text is one of the pane's options.
                    pane.setValue(answer);
                } else {
                    if (answer instanceof String) {
                        pane.setInputValue(answer);
                    }
                    // The input is set first, as setting the value closes the pane.
                    pane.setValue(answer == NO ? JOptionPane.NO_OPTION : JOptionPane.OK_OPTION);
                }
            } catch (RuntimeException | AssertionError e) {
                fail(d, "was answered with an error: " + e);
            }
        });
    }

    /** Closes the dialog and keeps the failure for the test. */
    private static void fail(JDialog d, String why) {
        JOptionPane pane = find(d, JOptionPane.class);
        // A form has no pane, so it is named by its class.
        Object message = pane == null ? d.getClass().getName() : pane.getMessage();
        String text = "dialog \"" + d.getTitle() + "\" (" + (message instanceof String ? message : message.getClass().getName()) + ") " + why;
        // answeredTitles is guarded by the lock on left.
        synchronized (left) {
            text += "; the dialogs answered before it: " + answeredTitles;
        }
        failure.compareAndSet(null, new AssertionError(text));
        // Disposing the modal dialog unblocks the thread that opened it.
        SwingUtilities.invokeLater(d::dispose);
    }

    /** Throws the failure of a dialog shown since the last check. */
    private static void check() {
        AssertionError e = failure.getAndSet(null);
        if (e != null) {
            throw e;
        }
    }

    @Override
    public void afterEach(ExtensionContext context) {
        // Answers a test left must not answer the next test's dialogs.
        synchronized (left) {
            left.clear();
            answeredTitles.clear();
        }
        check();
    }

    @Override
    public void afterAll(ExtensionContext context) {
        // The same clearing and check once more after the class's tests.
        afterEach(context);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first component of that type in c's tree. */
    public static <T> T find(Component c, Class<T> type) {
        // Depth first, the first match; null when there is none.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the action on the event thread, as a user's click would, and waits for it (and for the dialogs it opens). */
    public static void onEdt(Runnable action) {
        // invokeAndWait cannot be called from the event thread, so the action runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        // Without the watcher a modal dialog the action opens would block invokeAndWait for good.
        watch();
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Unwrapped so the test sees the action's own exception; anything else becomes an
            // AssertionError.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new AssertionError(e.getCause());
        }
        // A dialog that failed while the action ran fails the test here.
        check();
    }

    /** Types the user's code into the login dialog and confirms it. */
    public static Consumer<JDialog> login(String user) {
        return d -> {
            // With no password field this throws, and respond() turns that into a failure.
            find(d, javax.swing.JPasswordField.class).setText(user);
            button(d, "OK").doClick();
        };
    }

    /** Clicks the button of that text in c's tree. */
    public static void click(Container c, String text) {
        AbstractButton button = button(c, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        onEdt(button::doClick);
    }

    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            // The text must match exactly, HTML markup included.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The extension is created by this no-argument constructor.
     */
    public Dialogs() {
    }
}
