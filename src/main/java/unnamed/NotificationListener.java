/*
 * Receives the object carried by one notification.
 */
package unnamed;

public interface NotificationListener {

    void onNotification(Object notifiedObject);
}
