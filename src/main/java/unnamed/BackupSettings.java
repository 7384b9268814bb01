/*
 * Holds one shared, mutable minutes value that starts at -1.
 */
package unnamed;

public class BackupSettings {

    public static int minutes = -1;
}
