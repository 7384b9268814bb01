/*
 * Declares the callbacks a fiscal-printer driver uses to write logs, tell or ask the user about
 * coded messages, report connection state and speed changes, store report text and show each
 * parsed device reply. Most translate methods take one of the objects Response.buildResponse
 * builds from a reply, such as Raport, ReceiptInfoEvent or DiagnosticEvent. A caller can therefore
 * parse a reply first and then pass the result to the matching method here. The interface itself
 * sets no order between calls.
 */
package ro.prinezo.drivers.datecs.gen3.noarch;

import java.util.List;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.PaidValuesReportResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.SalesTotalsReportResponse;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ClosingFiscalReceiptEvent;
import unnamed.CloseNonFiscalReceiptEvent;
import unnamed.DepartmentReportEvent;
import unnamed.DiagnosticEvent;
import unnamed.ExplainErrorEvent;
import unnamed.ItemReportEvent;
import unnamed.LastDocumentPrintEvent;
import unnamed.MessageCode;
import unnamed.MessageDisplayType;
import unnamed.OpenNonFiscalReceiptEvent;
import unnamed.OpeningFiscalReceiptEvent;
import unnamed.ReceiptInfoEvent;
import unnamed.SubtotalEvent;
import unnamed.TaxRatePeriodEvent;
import unnamed.TotalEvent;

public interface LogerInterface extends ProguardKeepMethods, ProguardKeepNames {
	
	public void addLog(String process);
	
	public void addLogFileAndScreen(String log);
	
	public String getInitialLogPath();
	
	/**
	 * The message code selects what is reported, and the optional strings in additional go with
	 * it; additional may be empty.
	 */
	public void addLogAndNotifyUser(MessageCode mesCode,String... additional);
	
	public void addLogAndNotifyUserNoLicenseCheck(MessageCode mesCode, String... additional);
	
	/**
	 * Takes the same arguments as the notify methods but returns a boolean, so the caller can
	 * branch on the outcome.
	 */
	public boolean addLogAndASKUser(MessageCode mesCode, String... additional);	

	
	/**
	 * Returns a String, as translateTaxRegistrationNumber does, while the other translate methods
	 * return nothing.
	 */
	public String translateRaportRaspuns(Raport raport);
	
	public void translateInfoCurentReceipt(ReceiptInfoEvent rir);
	
	/**
	 * Besides the parsed event, receives the raw returned command text, whether the command was
	 * XML, the int bonGolit, the payments list and whether a receipt is open.
	 */
	public void translateLastDocumentPrint(LastDocumentPrintEvent rir,String retCommand,boolean xmlCommand, int bonGolit,
			List<RealPaymentBean> payments, boolean openReceipt);

	/**
	 * Takes an int response-type code and a payment line count next to the payments list, so the
	 * caller supplies both the count and the list.
	 */
	public void addFeedbackWithNrBon(String retCommand, int bonGolit, int tipRaspuns, boolean printTVACommand, int noPaymentLines, List<RealPaymentBean> payments, boolean b);
	
	
	
	public String translateTaxRegistrationNumber(TaxRegistrationNumber rt);
	
	public void translateDiagnostic(DiagnosticEvent rt);
	
	public void translateCloseNonFiscalReceipt(CloseNonFiscalReceiptEvent rt);
	
	public void translateGetDateRaspuns(ReadingDateResponse rt);
	
	public void translateDebitingCrediting(DebetingCrediting debetingCrediting);
	
	public void translateSaleTotals(SalesTotalsReportResponse srr);
	
	public void translatePaidValues(PaidValuesReportResponse prr);
	
	public void translateDepartmentReport(DepartmentReportEvent drr);
	
	public void translateOpenNonFiscalReceipt(OpenNonFiscalReceiptEvent onfre) ;
	
	public void translateItemReport(ItemReportEvent irr);
	
	public void translateTaxRateDruingPeriod(TaxRatePeriodEvent trdp);
	
	public void translateClosingFiscalReceipt(ClosingFiscalReceiptEvent cfrr);
	
	public void translateOpeningFiscalReceipt(OpeningFiscalReceiptEvent ofrr);
	
	public void translateSubtotal (SubtotalEvent subEvent);
	
	public void translateTotal (TotalEvent totEvent);
	
	public void connected(boolean connected);
	
	public void translateExplainErrResponse(ExplainErrorEvent eee);

	public void saveNewSpeedToFile(int newSpeed);
	
	public void writeXZReportTextToDisk(String reportText,Integer xz, String xOrZ);

	public void initializingSequenceOK();
	
	/**
	 * Its arguments match the StatusMessage constructor apart from the date and the text message,
	 * so one call carries the data for one such status record.
	 */
	public void exportStatusWithActionType(MessageCode mes, String deviceSerialNumber,
			String businessIdentifier, String base64,MessageDisplayType neededOperations);	
}
