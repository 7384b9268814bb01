/*
 * Static helpers for a Swing desktop application: message, confirmation, choice, date,
 * export-range and file-path dialogs, combo-box filling, date arithmetic, Excel reading and
 * writing through jxl, framing and checksumming for a serial access-control protocol, licence
 * decryption and loading diagram figures from XML. Each helper that opens a window itself first
 * calls noScreen. On a headless JVM, noScreen logs the title and message as a warning, and the
 * helper returns a fixed fallback instead of touching Swing. No mutable state is kept: the ALL
 * marker links replaceItemsForCombo and anythingButAllSelected, and wrapData and readMessage share
 * one checksum routine.
 */
package com.j256.ormlite.logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import ro.prinezo.licensing.noarch.beans.LicenseBean;
import ro.prinezo.utils.noarch.FileUtils;
import unnamed.AmountFormatter;
import unnamed.DateFormats2;
import unnamed.DateUtils;
import unnamed.DiagramEditor;
import unnamed.DiagramFigure;
import unnamed.DiagramFigureFactory;
import unnamed.ErrorLogger;
import unnamed.ExportDateRange;
import unnamed.HexUtils;
import unnamed.ImportLogger;
import unnamed.Messages;
import unnamed.Movement;
import unnamed.RecordHandler;
import unnamed.SheetExporter;

public class LoggerFactory$1 {

    /**
     * Marker item that replaceItemsForCombo puts first when asked and that anythingButAllSelected
     * treats as no filter. It is compared with equals, so a real item with the same text also
     * counts as the marker.
     */
    public static final String ALL = "Toate";

    /**
     * Returns true, after logging title and message as a warning, when the JVM has no display.
     * Callers then skip Swing, which would throw HeadlessException there. Otherwise it returns
     * false and logs nothing.
     */
    private static boolean noScreen(String message, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            ErrorLogger.logWarning(LoggerFactory$1.class, title + " : " + message);
            return true;
        }
        return false;
    }

    /**
     * Error-icon message box. On a headless JVM only the warning logged by noScreen remains.
     */
    public static void errorDialog(Component parent, String message, String title) {
        if (!noScreen(message, title)) {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Information-icon message box, with the same headless behaviour as errorDialog.
     */
    public static void okDialog(Component parent, String message, String title) {
        if (!noScreen(message, title)) {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Same as okDialog with no parent, so JOptionPane centres the box on the screen and uses its
     * default frame as owner.
     */
    public static void okFocusEaterDialog(String message, String title) {
        okDialog(null, message, title);
    }

    /**
     * Only Yes gives true. No, closing the box, or a headless JVM (where the question is just
     * logged) give false. The && stops JOptionPane from being called once noScreen has returned
     * true.
     */
    public static boolean confirmDialog(Component parent, String message, String title) {
        return !noScreen(message, title) && JOptionPane.showConfirmDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Asks Yes/No and answers Yes by itself after timeoutMillis. The timer runs on the event
     * thread, sets the pane's value to YES and disposes the dialog, which ends the blocking
     * setVisible call. A headless JVM also counts as Yes.
     */
    public static boolean showConfirmDialogWithTimeout(String message, String title, int timeoutMillis) {
        if (noScreen(message, title)) {
            return true;
        }
        JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = pane.createDialog(null, title);
        Timer timer = new Timer(timeoutMillis, e -> {
            pane.setValue(JOptionPane.YES_OPTION);
            dialog.dispose();
        });
        // One shot only; otherwise the timer would fire again every timeoutMillis after the dialog
        // is gone.
        timer.setRepeats(false);
        timer.start();
        // Blocks here while the modal dialog is open, whether the user or the timer closes it.
        dialog.setVisible(true);
        // Stops the timer when the user answered first, so it does not fire later.
        timer.stop();
        Object value = pane.getValue();
        // A pressed button, or the timer, leaves an Integer. Closing the window leaves null or the
        // uninitialized marker, which are not Integers and so count as Yes. Example: pressing No
        // leaves Integer NO_OPTION, which gives false.
        return !(value instanceof Integer) || (Integer) value == JOptionPane.YES_OPTION;
    }

    /**
     * Asks, in one OK/Cancel box of five labelled text fields, for an export directory, a date
     * range and a number range, and returns them as an ExportDateRange. The defaults are a folder
     * named export in the temp dir, today for both dates, and 1 to 999999999 for the numbers. It
     * returns null when headless, when cancelled, or after an error box when a field does not
     * parse.
     */
    public static ExportDateRange exportDateConta(Component parent) {
        if (noScreen("export", "Export")) {
            return null;
        }
        // Formatted with the same DateFormats2.DATE that parses the answers, so untouched defaults
        // parse back.
        String today = DateFormats2.DATE.format(new Date());
        JTextField[] fields = {new JTextField(FileUtils.getTempDir() + File.separator + "export"), new JTextField(today), new JTextField(today),
                new JTextField("1"), new JTextField("999999999")};
        String[] labels = {"Director", "De la data", "Pana la data", "De la numarul", "Pana la numarul"};
        JPanel panel = new JPanel(new GridLayout(fields.length, 2));
        for (int i = 0; i < fields.length; i++) {
            panel.add(new JLabel(labels[i]));
            panel.add(fields[i]);
        }
        if (JOptionPane.showConfirmDialog(parent, panel, "Export", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        try {
            ExportDateRange range = new ExportDateRange();
            // The directory text is only trimmed; this method does not check that it exists.
            range.directory = fields[0].getText().trim();
            range.fromDate = DateFormats2.DATE.parse(fields[1].getText().trim());
            range.toDate = DateFormats2.DATE.parse(fields[2].getText().trim());
            // Non-numeric text, including an empty field, throws NumberFormatException and reaches
            // the catch below.
            range.startIndex = Integer.parseInt(fields[3].getText().trim());
            range.endIndex = Integer.parseInt(fields[4].getText().trim());
            return range;
        } catch (ParseException | NumberFormatException e) {
            // The error box shows the parser's own message, and the caller gets null just as on
            // Cancel.
            errorDialog(parent, "Valoare gresita : " + e.getMessage(), Messages.eroare);
            return null;
        }
    }

    /**
     * Confirm box with a one-line message above a read-only, scrollable 600x300 text area holding
     * the details. It returns true only on OK. On a headless JVM it logs the message and details
     * and returns false.
     */
    public static boolean bigConfirmDialog(Component parent, String message, String details, String title) {
        if (noScreen(message + "\n" + details, title)) {
            return false;
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(message), BorderLayout.NORTH);
        JTextArea text = new JTextArea(details);
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(600, 300));
        panel.add(scroll, BorderLayout.CENTER);
        return JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /**
     * Shows each element of lines on its own bulleted row in a read-only scrolling area;
     * append(Object) turns a null element into "null". The text is built before the headless check
     * so the log gets the same content.
     */
    private static void bulletedDialog(Component parent, Vector lines, String title, int type) {
        StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            text.append("\u2022 ").append(line).append('\n');
        }
        if (noScreen(text.toString(), title)) {
            return;
        }
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        JScrollPane scroll = new JScrollPane(area);
        // Height is 40 plus 18 per line, capped at 400. Example: 5 lines give 130, 20 lines give
        // exactly 400, and 30 lines still give 400.
        scroll.setPreferredSize(new Dimension(600, Math.min(400, 40 + 18 * lines.size())));
        JOptionPane.showMessageDialog(parent, scroll, title, type);
    }

    public static void bulletedOKDialog(Component parent, Vector lines, String title) {
        bulletedDialog(parent, lines, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void bulletedWarningDialog(Component parent, Vector lines, String title) {
        bulletedDialog(parent, lines, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * One button per option, with options[0] as the default; returns the chosen string. It returns
     * null when headless or when the box is closed (index -1). options needs at least one element,
     * or options[0] throws.
     */
    public static String choiseDialog(Component parent, String message, String title, String[] options) {
        if (noScreen(message, title)) {
            return null;
        }
        int i = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return i < 0 ? null : options[i];
    }

    /**
     * Repeats an input box that starts from initial formatted with format, until the text parses
     * or the user cancels. After a wrong entry an error box is shown, and the next prompt starts
     * from that wrong text so it can be corrected. noScreen is checked on every pass; null is
     * returned on cancel or when headless.
     */
    public static Date dateInputDialog(Component parent, Date initial, DateFormat format, String prompt) {
        String text = initial == null ? "" : format.format(initial);
        while (!noScreen(prompt, "")) {
            // showInputDialog gives null on Cancel or close, which ends the loop.
            text = JOptionPane.showInputDialog(parent, prompt, text);
            if (text == null) {
                break;
            }
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                errorDialog(parent, "Data invalida: " + text, "");
            }
        }
        return null;
    }

    /**
     * dateInputDialog with DateFormats2.DISPLAY_DATE. The argument order differs from it: prompt
     * comes before initial.
     */
    public static Date getDateInputDialog(Component parent, String prompt, Date initial) {
        return dateInputDialog(parent, initial, DateFormats2.DISPLAY_DATE, prompt);
    }

    /**
     * Shows one button per item in a grid and returns the clicked item. It returns null when
     * cancelled, closed or headless. A non-cancelable chooser ignores the window close button and
     * has no extra cancel button, so the user must pick an item.
     */
    public static Object getItemChooserDialog(Vector<String> items, int columns, boolean cancelable) {
        if (noScreen(items.toString(), "")) {
            return null;
        }
        // Application-modal with no owner, so setVisible below blocks until a button disposes the
        // dialog.
        JDialog dialog = new JDialog((Window) null, "", JDialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(cancelable ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
        // Zero rows lets GridLayout add rows as needed: e.g. 7 buttons in 3 columns make 3 rows. A
        // column count of 0 or less falls back to 1.
        JPanel grid = new JPanel(new GridLayout(0, Math.max(1, columns), 5, 5));
        // One-element array so the button lambdas can write the choice; lambdas may only capture
        // effectively final locals.
        Object[] chosen = new Object[1];
        for (String item : items) {
            JButton button = new JButton(item);
            button.addActionListener(e -> {
                chosen[0] = item;
                dialog.dispose();
            });
            grid.add(button);
        }
        if (cancelable) {
            JButton cancel = new JButton("Renunta");
            cancel.addActionListener(e -> dialog.dispose());
            grid.add(cancel);
        }
        dialog.setContentPane(grid);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return chosen[0];
    }

    /**
     * Builds a dialog around content but does not show it. Its owner is owner's window, or owner
     * itself when it is a Window; the dialog is centred on owner. Its size is the packed size
     * times scale, with the int cast truncating fractions: packed 400x300 with scale 1.5 gives
     * 600x450.
     */
    public static JDialog getJDialog(JPanel content, Component owner, String title, double scale, boolean modal) {
        Window window = owner == null ? null : owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, title, modal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);
        dialog.setContentPane(content);
        dialog.pack();
        Dimension size = dialog.getSize();
        dialog.setSize((int) (size.width * scale), (int) (size.height * scale));
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /**
     * Application-modal form of the method above.
     */
    public static JDialog getJDialog(JPanel content, Component owner, String title, double scale) {
        return getJDialog(content, owner, title, scale, true);
    }

    /**
     * File chooser that starts in the working directory and is filtered to the comma-separated
     * extensions, with the raw string as the filter's description. Example: "jpg, jpeg, png"
     * splits into jpg, jpeg and png, because the regex drops the spaces around commas.
     */
    private static JFileChooser chooser(String title, String extensions) {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(title);
        String[] ext = extensions.split("\\s*,\\s*");
        chooser.setFileFilter(new FileNameExtensionFilter(extensions, ext));
        return chooser;
    }

    /**
     * Absolute path of the file picked in an open dialog; null on cancel or when headless.
     */
    public static String getLoadDialogLocation(Component parent, String title, String extensions) {
        if (noScreen(title, "")) {
            return null;
        }
        JFileChooser chooser = chooser(title, extensions);
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getAbsolutePath() : null;
    }

    /**
     * Open dialog allowing several files; returns all selected files, or null on cancel or when
     * headless.
     */
    public static File[] getLoadDialogLocationMultipleFiles(Component parent, String title, String extension) {
        if (noScreen(title, "")) {
            return null;
        }
        JFileChooser chooser = chooser(title, extension);
        chooser.setMultiSelectionEnabled(true);
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFiles() : null;
    }

    /**
     * Save dialog returning the chosen absolute path, with "." and extension appended unless the
     * path already ends with them (case-insensitive). Example: with xls, report becomes
     * report.xls, while REPORT.XLS stays as it is.
     */
    public static String getSaveDialogLocation(Component parent, String title, String extension) {
        if (noScreen(title, "")) {
            return null;
        }
        JFileChooser chooser = chooser(title, extension);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        return path.toLowerCase().endsWith("." + extension.toLowerCase()) ? path : path + "." + extension;
    }

    /**
     * Only wraps parent in a new ImportLogger; no other setup happens here.
     */
    public static ImportLogger buildStandardGuiInteractionInterface(Component parent) {
        return new ImportLogger(parent);
    }

    /**
     * True when a real filter is chosen, that is, a selection other than the ALL marker. An empty
     * combo has no selection and gives false.
     */
    public static boolean anythingButAllSelected(JComboBox combo) {
        Object selected = combo.getSelectedItem();
        return selected != null && !ALL.equals(selected);
    }

    /**
     * Clears combo, then adds ALL first when withAll is set, then each element of items in list
     * order. Listeners on combo may be notified while it is cleared and refilled.
     */
    public static void replaceItemsForCombo(JComboBox combo, List items, boolean withAll) {
        combo.removeAllItems();
        if (withAll) {
            combo.addItem(ALL);
        }
        for (Object item : items) {
            combo.addItem(item);
        }
    }

    /**
     * Refill without the ALL marker.
     */
    public static void replaceItemsForCombo(JComboBox combo, List items) {
        replaceItemsForCombo(combo, items, false);
    }

    public static Date addDaysToDate(Date date, int days) {
        return DateUtils.addDays(date, days);
    }

    /**
     * Month arithmetic through a default-zone Calendar, which clamps the day when the target month
     * is shorter: 31 January plus 1 gives the last day of February. A negative count goes back.
     */
    public static Date addMonthsToDate(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    public static Date getStartOfDay(Date date) {
        return DateUtils.startOfDay(date);
    }

    /**
     * Takes DateUtils.startOfDay of date and moves it to day 1 of the same month in the default
     * calendar.
     */
    public static Date getStartOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtils.startOfDay(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * Key made of the movement's type, its non-unique reference, its date in
     * DateFormats2.dateFormat (empty when null) and its formatted sum, joined by underscores. Two
     * movements that share a reference still get different keys when their type, date or amount
     * differ.
     */
    public static String getUniqueOurBankReference(Movement bean) {
        return bean.type + "_" + bean.nonUniqueOurBankReference + "_"
                + (bean.date == null ? "" : DateFormats2.dateFormat.format(bean.date)) + "_" + AmountFormatter.formatAmount(bean.sum);
    }

    /**
     * Feeds every sheet of the workbook to handler: onText with the sheet name, then, for each row
     * from firstRow on, startRecord, one setField per cell (row, column, text contents) and
     * endRecord. finish is called once after all sheets. firstRow applies to every sheet, so 1
     * skips one header row on each. The workbook is closed in finally even when the handler
     * throws.
     */
    public static void readExcel(File file, RecordHandler handler, int firstRow) throws IOException, BiffException {
        Workbook workbook = Workbook.getWorkbook(file);
        try {
            for (Sheet sheet : workbook.getSheets()) {
                handler.onText(sheet.getName());
                for (int r = firstRow; r < sheet.getRows(); r++) {
                    handler.startRecord();
                    for (Cell cell : sheet.getRow(r)) {
                        handler.setField(r, cell.getColumn(), cell.getContents());
                    }
                    handler.endRecord();
                }
            }
            handler.finish();
        } finally {
            workbook.close();
        }
    }

    /**
     * Reads every row, header rows included.
     */
    public static void readExcel(File file, RecordHandler handler) throws IOException, BiffException {
        readExcel(file, handler, 0);
    }

    /**
     * Writes data into one sheet named by exporter. getHeaderRows fills the top and reports how
     * many rows it used; each criteria entry goes into column A as "key: value"; then come the
     * column headers and one row per item via writeRow; afterWrite gets the header count and the
     * first and last data rows. Example: 2 header rows and 1 criterion put the criterion on row 2,
     * headers on row 3 and data from row 4, so 5 items end on row 8.
     */
    public static void writeExcel(File file, Vector data, SheetExporter exporter, Hashtable criteria) throws IOException, WriteException {
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet(exporter.getName(), 0);
        int headerRows = exporter.getHeaderRows(sheet);
        int row = headerRows;
        if (criteria != null) {
            // Hashtable iteration order is not defined, so the criteria lines can come in any
            // order.
            for (Object o : criteria.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                sheet.addCell(new Label(0, row++, entry.getKey() + ": " + entry.getValue()));
            }
        }
        String[] headers = exporter.getColumnHeaders();
        for (int c = 0; c < headers.length; c++) {
            sheet.addCell(new Label(c, row, headers[c]));
        }
        int first = ++row;
        for (Object item : data) {
            exporter.writeRow(item, sheet, row++);
        }
        // With no items, the last row passed is first minus 1.
        exporter.afterWrite(sheet, headerRows, first, row - 1);
        workbook.write();
        workbook.close();
    }

    // A Soyal controller's frame from the port: 7E, LEN, then LEN bytes (the node or 00, the command, its data, XOR,
    // SUM); IOException when the port ends or the checksums are wrong.
    public static byte[] readMessage(InputStream in) throws IOException {
        int b;
        // Skips any bytes before the start byte; end of stream (-1) while searching fails.
        while ((b = in.read()) != 0x7E) {
            if (b < 0) {
                throw new IOException("portul s-a inchis");
            }
        }
        // LEN covers the node, command, data and both checksums, so it is at least 4. A -1 from a
        // closed port also fails this test.
        int len = in.read();
        if (len < 4) {
            throw new IOException("cadru Soyal cu lungimea " + len);
        }
        // The start byte and LEN itself come before the LEN bytes, so the frame is at most 257
        // long.
        byte[] frame = new byte[len + 2];
        frame[0] = 0x7E;
        frame[1] = (byte) len;
        // Reads exactly LEN more bytes; a stream that ends early fails rather than returning part
        // of a frame.
        for (int i = 2; i < frame.length; i++) {
            if ((b = in.read()) < 0) {
                throw new IOException("portul s-a inchis");
            }
            frame[i] = (byte) b;
        }
        // Widened to unsigned 0..255 values so the checksums do not see negative bytes.
        short[] data = getShortArray(frame);
        // Covers everything after LEN except the trailing XOR and SUM themselves.
        short[] check = soyalChecksums(data, 2, data.length - 2);
        if (check[0] != data[data.length - 2] || check[1] != data[data.length - 1]) {
            throw new IOException("cadru Soyal cu suma gresita: " + HexUtils.toHexString(data));
        }
        return frame;
    }

    /**
     * Copies bytes as unsigned values: 0xFF becomes 255, not -1.
     */
    public static short[] getShortArray(byte[] bytes) {
        short[] values = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = (short) (bytes[i] & 0xFF);
        }
        return values;
    }

    // The frame to a Soyal controller (node reader) of the first length values of content (the command, its data): 7E,
    // LEN, node, content, XOR, SUM.
    public static short[] wrapData(short[] content, short reader, int length) {
        // Example: 2 content values for reader 1 give 7 values: 7E, 05, 01, the two values, XOR
        // and SUM. LEN 5 counts the node, the content and the two checksums.
        short[] frame = new short[length + 5];
        frame[0] = 0x7E;
        frame[1] = (short) (length + 3);
        frame[2] = reader;
        // content must hold at least length values, or arraycopy throws.
        System.arraycopy(content, 0, frame, 3, length);
        // Covers the node through the last content value, the same span readMessage checks.
        short[] check = soyalChecksums(frame, 2, length + 3);
        frame[length + 3] = check[0];
        frame[length + 4] = check[1];
        return frame;
    }

    // XOR (from 0xFF) and SUM (with the XOR) of the values from..to-1, as a Soyal frame ends.
    private static short[] soyalChecksums(short[] data, int from, int to) {
        // Example over 01, 02: XOR runs FF^01^02 = FC, and the sum 03 plus that XOR gives FF.
        int xor = 0xFF;
        int sum = 0;
        for (int i = from; i < to; i++) {
            xor ^= data[i];
            sum += data[i];
        }
        // The sum takes in the final XOR before both are cut to 8 bits.
        return new short[] {(short) (xor & 0xFF), (short) ((sum + xor) & 0xFF)};
    }

    // Opens a licence made by the licence server: the AES key (encryptedKey) is encrypted with the server's RSA private
    // key and opens with its public key (publicKeyBase64, X.509); the licence is the JSON of a LicenseBean,
    // AES/CBC/PKCS5 encrypted, its 16-byte IV first.
    public static LicenseBean decrypt(byte[] license, String publicKeyBase64, byte[] encryptedKey) throws IOException {
        try {
            // The public key text is trimmed before Base64 decoding, so surrounding whitespace or
            // newlines are accepted.
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64.trim()))));
            // RSA returns the raw AES key bytes, so the AES key size follows from whatever length
            // the server encrypted.
            SecretKeySpec key = new SecretKeySpec(rsa.doFinal(encryptedKey), "AES");
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Arrays.copyOf takes the first 16 bytes as the IV; the ciphertext starts at offset
            // 16.
            aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOf(license, 16)));
            byte[] json = aes.doFinal(license, 16, license.length - 16);
            // The decrypted bytes are read as UTF-8 JSON and mapped onto LicenseBean by
            // AmountFormatter.fromJson.
            return (LicenseBean) AmountFormatter.fromJson(new String(json, StandardCharsets.UTF_8), LicenseBean.class);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IOException("licenta nu poate fi citita", e);
        }
    }

    // A map's file (diagram) of that name: the one in conf/ when it is there, else the name as given.
    public static File figuresFile(String name) {
        // Tested with isFile, so a directory of that name under conf is passed over in favour of
        // the plain name.
        File conf = new File(FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + name);
        return conf.isFile() ? conf : new File(name);
    }

    /**
     * Builds figures from an XML diagram file: each element child of the root becomes
     * factory.create with its type, name, x, y, width and height. A missing file gives an empty
     * vector and a warning. A parse or factory error is logged, and the figures made before it are
     * still returned.
     */
    public static Vector<DiagramFigure> getFigures(String file, DiagramFigureFactory factory) {
        Vector<DiagramFigure> figures = new Vector<>();
        File f = figuresFile(file);
        if (!f.isFile()) {
            ErrorLogger.logWarning(LoggerFactory$1.class, "harta " + f + " lipseste");
            return figures;
        }
        try {
            org.w3c.dom.NodeList nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                    .getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Skips text and comment nodes, such as whitespace between tags.
                if (nodes.item(i) instanceof org.w3c.dom.Element) {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
                    figures.add(factory.create(e.getAttribute("type"), e.getAttribute("name"), number(e, "x"), number(e, "y"),
                            number(e, "width"), number(e, "height")));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(LoggerFactory$1.class, "harta " + f + " nu poate fi citita", e);
        }
        return figures;
    }

    /**
     * A missing or blank attribute reads as 0, since getAttribute gives an empty string for an
     * absent attribute. Decimals are truncated toward zero: "12.7" gives 12 and "-3.5" gives -3.
     * Non-numeric text throws NumberFormatException, which getFigures catches.
     */
    private static int number(org.w3c.dom.Element e, String attribute) {
        String value = e.getAttribute(attribute).trim();
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /**
     * Adds the figures to editor in vector order.
     */
    public static void addFigs(DiagramEditor editor, Vector<DiagramFigure> figures) {
        for (DiagramFigure figure : figures) {
            editor.add(figure);
        }
    }
}
