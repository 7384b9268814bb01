/*
 * Runs on the Swing thread to update a notification label. A non-null notified object is cast to
 * NotificationIcon and rendered onto the listener's label; null clears the icon.
 */
package unnamed;

final class IconUpdater implements Runnable {

    private Object notifiedObject;
    private NotificationIconListener source;

    IconUpdater(NotificationIconListener source, Object o) {
        this.source = source;
        this.notifiedObject = o;
    }

    public final void run() {
        final NotificationIcon ni;
        // An object that is not a NotificationIcon makes this cast throw ClassCastException.
        if ((ni = (NotificationIcon) notifiedObject) != null) {
            IconRenderer.render(ni, source.label);
        } else {
            source.label.setIcon(null);
        }
    }
}
