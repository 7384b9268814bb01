/*
 * Preview button handler for CardPreviewPanel. It asks the panel's parent for the client name; if
 * the name passes Validators.correctString, ClientService previews the card with that name and the
 * panel's picture, and otherwise an error dialog appears.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

/**
 *
 * PreviewButtonListener
 *
 */
final class PreviewButtonListener implements ActionListener {
  private CardPreviewPanel panel;

  PreviewButtonListener(CardPreviewPanel panel) {
    this.panel = panel;
  }

  @Override
public final void actionPerformed(ActionEvent e) {
    if (this.panel.parent == null) {
      return;
    }

    String cn = this.panel.parent.getClientName();

    if (Validators.correctString(cn)) {
      // newPictureFile, when set, takes priority over actualPicture.
      if (this.panel.newPictureFile == null) {
      ClientService.getInstance().previewCard(this.panel.actualPicture, cn);
      } else {
      ClientService.getInstance().previewCard(this.panel.newPictureFile, cn);
      }
    } else {
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Nume client incorect", Messages.nuPotContinua);
    }
  } // //actionPerformed
} // // // // // class PreviewButtonListener
