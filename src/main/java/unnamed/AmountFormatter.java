/*
 * Static helpers for command-line argument lookup, host and resource lookup, JSON through one
 * shared Gson, number and message formatting, and document-to-PDF conversion. toPdf builds
 * LibreOffice's conversion arguments and hands them to runOffice, which prepends the configured
 * executable, runs it with its output discarded and reports success only for a zero exit within
 * the time limit. toPdf then also requires the expected PDF file to exist.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Collectors;
import ro.prinezo.utils.noarch.FileUtils;

public class AmountFormatter {

    public static String pcName;
    public static String defaultPath = "license";

    /**
     * Gson instances are thread-safe, so one instance serves all the JSON helpers.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static String getArg(String name, String[] args) {
        return getArg(name, args, null);
    }

    /**
     * Matches name case-insensitively and returns the element after it; the last element is never
     * read as a name because no value follows it. With name "-port", args {"-PORT","8080"} give
     * "8080", while args {"-port"} or null args give def.
     */
    public static String getArg(String name, String[] args, String def) {
        for (int i = 0; args != null && i < args.length - 1; i++) {
            if (name.equalsIgnoreCase(args[i])) {
                return args[i + 1];
            }
        }
        return def;
    }

    public static String getOsName() {
        return System.getProperty("os.name", "");
    }

    /**
     * Falls back to the loopback address when the local host name does not resolve.
     */
    public static InetAddress getLocalAddress() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    public static String normalizeIp(InetAddress address) {
        return address.getHostAddress();
    }

    /**
     * The leading slash makes the name absolute on the class path rather than relative to this
     * class's package; the result is null when nothing is found.
     */
    public static URL getResource(String name) {
        return AmountFormatter.class.getResource("/" + name);
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static Object readJsonFile(String path, Type type) {
        return fromJson(FileUtils.readFileToString(path), type);
    }

    /**
     * Always two decimals with a dot and no grouping, whatever the default locale: 1234.5 gives
     * "1234.50".
     */
    public static String formatAmount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * format, formatPrice, formatDecimal and formatNumber all give the same result as
     * formatAmount.
     */
    public static String format(double value) {
        return formatAmount(value);
    }

    public static String formatPrice(double value) {
        return formatAmount(value);
    }

    public static String formatDecimal(double value) {
        return formatAmount(value);
    }

    public static String formatNumber(double value) {
        return formatAmount(value);
    }

    /**
     * Three decimals with a dot, so 2 gives "2.000".
     */
    public static String formatQuantity(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    public static String formatQuantityPlain(double value) {
        return formatQuantity(value);
    }

    /**
     * MessageFormat rules apply: {0}, {1} and so on are filled by position, and a single quote
     * starts quoted text, so "it''s" prints one apostrophe.
     */
    public static String fillTemplate(String template, Object... args) {
        return MessageFormat.format(template, args);
    }

    /**
     * The cast passes the array as the varargs array itself, so each element fills its own
     * placeholder instead of the whole array filling {0}.
     */
    public static String format(String template, String[] args) {
        return fillTemplate(template, (Object[]) args);
    }

    /**
     * amount fills {0} and partner fills {1}.
     */
    public static String formatMessage(String template, String amount, String partner) {
        return fillTemplate(template, amount, partner);
    }

    /**
     * The 0.001 threshold counts tiny positive residues as zero: 0.001 itself is not positive,
     * while 0.0011 is.
     */
    public static boolean isPositive(double value) {
        return value > 0.001;
    }

    /**
     * Joins the ids into a parenthesised list: [3, 7] gives "(3,7)" and an empty list gives "()".
     */
    public static String toInList(List<Integer> ids) {
        return ids.stream().map(String::valueOf).collect(Collectors.joining(",", "(", ")"));
    }

    /**
     * Returns an empty raw Vector with initial capacity size; it holds no elements yet.
     */
    public static Vector editableColumns(int size) {
        return new Vector(size);
    }

    // Converts the document to PDF with LibreOffice (setting officeCommand, "soffice" by default), next to it. Returns
    // the PDF's path, or null when the conversion fails or LibreOffice is missing.
    public static String toPdf(String path) {
        if (path == null) {
            return null;
        }
        // Making the path absolute gives a bare file name a parent directory to pass as --outdir.
        java.io.File file = new java.io.File(path).getAbsoluteFile();
        String dir = file.getParent();
        Vector<String> command = new Vector<>(List.of("--headless", "--convert-to", "pdf", "--outdir", dir, file.getPath()));
        String name = file.getName();
        // The expected output keeps the name up to the last dot: "report.v2.odt" gives
        // "report.v2.pdf" and "notes" gives "notes.pdf".
        java.io.File pdf = new java.io.File(dir, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pdf");
        // Both the exit code and the file are required, so a run that exits 0 without writing the
        // PDF still counts as failure.
        if (!runOffice(command) || !pdf.isFile()) {
            ErrorLogger.logError(AmountFormatter.class, "No PDF made of " + path);
            return null;
        }
        return pdf.getPath();
    }

    // Runs LibreOffice (setting officeCommand) with the arguments; whether it ended well within two minutes.
    static boolean runOffice(List<String> args) {
        Vector<String> command = new Vector<>(args);
        // The executable goes first, so the setting may hold a full path; the default "soffice" is
        // looked up on PATH.
        command.add(0, ConfigService.getInstance().getValue("officeCommand", "soffice"));
        try {
            // Output is merged and discarded so that a full pipe cannot block the process while
            // waitFor waits.
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // After 120 seconds the process is killed and the run counts as failed.
            if (!process.waitFor(120, java.util.concurrent.TimeUnit.SECONDS)) {
                process.destroyForcibly();
                ErrorLogger.logError(AmountFormatter.class, "LibreOffice did not end: " + command);
                return false;
            }
            // A non-zero exit is logged with the command and gives false.
            if (process.exitValue() != 0) {
                ErrorLogger.logError(AmountFormatter.class, "LibreOffice ended with " + process.exitValue() + ": " + command);
            }
            return process.exitValue() == 0;
        } catch (java.io.IOException e) {
            ErrorLogger.logError(AmountFormatter.class, "LibreOffice is missing (setting officeCommand): " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers and reports failure.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
