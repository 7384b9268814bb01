package ro.ixsanix.acces.soyal.rules;

import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import ro.ixsanix.acces.AccesInterface;

// What the Soyal readers' rules share. A card read is 7E LEN 00 09 node 02, the card's site code (2 bytes), its card
// code (2 bytes), the reader's ext, XOR, SUM: the site code is the card's subscription; the cards inside are the ones an
// In reader let in and no Out reader let out since.
public abstract class SoyalRule implements AccesInterface {

    protected static final Set<String> inside = ConcurrentHashMap.newKeySet();

    protected Vector<String> tipAbonamente = new Vector<>();

    @Override
    public void setTipAbonamente(Vector<String> tipAbonamente) {
        this.tipAbonamente = tipAbonamente;
    }

    protected static String subscription(short[] data) {
        return String.valueOf((data[6] << 8) | data[7]);
    }

    protected static String card(short[] data) {
        return subscription(data) + ":" + ((data[8] << 8) | data[9]);
    }

    protected boolean hasSubscription(short[] data) {
        return tipAbonamente.contains(subscription(data));
    }
}
