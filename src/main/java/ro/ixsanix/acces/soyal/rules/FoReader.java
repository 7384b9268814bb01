package ro.ixsanix.acces.soyal.rules;

/** A free-flow door inside: it lets through a card of one of its subscriptions, inside or not, and keeps no count. */
public class FoReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        return hasSubscription(data);
    }
}
