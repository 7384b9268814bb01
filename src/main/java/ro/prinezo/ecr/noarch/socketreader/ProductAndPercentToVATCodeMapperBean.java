/*
 * Rule that maps a VAT value and a product name to an output VAT code. matches first compares the
 * trimmed VAT texts, then checks the product name against a regular expression compiled lazily
 * from productNamePattern. Case sensitivity is honoured when compiling.
 */
package ro.prinezo.ecr.noarch.socketreader;

import java.io.Serializable;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.StringUtils;

public class ProductAndPercentToVATCodeMapperBean implements Serializable, ProguardKeepMethods, ProguardKeepNames{

	private String inVATText;
	private String outVATCode;
	private String productNamePattern;
	private boolean caseSensitive;
	
	/**
	 * Transient cache of the compiled pattern; it is rebuilt on first use after deserialization.
	 */
	transient Pattern PATTERN_PRODUCT ;
	
	public boolean matches(int vatCode, String productName){
		// The int is turned into decimal text; for example, 9 becomes "9" and matches an inVATText
		// of " 9 " after trimming.
		return matches(String.valueOf(vatCode), productName);
	}
	public boolean matches(String vatText, String productName){
		if (!inVATText.trim().equals(vatText.trim())){
			return false;
		}
		// The pattern is compiled only once, on the first call that gets past the VAT check, and
		// the flags are chosen from caseSensitive at that moment.
		if (PATTERN_PRODUCT == null){
			if (caseSensitive){
				PATTERN_PRODUCT =  java.util.regex.Pattern.compile(productNamePattern);
			}else{
				PATTERN_PRODUCT =  java.util.regex.Pattern.compile(productNamePattern, java.util.regex.Pattern.CASE_INSENSITIVE);
			}
		}
		if (StringUtils.matches(PATTERN_PRODUCT, productName)) {
			return true;
		}
		return false;
	}
	/**
	 * @return the outVATCode
	 */
	public String getOutVATCode() {
		return outVATCode;
	}


	@Override
	public String toString() {
		return "ProductAndPercentToVATCodeMapperBean{inVATText='" + inVATText + '\''
				+ ", outVATCode='" + outVATCode + '\'' + ", productNamePattern='"
				+ productNamePattern + '\'' + ", caseSensitive="
				+ caseSensitive + '}';
	}

	
	
}
