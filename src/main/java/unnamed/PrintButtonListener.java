/*
 * Print button handler for CardPreviewPanel. With a valid client name from the panel's parent and
 * the user's confirmation, ClientService prints the card with that name and the panel's picture.
 * An invalid name shows an error dialog, and a null parent makes the click do nothing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

/**
 *
 * PrintButtonListener
 *
 */
final class PrintButtonListener implements ActionListener {

  /**
   * Parent component for the confirmation dialog; the error dialog uses the main frame instead.
   */
  private Component owner ;
  private CardPreviewPanel panel;

  PrintButtonListener(CardPreviewPanel panel, Component owner) {
    this.panel = panel;
    this.owner = owner;
  }

  @Override
public final void actionPerformed(ActionEvent e) {
    if (this.panel.parent == null) {
      return;
    }

    String cn = this.panel.parent.getClientName();

    if (Validators.correctString(cn)) {
      // Nothing is printed if the user declines.
      if (LoggerFactory$1.confirmDialog(owner, "Tiparim card", Messages.confirmare)) {
        // The picture is chosen as in the preview: newPictureFile wins over actualPicture when it
        // is set.
        if (this.panel.newPictureFile == null) {
        ClientService.getInstance().printCard( this.panel.actualPicture, cn) ;
        } else {
        ClientService.getInstance().printCard( this.panel.newPictureFile, cn) ;
        }
      }
    } else {
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Nume client incorect", Messages.nuPotContinua);
    }
  } // //actionPerformed
} // class PrintButtonListener
