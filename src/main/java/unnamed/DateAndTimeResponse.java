/*
 * Parses a date-and-time response payload into a Date with the pattern dd-MM-yy HH:mm:ss, and
 * prints that date with the base status in toString.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateAndTimeResponse extends BaseResponse {

    private Date date;


    public DateAndTimeResponse(byte[] packed) {
        super(ResponseType.DATE_AND_TIME_OF_THE_ECR, packed);

        String s = new String(getPayload());
        try {
            // On a ParseException the trace is printed and date stays null, so toString shows
            // date=null.
            date = new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public final String toString() {
        return "\n\tResponseDateAndTimeOfTheEcr {" + "\n\t\tdate=" + date + "\n\t\tstatus=" + status + "\n\t}";
    }
}
