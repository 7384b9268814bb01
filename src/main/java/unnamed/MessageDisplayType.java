package unnamed;

/** How a fiscal device's status message is shown to the user: only told, shown until confirmed, or not shown. */
public enum MessageDisplayType {
    INFORMATIVE_ONLY, BLOCKING_POPUP_OK, DO_NOT_SHOW
}
