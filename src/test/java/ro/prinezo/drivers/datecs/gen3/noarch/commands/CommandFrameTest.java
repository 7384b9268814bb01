package ro.prinezo.drivers.datecs.gen3.noarch.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForMonthRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForPeriodRequest2018;

/** B.J4: the frames of the old and the 2018 Datecs protocol, with their length, sequence and BCC. */
class CommandFrameTest {

    @Test
    void framesCarryLengthSequenceAndBcc() {
        Command status = new Command() {
            @Override
            public byte[] buildData() {
                return new byte[]{0x4A};
            }
        };
        // 01 LEN SEQ CMD 05 BCC 03; BCC = 0x24 + 0x21 + 0x4A + 0x05 = 0x94
        assertArrayEquals(new byte[]{1, 0x24, 0x21, 0x4A, 5, '0', '0', '9', '4', 3}, status.getBytes(1));

        Command2018 status2018 = new Command2018() {
            @Override
            public byte[] buildData() {
                return new byte[0];
            }
        };
        status2018.CMD = 0x4A;
        // 01 LEN(4) SEQ CMD(4) 05 BCC(4) 03, each nibble 0x30 + n; BCC = 0x1C0
        assertArrayEquals(new byte[]{1, '0', '0', '2', ':', 0x21, '0', '0', '4', ':', 5, '0', '1', '<', '0', 3},
                status2018.getBytes(1));
    }

    /** B.J6: the ANAF XML report requests (command 0x80) for a month and for a period. */
    @Test
    void xmlReportRequests() {
        Date day = new GregorianCalendar(2026, 11, 1).getTime();
        Date end = new GregorianCalendar(2026, 11, 31).getTime();
        assertArrayEquals("0\t01-12-26\t".getBytes(), new XmlReportInitForMonthRequest2018(day).buildData());
        XmlReportInitForPeriodRequest2018 period = new XmlReportInitForPeriodRequest2018(day, end);
        assertArrayEquals("0\t01-12-26\t31-12-26\t".getBytes(), period.buildData());
        // the command's four nibbles follow the length and the sequence
        assertArrayEquals(new byte[]{'0', '0', '8', '0'}, java.util.Arrays.copyOfRange(period.getBytes(1), 6, 10));
    }
}
