/*
 * Plain record of a user row with database id, display name and login; toString shows the name.
 */
package unnamed;

public class AppUser {

    public int id;

    public String name;

    public String user;

    @Override
    public String toString() {
        return name;
    }
}
