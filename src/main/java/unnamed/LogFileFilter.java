/*
 * Accepts startup.log and launcher.log in any case, plus any name that starts with dever_ and ends
 * with .log ignoring case, for example DEVER_x.LOG.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
    public boolean accept(File dir, final String name) {
        if (name.equalsIgnoreCase("startup.log")) {
            return true;
        }
        if (name.equalsIgnoreCase("launcher.log")) {
            return true;
        }
        final String lname = name.toLowerCase();
        if (lname.startsWith("dever_") && lname.endsWith(".log")) {
            return true;
        }
        return false;
    }
}
