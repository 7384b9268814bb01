/*
 * Holds process-wide static state: the signed-in user and two settings, receipt type and account
 * type (-1 until set).
 */
package ro.ixsanix.utils.users.gui;

import unnamed.AppUser;

public class AdministrationPanel {

    public static AppUser currentUser;

    public static class Settings {

        public static String receiptType = "";

        public static int accountType = -1;
    }
}
