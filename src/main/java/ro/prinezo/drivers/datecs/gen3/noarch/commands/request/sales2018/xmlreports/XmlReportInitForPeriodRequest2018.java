/*
 * Builds the payload for command code 128 that starts an XML report over a date range. The payload
 * is a "0" field, then the start date, then the stop date, each followed by a tab and encoded with
 * the platform default charset. Equality and hash code add both dates to whatever the parent class
 * compares, so two requests match only when both dates are equal.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import java.util.Date;

import unnamed.DateFormatPatterns;
import unnamed.DateFormats2;

public class XmlReportInitForPeriodRequest2018 extends XmlReportInit
{
    Date dateStart;
    Date dateStop;

    public XmlReportInitForPeriodRequest2018(Date dateStart, Date dateStop)
    {
        CMD = 128;
        this.dateStart = dateStart;
        this.dateStop = dateStop;
    }

    @Override
    public byte[] buildData()
    {
        String start = DateFormats2.format(dateStart, DateFormatPatterns.REPORT_DATE);
        String stop = DateFormats2.format(dateStop, DateFormatPatterns.REPORT_DATE);
        String dataRequest = "0" + "\t" + start + "\t"
                + stop + "\t";
        return dataRequest.getBytes();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        XmlReportInitForPeriodRequest2018 that = (XmlReportInitForPeriodRequest2018) o;

        // Both dates must be non-null here and in hashCode, or a NullPointerException is thrown.
        if (!dateStart.equals(that.dateStart)) return false;
        if (!dateStop.equals(that.dateStop)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + dateStart.hashCode();
        result = 31 * result + dateStop.hashCode();
        return result;
    }
}
