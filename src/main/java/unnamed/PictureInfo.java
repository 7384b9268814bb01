package unnamed;

import javax.swing.ImageIcon;

/** A client's picture: its icon, and the file it was chosen from (null for no picture). */
public class PictureInfo {

    public ImageIcon icon;

    public String fileName;
}
