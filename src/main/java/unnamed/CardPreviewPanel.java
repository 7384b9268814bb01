/*
 * Swing panel that shows a client's card picture above "Preview card" and "Print card" buttons.
 * The picture comes from ClientService.getPictureInfo: id -1 at construction, then whatever id
 * showPicture receives. The two button listeners read this panel's parent, newPictureFile and
 * actualPicture fields to build the card for the client name that parent supplies.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *
 * Panelul in care apare impresia cardului
 */
public final class CardPreviewPanel extends JPanel {

  JLabel img1;

  /**
   * When non-null, both button listeners use this file instead of actualPicture; showPicture sets
   * it back to null.
   */
  public String newPictureFile;

  private JButton printPreview, print;

  /**
   * File name of the picture last shown by showPicture. It is null before the first call and ""
   * when the picture info has no file name.
   */
  String actualPicture = null;

  /**
   * Supplies the client name for preview and print; when it is null both buttons do nothing.
   */
  ClientNameProvider parent;

  public CardPreviewPanel(final ClientNameProvider parent) {
	  
	  this.parent=parent;
    this.setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    // // // // definim constrangerile pentru grdilayout
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridy = 0;
    gbc.gridx = 0;

    // The picture spans both button columns and takes all the extra space.
    gbc.gridwidth = 2;
    PictureInfo pi = ClientService.getInstance().getPictureInfo(-1);

    this.img1 = new JLabel();
    this.add(this.img1, gbc) ;
    this.setPreviewIcon(pi.icon);

    JFrame parentFrame = AppConstants.mainFrame;

    // The buttons keep their natural size, and their row gets no extra height.
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 0;

    this.printPreview = new JButton("Preview card");
    this.printPreview.addActionListener(new PreviewButtonListener(this)) ;

	  this.add(this.printPreview, gbc);
    this.printPreview.setFocusable(false);

    gbc.gridx++;

    this.print = new JButton("Print card");
    this.print.addActionListener(new PrintButtonListener(this, parentFrame));
    this.add(this.print, gbc);
    this.print.setFocusable(false);

    this.setBorder(new TitledBorder("Poza - click pentru a schimba"));
  }

  private void setPreviewIcon(ImageIcon icon) {
    this.img1.setIcon(icon);
  }

  /**
   * Replaces the icon and records its file name, dropping any pending newPictureFile.
   */
  public final void showPicture(int pictureId) {
    PictureInfo pi = ClientService.getInstance().getPictureInfo(pictureId);
    this.setPreviewIcon(pi.icon);
    newPictureFile = null;

    this.actualPicture = pi.fileName ;

    if (this.actualPicture == null)
    	this.actualPicture="";

  }
}
