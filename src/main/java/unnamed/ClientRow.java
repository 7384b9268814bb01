package unnamed;

import ro.ixsanix.clienti.ClientPersFizica;

/** A person's row of the persons' report; selected when the user has marked it, flagged when its data is old. */
public class ClientRow {

    public int id;

    public boolean selected;

    public boolean flagged;

    public String name;

    public String city;

    public String phone;

    public String email;

    public ClientPersFizica client;
}
