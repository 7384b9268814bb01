package ro.ixsanix.acces.soyal.rules;

/** An exit: it lets every card out; the card is no longer inside. */
public class OutReader extends SoyalRule {

    @Override
    public boolean getResponse(short[] data) {
        inside.remove(card(data));
        return true;
    }
}
