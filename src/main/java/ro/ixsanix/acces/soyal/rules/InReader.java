package ro.ixsanix.acces.soyal.rules;

/** An entrance: it lets in a card of one of its subscriptions that is not inside already (no passing it back). */
public class InReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        return hasSubscription(data) && inside.add(card(data));
    }
}
