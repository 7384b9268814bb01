package ro.ixsanix.utils.users.gui;

import unnamed.DelegateSource;

/** The users' administration: the user logged in to the program, or null. */
public class AdministrationPanel {

    public static DelegateSource currentUser;
}
