/*
 * A background daemon thread that drains a Generic client's URL queue in order. It sends the first
 * URL by HTTP GET and removes it only when the reply is OK, in any letter case.
 */
package unnamed;

import ro.ixsanix.ecr.client.Generic;

public class QueueSender extends Thread {

    private final Generic client;

    public QueueSender(Generic client) {
        super("QueueSender");
        this.client = client;
        setDaemon(true);
    }

    @Override
    public void run() {
        // Interrupting the thread ends the loop, including during a sleep.
        try {
            while (!isInterrupted()) {
                String url = client.peekFirst();
                if (url == null) {
                    // An empty queue is checked again every 500 ms.
                    Thread.sleep(500);
                } else if ("OK".equalsIgnoreCase(HttpClient.get(url))) {
                    client.removeFirst();
                } else {
                    // A failed URL stays first and is retried after 3 seconds, so later items wait
                    // behind it. The log leaves out its query string.
                    ErrorLogger.warn(this, "Bonul ramane in coada: " + url.replaceAll("\\?.*", ""));
                    Thread.sleep(3000);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
