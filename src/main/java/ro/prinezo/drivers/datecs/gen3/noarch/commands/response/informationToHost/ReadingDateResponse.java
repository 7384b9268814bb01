/*
 * Splits the device's date-time reply into a date and an hour string. When field 0 is "0", the
 * value comes from field 1; otherwise it comes from field 0. The first 8 characters become the
 * date, and everything from index 9 becomes the hour. An empty array leaves both null.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.FiscalResponse;

public class ReadingDateResponse extends FiscalResponse implements ProguardKeepMethods 
{
    private String date;
    private String hour;
    
    
    public ReadingDateResponse(String[] data, boolean rsaStampSuccess) 
    {
        super(rsaStampSuccess);
        if(data.length > 0)
        {
            if(data[0].equals("0"))
            {
                date = data[1].substring(0, 8);
                hour = data[1].substring(9);
            }
            else
            {
                date = data[0].substring(0, 8);
                hour = data[0].substring(9); 
            }
        }
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }
    
    
}
