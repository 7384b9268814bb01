/*
 * Command for the Datecs gen3 driver: buildData sends one code byte followed by the text encoded
 * as windows-1250.
 */
package unnamed;

import java.nio.charset.Charset;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

public class DatecsCommand extends Command {

    public final int cmd;
    public final String data;

    public DatecsCommand(int cmd, String data) {
        this.cmd = cmd;
        // null becomes empty, so buildData then returns only the code byte.
        this.data = data == null ? "" : data;
    }

    @Override
    public byte[] buildData() {
        byte[] text = data.getBytes(Charset.forName("windows-1250"));
        byte[] bytes = new byte[text.length + 1];
        // Only the low 8 bits of cmd survive, so 0x158 would go out as 0x58.
        bytes[0] = (byte) cmd;
        System.arraycopy(text, 0, bytes, 1, text.length);
        return bytes;
    }
}
