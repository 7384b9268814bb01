/*
 * Exercises FileUtils on real files in a JUnit temp folder. It covers writing text and serialized
 * objects and reading them back, copying, cleaning file names, reading whole streams, taking names
 * from download addresses, and free space.
 */
package ro.prinezo.utils.noarch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file helpers as the program uses them. */
class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void textAndObjectsAreWrittenThroughTheTempFolderAndReadBack() throws Exception {
        FileUtils.buildTempDir();
        // The .bin files already in the temp folder are counted, so the check at the end can show
        // that writeObjectTo leaves none of its own behind.
        String[] binsBefore = new File(FileUtils.getTempDir()).list((d, n) -> n.endsWith("bin"));
        String text = dir.resolve("a.txt").toString();
        String object = dir.resolve("o.bin").toString();

        FileUtils.writeTextToFile(text, "linia 1\nlinia 2");
        List<String> list = new ArrayList<>(List.of("x", "y"));
        FileUtils.writeObjectTo(list, object, "test");

        // trim drops any line separator the read adds after the last line.
        assertEquals("linia 1\nlinia 2", FileUtils.readFileToString(text, "\n", java.nio.charset.StandardCharsets.UTF_8).trim());
        assertEquals(list, FileUtils.readObjectFrom(object, "test"));
        assertEquals(binsBefore.length, new File(FileUtils.getTempDir()).list((d, n) -> n.endsWith("bin")).length, "no temporary file is left");
    }

    @Test
    void localCopyFileNamesAndFreeSpace() throws Exception {
        File source = dir.resolve("sursa.txt").toFile();
        FileUtils.writeTextToFile(source.getPath(), "continut");
        File target = dir.resolve("copie").toFile();

        // The copy lands inside the target folder under the given name, which is read back below.
        assertTrue(FileUtils.copyFileAtURI(source.getPath(), target.getPath(), "sursa.txt"));

        assertEquals("continut", FileUtils.readFileToString(new File(target, "sursa.txt").getPath()).trim());
        // The ':' and '?' are removed, while the space stays.
        assertEquals("factura 12.pdf", FileUtils.cleanFileName("factura: 12?.pdf"));
        assertTrue(FileUtils.getFreeSpace(dir.toFile()) > 0);
    }

    @Test
    void streamsAreReadWholeAndDownloadNamesDropTheQuery() throws Exception {
        // a stream whose first read gives only a part of it
        SequenceInputStream twoParts = new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes()));
        // SequenceInputStream.read(byte[]) returns at most the rest of its current part, so a
        // reader that stopped after one read would get only "ab".
        assertEquals("abcd", new String(FileUtils.getBytesFromInputStream(twoParts)));
        // Everything from '?' on is dropped, including the '/' inside the query, so the name is
        // the last path segment.
        assertEquals("f.pdf", FileUtils.getLocalFilename("http://h/f.pdf?cale=a/b"));
    }

    @Test
    void freeSpaceIsInBytes() {
        long usable = dir.toFile().getUsableSpace();
        // The result must come within a tenth of getUsableSpace, which holds only if it is in
        // bytes. A value in kilobytes or megabytes would fall far outside, while small changes
        // between the two calls stay inside.
        assertTrue(Math.abs(FileUtils.getFreeSpace(dir.toFile()) - usable) < usable / 10);
    }
}
