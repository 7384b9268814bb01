package unnamed;

/** An action that a screen hands to another one: reload, switch a tab, pick a client. */
public interface PanelCallback {

    void execute();
}
