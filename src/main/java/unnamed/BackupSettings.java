package unnamed;

/** Minutes between database backups; -1 for none. */
public class BackupSettings {

    public static int minutes = -1;
}
