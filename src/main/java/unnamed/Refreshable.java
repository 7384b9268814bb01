/*
 * Clears itself and returns an array of colors for a command and a waiter.
 */
package unnamed;

import java.awt.Color;

public interface Refreshable {

    void clear();

    Color[] getTableColors(CommandRef commandRef, AppUser waiter);
}
