package unnamed;

import java.awt.Font;
import javax.swing.JButton;

// A button of the touch screens' tool column: large text (setting fontSize), not taking the focus.
public class ToolButton extends JButton {

    public ToolButton(String text) {
        super(text);
        setFocusable(false);
        setFont(getFont().deriveFont(Font.BOLD, (float) Settings.getInstance().fontSize));
    }
}
