package unnamed;

/** Receives the objects sent to NotificationLogic for the type it listens to. */
public interface NotificationListener {

    void onNotification(Object notifiedObject);
}
