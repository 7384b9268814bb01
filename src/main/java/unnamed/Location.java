/*
 * Holds one location's id, display name, host, port and bulk-close flag, and can be parsed from a
 * text line; its display text is only the name.
 */
package unnamed;

public class Location {

    public int id;
    public String name;
    public String host;
    public int port;
    public boolean bulkCloseAllowed;

    public Location() {
    }

    // A location of the key locationsList: "name@host:port" (e.g. "Bar@192.168.1.20:8030").
    public Location(String raw) {
        String s = raw.trim();
        // The last '@' and the last ':' split the text, so the name may itself contain '@'; text
        // missing either sign makes substring throw.
        int at = s.lastIndexOf('@');
        int colon = s.lastIndexOf(':');
        name = s.substring(0, at).trim();
        host = s.substring(at + 1, colon).trim();
        port = Integer.parseInt(s.substring(colon + 1).trim());
    }

    @Override
    public String toString() {
        return name;
    }
}
