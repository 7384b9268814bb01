/*
 * Singleton that delivers typed notifications away from the caller's thread. notifyObjectListeners
 * only queues the type and the object. A single daemon thread, started by keepNotifyingListeners,
 * takes the items in queue order and passes each one to every listener registered for its type.
 * Until that method is called, notifications pile up in the queue. A listener that throws a
 * RuntimeException is logged, and the remaining listeners still receive the item.
 */
package ro.ixsanix.notifications;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import unnamed.ErrorLogger;
import unnamed.NotificationListener;

public class NotificationLogic {

    private static NotificationLogic instance;

    private final Map<Integer, List<NotificationListener>> listeners = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    private Thread deliverer;

    public static synchronized NotificationLogic getInstance() {
        if (instance == null) {
            instance = new NotificationLogic();
        }
        return instance;
    }

    public void addObjectListener(NotificationListener listener, int type) {
        // A copy-on-write list lets listeners be added while the delivery thread is iterating over
        // them.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void notifyObjectListeners(int type, Object object) {
        queue.add(new Object[]{type, object});
    }

    public synchronized void keepNotifyingListeners() {
        // A second call returns here, so at most one delivery thread exists.
        if (deliverer != null) {
            return;
        }
        deliverer = new Thread(() -> {
            while (true) {
                Object[] item;
                try {
                    item = queue.take();
                } catch (InterruptedException e) {
                    // An interrupt ends the thread, and because deliverer stays set, no new thread
                    // can be started.
                    return;
                }
                // An item whose type has no listeners is dropped.
                for (NotificationListener l : listeners.getOrDefault((Integer) item[0], List.of())) {
                    try {
                        l.onNotification(item[1]);
                    } catch (RuntimeException e) {
                        ErrorLogger.logError(this, e);
                    }
                }
            }
        }, "NotificationLogic");
        deliverer.setDaemon(true);
        deliverer.start();
    }
}
