/*
 * Lets a configured card in only when it is not already recorded inside.
 */
package ro.ixsanix.acces.soyal.rules;

public class InReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        return hasSubscription(data) && inside.add(card(data));
    }
}
