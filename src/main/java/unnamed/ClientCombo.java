/*
 * Combo box over a ClientComboModel. When searchable, it is editable and re-filters the model on
 * each key release, keeping the typed text and reopening the popup on the filtered list. reset
 * clears both the filter and the selection.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class ClientCombo extends JComboBox {

    private final ClientComboModel model;

    public ClientCombo(ClientComboModel model) {
        this(model, true);
    }

    public ClientCombo(ClientComboModel model, boolean searchable) {
        super(model);
        this.model = model;
        if (searchable) {
            setEditable(true);
            JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
            editor.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // Enter and the arrow keys skip filtering, so they keep moving through and
                    // confirming the list as shown.
                    if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
                        String text = editor.getText();
                        model.setFilter(text);
                        // Puts the typed text back in case the model change replaced the editor's
                        // contents.
                        editor.setText(text);
                        if (isShowing()) {
                            showPopup();
                        }
                    }
                }
            });
        }
    }

    public void reset() {
        model.setFilter("");
        setSelectedItem(null);
    }
}
