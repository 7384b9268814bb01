/*
 * Holds one status event as a plain serializable value. It stores when the event happened, a coded
 * MessageCode, a text message, a MessageDisplayType action, a base64 payload, the device serial
 * number and the company fiscal id. The constructor sets every value, and each field has a setter
 * to replace it. No method checks, copies or transforms a value.
 */
package ro.prinezo.drivers.datecs.gen3.noarch;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.MessageCode;
import unnamed.MessageDisplayType;

public class StatusMessage  implements Serializable,ProguardKeepMethods,ProguardKeepNames
{

	/**
	 * Parameter names differ from the fields they fill: message goes to m2hMessage,
	 * neededOperations to recommendedAction, and businessIdentifier to companyFiscalId. No
	 * argument is null-checked.
	 */
	public StatusMessage(Date date, MessageCode m2mMessage,String message,MessageDisplayType neededOperations, String base64, String deviceSerialNumber,String businessIdentifier) {
		this.eventDate = date;
		this.m2mMessage = m2mMessage;
		this.m2hMessage = message;
		this.recommendedAction = neededOperations;
		this.base64 = base64;
		this.deviceSerialNumber = deviceSerialNumber;
		this.companyFiscalId = businessIdentifier;
	}
	public Date getEventDate() {
		return eventDate;
	}
	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}
	public MessageCode getM2mMessage() {
		return m2mMessage;
	}
	public void setM2mMessage(MessageCode m2mMessage) {
		this.m2mMessage = m2mMessage;
	}
	public String getM2hMessage() {
		return m2hMessage;
	}
	public void setM2hMessage(String m2hMessage) {
		this.m2hMessage = m2hMessage;
	}
	public MessageDisplayType getRecommendedAction() {
		return recommendedAction;
	}
	public void setRecommendedAction(MessageDisplayType operationType) {
		this.recommendedAction = operationType;
	}
	private Date eventDate;
	/**
	 * m2mMessage keeps the coded form of the event, while m2hMessage keeps its text.
	 */
	private MessageCode m2mMessage;
	private String m2hMessage;
	private MessageDisplayType recommendedAction;
	private String base64;
	private String deviceSerialNumber;
	private String companyFiscalId;
	public String getBase64() {
		return base64;
	}
	public void setBase64(String base64) {
		this.base64 = base64;
	}
	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}
	public void setDeviceSerialNumber(String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}
	public String getCompanyFiscalId() {
		return companyFiscalId;
	}
	public void setCompanyFiscalId(String businessIdentifier) {
		this.companyFiscalId = businessIdentifier;
	}
	
}
