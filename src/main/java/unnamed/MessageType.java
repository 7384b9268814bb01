package unnamed;

/** What a message of an import's log means: the import cannot go on. */
public enum MessageType {
    nuPotContinua
}
