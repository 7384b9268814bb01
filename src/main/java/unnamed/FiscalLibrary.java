package unnamed;

/** How the program reaches a Datecs printer: its own frames over TCP or a serial port (DIRECT), or Datecs' DUDE COM server (DUDE). */
public enum FiscalLibrary {
    DIRECT, DUDE
}
