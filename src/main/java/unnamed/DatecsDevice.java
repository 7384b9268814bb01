/*
 * Sets up one fiscal printer from its own Properties and keeps the per-device state it uses while
 * working: answer-file defaults, a logger, counters and a one-thread daemon executor for lockout
 * tasks. The lockout flag lives in the shared AppState, so isLockedOut reflects every device, not
 * only this one. The static helpers read settings from the device's properties and write a
 * receipt's feedback file into the answers folder.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.utils.noarch.FileUtils;

// A Datecs fiscal printer of conf/ecr.properties (driver unnamed.DatecsDriver): besides the device's keys, what its
// jobs' results go to: its logger (FiscalDeviceLogger: answer files, status messages), its counters, its user, its
// answers' folder (RESIDENTMODE_ANSWERDIR, or the working folder with writeToCurrentDir=true).
public class DatecsDevice extends EcrDevice {

    public final String ecrId;
    public final String ecrKey;
    public final FiscalPrinter device;
    public final StringBuilder departmentReport = new StringBuilder();
    public final boolean writeToCurrentDir;
    public final UserInteraction userInteraction;
    public final ReceiptCounters receiptCounters = new ReceiptCounters();
    public final LogerInterface fileLogger;
    boolean initialized;
    /**
     * A single daemon thread named ecr-lockout runs lockout tasks one after another and does not
     * keep the JVM alive.
     */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ecr-lockout");
        t.setDaemon(true);
        return t;
    });
    /**
     * The submitted lockout task, kept so that endLockout can cancel it.
     */
    private Future<Object> lockout;

    public DatecsDevice(int id, Properties own) {
        this.id = id;
        this.properties = own;
        ecrId = String.valueOf(id);
        // Defaults to "ecr" followed by the id, for example ecr3 for id 3.
        ecrKey = own.getProperty("ecrKey", "ecr" + id);
        // transport=dude, in any case, selects FiscalLibrary.DUDE, and any other value or none
        // selects DIRECT; model defaults to Datecs.
        device = new FiscalPrinter(own.getProperty("model", "Datecs"),
                "dude".equalsIgnoreCase(own.getProperty("transport")) ? FiscalLibrary.DUDE : FiscalLibrary.DIRECT);
        // Defaults are written into the device's own Properties, so later readers of the same
        // object, such as sendFeedback, see them; values already configured are kept.
        own.putIfAbsent(AnswerFileKey.ANSWERFILE_DATEFORMAT.toString(), "dd.MM.yyyy");
        own.putIfAbsent(AnswerFileKey.ANSWERFILE_TIMEFORMAT.toString(), "HH:mm:ss");
        own.putIfAbsent(AnswerFileKey.RESIDENTMODE_ANSWERDIR.toString(), "ecr-answers");
        // Creates the answers folder, with its parents, before any answers are written; a failed
        // mkdirs is not reported.
        new File(own.getProperty(AnswerFileKey.RESIDENTMODE_ANSWERDIR.toString())).mkdirs();
        writeToCurrentDir = Boolean.parseBoolean(own.getProperty("writeToCurrentDir", "false"));
        userInteraction = new UserInteraction(own.getProperty("label", "Casa de marcat") + " " + id);
        fileLogger = new FiscalDeviceLogger(this);
        // Static field, so when several devices are built, the model of the last one built wins.
        EcrIdentity.ecrModel = device.model;
    }

    /**
     * Logs the message with the device id and also shows it to the user.
     */
    public void showError(String message) {
        ErrorLogger.error(this, "ECRID " + ecrId + " " + message);
        userInteraction.showMessage(message);
    }

    public boolean isLockedOut() {
        return AppState.getInstance().lockedOut;
    }

    /**
     * Starts at most one lockout: when the shared flag is already set, by any device, nothing is
     * submitted.
     */
    public synchronized void lockOut(String printerName) {
        if (!isLockedOut()) {
            AppState.getInstance().lockedOut = true;
            lockout = tasks.submit(new PrinterLockoutTask(this, printerName));
        }
    }

    /**
     * cancel(true) interrupts the task if it is running. AppState.reset() then runs even when this
     * device never started a task.
     */
    public synchronized void endLockout() {
        if (lockout != null) {
            lockout.cancel(true);
        }
        AppState.reset();
    }

    static boolean isInitialized(DatecsDevice owner) {
        return owner.initialized;
    }

    // Whether the user is told of that message (key userNotifications: true, false or a list of message codes).
    static boolean isUserNotificationEnabled(DatecsDevice owner, MessageCode code) {
        String value = owner.properties.getProperty("userNotifications", "true").trim();
        // "true" in any case enables every code and "false" disables all. Any other value is a
        // comma list matched exactly: "A,B" with code B checks ",A,B," for ",B," and passes, while
        // "A, B" fails because of the space.
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && ("," + value + ",").contains("," + code.name() + ","));
    }

    // Whether the device's results go out as status messages (key reporting, true by default).
    static boolean isReportingEnabled(DatecsDevice owner) {
        // Any value other than true, in any case, turns reporting off; "yes" does too.
        return Boolean.parseBoolean(owner.properties.getProperty("reporting", "true"));
    }

    /**
     * Writes a .txt file named after fileName without its extension, with CRLF-ended lines nrBon,
     * nrImprimante, bonNefiscal and vanzare. For example, bon.inp with receipt 12 gives bon.txt
     * starting with nrBon=12. The folder is the working directory when writeToCurrentDir is set,
     * otherwise RESIDENTMODE_ANSWERDIR. A write failure is only logged, and the log line is added
     * either way.
     */
    static void sendFeedback(DatecsDevice owner, String fileName, int receiptNumber, int noOfPrinters, int readyNFReceipt, boolean isSale) {
        String text = "nrBon=" + receiptNumber + "\r\n" + "nrImprimante=" + noOfPrinters + "\r\n" + "bonNefiscal=" + readyNFReceipt
                + "\r\n" + "vanzare=" + isSale + "\r\n";
        String folder = owner.writeToCurrentDir ? FileUtils.getCurrentDir()
                : owner.properties.getProperty(AnswerFileKey.RESIDENTMODE_ANSWERDIR.toString());
        try {
            FileUtils.writeTextToFile(folder + File.separator + FileUtils.getFileNameNoExtension(fileName) + ".txt", text);
        } catch (IOException e) {
            ErrorLogger.error(owner, e);
        }
        owner.fileLogger.addLog(fileName + ": bon " + receiptNumber);
    }
}
