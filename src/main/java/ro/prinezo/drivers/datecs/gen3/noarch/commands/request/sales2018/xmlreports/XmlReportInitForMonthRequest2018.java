/*
 * Builds the payload for command code 128 that starts an XML report for a single date: a "0" field
 * and the date in the report format, each followed by a tab, encoded with the platform default
 * charset.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import java.util.Date;

import unnamed.DateFormatPatterns;
import unnamed.DateFormats2;

public class XmlReportInitForMonthRequest2018 extends XmlReportInit
{
    Date date;

    public XmlReportInitForMonthRequest2018(Date date)
    {
        this.date = date;
        CMD = 128;
    }

    @Override
    public byte[] buildData()
    {
        String dateStr = DateFormats2.format(date, DateFormatPatterns.REPORT_DATE);
        String dataRequest = "0" + "\t" + dateStr + "\t";
        return dataRequest.getBytes();
    }
}
