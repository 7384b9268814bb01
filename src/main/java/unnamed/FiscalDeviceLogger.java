/*
 * Implements the logging callbacks for one owning device. It logs messages with the owner's id,
 * shows them through the owner's user-interaction object, and forwards status messages to
 * StatusNotifier under the owner's ecrKey. The translate callbacks take parsed device responses
 * and store the results in AppState, EcrIdentity, the owner's receiptCounters or departmentReport
 * buffer, or text files on disk. translateDepartmentReport appends lines to
 * owner.departmentReport, and translateRaportRaspuns consumes that buffer and then clears it, so
 * only lines appended before the report response appear in that report. Several callbacks have
 * empty bodies and do nothing with their events.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.drivers.datecs.gen3.noarch.StatusMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.CashOperationResultBean;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.PaidValuesReportResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.SalesTotalsReportResponse;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.FileUtils;

final class FiscalDeviceLogger implements LogerInterface {

    /**
     * Device whose ecrId, ecrKey, properties, counters, department buffer and user-interaction
     * object the callbacks read or update.
     */
    private DatecsDevice owner;

    FiscalDeviceLogger(DatecsDevice owner) { this.owner = owner; }

    /**
     * Passes the caller's responseType through as the header command of the status message.
     */
    @Override
    public final void exportStatusWithActionType(MessageCode code, String msg, String responseType, String jsonResponse, MessageDisplayType displayType) {
        sendStatusMessage(code, msg, displayType, jsonResponse, responseType);
    }

    /**
     * Sends the notice only when the owner reports itself initialized; the message pattern is
     * formatted with null arguments.
     */
    @Override
    public final void initializingSequenceOK() {
        if (DatecsDevice.isInitialized(owner)) {
            MessageCode code = MessageCode.ECHIPAMENT_FISCAL_INITIALIZAT_CORECT;
            notifyUserWithType(code, new MessageFormat(code.roText).format(null).toString(), MessageDisplayType.INFORMATIVE_ONLY);
        }
    }

    /**
     * Loads conf/ecr.properties from the current directory, sets ecrSpeed and writes the whole set
     * back, so other keys survive but comments in the old file are lost. If reading fails, nothing
     * is written and the IOException is only logged.
     */
    @Override
    public final void saveNewSpeedToFile(int speed) {
        try {
            Properties prop = new Properties();
            String propFileName = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + "ecr.properties";
            try (FileInputStream in = new FileInputStream(propFileName)) {
                prop.load(in);
            }
            prop.put("ecrSpeed", String.valueOf(speed));
            try (FileWriter out = new FileWriter(propFileName)) {
                prop.store(out, "");
            }
        } catch (IOException ex) {
            ErrorLogger.error("EcrMainGui", ex);
        }
    }

    /**
     * Joins the response's date and hour with a space and parses them with DateFormats2.dateTime.
     * On a ParseException AppState's date is left unchanged and the trace is printed.
     */
    @Override
    public final void translateGetDateRaspuns(ReadingDateResponse readingDateResponse) {
        try {
            Date dateTime = DateFormats2.dateTime.parse(readingDateResponse.getDate() + " " + readingDateResponse.getHour());
            AppState.getInstance().setDate(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Prefixes each line with the owner's ecrId: with id 3 and text "ok", the logged line is
     * "ECRID 3 ok".
     */
    @Override
    public final void addLog(String s) {
        s = "ECRID " + owner.ecrId + " " + s;
        ErrorLogger.log(this, s);

    }

    /**
     * Returns null, so this logger supplies no initial log path.
     */
    @Override
    public final String getInitialLogPath() {
        return null;
    }

    /**
     * Fills the code's roText pattern with vars through MessageFormat and logs it. A blocking
     * popup status is sent only when the owner allows notification for this code. The text is
     * shown through the owner's user interaction on every call.
     */
    @Override
    public final void addLogAndNotifyUser(MessageCode code, String... vars) {
        String msg = new MessageFormat(code.roText).format(vars).toString();
        ErrorLogger.log(this, msg);
        if (DatecsDevice.isUserNotificationEnabled(owner, code))
            notifyUser(code, msg);
        owner.userInteraction.showMessage(msg);
    }

    /**
     * Routes through notifyUserWithType with the BLOCKING_POPUP_OK display type.
     */
    private void notifyUser(MessageCode code, String msg) {
        notifyUserWithType(code, msg, MessageDisplayType.BLOCKING_POPUP_OK);
    }

    /**
     * Sends a status message with no JSON payload and an empty header command.
     */
    private void notifyUserWithType(MessageCode code, String msg, MessageDisplayType displayType) {
        sendStatusMessage(code, msg, displayType, null /*jsonResponse*/, "" /* headerCommand */);
    }

/**
 * In this class every status message goes through here. It stamps the current time, attaches the
 * static ecrModel and taxRegistrationNumber from EcrIdentity, and sends under the owner's ecrKey
 * with the code and display-type names as strings.
 */
private void sendStatusMessage(MessageCode code, String msg, MessageDisplayType displayType, String jsonResponse, String headerCommand) {
    StatusMessage sm = new StatusMessage(new Date(), code, msg, displayType, jsonResponse, EcrIdentity.ecrModel, EcrIdentity.taxRegistrationNumber);
    StatusNotifier.getInstance().send(owner.ecrKey, sm, code.name(), displayType.name(), headerCommand);
}

    /**
     * Like addLogAndNotifyUser, but the popup depends only on the owner being initialized, not on
     * the per-code notification check.
     */
    @Override
    public final void addLogAndNotifyUserNoLicenseCheck(MessageCode code, String... vars) {
        String msg = new MessageFormat(code.roText).format(vars).toString();
        ErrorLogger.log(this, msg);
        //notify user
        if (DatecsDevice.isInitialized(owner))
            notifyUser(code, msg);

        owner.userInteraction.showMessage(msg);

    }

    /**
     * Logs the formatted message and returns whatever owner.userInteraction.askUser returns;
     * nothing is sent to StatusNotifier.
     */
    @Override
    public final boolean addLogAndASKUser(MessageCode code, String... vars) {
        String msg = new MessageFormat(code.roText).format(vars).toString();
        ErrorLogger.log(this, msg);
        return owner.userInteraction.askUser(msg);
    }

    /**
     * Builds the text answer for an X or Z report response. A null closure number returns "" with
     * no file written and no message sent. With valoareZCurentEnabled off, the answer is a fixed
     * denial text. With it on, key=value lines are built only when totalSum is null and the
     * accumulated simplified-invoice sum is set. In every other case the answer stays empty but is
     * still written to disk and reported.
     */
    @Override
    public final String translateRaportRaspuns(Raport raspunsPrintare) {
        Integer zNo = raspunsPrintare.getClosure();
        if (zNo == null) {
            return "";
        }
        // X reports are written to X.txt and Z reports to Z.txt, plus timestamped copies in
        // resident mode.
        String raportXZFileName = raspunsPrintare.isX() ? "X" : "Z";
        String raportAnswer = "";
        boolean valoareZCurentEnabled = Settings.getInstance().valoareZCurentEnabled;
        if (valoareZCurentEnabled) {
            if (raspunsPrintare.getTotalSum() == null && raspunsPrintare.getSimplifiedInvoiceSummAccumulated() != null) {
                String dateFormat = owner.properties.getProperty(AnswerFileKey.ANSWERFILE_DATEFORMAT.toString());
                String timeFormat = owner.properties.getProperty(AnswerFileKey.ANSWERFILE_TIMEFORMAT.toString());
                // Formats the current moment with the date and time patterns taken from the
                // owner's properties.
                String date = new SimpleDateFormat(dateFormat).format(new Date());
                String time = new SimpleDateFormat(timeFormat).format(new Date());
                raportAnswer += "zNo=" + zNo + "\r\n";
                raportAnswer += "Date=" + date + "\r\n";
                raportAnswer += "Time=" + time + "\r\n";
                raportAnswer += "InvoiceSumm=" + AmountFormatter.format(raspunsPrintare.getSimplifiedInvoiceSummAccumulated().doubleValue()) + "\r\n";
                raportAnswer += "InvoiceVAT=" + AmountFormatter.format(raspunsPrintare.getSimplifiedInvoiceVATAccumulated().doubleValue()) + "\r\n";
                // Per-rate lines are added only once AppState holds tax rates, which
                // translateTaxRateDruingPeriod stores.
                Map<Integer, Double> taxRates = AppState.getInstance().taxRates;
                if (taxRates != null) {
                    Map<Character, Double> sumByTax = raspunsPrintare.getSumsByTax();
                    for (Character k : sumByTax.keySet()) {
                        // Tax letters map to rate slots by position: 'A' becomes key 1 and 'C'
                        // becomes key 3. With taxRates {3=9.0}, a sum under 'C' yields a
                        // TotalSummVAT_ line keyed by the formatted 9.0. Letters whose slot has no
                        // rate are skipped.
                        Double v = taxRates.get(k - 'A' + 1);
                        if (v != null)
                            raportAnswer += "TotalSummVAT_" + AmountFormatter.format(v.doubleValue()) + "=" + AmountFormatter.format(sumByTax.get(k).doubleValue()) + "\r\n";
                    }
                }
                raportAnswer += "TotalSummVAT_Extempt=" + AmountFormatter.format(raspunsPrintare.getSumForVatExtempt().doubleValue()) + "\r\n";
                boolean raportDepartamenteEnabled = Settings.getInstance().raportDepartamenteEnabled;
                // Department lines gathered by translateDepartmentReport are added after a header
                // line, and the buffer is then emptied.
                if (raportDepartamenteEnabled && owner.departmentReport.length() > 0) {
                    raportAnswer += "\r\nValuesPerDepartment follows\r\n";
                    raportAnswer += owner.departmentReport.toString();
                    owner.departmentReport.setLength(0);
                }
            }
        } else {
            raportAnswer = "Nu aveti acces la aceasta functie. Achizitionati un pachet superior";
        }
        // Every path that gets this far clears the buffer, so department lines never carry over
        // into the next report.
        owner.departmentReport.setLength(0);
        writeXZReportTextToDisk(raportXZFileName, zNo, raportAnswer);
        // Only when reporting is enabled for the owner is the answer sent, as Base64 of its UTF-8
        // bytes in the jsonResponse slot, with DO_NOT_SHOW and the header "command".
        boolean raportEnabled = DatecsDevice.isReportingEnabled(owner);
        if (raportEnabled) {
            MessageCode code = raspunsPrintare.isX() ? MessageCode.RAPORT_X_FINALIZAT : MessageCode.RAPORT_Z_FINALIZAT;
            // The Z number fills the pattern's first argument.
            String msg = new MessageFormat(code.roText).format(new String[]{String.valueOf(zNo)}).toString();
            String jsonResponse = Base64Encoder.encode(raportAnswer.getBytes(StandardCharsets.UTF_8));
            sendStatusMessage(code, msg, MessageDisplayType.DO_NOT_SHOW, jsonResponse, "command");
        }

        return raportAnswer;
    }

    /**
     * Resident mode is the opposite of writeToCurrentDir, so exactly one branch runs. Resident
     * mode writes a fixed-name file such as Z.txt and a copy named like Z_<zNo>_<timestamp>.txt
     * into the RESIDENTMODE_ANSWERDIR directory. Otherwise only X.txt or Z.txt is written in the
     * current directory. Each failed write is logged and does not stop the next one.
     */
    @Override
    public final void writeXZReportTextToDisk(String raportXZFileName, Integer zNo, String raportAnswer) {
        boolean residentMode = !owner.writeToCurrentDir;
        boolean writeToCurrentDir = owner.writeToCurrentDir;
        File answerDir = new File(owner.properties.getProperty(AnswerFileKey.RESIDENTMODE_ANSWERDIR.toString()));
        if (residentMode) {

            try {
                FileUtils.writeTextToFile(answerDir.getAbsolutePath() + File.separator + raportXZFileName + ".txt", raportAnswer);
            } catch (IOException ex) {
                ErrorLogger.error(ResidentModeHandler.class.getName(), ex);
            }

            try {
                FileUtils.writeTextToFile(answerDir.getAbsolutePath() + File.separator + raportXZFileName + "_" + zNo + "_" + DateFormats2.FILE_TIMESTAMP.format(new Date()) + ".txt", raportAnswer);
            } catch (IOException ex) {
                ErrorLogger.error(this, ex);
            }

        }
        if (writeToCurrentDir) {
            String fileName = FileUtils.getCurrentDir() + File.separator + raportXZFileName + ".txt";
            try {
                FileUtils.writeTextToFile(fileName, raportAnswer);
            } catch (IOException ex) {
                ErrorLogger.error(this, ex);
            }
        }
    }

    @Override
    public final void translateInfoCurentReceipt(ReceiptInfoEvent answer) {
    }

    /**
     * Forwards the event's document number as the receipt number to the owner's sendFeedback,
     * passing -1 as the printer count.
     */
    @Override
    public final void translateLastDocumentPrint(LastDocumentPrintEvent event, String fileName, boolean wasCanceled, int readyNFReceipt, List<RealPaymentBean> realPaymentBeans, boolean isSale) {
        DatecsDevice.sendFeedback(owner, fileName, event.number, -1, readyNFReceipt, isSale);
    }

    /**
     * Forwards to the owner's sendFeedback with the given receipt number and printer count.
     */
    @Override
    public final void addFeedbackWithNrBon(String fileName, int readyNFReceipt, int lastReceiptNumber, boolean wasCancelled, int feedbackNoOfPrinters, List<RealPaymentBean> realPaymentBeans, boolean isSale) {
        DatecsDevice.sendFeedback(owner, fileName, lastReceiptNumber, feedbackNoOfPrinters, readyNFReceipt, isSale);
    }

    /**
     * Keeps only the digits of the registration number, so "RO 123-45" becomes "12345". It stores
     * the result in EcrIdentity, where sendStatusMessage reads it, and returns it.
     */
    @Override
    public final String translateTaxRegistrationNumber(TaxRegistrationNumber taxRegistrationNumberResponse) {
        String cui = taxRegistrationNumberResponse.getRegistrationNumber().replaceAll("[^\\d]", "");
        AppState.getInstance();
        EcrIdentity.taxRegistrationNumber = cui;
        return cui;
    }

    @Override
    public final void translateDiagnostic(DiagnosticEvent event) {
    }

    @Override
    public final void translateCloseNonFiscalReceipt(CloseNonFiscalReceiptEvent event) {
    }

    /**
     * Sends the totals only when both the saleTotalsReport setting and the owner's reporting flag
     * are on. The payload is the event serialized to JSON, then Base64-encoded from UTF-8 bytes.
     */
    @Override
    public final void translateSaleTotals(SalesTotalsReportResponse event) {
        boolean enabled = Settings.getInstance().saleTotalsReport;
        if (enabled && DatecsDevice.isReportingEnabled(owner)) {
            MessageCode code = MessageCode.SALE_TOTALS;
            String jsonResponse = Base64Encoder.encode(AmountFormatter.toJson(event).getBytes(StandardCharsets.UTF_8));
            sendStatusMessage(code, event.toString(), MessageDisplayType.INFORMATIVE_ONLY, jsonResponse, "");
        }
    }

    /**
     * Uses the same gating and encoding as translateSaleTotals, under the paidValuesReport
     * setting.
     */
    @Override
    public final void translatePaidValues(PaidValuesReportResponse event) {
        boolean enabled = Settings.getInstance().paidValuesReport;
        if (enabled && DatecsDevice.isReportingEnabled(owner)) {
            MessageCode code = MessageCode.PAID_VALUES;
            String jsonResponse = Base64Encoder.encode(AmountFormatter.toJson(event).getBytes(StandardCharsets.UTF_8));
            sendStatusMessage(code, event.toString(), MessageDisplayType.INFORMATIVE_ONLY, jsonResponse, "");
        }
    }

    @Override
    public final void translateDebitingCrediting(DebetingCrediting event) {

        // Any order status other than 48 takes the failure path. The owner's error counter grows,
        // the owner's file logger notifies the user, and with reporting enabled a blocking popup
        // status is sent as well.
        if (event.getOrderStatus() != 48) {
            owner.receiptCounters.increaseErrCount();
            owner.fileLogger.addLogAndNotifyUser(MessageCode.DEBITING_CREDITING_CANCELED__CHECK_FIRST);
            boolean raportEnabled = DatecsDevice.isReportingEnabled(owner);
            if (raportEnabled) {
                MessageCode code = MessageCode.DEBITING_CREDITING_CANCELED__CHECK_FIRST;
                notifyUser(code, new MessageFormat(code.roText).format(null).toString());
            }
        } else {
            // On success the three cash amounts fill a named-placeholder template. The result is
            // logged, and the user-interaction display is cleared.
            String msg = AlephFormatter.str(" Suma in casa #{totalcashnow} ,  depuneri azi : #{addedtoday} , retrageri azi : #{takentoday}")
                    .arg("totalcashnow", AmountFormatter.formatAmount(event.getTotalCash()))
                    .arg("addedtoday", AmountFormatter.formatAmount(event.getAddedSumm()))
                    .arg("takentoday", AmountFormatter.formatAmount(event.getTakenSumm()))
                    .fmt();

            owner.fileLogger.addLogFileAndScreen("Operatie executata." + msg);
            // The request id is the receipt counters' key stripped of its file extension.
            String operationId = FileUtils.getFileNameNoExtension(owner.receiptCounters.getKey());
            owner.userInteraction.clear();
            boolean raportEnabled = DatecsDevice.isReportingEnabled(owner);
            if (raportEnabled) {
                MessageCode code = MessageCode.DEBITING_CREDITING_OK;
                String consoleMsg = new MessageFormat(code.roText).format(new String[]{msg}).toString();
                CashOperationResultBean bean = new CashOperationResultBean();
                // The amounts in the JSON bean are rounded to two decimals by CashAmountFormatter
                // before serialization.
                bean.setAddedtoday(CashAmountFormatter.round(event.getAddedSumm(), 2));
                bean.setTotalcashnow(CashAmountFormatter.round(event.getTotalCash(), 2));
                bean.setTakentoday(CashAmountFormatter.round(event.getTakenSumm(), 2));
                bean.setRequestId(operationId);
                bean.setDate(new Date());
                String jsonResponse = Base64Encoder.encode(AmountFormatter.toJson(bean).getBytes(StandardCharsets.UTF_8));
                sendStatusMessage(code, consoleMsg, MessageDisplayType.INFORMATIVE_ONLY, jsonResponse, "");
            }
        }
    }

    /**
     * Appends one line per department event to owner.departmentReport, for translateRaportRaspuns
     * to consume later. Department 2 with amount 15.5 adds "2=" followed by the formatted amount
     * and CRLF. Null events are ignored, and a status other than 48 only logs an error.
     */
    @Override
    public final void translateDepartmentReport(DepartmentReportEvent event) {
        if (event == null) {
            return;
        }
        if (event.status != 48) {
            owner.fileLogger.addLogFileAndScreen("Err la raport pe departamente - probabil numar departament eronat");
            return;
        }
        String raspunsTrimisInRaport;
        boolean raportDepartamenteEnabled = Settings.getInstance().raportDepartamenteEnabled;
        if (raportDepartamenteEnabled) {
            if (event.status != 48) {
                raspunsTrimisInRaport = "Eroare raport departamente";
            } else {
                raspunsTrimisInRaport = event.department + "=" + AmountFormatter.formatAmount(event.amount);
            }
        } else {
            // With department reports disabled, a denial line is appended instead, once for each
            // event.
            raspunsTrimisInRaport = "Nu aveti acces la raport departamente. Achizitionati un pachet superior";
        }
        owner.departmentReport.append(raspunsTrimisInRaport + "\r\n");
    }

    @Override
    public final void translateOpenNonFiscalReceipt(OpenNonFiscalReceiptEvent event) {
    }

    @Override
    public final void translateItemReport(ItemReportEvent event) {
    }

    /**
     * On status 48, replaces AppState's taxRates with the event's map, rebuilds taxExempt from it,
     * writes the map to tva_mapping.bin in the temp directory and copies taxMappingSaved. Any
     * other status notifies the user and shows an error that includes the status number.
     */
    @Override
    public final void translateTaxRateDruingPeriod(TaxRatePeriodEvent event) {
        if (event.status == 48) {
            AppState appState = AppState.getInstance();
            Map<Integer, Double> taxRates = event.taxRates;
            appState.taxRates = taxRates;
            // A fresh synchronized, insertion-ordered map replaces the old one, so slots missing
            // from the new rates drop out.
            appState.taxExempt = Collections.synchronizedMap(new LinkedHashMap<Integer, Boolean>());
            for (Integer k : taxRates.keySet()) {
                Double v = taxRates.get(k);
                // 100.02 marks a tax slot that is not in use
                if (v == 100.02) {
                    appState.taxExempt.put(k, false);
                } else {
                    appState.taxExempt.put(k, true);
                }
            }
            FileUtils.writeObjectTo(taxRates, FileUtils.getTempDir() + File.separator + "tva_mapping.bin", AppState.class.getName());
            AppState.getInstance().taxMappingSaved = event.taxMappingSaved;
        } else {
            addLogAndNotifyUser(MessageCode.EROARE_CITIRE_COTE_TVA);
            owner.showError("Error " + event.status + " at tva reading !");
        }
    }

    @Override
    public final void translateClosingFiscalReceipt(ClosingFiscalReceiptEvent event) {
    }

    @Override
    public final void translateOpeningFiscalReceipt(OpeningFiscalReceiptEvent event) {

        // Counters update only when the owner has receiptCounters and the result code is the
        // string "0". The fiscal receipt number, the Z number and the receipt number within the Z
        // are then copied.
        if (owner.receiptCounters != null && event.resultCode.equals("0")) {
            owner.receiptCounters.setNrBonFiscal(event.fiscalReceiptNumber);
            owner.receiptCounters.setNrZ(event.zNumber);
            owner.receiptCounters.setNrBonWithinCurrentZ(event.receiptNumberWithinZ);
        }
    }

    @Override
    public final void translateSubtotal(SubtotalEvent event) {
    }

    @Override
    public final void translateTotal(TotalEvent event) {
    }


    /**
     * Records the connection state in AppState. If the owner is initialized, a detected device is
     * reported as informative only and a missing one as a blocking popup.
     */
    @Override
    public final void connected(boolean ok) {
        AppState appState = AppState.getInstance();
        if (appState != null) {
            appState.connected = ok;
            if (DatecsDevice.isInitialized(owner)) {
                MessageCode code = ok ? MessageCode.ECHIPAMENT_FISCAL_DETECTAT : MessageCode.ECHIPAMENT_FISCAL_NEDETECTAT;
                notifyUserWithType(code, new MessageFormat(code.roText).format(null).toString(), ok ? MessageDisplayType.INFORMATIVE_ONLY : MessageDisplayType.BLOCKING_POPUP_OK);
            }
        }
    }

    /**
     * Only prints the error code and explanation to standard output.
     */
    @Override
    public final void translateExplainErrResponse(ExplainErrorEvent explainErrorEvent) {
        System.out.println(
                "Explain Err code = " + explainErrorEvent.errorCode + " Explanation = " + explainErrorEvent.explanation);
    }

    /**
     * Logs through addLog, so the line carries the ECRID prefix.
     */
    @Override
    public final void addLogFileAndScreen(String log) {
        addLog(log);
        AppState.getInstance();
    }
}
