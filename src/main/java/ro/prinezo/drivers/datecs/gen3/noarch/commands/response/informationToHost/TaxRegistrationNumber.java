/*
 * Extracts the tax registration number from the device reply. A two-field reply takes it directly
 * from field 1. Otherwise, field 0 is split: characters 0 to 3 become the comment, character 4 is
 * skipped, and the rest becomes the number. An empty array leaves both null.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.FiscalResponse;

public class TaxRegistrationNumber extends FiscalResponse implements ProguardKeepMethods 
{
    private String registrationNumber;
    private String comment;

    public TaxRegistrationNumber(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if(data.length == 2)
        {
            registrationNumber = data[1];
        }
        else
        {
            if(data.length > 0)
            {
                registrationNumber = data[0].substring(5);
                comment = data[0].substring(0,4);
            }
        }
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getComment() {
        return comment;
    }
    
    
}
