package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next dialogs shown, in order, as a user would: a File picks that file in a file chooser, a String is
 * typed into an input dialog, OK answers a message or a question with OK / Yes, a Consumer fills the dialog itself.
 * Needs a display (Xvfb).
 */
public final class Dialogs {

    public static final Object OK = new Object();

    public static void answer(Object... answers) {
        Deque<Object> left = new ArrayDeque<>(Arrays.asList(answers));
        Thread t = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end && !left.isEmpty(); ) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && !left.isEmpty()) {
                        Object answer = left.poll();
                        JFileChooser chooser = find(w, JFileChooser.class);
                        JOptionPane pane = find(w, JOptionPane.class);
                        SwingUtilities.invokeLater(() -> {
                            if (answer instanceof Consumer) {
                                ((Consumer<JDialog>) answer).accept((JDialog) w);
                            } else if (chooser != null) {
                                if (chooser.isMultiSelectionEnabled()) {
                                    chooser.setSelectedFiles(new File[]{(File) answer});
                                } else {
                                    chooser.setSelectedFile((File) answer);
                                }
                                chooser.approveSelection();
                            } else {
                                if (answer instanceof String) {
                                    pane.setInputValue(answer);
                                }
                                pane.setValue(JOptionPane.OK_OPTION);
                            }
                        });
                        waitClosed(w);
                    }
                }
                sleep();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void waitClosed(Window w) {
        for (int i = 0; i < 100 && w.isShowing(); i++) {
            sleep();
        }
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
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new AssertionError(e.getCause());
        }
    }

    /** Types the user's code into the login dialog and confirms it. */
    public static Consumer<JDialog> login(String user) {
        return d -> {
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

    private Dialogs() {
    }
}
