package ro.ixsanix.utils.users.gui;

import unnamed.DelegateSource;

public class AdministrationPanel {

    public static DelegateSource currentUser;

    public static class Settings {

        public static String receiptType = "";

        public static int accountType = -1;
    }
}
