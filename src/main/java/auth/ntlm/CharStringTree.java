/*
 * The NTLM challenge message (type 2) as the server sends it: its flags and the eight-byte
 * challenge that the authenticate message answers.
 */
package auth.ntlm;

public final class CharStringTree extends MessageBase
{
	private final byte[] nonce = new byte[8];

	public CharStringTree(byte[] message)
	{
		super(2);
		decodeFrame(message);
		if (message.length < 32)
		{
			throw new IllegalArgumentException("NTLM challenge too short");
		}
		setFlags(readInt(message, 20));
		System.arraycopy(message, 24, nonce, 0, 8);
	}

	public byte[] getNonce()
	{
		return nonce.clone();
	}

	@Override
	public byte[] encode()
	{
		byte[] message = prepareMessage(32);
		writeInt(message, 20, getFlags());
		System.arraycopy(nonce, 0, message, 24, 8);
		return message;
	}
}
