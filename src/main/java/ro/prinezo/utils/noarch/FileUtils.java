/*
 * Static helpers for working with files: moving, copying, reading and writing files, creating
 * directories under the working directory, reading free disk space, serializing objects, loading
 * properties, and transferring files to or from SMB shares and HTTP URLs. Working-directory paths
 * are built from the "user.dir" system property, which is read again on every call, so
 * setCurrentDirectory changes where getCurrentDir, getTempDir, buildDir and getPropertiesFromFile
 * point. Whole-file writes first go to a temporary file under the "tmp" subdirectory and are then
 * renamed onto the target. When that fails they fall back to a direct write, so buildTempDir
 * should run first if the temporary route is to work. Local and SMB copies all pass their bytes
 * through copyFiles(InputStream, OutputStream).
 */
package ro.prinezo.utils.noarch;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import lombok.SneakyThrows;

import unnamed.PrefixSuffixFilter;
import unnamed.NameListFilter;
import unnamed.ErrorLogger;

public class FileUtils implements ProguardKeepMethods, ProguardKeepNames {

    /**
     * Name of the temporary-file subdirectory, resolved against the current directory by
     * getTempDir.
     */
    public static final String TEMP_DIR = "tmp";

    /**
     * Characters that cleanFileName removes. The array is sorted in place before each binary
     * search, so its order here does not matter.
     */
    private static int[] invalidChars = {'"', '*', '/', ':', '<', '>', '?', '\\', '|'};

    /**
     * Moves the file under its own name and overwrites any existing target.
     */
    public static boolean moveFileToDir(File source, File targetDir) {
        return moveFileToDir(source, targetDir, true);
    }

    // move a file to targetDir
    public static boolean moveFileToDir(File source, File targetDir, boolean overwriteTargetFile) {

        // Returns false for a null source without calling further. Otherwise it delegates and
        // keeps the file name.
        boolean result = false;

        if (source != null && moveFileToDir(source, targetDir, source.getName(), overwriteTargetFile)) {
            result = true;
        }
        return result;
    }

    // move a file to target dir, to new file name targetFilename
    public static boolean moveFileToDir(File sourceFile, File targetDir, String targetFilename,
                                        boolean overwriteTargetFile) {

        boolean success = true;

        // Fails straight away if the source is null or missing, if targetDir is null, or if
        // targetDir exists as a plain file. A targetDir that does not exist yet is created,
        // parents included.
        if (sourceFile != null && targetDir != null && sourceFile.exists() && !targetDir.isFile()) {

            // target dir not exists ? create
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                success = false;
            }

            if (success) {
                File targetFile = new File(targetDir, targetFilename);
                // When the target resolves to the source itself, nothing is deleted or renamed and
                // the method returns true.
                if (!targetFile.equals(sourceFile)) {

                    // The existing target is deleted before renaming because renameTo does not
                    // reliably replace an existing file on every platform. Without overwrite,
                    // whether an existing target blocks the move depends on the platform.
                    if (overwriteTargetFile && targetFile.exists()) {
                        targetFile.delete();
                    }

                    try {
                        // renameTo reports failure by returning false, for example when the
                        // platform cannot move across file systems, and that false becomes the
                        // result.
                        success = sourceFile.renameTo(targetFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }

                }

            }

        } else {
            success = false;
        }
        return success;
    }

    // move an array of files to targetDir
    public static int moveFilesToDir(File[] files, File targetDir, boolean overwriteTargetFile) {

        // Counts only successful moves. Null entries and failed moves are skipped without stopping
        // the loop. files itself must not be null.
        int nrOfMoved = 0;

        for (int i = 0; i < files.length; i++) {
            if (moveFileToDir(files[i], targetDir, overwriteTargetFile)) {
                nrOfMoved++;
            }

        }
        return nrOfMoved;
    }

    // copy all files and subdirectories from fromDir to toDir
    public static void copyFiles(String fromDir, String toDir) throws IOException {

        // Recursive copy: subdirectories are created under toDir before recursing into them. Plain
        // files are written to toDir plus their name, so toDir itself must already exist for files
        // at the top level. Existing target files are overwritten.
        File dir = new File(fromDir);

        File[] files = dir.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {//create dir if not found
                new File(toDir + File.separator + files[i].getName()).mkdirs();
                copyFiles(fromDir + File.separator + files[i].getName(), toDir + File.separator + files[i].getName());
            } else {
                // read from file, write to file
                try (InputStream in = new FileInputStream(files[i]);
                     OutputStream out = new FileOutputStream(toDir + File.separator + files[i].getName())) {
                    copyFiles(in, out);
                }
            }
        }

    }

    /**
     * Copies one local file into toDir under its own name and overwrites any file of that name.
     * toDir must exist, because FileOutputStream does not create parents.
     */
    public static void copySingleFile(String fromUrl, String toDir) throws IOException {

        File sourceFile = new File(fromUrl);

        // read from file, write to file
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(toDir + File.separator + sourceFile.getName())) {
            copyFiles(in, out);
        }

    }

    /**
     * Unlike copyFiles, this closes both streams after a successful copy, output first.
     */
    public static void copyFilesAutoClose(InputStream in, OutputStream out) throws IOException {
        copyFiles(in, out);
        out.close();
        in.close();
    }

    /**
     * Copies in 64 KB chunks until read returns -1 and flushes after every chunk. Neither stream
     * is closed, so the caller keeps ownership of both.
     */
    public static void copyFiles(InputStream in, OutputStream out) throws IOException {

        int bytesRead;
        byte[] buffer = new byte[65536];
        boolean eof = false;

        // read from file
        while (!eof) {

            bytesRead = in.read(buffer);
            if (bytesRead != -1) {
                out.write(buffer, 0, bytesRead);
                out.flush();

            } else {// no more bytes
                eof = true;
            }

        }

    }

    /**
     * Returns null when dir is not a readable directory, as File.listFiles does. Which names pass
     * is decided by PrefixSuffixFilter.
     */
    public static File[] listFiles(String dir, String startingWith, String endingWith) {

        PrefixSuffixFilter extFilter = new PrefixSuffixFilter(startingWith, endingWith);

        File path = new File(dir);
        File[] directoryListing = path.listFiles(extFilter);

        return directoryListing;

    }

    /**
     * Reads with the platform default charset and ends each line with "\n".
     */
    public static String readFileToString(String pathToFile) {
        return readFileToString(pathToFile, "\n", Charset.defaultCharset());
    }

    public static String readFileToString(String pathToFile, String charsetName) {
        // A null charset name falls back to the platform default. An unknown name makes
        // Charset.forName throw.
        if (charsetName == null) {
            return readFileToString(pathToFile, "\n", Charset.defaultCharset());
        }
        return readFileToString(pathToFile, "\n", Charset.forName(charsetName));
    }

    /**
     * Lombok rethrows checked exceptions such as FileNotFoundException without declaring them.
     * Every line, the last one included, gets eolChar appended, so an empty file gives "" and a
     * one-line file "a" gives "a\n".
     */
    @SneakyThrows
    public static String readFileToString(String pathToFile, String eolChar, Charset charset) {

        String result = "";
        InputStream is = null;

        String filePath = pathToFile;
        // first check if it is absolute path
        boolean isAbs = new File(pathToFile).getAbsolutePath().equals(pathToFile);

        // A path counts as absolute only when resolving it changes nothing. For relative input,
        // user.dir is prefixed unless the text already starts with it. With user.dir "/app",
        // "conf/a.txt" becomes "/app/conf/a.txt".
        if (!isAbs) {
            // if not absolute path , append current dir at the beginning
            String currentDir = getCurrentDirAsFile().getAbsolutePath();
            String withCurrentDir = currentDir + File.separator + pathToFile;

            // check if the path already contains current path
            boolean alreadyHasCurrentAtBegin = pathToFile.startsWith(currentDir);
            if (!alreadyHasCurrentAtBegin) {
                filePath = withCurrentDir;
            }
        }

        is = new FileInputStream(filePath);
        // LineNumberReader.readLine strips "\n", "\r" and "\r\n" alike, so the output line endings
        // depend only on eolChar.
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(is, charset));
        String line = reader.readLine();
        while (line != null) {
            try {
                result += (line + eolChar);
            } catch (Exception e) {
                ErrorLogger.logException("FileUtils", e);
            } finally {
                line = reader.readLine();
            }
        }
        reader.close();
        is.close();
        return result;

    }

    public static String getCurrentDir() {
        return System.getProperty("user.dir");
    }

    public static File getCurrentDirAsFile() {
        return new File(System.getProperty("user.dir"));
    }

    public static String buildCurrentDataDir(String dirName) {

        String targetDirFile = getCurrentDir() + File.separator + "data" + File.separator + dirName;
        File targetDir = new File(targetDirFile);
        targetDir.mkdirs();

        return targetDir.getAbsolutePath();
    }

    /**
     * Writes to a fresh temporary file, then renames it onto pathToFile. An IOException from
     * creating or filling the temporary file, such as a missing tmp directory, is swallowed, and
     * the text is then written directly.
     */
    public static void writeTextToFile(String pathToFile, String text) throws IOException {
        boolean success = false;

        File tempDir = new File(getTempDir());
        File tempFile = null;

        try {
            tempFile = File.createTempFile("tmp", "bin", tempDir);

            if (tempFile.exists()) {
                writeTextWithWriter(tempFile.getAbsolutePath(), text);
                // If renaming fails, for example across file systems or onto an existing file on
                // some platforms, success stays false and the direct write below runs. The
                // temporary file may then stay behind.
                success = tempFile.renameTo(new File(pathToFile));
            }

        } catch (IOException e) {
        }

        if (!success) {
            System.out.println("cannot write to file " + pathToFile + " with plan A, trying with plan B");
            writeTextWithWriter(pathToFile, text);
        }

    }

    /**
     * FileWriter uses the platform default charset and replaces any existing content. Checked
     * exceptions escape undeclared through Lombok.
     */
    @SneakyThrows
    private static void writeTextWithWriter(String pathName, String text) {
        FileWriter out = null;

        out = new FileWriter(pathName);
        out.write(text);
        out.flush();
        out.close();
    }

    /**
     * Same temporary-file-then-rename route as writeTextToFile, but an IOException from
     * createTempFile is not caught here and propagates to the caller.
     */
    public static void writeTextToFile(String pathToFile, String text, String charSet) throws IOException {

        boolean success = false;

        File tempDir = new File(getTempDir());
        File tempFile = File.createTempFile("tmp", "bin", tempDir);

        if (tempFile.exists()) {
            writeTextWithCharset(tempFile.getAbsolutePath(), text, charSet);
            success = tempFile.renameTo(new File(pathToFile));
        }

        if (!success) {
            writeTextWithCharset(pathToFile, text, charSet);
        }

    }

    /**
     * The text is encoded with the named charset. An unknown name throws
     * UnsupportedEncodingException before the file is written.
     */
    private static void writeTextWithCharset(String pathName, String text, String charSet) throws IOException {
        FileOutputStream out = null;

        out = new FileOutputStream(pathName);
        out.write(text.getBytes(charSet));
        out.flush();
        out.close();

    }

    /**
     * Opens the file in append mode, creating it if needed, then waits for an exclusive lock on
     * its channel. Returns false when no lock is obtained, and the text is then not written.
     */
    public static boolean appendTextToFileWithLocking(String pathToFile, String text) throws IOException {

        FileOutputStream out = new FileOutputStream(pathToFile, true);

        FileLock fileLock = null;
        // Polling budget: 300000 ms in 100 ms steps gives at most 3000 tryLock attempts, about
        // five minutes.
        long remainingTime = 300000L;
        while (fileLock == null && remainingTime > 0) {
            fileLock = out.getChannel().tryLock();
            if (fileLock == null) {
                try {
                    Thread.sleep(100L);
                    remainingTime -= 100L;
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so callers still see the interruption. The
                    // loop then ends with no lock and the method returns false.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        if (fileLock != null) {
            // getBytes() encodes with the platform default charset. The lock is released before
            // the stream is closed.
            out.write(text.getBytes());
            out.flush();
            fileLock.release();
            out.close();
        } else {
            out.close();
            return false;
        }

        return true;
    }

    /**
     * Builds user.dir plus "tmp" and logs it on every call. It does not create the directory.
     */
    public static String getTempDir() {
        String tempDir = FileUtils.getCurrentDir() + File.separator + FileUtils.TEMP_DIR;

        System.out.println("Temp dir : " + tempDir);
        ErrorLogger.logInfo("FileUtils", "Temp dir : " + tempDir);

        return tempDir;
    }

    /**
     * mkdirs returns false when the directory already exists, so the result comes from
     * isDirectory, which is true for both a new and an existing temp dir.
     */
    public static final boolean buildTempDir() {
        final File f = new File(getTempDir());
        final boolean created = f.mkdirs();

        System.out.println("Build Temp dir ! Temp dir exists : " + f.exists() + "" + created);

        return f.isDirectory();
    }

    /**
     * Returns the raw mkdirs result, so an already existing directory gives false.
     */
    public static final boolean buildDir(String mainDir, String newDir) {
        final File f = new File(mainDir + File.separator + newDir);
        return f.mkdirs();
    }

    /**
     * Creates newDir under the current directory.
     */
    public static final boolean buildDir(String newDir) {
        return buildDir(getCurrentDir(), newDir);
    }

    /**
     * Children are deleted depth-first before their parent because File.delete fails on a
     * non-empty directory. Failures are ignored.
     */
    public static void removeFileRecurse(File startFile) {

        if (startFile.isDirectory()) {

            File[] files = startFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                removeFileRecurse(files[i]);
            }

        }

        startFile.delete();

    }

    // strips everything that is not a digit
    private static final Pattern nonDigits = Pattern.compile("(([^0-9]*))");

    /**
     * Returns the free bytes on the drive holding the given file, or -1 when Windows output has no
     * matching line or an IOException occurs. Linux and any other OS use the df-based method.
     */
    public static long getFreeSpace(File fileWhoseDriveToCheck) {

        long freespace = -1;

        String osName = System.getProperty("os.name");

        try {
            if (osName.indexOf("Windows") != -1) {

                // "/-c" makes dir print byte counts without thousands separators, so the number
                // can be parsed directly.
                Process process = Runtime.getRuntime().exec(new String[] {"cmd", "/c", "dir", "/-c", fileWhoseDriveToCheck.getAbsolutePath()});
                BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    // The summary line is recognised by its last word, either "libres" or "free".
                    // If no such line appears, line is null and freespace stays -1.
                    if (line.endsWith("libres") || line.endsWith("free")) {
                        break;
                    }
                }

                if (line != null) {
                    String lastWord;
                    // the free byte count follows the last ")" char
                    lastWord = line.substring(line.lastIndexOf(")") + 1);

                    // [^0-9]* matches every run of non-digits, so replacing them with "" keeps
                    // only the digits. A line ending in "3 Dir(s)  123456789 bytes free" gives "
                    // 123456789 bytes free" after the last ")", and then "123456789".
                    String number = nonDigits.matcher(lastWord).replaceAll("");

                    freespace = Long.parseLong(number);
                }

            } else if (osName.equals("Linux")) {
                freespace = getUnixFreeSpace(fileWhoseDriveToCheck);
            } else {
                System.err.println("Unknown os=" + osName);
                // for any other os try to use unix method
                freespace = getUnixFreeSpace(fileWhoseDriveToCheck);
            }

        } catch (IOException e) {
            e.printStackTrace(System.err);
        }

        return freespace;

    }

    /**
     * Runs "df -k" and returns the available space, converted to bytes, of the mount point that
     * holds the file. Returns 0 if no listed mount point is a prefix of the file's absolute path.
     */
    private static long getUnixFreeSpace(File fileWhoseDriveToCheck) throws IOException {

        Process process = Runtime.getRuntime().exec("df -k");
        Vector<String> vpartitions = new Vector<String>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Only lines starting with "/" are kept, which drops the header line and pseudo
                // file systems named without a leading slash.
                if (line.charAt(0) == '/') {
                    vpartitions.add(line);
                }
            }
        } finally {
            process.destroy();
        }

        long fspace = 0;

        // Partitions are tried from the last listed to the first, and the first mount point that
        // is a prefix of the path wins, so the order of df output decides the match.
        for (int i = vpartitions.size() - 1; i >= 0; i--) {
            String partition = vpartitions.elementAt(i);
            StringTokenizer t = new StringTokenizer(partition);
            // The three skipped tokens are the device, the total size and the used size. The
            // fourth token is the available size, then the use percentage is skipped and the mount
            // point is read.
            t.nextToken();
            t.nextToken();
            t.nextToken();
            String space = t.nextToken();
            t.nextToken();
            String mountPoint = t.nextToken();
            // The match is a plain string prefix. With the line "/dev/sda1 100 40 60 40% /" and
            // file "/home/x", mount "/" matches and the result is 60 * 1024 = 61440 bytes.
            if (fileWhoseDriveToCheck.getAbsolutePath().startsWith(mountPoint)) {
                // df -k gives kilobytes; bytes, as on Windows
                fspace = Long.parseLong(space) * 1024;
                break;
            }

        }

        return fspace;
    }

    /**
     * Returns the mount point, the sixth column, of every df line that starts with "/", in df
     * output order.
     */
    public static Vector getUnixPartitions() throws IOException {

        Process p = Runtime.getRuntime().exec("df");

        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

        Vector<String> vpartitions = new Vector<String>();
        String line;
        while ((line = br.readLine()) != null) {
            if (line.charAt(0) == '/') {
                StringTokenizer t = new StringTokenizer(line);
                t.nextToken();
                t.nextToken();
                t.nextToken();
                t.nextToken();
                t.nextToken();
                String mountPoint = t.nextToken();
                vpartitions.add(mountPoint);
            }
        }

        return vpartitions;

    }

    /**
     * Overwrites any existing file. Returns true only after the write, flush and close have all
     * completed without an IOException.
     */
    public static boolean writeBytesToFile(byte[] bytes, String path) {
        boolean result = false;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.flush();
            fos.close();
            result = true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the whole file as bytes, or null when opening or reading fails. The stream is closed
     * in every case once it has been opened.
     */
    public static byte[] getBytesFromFile(String file) {

        byte[] res = null;

        InputStream is = null;

        try {
            is = new FileInputStream(file);
            res = FileUtils.getBytesFromInputStream(is);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            ErrorLogger.logException("FileUtils", ioe);
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    ErrorLogger.logException("FileUtils", ioe);
                }
            }

        }

        return res;

    }

    /**
     * Reads until end of stream and does not close it. The caller owns the stream.
     */
    public static byte[] getBytesFromInputStream(InputStream is) throws IOException {

        return is.readAllBytes();

    }

    /**
     * Returns null when the file does not exist, or when opening or deserializing throws. Callers
     * cannot tell those cases apart from a stored null.
     */
    public static Object readObjectFrom(String fileName, String logId) {

        Object obj = null;

        File obf = new File(fileName);
        if (!obf.exists()) {
            return null;
        }

        ObjectInput oin = null;

        try {

            oin = new ObjectInputStream(new FileInputStream(fileName));
            obj = oin.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {

                if (oin != null) {
                    oin.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return obj;

    }

    /**
     * Serializes o to a temporary file and renames it onto fileName, falling back to serializing
     * straight to fileName. Only a failure of that fallback is logged under logId.
     */
    public static void writeObjectTo(Object o, String fileName, String logId) {

        boolean tempWrite = false;

        try {

            File tempDir = new File(getTempDir());
            File tempFile = File.createTempFile("tmp", "bin", tempDir);
            if (tempFile.exists()) {
                writeObjectToPath(o, tempFile.getAbsolutePath());
                tempWrite = tempFile.renameTo(new File(fileName));
            }

        } catch (IOException e1) {
        }

        try {
            if (!tempWrite) {
                writeObjectToPath(o, fileName);
            }
        } catch (IOException e) {
            ErrorLogger.logException(logId, e);
        }

    }

    /**
     * Closing the ObjectOutputStream flushes the BufferedOutputStream, so the bytes reach the file
     * only after close.
     */
    private static void writeObjectToPath(Object o, String fileName) throws IOException {

        ObjectOutput oi = null;

        oi = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
        oi.writeObject(o);

        oi.close();

    }

    /**
     * Returns false when the file is missing or cannot be deleted. Directories are removed only
     * when empty.
     */
    public static boolean deleteFile(String fileName) {
        File f = new File(fileName);
        return f.delete();
    }

    /**
     * Class.getResourceAsStream resolves the path relative to this class's package unless it
     * starts with "/". A missing resource becomes FileNotFoundException, not empty properties.
     */
    public static Properties getPropertiesFromClasspath(String path) throws IOException {

        Properties toret = new Properties();

        try (InputStream in = FileUtils.class.getResourceAsStream(path)) {
            if (in != null) {
                toret.load(in);
            } else {
                throw new FileNotFoundException("Property file " + path + " not found in the classpath");
            }
        }

        return toret;

    }

    /**
     * Reads user.dir/conf/fileName. A missing file is first created as a single newline, so the
     * result is empty properties. The conf directory must already exist, since neither write route
     * creates parent directories.
     */
    public static Properties getPropertiesFromFile(String fileName) throws IOException {

        Properties props = new Properties();
        File f = new File(getCurrentDir() + File.separator + "conf" + File.separator + fileName);

        if (!f.exists()) {
            // create the file with a single newline
            writeTextToFile(f.getAbsolutePath(), "\n");
        }

        try (FileInputStream fis = new FileInputStream(f)) {
            props.load(fis);
        }

        return props;

    }

    /**
     * Same as readFileToString, but every line ends with "\r\n".
     */
    public static String readFileToStringWindows(String currentDir) {
        return readFileToString(currentDir, "\r\n", Charset.defaultCharset());
    }

    /**
     * Returns the entry names directly inside path, files and directories alike, in natural String
     * order, so uppercase sorts before lowercase.
     */
    public static Vector<String> getItemsInFolder(String path) {

        Vector<String> vs = new Vector<String>();

        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();

        for (File file : listOfFiles) {
            vs.add(file.getName());
        }

        Collections.sort(vs);

        return vs;
    }

    /**
     * Splits at the last dot into name and extension without the dot. "archive.tar.gz" gives
     * ["archive.tar", "gz"], "name." gives ["name", ""], and ".bashrc" gives [".bashrc", ""]
     * because a dot at index 0 is not treated as a separator.
     */
    public static String[] splitFileName(String fileName) {

        String[] split = new String[2];
        String name = fileName;
        String ext = "";

        int lastIndex = fileName.lastIndexOf(".");

        if (lastIndex > 0) {

            name = fileName.substring(0, lastIndex);

            if (lastIndex + 1 < fileName.length()) {
                ext = fileName.substring(lastIndex + 1, fileName.length());
            }

        }

        split[0] = name;
        split[1] = ext;

        return split;
    }

    public static boolean copyFileAtURI(String fromFileName, String toFolder, String filename) {

        boolean copied = false;
        File fileFolder = null;

        if (toFolder.startsWith("smb://")) {
            copied = copyFilesToSmbFolder(fromFileName, filename, "guest", " ", toFolder);
        } else if (toFolder.startsWith("http")) {
            copied = false;
        } else {
            try {

                // Verify if folder exists
                fileFolder = new File(toFolder);

                // Folder creation is only logged. If it fails, copySingleFile throws and the
                // result is false.
                if (!fileFolder.exists()) {
                    if (fileFolder.mkdirs()) {
                        System.out.println("folder " + fileFolder
                                + " created !");
                    } else {
                        System.out.println("folder " + fileFolder
                                + " NOT created !");
                    }
                }

                // Now copy file !
                FileUtils.copySingleFile(fromFileName, toFolder);
                copied = true;

            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return copied;

    }

    // IMPORT - EXPORT

    public static boolean copyFilesToSmbFolder(String fromFileName, String fileName, String user, String pass,
                                               String toFolder) {

        // path is toFolder and fileName joined with no separator, so toFolder needs a trailing
        // "/", as SMB directory URLs normally have.
        boolean copied = true;

        SmbFileOutputStream out = null;
        FileInputStream in = null;

        try {

            String username = user;

            System.out.println("User: " + username);
            String path = toFolder + fileName;
            System.out.println("Path: " + path);

            SmbFile file = new SmbFile(path); // URL of the target file
            SmbFile folder = new SmbFile(toFolder);

            // Create folder if does not exists
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                // Any exisiting remote file with that name is overwritten.
                out = new SmbFileOutputStream(file);

                in = new FileInputStream(fromFileName);

                FileUtils.copyFiles(in, out);

                copied = true;
                System.out.println("Successful" + copied);

            } else {
                copied = false;
            }
        } catch (Exception e) {
            copied = false;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return copied;
    }

    public static boolean copyFileFromURI(String fromFileURI, String toFolder) {

        boolean copied = true;
        File fileFolder = null;
        // Check if toFolder exists
        fileFolder = new File(toFolder);

        if (!fileFolder.exists()) {
            if (fileFolder.mkdirs()) {
                System.out.println("folder " + fileFolder + " created !");
            } else {
                System.out.println("folder " + fileFolder
                        + " NOT created ! CANNOT COPY FILE !! ");
                return false;
            }

        }

        if (fromFileURI.startsWith("smb://")) {
            copied = (copied && copyFilesFromSmbFolder(fromFileURI, toFolder));
        } else if (fromFileURI.startsWith("http")) {

            try {

                // The local name is the last path segment of the URL, without query parameters.
                String filename = FileUtils.getLocalFilename(fromFileURI);

                copied = (copied && downloadFile(fromFileURI, toFolder,
                        filename));

            } catch (IOException ioe) {
                ioe.printStackTrace();
                copied = false;
            }

        } else {
            try {
                FileUtils.copySingleFile(fromFileURI, toFolder);
                copied = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                copied = false;
            }
        }

        return copied;

    }

    /**
     * Copies one SMB file into toFolder under its remote name. Returns false if it does not exist
     * or if anything throws.
     */
    public static boolean copyFilesFromSmbFolder(String fromPath, String toFolder) {

        boolean copied = true;

        SmbFileInputStream in = null;
        FileOutputStream out = null;

        try {

            String path = fromPath;

            System.out.println("Path: " + path);

            SmbFile file = new SmbFile(path); // URL of the file to copy
            if (file.exists()) {

                in = new SmbFileInputStream(file);
                // toFolder must already exist. copyFileFromURI creates it before calling this.
                out = new FileOutputStream(toFolder + File.separator + file.getName());

                FileUtils.copyFiles(in, out);

                in.close();
                out.close();

                copied = true;
                System.out.println("Successful" + copied);

            } else {
                copied = false;
            }
        } catch (Exception e) {
            copied = false;
            e.printStackTrace();
        } finally {
            // The streams were already closed on success. Closing them again here covers the
            // failure paths, and errors from the second close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ioe) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ioe) {
                }
            }
        }

        return copied;
    }

    /**
     * Returns the text between the last "/" before any "?" and that "?". "a/b/report.pdf?x=1"
     * gives "report.pdf", and text ending in "/" gives "".
     */
    public static String getLocalFilename(String urlText) {

        // remove parameters
        int index = urlText.indexOf("?");
        // No "?" (index -1) or a "?" at position 0 means the whole text is used.
        if (index <= 0) {
            index = urlText.length();
        }

        int lastIndexSlash = urlText.lastIndexOf("/", index) + 1;

        String fileName = urlText.substring(lastIndexSlash, index);

        return fileName;
    }

    /**
     * Downloads with a GET to saveDir/fileName and overwrites any existing file. Returns true only
     * for an HTTP 200 response whose body was fully written. Exceptions from opening the
     * connection or reading the response code propagate.
     */
    public static boolean downloadFile(String fileURL, String saveDir,
                                       String fileName) throws IOException {

        ErrorLogger.logInfo(FileUtils.class.getName(), "DOwnloading from " + fileURL + " to file " + fileName);
        boolean success = false;

        URL url = new URL(fileURL);

        ErrorLogger.logInfoForClass(FileUtils.class, " URL " + fileURL);

        // opens a connection to the URL
        URLConnection httpConn = url.openConnection();
        // Both connect and read time out after 5 seconds.
        httpConn.setConnectTimeout(5000);
        httpConn.setReadTimeout(5000);

        // before transferring files, check if there is any file to download
        int responseCode = 0;

        boolean isValidConnection = true;

        // HttpsURLConnection is a subclass of HttpURLConnection, so both branches read the same
        // status code. Connections of other types, such as file or jar, are rejected without
        // reading anything.
        if (httpConn instanceof HttpsURLConnection) {
            responseCode = ((HttpsURLConnection) httpConn).getResponseCode();
        } else if (httpConn instanceof HttpURLConnection) {
            responseCode = ((HttpURLConnection) httpConn).getResponseCode();
        } else {
            ErrorLogger.logError(FileUtils.class.getName(), "INVALID / UNSUPPORTED URL CONNECTION TYPE " + httpConn.getClass().getName());
            isValidConnection = false;
        }

        if (isValidConnection) {

            // Only status 200 downloads anything. Redirects that the connection does not follow
            // itself, and every other status, just print the code.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                String contentType = httpConn.getContentType();
                int contentLength = httpConn.getContentLength();

                // opens input stream from the HTTP connection
                System.out.println("Content-Type = " + contentType);
                System.out.println("Content-Length = " + contentLength);
                System.out.println("fileName = " + fileName);
                String saveFilePath = saveDir + File.separator + fileName;

                // opens an output stream to save into file; a failed download leaves success false and still disconnects
                try (InputStream inputStream = httpConn.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(saveFilePath)) {

                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];// 4Kb buffer
                    // The copy uses a 4 KB buffer until end of stream. An IOException here is
                    // printed and leaves success false.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("No file to download. Server replied HTTP code: " + responseCode);
            }
        }

        // The connection is disconnected on every path that reaches this point, whether the
        // download succeeded or not.
        if (httpConn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) httpConn).disconnect();
        } else if (httpConn instanceof HttpURLConnection) {
            ((HttpURLConnection) httpConn).disconnect();
        }

        return success;

    }

    /**
     * Inserts "_3" before the last dot, or appends it when the name has no dot past position 0.
     * The asserts in main show both cases.
     */
    private static String addSuffixBeforeExtension(String fileName) {
        // find last "." search in reversed order
        String suffix = "_3";
        final String newFilePath;
        final int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex > 0) {
            String baseFileName = fileName.substring(0, lastDotIndex);
            String extension = fileName.substring(lastDotIndex, fileName.length());
            newFilePath = baseFileName + suffix + extension;
        } else {// has no extension
            newFilePath = fileName + suffix;
        }

        return newFilePath;
    }

    /**
     * The assertions run only when the JVM is started with assertions enabled (-ea). Otherwise
     * main does nothing.
     */
    public static final void main(String[] args) {

        assert (addSuffixBeforeExtension("1234.json").equalsIgnoreCase("1234_3.json"));
        assert (addSuffixBeforeExtension("1234").equalsIgnoreCase("1234_3"));

    }

    public static String cleanFileName(String dirty) {

        // Arrays.binarySearch requires a sorted array, so the shared static array is sorted in
        // place before any lookup.
        Arrays.sort(FileUtils.invalidChars);
        StringBuilder cleanName = new StringBuilder();
        int len = dirty.length();
        int i;
        for (i = 0; i < len; ++i) {
            int c = dirty.charAt(i);
            // Characters found in invalidChars are dropped, and all others are kept in order.
            // "a:b?.txt" gives "ab.txt".
            if (Arrays.binarySearch(FileUtils.invalidChars, c) < 0) {
                cleanName.append((char) c);
            }
        }
        return cleanName.toString();

    }

    /**
     * Returns the last element of the path, or path itself when no name can be found.
     */
    public static String getShortFileName(String path) {

        String shortName = path;

        try {

            // Paths.get throws for syntax the platform rejects, and getFileName returns null for a
            // root, which then throws on toString. Throwable is caught, so both cases reach the
            // manual split below.
            Path pth = Paths.get(path);
            shortName = pth.getFileName().toString();

        } catch (Throwable th) {

            th.printStackTrace();

            String osName = System.getProperty("os.name").toLowerCase();

            System.out.println("osname : " + osName);

            int indexOfLastSeparator = -1;

            // is win ?
            if (osName.startsWith("windows")) {

                // On Windows the split uses only the backslash. Elsewhere it uses the platform
                // separator.
                indexOfLastSeparator = path.lastIndexOf("\\");

            } else {

                indexOfLastSeparator = path.lastIndexOf(File.separator);

            }

            // a name follows the last separator
            if (indexOfLastSeparator > 0 && indexOfLastSeparator + 1 < path.length()) {

                // Applies only when a separator exists past position 0 and a name follows it.
                // Otherwise the whole path is returned unchanged.
                shortName = path.substring(indexOfLastSeparator + 1, path.length());

            }

        }

        return shortName;
    }

    /**
     * Removes the text from the last dot onward. A name with no dot, or a dot only at index 0, is
     * returned unchanged.
     */
    public static String getFileNameNoExtension(String fixedFileName) {

        String toret = fixedFileName;
        // find last "."
        int lastDotIndex = fixedFileName.lastIndexOf(".");
        if (lastDotIndex > 0) {
            toret = fixedFileName.substring(0, lastDotIndex);
        }

        return toret;

    }

    /**
     * Creates the directory when it is missing, then sets "user.dir" to its absolute path. The
     * result is true only when a previous value was replaced, because System.setProperty returns
     * that old value.
     */
    public static boolean setCurrentDirectory(String dir) {

        boolean res = false;

        File newPath = new File(dir).getAbsoluteFile();

        boolean success = false;
        if (newPath.exists() || newPath.mkdirs()) {
            success = true;
        }

        if (success) {

            res = System.setProperty("user.dir", newPath.getAbsolutePath()) != null;

        }

        return res;

    }

    /**
     * Returns an empty vector when dir does not exist. Otherwise it returns the names accepted by
     * NameListFilter built from f, in the order File.list gives them.
     */
    public static Vector<String> getFilesByFilter(String dir, Vector<String> f) {

        File folder = new File(dir);
        Vector<String> ss = new Vector<String>();

        if (folder.exists()) {

            String[] strs;
            FilenameFilter fFilter = new NameListFilter(f);
            strs = folder.list(fFilter);

            for (int i = 0; i < strs.length; i++) {
                ss.add(strs[i]);
            }

        }

        return ss;

    }

}
