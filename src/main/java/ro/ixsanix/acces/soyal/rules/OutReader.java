/*
 * Always answers yes and drops the read card from the shared inside set.
 */
package ro.ixsanix.acces.soyal.rules;

public class OutReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        inside.remove(card(data));
        return true;
    }
}
