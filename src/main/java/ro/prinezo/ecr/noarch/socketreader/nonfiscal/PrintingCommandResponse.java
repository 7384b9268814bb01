/*
 * Serializable reply to a non-fiscal print request. The constructor sets the status code, the
 * session id and the PrintJobDDD that was sent, and the class offers no other methods.
 */
package ro.prinezo.ecr.noarch.socketreader.nonfiscal;

import java.io.Serializable;

import ro.prinezo.odf.microservices.print.PrintJobDDD;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class PrintingCommandResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames{

	private int status;
	private String sessionId;
	private PrintJobDDD originalCommand;

	public PrintingCommandResponse(int status, String sessionId, PrintJobDDD originalCommand) {
		super();
		this.status = status;
		this.sessionId = sessionId;
		this.originalCommand = originalCommand;
	}
	
}
