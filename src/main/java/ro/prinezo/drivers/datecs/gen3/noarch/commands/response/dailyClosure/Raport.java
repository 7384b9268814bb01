/*
 * Parses a daily closure reply, already split into fields, into a closure number and amounts keyed
 * by tax letter. An 11-field reply fills sumsByTax with six tax sums, plus the VAT-exempt sum and
 * the accumulated simplified invoice sum and VAT. Any other length except 1 fills taxValues with a
 * total and the tax letter values instead. A one-field reply leaves every value null. Each number
 * goes through parseTaxValue, and xFlag changes only through setX.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure;

import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.EcrIdentity;
import unnamed.FiscalResponse;

public class Raport extends FiscalResponse implements ProguardKeepMethods {

    private Integer closure = null;
    private Double totalSum;
    private Map<Character, Double> taxValues = null;
    private Double simplifiedInvoiceSummAccumulated;
    private Double simplifiedInvoiceVATAccumulated;
    private Double sumForVatExtempt;
    private Map<Character, Double> sumsByTax = null;
    private boolean xFlag = false;

    public Raport(String[] data, boolean rsaStampSuccess)
    {
        super(rsaStampSuccess);
        if (data.length != 1)
        {
            // Index 0 is not read in this layout: the closure number is at index 1, and the six
            // tax sums at indexes 2 to 7 take the first six letters from EcrIdentity.
            if (data.length == 11)
            {
                this.sumsByTax = Collections.synchronizedMap(new LinkedHashMap<Character, Double>());
                this.closure = Integer.parseInt(data[1]);
                char[] taxLetters = EcrIdentity.getTaxLetters();
                for (int i = 0; i < 6; i++)
                {
                    char taxLetter = taxLetters[i];
                    double value = parseTaxValue(data[i + 2], "Tax symbol " + taxLetter);
                    sumsByTax.put(taxLetter, value);
                }
                this.sumForVatExtempt = parseTaxValue(data[8], "Tax VAT Extempt");
                this.simplifiedInvoiceSummAccumulated = parseTaxValue(data[9], "Invoice SUMM Accumulated");
                this.simplifiedInvoiceVATAccumulated = parseTaxValue(data[10], "Invoice TAX Accumulated");
            } else
            {
                // Here the closure number is at index 0 and the total at index 1; an empty array
                // leaves this map empty and closure null.
                this.taxValues = Collections.synchronizedMap(new LinkedHashMap<Character, Double>());
                if (data.length > 0)
                {
                    this.closure = Integer.parseInt(data[0]);
                    this.totalSum = parseTaxValue(data[1], "Total SUMM");
                    char[] taxLetters = EcrIdentity.getTaxLetters();
                    // The last two fields are never read. With 10 fields, indexes 2 to 7 give six
                    // values keyed by the first six tax letters, so the letter array must have at
                    // least length minus 4 entries.
                    for (int i = 2; i < data.length - 2; i++)
                    {
                        char taxLetter = taxLetters[i - 2];
                        double value = parseTaxValue(data[i], "Tax symbol " + taxLetter);
                        taxValues.put(taxLetter, value);
                    }
                }
            }
        }

    }

    private static Double parseTaxValue(String value, String label)
    {
        // The separator check only logs the default locale's separator and does not affect
        // parsing.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        if (decimalSeparator == '.')
        {
            System.out.println("Decimal separator is DOT");
        } else if (decimalSeparator == ',')
        {
            System.out.println("Decimal separator is COMMA");
        }
        // Double.parseDouble ignores the locale and accepts only a dot, so "12,50" throws
        // NumberFormatException whichever separator was logged.
        Double d = Double.parseDouble(value);
        System.out.println("ParseTaxValue (" + label + ") : input = " + value + " output = " + d);
        return d;
    }

    public Integer getClosure()
    {
        return closure;
    }

    public Map<Character, Double> getTax_value()
    {
        return taxValues;
    }

    public Map<Character, Double> getSumsByTax()
    {
        return sumsByTax;
    }

    public Double getSimplifiedInvoiceVATAccumulated()
    {
        return this.simplifiedInvoiceVATAccumulated;
    }

    public Double getSimplifiedInvoiceSummAccumulated()
    {
        return this.simplifiedInvoiceSummAccumulated;
    }

    public Double getSumForVatExtempt()
    {
        return this.sumForVatExtempt;
    }

    public Double getTotalSum()
    {
        return totalSum;
    }

    public boolean isX()
    {
        return xFlag;
    }

    public void setX(boolean x)
    {
        this.xFlag = x;
    }
}
