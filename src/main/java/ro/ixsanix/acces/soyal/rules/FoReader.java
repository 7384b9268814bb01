/*
 * Answers yes whenever the read card's subscription is among the configured types.
 */
package ro.ixsanix.acces.soyal.rules;

public class FoReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        return hasSubscription(data);
    }
}
