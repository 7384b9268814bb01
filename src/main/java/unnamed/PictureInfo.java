/*
 * Pairs an icon with a file name; both fields are mutable.
 */
package unnamed;

import javax.swing.ImageIcon;

public class PictureInfo {

    public ImageIcon icon;

    public String fileName;
}
