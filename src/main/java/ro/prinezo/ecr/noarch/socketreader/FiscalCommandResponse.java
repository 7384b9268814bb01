/*
 * Serializable reply to a fiscal command: a status code, a session id and the command object it
 * answers. The status is fixed at construction, while the session id and the command can be
 * replaced later through their setters.
 */
package ro.prinezo.ecr.noarch.socketreader;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class FiscalCommandResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames{

	private int status;
	private String sessionId;
	/**
	 * Held as Object, so callers must cast it back to the command type they sent.
	 */
	private Object originalCommand;

	public FiscalCommandResponse(int status, String sessionId, Object originalCommand) {
		super();
		this.status = status;
		this.sessionId = sessionId;
		this.originalCommand = originalCommand;
	}
	public int getStatus() {
		return status;
	}



	public String getSessionId() {
		return sessionId;
	}


	public Object getOriginalCommand() {
		return originalCommand;
	}
	
	public void setOriginalCommand(Object originalCommand) {
		this.originalCommand = originalCommand;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	
}
