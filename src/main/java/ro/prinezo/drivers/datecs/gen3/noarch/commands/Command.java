/*
 * Base class for each frame the driver sends. A subclass supplies the payload through buildData,
 * and getBytes wraps it with a start byte, a length byte, the sequence number, a separator, a
 * four-byte CRC from ProtocolUtils and an end byte. The CRC of the last frame built is kept in
 * crc, which getCrc returns. An error counter, an isLast flag, a start time, a results folder and
 * a raw parameter map travel with the command for its caller.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ProtocolUtils;

public abstract class Command implements Serializable,ProguardKeepMethods,ProguardKeepNames {

	/**
	 * Raised by increaseErrCount and set back to zero by clearErrors; nothing else here changes
	 * it.
	 */
	private int errCount = 0;
	/**
	 * Filled on each getBytes call, so it always reflects the most recently built frame.
	 */
	protected byte[] crc;
	protected static final long serialVersionUID = -1436793500034970879L;
	private boolean isLast;
	private String resultsFolder;
	private Date initiatedAt;

	protected Map params;
	
	/**
	 * data - date (STX+LEN+SEQ+CMD+DATA+SEP+CRC+ETX sau
	 * STX+LEN+SEQ+CMD+DATA+SEP+ST+SEP+CRC+ETX).
	 */
	public byte[] getBytes(int startSequence) {
		byte[] data = buildData();		
		// Three header bytes plus six trailing bytes around the payload; for example, a 4-byte
		// payload gives a 13-byte frame.
		byte[] commandBytes = new byte[6 + 3 + data.length];
		commandBytes[0] = 1;
		// Length value is 32 plus everything after the first six bytes; for the 13-byte frame this
		// is 32 + 7 = 39.
		commandBytes[1] = (byte) (32 + (commandBytes.length - 6));
		commandBytes[2] = (byte) (startSequence + 32);
		System.arraycopy(data, 0, commandBytes, 3, data.length);
		commandBytes[commandBytes.length - 6] = 5;

		// The CRC is computed over the whole buffer while its four slots and the last byte are
		// still zero, and only the first four bytes of the result are copied in.
		byte[] crc = ProtocolUtils.calculateCrc(commandBytes);
		this.crc = crc;
		System.arraycopy(crc, 0, commandBytes, commandBytes.length - 5, 4);
		commandBytes[commandBytes.length - 1] = 3;

		return commandBytes;
	}
	
	/**
	 * Builds a full frame only to refresh crc, so it follows whichever getBytes the subclass
	 * overrides and depends on startSequence.
	 */
	public byte[] getCrc(int startSequence) {
		this.getBytes(startSequence);
		return this.crc;
	}


	public abstract byte[] buildData();

	public void increaseErrCount() {
		this.errCount++;
	}

	public int getErrCount() {
		return errCount;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public void clearErrors() {
		errCount = 0;
		
	}

	public Date getInitiatedAt() {
		return initiatedAt;
	}

	public void setInitiatedAt(Date initiatedAt) {
		this.initiatedAt = initiatedAt;
	}

	public String getResultsFolder() {
		return resultsFolder;
	}

	public void setResultsFolder(String resultsFolder) {
		this.resultsFolder = resultsFolder;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}
	
}
