/*
 * Splits text on LF or CRLF breaks and drops blank or whitespace-only lines, keeping the other
 * lines untrimmed.
 */
package unnamed;

import java.util.Vector;

public class MessageSplitter {

    public static Vector<String> split(String text) {
        Vector<String> lines = new Vector<>();
        for (String line : text.split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }
}
