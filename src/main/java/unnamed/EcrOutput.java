/*
 * Writes each text to one file as UTF-8, creating missing parent folders first. write is
 * synchronized, so calls from several threads on one instance do not interleave.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

// Where a driver's receipt text goes: the file named by its output key, added at the end (or replaced).
public class EcrOutput {

    private final Path file;
    private final boolean append;

    public EcrOutput(String file, boolean append) {
        this.file = Paths.get(file);
        this.append = append;
    }

    public synchronized void write(String text) {
        try {
            // Made absolute so that a bare name like ecr-output.txt gets the working directory as
            // its parent instead of null.
            Path folder = file.toAbsolutePath().getParent();
            if (folder != null) {
                Files.createDirectories(folder);
            }
            // With append false, TRUNCATE_EXISTING makes each write replace the file, so only the
            // latest text remains.
            Files.writeString(file, text, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            // Failures are only logged; the caller is not told the text was lost.
            ErrorLogger.error(this, e);
        }
    }
}
