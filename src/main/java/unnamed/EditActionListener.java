/*
 * Switches a LocationPanel between editing and viewing its current diagram. Each press flips
 * editMode, makes the figures draggable or not, and swaps the button text. Leaving edit mode saves
 * the diagram's XML to locatii.xml and shows an error dialog if that fails.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import ro.prinezo.utils.noarch.FileUtils;

final class EditActionListener implements ActionListener {
    private final LocationPanel panel;
    private final ToolButton button;
    private final String saveText;
    private final String editText;

    EditActionListener(final LocationPanel panel, final ToolButton button, final String saveText, final String editText) {
        this.panel = panel;
        this.button = button;
        this.saveText = saveText;
        this.editText = editText;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // With no diagram shown, the press changes nothing, editMode included.
        if (this.panel.currentDiagram == null) {
            return;
        }
        this.panel.editMode = !this.panel.editMode;
        this.panel.currentDiagram.setEditable(this.panel.editMode);
        // While editing the button shows saveText, since the next press saves.
        this.button.setText(this.panel.editMode ? this.saveText : this.editText);
        // Only the switch back to viewing writes, so each editing session ends with one save.
        if (!this.panel.editMode) {
            try {
                // The editor's full toXml output is written, covering every figure, not just the
                // moved ones.
                FileUtils.writeTextToFile(LoggerFactory$1.figuresFile("locatii.xml").getPath(),
                        this.panel.currentDiagram._graph.getEditor().toXml());
            } catch (IOException ex) {
                // After a failure editMode is already false, so the moved figures stay in memory
                // but not in the file.
                ErrorLogger.log(this, ex);
                LoggerFactory$1.errorDialog(this.panel.parent, ex.getMessage(), Messages.eroare);
            }
        }
    }
}
