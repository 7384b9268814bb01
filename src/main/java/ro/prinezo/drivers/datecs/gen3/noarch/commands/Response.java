/*
 * Parses replies from the device. The status constructor decodes six status bytes into three lists
 * (errors, warnings and infos) and marks the reply correct. buildResponse takes the reply bytes
 * and reads the first byte as the command code. It then splits the rest on commas and builds the
 * matching event object, tagged with a numeric response type and the current crcError flag.
 * Because the class extends Command, buildData can reassemble the data, separator and status
 * bytes.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands;

import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.PaidValuesReportResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.SalesTotalsReportResponse;

import unnamed.ClosingFiscalReceiptEvent;
import unnamed.CloseNonFiscalReceiptEvent;
import unnamed.DepartmentReportEvent;
import unnamed.DiagnosticEvent;
import unnamed.DisplayEvent;
import unnamed.ErrorCode;
import unnamed.ErrorStatusEvent;
import unnamed.ExplainErrorEvent;
import unnamed.ItemReportEvent;
import unnamed.LastDocumentPrintEvent;
import unnamed.MessageEvent;
import unnamed.MoneyEvent;
import unnamed.OpenNonFiscalReceiptEvent;
import unnamed.OpeningFiscalReceiptEvent;
import unnamed.PaymentEvent;
import unnamed.ProtocolUtils;
import unnamed.ReceiptInfoEvent;
import unnamed.ReceiptLineEvent;
import unnamed.ReceiptStatusEvent;
import unnamed.StringUtils;
import unnamed.SubtotalEvent;
import unnamed.TaxRatePeriodEvent;
import unnamed.TotalEvent;

public class Response extends Command {

	protected byte[] data;
	protected byte[] status;
	protected boolean nakResponse = false;
	protected boolean corectResponse = false;
	protected boolean timeout = false;
	/**
	 * Filled only by parseStatusBytes and never cleared, so each extra parse appends again.
	 */
	protected Vector<ErrorCode> errors = new Vector<>();
	protected Vector<ErrorCode> warnings = new Vector<>();
	protected Vector<ErrorCode> infos = new Vector<>();
	protected int cmd;
	protected String[] responseStringArray;
	protected byte[] responseArray;
	protected boolean crcError = false;

	/**
	 * Status must hold at least six bytes, since parseStatusBytes reads indexes 0 to 5.
	 */
	public Response(byte[] resp, byte[] status) {
		super();
		this.data = resp;
		this.status = status;
		this.corectResponse = true;
		parseStatusBytes(this.status);
	}

	/**
	 * Leaves data and status null and every flag false, so buildData cannot run until those are
	 * set some other way.
	 */
	public Response() {

	}

	@Override
	public byte[] buildData() {
		// One extra byte holds the separator between the data and the status.
		byte[] cmdParam = new byte[this.data.length + this.status.length + 1];
		System.arraycopy(this.data, 0, cmdParam, 0, this.data.length);
		cmdParam[this.data.length] = 4;
		// Status is placed at length - 6, which falls right after the separator only when it is
		// six bytes long; for example, 3 data bytes give length 10, separator at 3 and status at 4
		// to 9.
		System.arraycopy(this.status, 0, cmdParam, cmdParam.length - 6, this.status.length);
		return cmdParam;
	}

	protected void parseResponseArray(byte[] commandBytes) {
		// Masking with 0xFF makes the command byte unsigned, so 0xFF and 0x80 match their cases in
		// buildResponse.
		cmd = commandBytes[0] & 0xFF;
		// commandBytes must contain at least the command byte; a single byte leaves an empty
		// payload.
		responseArray = new byte[commandBytes.length - 1];
		System.arraycopy(commandBytes, 1, responseArray, 0, commandBytes.length - 1);

		String responseString = StringUtils.bytesToString(responseArray);
		System.out.println("XZ Response : " + responseString);

		// With only the command byte this stays an empty array; otherwise split replaces it, and
		// because String.split drops trailing empty fields, "1,2," gives two elements, not three.
		responseStringArray = new String[commandBytes.length - 1];

		if (commandBytes.length > 1) {
			responseStringArray = responseString.split(",");
		}
		System.out.println("Response string array start : ");
		for (String s : responseStringArray) {
			System.out.println("Response string array ITEM:\"" + s + "\"");
		}
		System.out.println("Response string array end : ");

	}

	/**
	 * Each call overwrites cmd and the parsed arrays, and crcError is read at the moment of the
	 * call, so setCrcError must come first for the flag to reach the event.
	 */
	public Object buildResponse(byte[] commandBytes) {
		this.parseResponseArray(commandBytes);
		Object ret;
		switch (cmd) {
			case 0xFF:
				ret = new ErrorStatusEvent(responseStringArray, crcError);
				((ErrorStatusEvent) ret).setTipRaspuns(22);
				return ret;
			case 0x80:
				ret = new MessageEvent(responseStringArray, crcError);
				((MessageEvent) ret).setTipRaspuns(16);
				return ret;
			case 0x45:
				ret = new Raport(responseStringArray, crcError);
				((Raport) ret).setTipRaspuns(1);
				return ret;
			case 0x67:
				ret = new ReceiptInfoEvent(responseStringArray, crcError);
				((ReceiptInfoEvent) ret).setTipRaspuns(2);
				return ret;
			case 0x71:
				ret = new LastDocumentPrintEvent(responseStringArray, crcError);
				((LastDocumentPrintEvent) ret).setTipRaspuns(3);
				return ret;
			case 0x63:
				ret = new TaxRegistrationNumber(responseStringArray, crcError);
				((TaxRegistrationNumber) ret).setTipRaspuns(4);
				return ret;
			case 0x27:
				ret = new CloseNonFiscalReceiptEvent(responseStringArray, crcError);
				((CloseNonFiscalReceiptEvent) ret).setTipRaspuns(5);
				return ret;
			case 0x46:
				ret = new DebetingCrediting(responseStringArray, crcError);
				((DebetingCrediting) ret).setTipRaspuns(6);
				return ret;
			case 0x26:
				ret = new OpenNonFiscalReceiptEvent(responseStringArray, crcError);
				((OpenNonFiscalReceiptEvent) ret).setTipRaspuns(7);
				return ret;
			case 0x6F:
				ret = new ItemReportEvent(responseStringArray, crcError);
				((ItemReportEvent) ret).setTipRaspuns(8);
				return ret;
			case 0x32:
				ret = new TaxRatePeriodEvent(responseStringArray, crcError);
				((TaxRatePeriodEvent) ret).setTipRaspuns(9);
				return ret;
			case 0x38:
				ret = new ClosingFiscalReceiptEvent(responseStringArray, crcError);
				((ClosingFiscalReceiptEvent) ret).setTipRaspuns(10);
				return ret;
			case 0x30:
				ret = new OpeningFiscalReceiptEvent(responseStringArray, crcError);
				((OpeningFiscalReceiptEvent) ret).setTipRaspuns(11);
				return ret;
			case 0x33:
				ret = new SubtotalEvent(responseStringArray, crcError);
				((SubtotalEvent) ret).setTipRaspuns(12);
				return ret;
			case 0x35:
				ret = new TotalEvent(responseStringArray, crcError);
				((TotalEvent) ret).setTipRaspuns(13);
				return ret;
			case 0x3E:
				ret = new ReadingDateResponse(responseStringArray, crcError);
				((ReadingDateResponse) ret).setTipRaspuns(14);
				return ret;
			case 0x5A:
				ret = new DiagnosticEvent(responseStringArray, crcError);
				((DiagnosticEvent) ret).setTipRaspuns(15);
				return ret;
			case 0x64:
				ret = new ExplainErrorEvent(responseStringArray, crcError);
				((ExplainErrorEvent) ret).setTipRaspuns(18);
				return ret;
			// Three command codes share ReceiptStatusEvent and response type 21.
			case 0x21:
			case 0x23:
			case 0x2F:
				ret = new ReceiptStatusEvent(responseStringArray, crcError);
				((ReceiptStatusEvent) ret).setTipRaspuns(21);
				return ret;
			case 0x31:
				ret = new ReceiptLineEvent(responseStringArray, crcError);
				((ReceiptLineEvent) ret).setTipRaspuns(19);
				return ret;
			case 0x3C:
				ret = new MoneyEvent(responseStringArray, crcError);
				((MoneyEvent) ret).setTipRaspuns(20);
				return ret;
			case 0x53:
				ret = new PaymentEvent(responseStringArray, crcError);
				((PaymentEvent) ret).setTipRaspuns(24);
				return ret;
			case 0x6e:
				// The same command code yields two report kinds, told apart only by field count: 3
				// fields give SalesTotalsReportResponse (type 26) and 11 give
				// PaidValuesReportResponse (type 25).
				switch (responseStringArray.length) {
					case 3:
						ret = new SalesTotalsReportResponse(responseStringArray, crcError);
						((SalesTotalsReportResponse) ret).setTipRaspuns(26);
						return ret;
					case 11:
						ret = new PaidValuesReportResponse(responseStringArray, crcError);
						((PaidValuesReportResponse) ret).setTipRaspuns(25);
						return ret;
					// Any other field count, including trailing empty fields removed by split,
					// returns null just like an unknown code.
					default:
						return null;
				}
			case 0x58:
				ret = new DepartmentReportEvent(responseStringArray, crcError);
				((DepartmentReportEvent) ret).setTipRaspuns(23);
				return ret;

			case 0x5F:
			case 0x5E:
				ret = new DisplayEvent(responseStringArray, crcError);
				((DisplayEvent) ret).setTipRaspuns(17);
				return ret;

			// Callers must handle null for any command code not listed above.
			default:
				return null;
		}
	}

	/**
	 * Maps single bits to ErrorCode entries; bits not tested are ignored. For example, a first
	 * byte with bits 0 and 3 set adds SYNTAX_ERROR to errors and CUSTOMER_DISPLAY_ERROR to
	 * warnings.
	 */
	protected void parseStatusBytes(byte[] statusByte) {
		byte sByte = statusByte[0];
		// First byte of the status bytes
		boolean msgl0Set = ProtocolUtils.isBitSet(sByte, 0);
		boolean msgl1Set = ProtocolUtils.isBitSet(sByte, 1);
		boolean msgl3Set = ProtocolUtils.isBitSet(sByte, 3);
		boolean msgl5Set = ProtocolUtils.isBitSet(sByte, 5);

		if (msgl0Set) {
			errors.add(ErrorCode.msg00_SYNTAX_ERROR);
		}

		if (msgl1Set) {
			errors.add(ErrorCode.msg01_INVALID_COMMAND_CODE);
		}

		if (msgl3Set) {
			warnings.add(ErrorCode.msg03_CUSTOMER_DISPLAY_ERROR);
		}

		if (msgl5Set) {
			errors.add(ErrorCode.msg05_GENERAL_ERROR);
		}
		// Second byte of the status bytes
		sByte = statusByte[1];
		// Bits 6, 1 and 0 of the second byte all count as errors.
		boolean msg16 = ProtocolUtils.isBitSet(sByte, 6);
		boolean msg11 = ProtocolUtils.isBitSet(sByte, 1);
		boolean msgl0 = ProtocolUtils.isBitSet(sByte, 0);

		if (msg16) {
			errors.add(ErrorCode.msg16);
		}

		if (msg11) {
			errors.add(ErrorCode.msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE);
		}
		if (msgl0) {
			errors.add(ErrorCode.msg10);
		}

		// Thrid byte of the status bytes
		sByte = statusByte[2];
		boolean msg20 = ProtocolUtils.isBitSet(sByte, 0);
		boolean msg22 = ProtocolUtils.isBitSet(sByte, 2);
		boolean msg23 = ProtocolUtils.isBitSet(sByte, 3);
		boolean msg24 = ProtocolUtils.isBitSet(sByte, 4);
		boolean msg25 = ProtocolUtils.isBitSet(sByte, 5);

		// Third byte checks run from bit 5 down to bit 0, so entries are appended to their lists
		// in that order.
		if (msg25) {
			infos.add(ErrorCode.msg25);
		}
		if (msg24) {
			warnings.add(ErrorCode.msg24_ELECTRONIC_JOURNAL_NEARLY_FULL);
		}
		if (msg23) {
			infos.add(ErrorCode.msg23_FISCAL_RECEIPT_OPEN);
		}
		if (msg22) {
			warnings.add(ErrorCode.msg22_ELECTRONIC_JOURNAL_FULL);
		}
		if (msg20) {
			errors.add(ErrorCode.msg20_NO_PAPER);
		}
		// fourth byte of the status bytes
		sByte = statusByte[3];
		// The fourth byte adds nothing to the lists; its bit test result is not kept and the byte
		// is only passed to dumpBits.
		ProtocolUtils.isBitSet(sByte, 4);
		ProtocolUtils.dumpBits(sByte);
		// fifth byte of the status bytes

		sByte = statusByte[4];
		// Fifth byte: bit 4 is an error, bits 5 and 3 are warnings, and bits 2 and 1 are infos.
		boolean msg45 = ProtocolUtils.isBitSet(sByte, 5);
		boolean msg44 = ProtocolUtils.isBitSet(sByte, 4);
		boolean msg43 = ProtocolUtils.isBitSet(sByte, 3);
		boolean msg42 = ProtocolUtils.isBitSet(sByte, 2);
		boolean msg41 = ProtocolUtils.isBitSet(sByte, 1);
		if (msg45) {
			warnings.add(ErrorCode.msg45);
		}
		if (msg44) {
			errors.add(ErrorCode.msg44_FISCAL_MEMORY_FULL);
		}
		if (msg43) {
			warnings.add(ErrorCode.msg43_FISCAL_MEMORY_NEAR_FULL);
		}
		if (msg42) {
			infos.add(ErrorCode.msg42);
		}
		if (msg41) {
			infos.add(ErrorCode.msg41);
		}

		// sixth byte of the status bytes
		sByte = statusByte[5];
		// Sixth byte only contributes infos, from bits 4, 3 and 1.
		boolean msg54 = ProtocolUtils.isBitSet(sByte, 4);
		boolean msg53 = ProtocolUtils.isBitSet(sByte, 3);
		boolean msg51 = ProtocolUtils.isBitSet(sByte, 1);

		if (msg54) {
			infos.add(ErrorCode.msg54);
		}
		if (msg53) {
			infos.add(ErrorCode.msg53);
		}
		if (msg51) {
			infos.add(ErrorCode.msg51);
		}
	}

	public boolean isNakResponse() {
		return nakResponse;
	}

	public boolean isCorectResponse() {
		return corectResponse;
	}

	public void setCorectResponse(boolean corectResponse) {
		this.corectResponse = corectResponse;
	}

	public byte[] getData() {
		return data;
	}

	public void setNakResponse(boolean nakResponse) {
		this.nakResponse = nakResponse;
	}

	public Vector<ErrorCode> getErrors() {
		return errors;
	}

	public Vector<ErrorCode> getInfos() {
		return infos;
	}

	public Vector<ErrorCode> getWarnings() {
		return warnings;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public boolean isCrcError() {
		return crcError;
	}

	/**
	 * The argument is stored directly as crcError, so true marks a CRC error whatever the
	 * parameter name says.
	 */
	public void setCrcError(boolean crcOK) {
		this.crcError = crcOK;
	}
}
