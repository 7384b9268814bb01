/*
 * Stand-in for mseries.Calendar.MDefaultPullDownConstraints (MSeries, served by no package registry):
 * the settings of the date field's pull-down calendar, kept as plain fields.
 */
package mseries.Calendar;

public class MDefaultPullDownConstraints {

    public int firstDay = java.util.Calendar.MONDAY;
    public int changerStyle;
}
