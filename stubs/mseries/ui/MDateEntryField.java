/*
 * Stand-in for mseries.ui.MDateEntryField (the MSeries date field, served by no package registry):
 * a plain Swing date text field with the members the product calls; no pull-down calendar.
 */
package mseries.ui;

import java.text.SimpleDateFormat;
import javax.swing.JFormattedTextField;
import mseries.Calendar.MDefaultPullDownConstraints;

public class MDateEntryField extends JFormattedTextField {

    private MDefaultPullDownConstraints constraints;

    public MDateEntryField() {
        super(new SimpleDateFormat("dd.MM.yyyy"));
    }

    public void setConstraints(MDefaultPullDownConstraints constraints) {
        this.constraints = constraints;
    }
}
