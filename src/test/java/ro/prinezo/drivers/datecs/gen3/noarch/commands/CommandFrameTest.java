package ro.prinezo.drivers.datecs.gen3.noarch.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** The frames of the old and the 2018 Datecs protocol, with their length, sequence and BCC. */
class CommandFrameTest {

    @Test
    void framesCarryLengthSequenceAndBcc() {
        Command status = new Command() {
            @Override
            public byte[] buildData() {
                // getBytes(1) sends sequence 1 as 0x21, and LEN 0x24 is the byte in the frame.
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
        // Command2018 takes its command from CMD. Each nibble n is written as 0x30 + n, so 0xA is
        // ':' and 0xC is '<'.
        status2018.CMD = 0x4A;
        // 01 LEN(4) SEQ CMD(4) 05 BCC(4) 03, each nibble 0x30 + n; BCC = 0x1C0
        assertArrayEquals(new byte[]{1, '0', '0', '2', ':', 0x21, '0', '0', '4', ':', 5, '0', '1', '<', '0', 3},
                status2018.getBytes(1));
    }
}
