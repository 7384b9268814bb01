/*
 * Person row for client lists, built by ClientService.getPersonRows, where flagged marks a last
 * update older than the configured cutoff.
 */
package unnamed;

import ro.ixsanix.clienti.ClientPersFizica;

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
