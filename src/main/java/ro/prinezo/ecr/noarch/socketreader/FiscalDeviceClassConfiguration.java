/*
 * Per-device settings for fiscal output: VAT rewrite rules, a payment-type map, a
 * discount-per-product flag, a logical number, a product-name character count, a fiscal-code
 * switch and a map of line templates keyed by LineFormatKey. getLineFormats lazily fills in a
 * default template for each key that has no value, once per object, and guards this with the
 * defaultsSet flag. The collections are returned directly, so callers change the configuration
 * through them.
 */
package ro.prinezo.ecr.noarch.socketreader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.LineFormatKey;

public class FiscalDeviceClassConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames{

	/**
	 * Starts as an empty list, so callers can iterate it without a null check until a setter
	 * replaces it.
	 */
	private List<ProductAndPercentToVATCodeMapperBean> vatRewriteRules = new ArrayList<>();
	
	private Map<String, String> paymentTypeMap = new HashMap<>();

	private boolean discountPerProduct;
	
	public Map<String, String> getPaymentTypeMap() {
		return paymentTypeMap;
	}

	public void setPaymentTypeMap(Map<String, String> paymentTypeMap) {
		this.paymentTypeMap = paymentTypeMap;
	}

	public boolean isDiscountPerProduct() {
		return discountPerProduct;
	}

	public void setDiscountPerProduct(boolean discountPerProduct) {
		this.discountPerProduct = discountPerProduct;
	}


	private Map<LineFormatKey, String> lineFormats = new HashMap<>();
	
	/**
	 * Only adds the default when the key is absent or mapped to null, so a template already in the
	 * map is kept.
	 */
	private void setDefaultLineFormat(LineFormatKey lineFormatKey, String defaultLineFormat){
		if (lineFormats.get(lineFormatKey) == null){
			lineFormats.put(lineFormatKey, defaultLineFormat);
		}
	}

	
	/**
	 * On the first call the map gets defaults for the sale, fiscal code, surcharge, discount,
	 * comment, payment, final payment, cash deposit, withdrawal and query, and X and Z report
	 * keys. defaultsSet then skips this on later calls. The returned map is the live field, so
	 * edits made through it persist.
	 */
	public Map<LineFormatKey, String> getLineFormats() {
		if (!defaultsSet){
			setDefaultLineFormat(LineFormatKey.saleLineFormat, "S,#{ecrlogicalnr},______,_,__;#{productname}#{details};#{price};#{qty};#{departament};#{group};#{tvapercent};0;0;#{unit};");
			setDefaultLineFormat(LineFormatKey.codFiscalHeaderLine, "K,#{ecrlogicalnr},______,_,__;#{cui};");
			setDefaultLineFormat(LineFormatKey.majorareValueLineFormat, "C,#{ecrlogicalnr},______,_,__;2;#{value};;;;");
			setDefaultLineFormat(LineFormatKey.discountValueLineFormat, "C,#{ecrlogicalnr},______,_,__;3;#{value};;;;");
			setDefaultLineFormat(LineFormatKey.commentLineFormat, "P,#{ecrlogicalnr},______,_,__;{%bold%}{%underline%}{%tall%}#{text};");
			setDefaultLineFormat(LineFormatKey.paymentLineFormat, "T,#{ecrlogicalnr},______,_,__;#{paymenttype};#{value};;;;");
			setDefaultLineFormat(LineFormatKey.finalPaymentLineFormat, "T,#{ecrlogicalnr},______,_,__;0;;;;;");
			setDefaultLineFormat(LineFormatKey.depositCashOperationLineFormat, "I,#{ecrlogicalnr},______,_,__;0;#{value};;;;");
			setDefaultLineFormat(LineFormatKey.withdrawCashOperationLineFormat, "I,#{ecrlogicalnr},______,_,__;1;#{value};;;;");
			setDefaultLineFormat(LineFormatKey.queryCashOperationLineFormat, "I,#{ecrlogicalnr},______,_,__;1;0;;;;");
			setDefaultLineFormat(LineFormatKey.xReport, "X,#{ecrlogicalnr},______,_,__;");
			setDefaultLineFormat(LineFormatKey.zReport, "Z,#{ecrlogicalnr},______,_,__;");
			defaultsSet = true;
		}
		return lineFormats;
	}
	/**
	 * Not transient, so it is serialized with lineFormats; a deserialized object whose flag is
	 * already true does not refill missing defaults.
	 */
	private boolean defaultsSet = false;
	private String logicalNo;

	public String getLogicalNo() {
		return logicalNo;
	}
	public void setLogicalNo(String logicalNo) {
		this.logicalNo = logicalNo;
	}
	/**
	 * Defaults to 0 when never set.
	 */
	private int productChars;

	public int getProductChars() {
		return productChars;
	}
	public void setProductChars(int productChars) {
		this.productChars = productChars;
	}
	/**
	 * Starts true, so the fiscal-code line is enabled unless it is explicitly switched off.
	 */
	private boolean codFiscalEnabled = true;
	public boolean isCodFiscalEnabled() {
		return codFiscalEnabled;
	}
	public void setCodFiscalEnabled(boolean codFiscalEnabled) {
		this.codFiscalEnabled = codFiscalEnabled;
	}
	public List<ProductAndPercentToVATCodeMapperBean> getVatRewriteRules() {
		return vatRewriteRules;
	}
	public void setVatRewriteRules(
			List<ProductAndPercentToVATCodeMapperBean> vatRewriteRules) {
		this.vatRewriteRules = vatRewriteRules;
	}
	/**
	 * @return the ignoreMenuSubproductsIfPriceIsZero
	 */
	public boolean isIgnoreMenuSubproductsIfPriceIsZero() {
		return ignoreMenuSubproductsIfPriceIsZero;
	}
	/**
	 * Starts false, and no method in this class changes it.
	 */
	private boolean ignoreMenuSubproductsIfPriceIsZero = false;
	
	
}
