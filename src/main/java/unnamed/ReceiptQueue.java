/*
 * A list of Bon objects kept on disk. The constructor loads the saved Vector from the file, and
 * each add or remove rewrites the whole list. The methods are synchronized, so threads use it one
 * call at a time.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.prinezo.utils.noarch.FileUtils;

public class ReceiptQueue {

    private final String file;
    private final Vector<Bon> bons;

    @SuppressWarnings("unchecked")
    public ReceiptQueue(String file) {
        this.file = file;
        Object saved = FileUtils.readObjectFrom(file, "ReceiptQueue");
        // Anything read back that isn't a Vector, null included, starts an empty queue.
        bons = saved instanceof Vector ? (Vector<Bon>) saved : new Vector<>();
    }

    public synchronized void add(Bon bon) {
        bons.add(bon);
        FileUtils.writeObjectTo(bons, file, "ReceiptQueue");
    }

    public synchronized void remove(Bon bon) {
        bons.remove(bon);
        FileUtils.writeObjectTo(bons, file, "ReceiptQueue");
    }

    public synchronized int size() {
        return bons.size();
    }

    public synchronized Object poll() {
        // poll only peeks at the oldest bon, which stays queued until remove is called with it.
        return bons.isEmpty() ? null : bons.firstElement();
    }
}
