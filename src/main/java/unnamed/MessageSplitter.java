package unnamed;

import java.util.Vector;

/** A sale request's text as its FPrint lines: one a line, blank lines left out. */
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
