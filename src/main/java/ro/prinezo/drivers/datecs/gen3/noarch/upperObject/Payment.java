/*
 * Payment line for a Datecs driver: two text lines of information, a payment-mode string and an
 * amount, kept as a serializable bean. The constructor is the only place that fills in a missing
 * payment mode; the setters store whatever they are given, null included.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.upperObject;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PaymentMode;

public class Payment implements Serializable, ProguardKeepMethods, ProguardKeepNames{

	private String line1Info;
	private String line2Info;
	private String payMode;
	private Double sumAmount;

	
	
	/**
	 * If payMode is null, the string form of PaymentMode.Cash is stored instead, so getPayMode
	 * never returns null right after construction. sumAmount is a boxed Double and may itself be
	 * null.
	 */
	public Payment(String line1Info, String line2Info, String payMode, Double sumAmount) {
		super();
		this.line1Info = line1Info;
		this.line2Info = line2Info;
		if (payMode!=null){
			this.payMode = payMode;
		}else{
			this.payMode = "" + PaymentMode.Cash;
		}

		this.sumAmount = sumAmount;
	}
	
	public String getLine1Info() {
		return line1Info;
	}
	public void setLine1Info(String line1Info) {
		this.line1Info = line1Info;
	}
	public String getLine2Info() {
		return line2Info;
	}
	public void setLine2Info(String line2Info) {
		this.line2Info = line2Info;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public Double getSumAmount() {
		return sumAmount;
	}
	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}

	
	
}
