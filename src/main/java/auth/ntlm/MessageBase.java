/*
 * The common frame of the three NTLM messages: the "NTLMSSP" signature, the message type and the
 * flags. encode writes a whole message; a subclass decodes its own fields after the frame is
 * checked.
 */
package auth.ntlm;

import java.nio.charset.StandardCharsets;

public abstract class MessageBase
{
	private static final byte[] SIGNATURE = { (byte) 'N', (byte) 'T', (byte) 'L', (byte) 'M', (byte) 'S', (byte) 'S', (byte) 'P', 0 };

	/** Strings in UTF-16LE instead of the OEM code page. */
	static final int NEGOTIATE_UNICODE = 0x1;
	static final int NEGOTIATE_OEM = 0x2;
	static final int REQUEST_TARGET = 0x4;
	static final int NEGOTIATE_NTLM = 0x200;
	static final int NEGOTIATE_DOMAIN_SUPPLIED = 0x1000;
	static final int NEGOTIATE_WORKSTATION_SUPPLIED = 0x2000;
	static final int NEGOTIATE_ALWAYS_SIGN = 0x8000;
	/** The NTLM2 session response. */
	static final int NEGOTIATE_NTLM2_KEY = 0x80000;

	private final int type;
	private int flags;

	protected MessageBase(int type)
	{
		this.type = type;
	}

	public final int getType()
	{
		return type;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final void setFlags(int value)
	{
		this.flags = value;
	}

	public abstract byte[] encode();

	/**
	 * A message of size bytes that starts with the signature and the type.
	 */
	protected final byte[] prepareMessage(int size)
	{
		byte[] message = new byte[size];
		System.arraycopy(SIGNATURE, 0, message, 0, SIGNATURE.length);
		writeInt(message, 8, type);
		return message;
	}

	/**
	 * Checks the signature and the type of a received message.
	 */
	protected final void decodeFrame(byte[] message)
	{
		if (message == null || message.length < 12)
		{
			throw new IllegalArgumentException("NTLM message too short");
		}
		for (int i = 0; i < SIGNATURE.length; i++)
		{
			if (message[i] != SIGNATURE[i])
			{
				throw new IllegalArgumentException("Invalid NTLM signature");
			}
		}
		if (readInt(message, 8) != type)
		{
			throw new IllegalArgumentException("Invalid NTLM message type " + readInt(message, 8));
		}
	}

	/**
	 * Writes a security buffer (length, allocated length, offset) at position and copies its
	 * bytes to offset; returns the offset after them.
	 */
	protected static int writeBuffer(byte[] message, int position, byte[] data, int offset)
	{
		writeShort(message, position, data.length);
		writeShort(message, position + 2, data.length);
		writeInt(message, position + 4, offset);
		System.arraycopy(data, 0, message, offset, data.length);
		return offset + data.length;
	}

	protected static void writeShort(byte[] message, int position, int value)
	{
		message[position] = (byte) value;
		message[position + 1] = (byte) (value >> 8);
	}

	protected static void writeInt(byte[] message, int position, int value)
	{
		writeShort(message, position, value);
		writeShort(message, position + 2, value >> 16);
	}

	protected static int readShort(byte[] message, int position)
	{
		return (message[position] & 0xff) | (message[position + 1] & 0xff) << 8;
	}

	protected static int readInt(byte[] message, int position)
	{
		return readShort(message, position) | readShort(message, position + 2) << 16;
	}

	/**
	 * A string as the flags want it: UTF-16LE for Unicode, else the upper-case OEM form.
	 */
	protected static byte[] encodeString(String value, boolean unicode)
	{
		if (value == null)
		{
			return new byte[0];
		}
		return unicode ? value.getBytes(StandardCharsets.UTF_16LE) : value.toUpperCase(java.util.Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
	}
}
