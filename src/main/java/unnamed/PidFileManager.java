/*
 * Takes an exclusive lock on name.pid in the temp directory and writes the current process id
 * there, so a second process using the same name cannot lock it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import ro.prinezo.utils.noarch.FileUtils;

public class PidFileManager {

    private static FileLock lock;

    public static synchronized void lock(String name, PidChecker checker) throws IOException {
        RandomAccessFile file = new RandomAccessFile(new File(FileUtils.getTempDir(), name + ".pid"), "rw");
        // tryLock returns null when another process holds the lock; the file is then closed, and
        // the method throws unless the checker is disabled.
        FileLock l = file.getChannel().tryLock();
        if (l == null) {
            file.close();
            if (!checker.disabled) {
                throw new IOException(name + " ruleaza deja");
            }
            return;
        }
        // Truncating first drops a longer earlier pid, so the file holds only the new one.
        file.setLength(0);
        file.write(String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.US_ASCII));
        lock = l;
    }
}
