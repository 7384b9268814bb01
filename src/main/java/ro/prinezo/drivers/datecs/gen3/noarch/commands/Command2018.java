/*
 * Builds frames for commands identified by the numeric code CMD. Unlike Command, it writes the
 * length and the command code as four bytes each, one per hex nibble offset from 0x30, rather than
 * as single bytes. Payload, separator, CRC and end byte then follow as in Command. Equality and
 * hashing use only the exact class, CMD and positionForCompare, so two commands with different
 * payloads still count as equal.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands;

import unnamed.ProtocolUtils;

public abstract class Command2018 extends Command {
	protected static final long serialVersionUID = -1436793500034970879L;
	public int CMD;
	
	public byte[] getBytes(int startSequence) {
		byte[] data = buildData();		
		// Ten header bytes (start, four length, sequence, four command) plus six trailing bytes;
		// for example, a 2-byte payload gives 18.
		int len = 6 + 4 + data.length + 6;
		
		byte[] commandBytes = new byte[len];
		commandBytes[0] = 1;
		// For 18 bytes the value is 32 + 12 = 44 = 0x2C, written as 0x30 0x30 0x32 0x3C; nibbles
		// above 9 become 0x3A to 0x3F, not letters.
		byte[] lenBytes = toHexAscii(32 + (commandBytes.length - 6));
    	 System.arraycopy(lenBytes, 0, commandBytes, 1, lenBytes.length);
    	 commandBytes[5] = (byte) (startSequence + 32);
    	 
    	 byte[] cmd = toHexAscii(this.CMD );
    	 System.arraycopy(cmd, 0, commandBytes, 6, cmd.length);

		if(data.length > 0)
		System.arraycopy(data, 0, commandBytes, 6 + 4, data.length);
		
		// Separator sits six bytes from the end, leaving four CRC bytes and the end byte behind
		// it, as in Command.
		commandBytes[commandBytes.length - 6] = 5;
		
		byte[] crc = ProtocolUtils.calculateCrc(commandBytes);
		this.crc = crc;
		System.arraycopy(crc, 0, commandBytes, commandBytes.length - 5, 4);
		commandBytes[commandBytes.length - 1] = 3;

		return commandBytes;
	}
	
	// encodes the value as 4 bytes, each 0x30 + one nibble, most significant first
	private static byte[] toHexAscii(int c)
	{
        int rem = 0;
        byte[] octet = new byte[4];
        for (int k = octet.length - 1; k >= 0; k--)
        {
            // After four rounds only the low 16 bits have been written; any higher nibbles are
            // dropped.
            rem = (byte) (c % 16);
            octet[k] =(byte)(48 +  (byte)rem);
            c = c / 16;
            
        }

		System.out.println();
		return octet;


	}	
	
	public abstract byte[] buildData();
	
	/**
	 * Read only by equals and hashCode in this class, where it separates commands that share a
	 * CMD.
	 */
	private int positionForCompare;

	public int getPositionForCompare() {
		return positionForCompare;
	}

	public void setPositionForCompare(int positionForCompare) {
		this.positionForCompare = positionForCompare;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Command2018 command = (Command2018) o;

		if (CMD != command.CMD)
			return false;
		if (positionForCompare != command.positionForCompare)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = CMD;
		result = 31 * result + positionForCompare;
		return result;
	}

	public int getCMD() {
		return CMD;
	}
}
