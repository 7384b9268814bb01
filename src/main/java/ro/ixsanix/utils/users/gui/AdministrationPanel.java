package ro.ixsanix.utils.users.gui;

import unnamed.DelegateSource;

/** The users' administration: the user logged in to the program, or null. */
public class AdministrationPanel {

    public static DelegateSource currentUser;

    /** The workstation's choices for the payment screens. */
    public static class Settings {

        /** Who takes the receipts here: picks the receipt series given to that user ("serie=user" of receiptSeries). */
        public static String receiptType = "";

        /** The kind of register the payments go into (registre.tip: 1 cash, 2 bank), -1 for all. */
        public static int accountType = -1;
    }
}
