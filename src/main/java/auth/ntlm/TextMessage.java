/*
 * The NTLM negotiate message (type 1), the first message of a handshake: the client's flags and
 * the domain and workstation it names, both in the OEM form.
 */
package auth.ntlm;

public final class TextMessage extends MessageBase
{
	private String domain = "";
	private String host = "";

	public TextMessage()
	{
		super(1);
		setFlags(NEGOTIATE_UNICODE | NEGOTIATE_OEM | REQUEST_TARGET | NEGOTIATE_NTLM | NEGOTIATE_DOMAIN_SUPPLIED
			| NEGOTIATE_WORKSTATION_SUPPLIED | NEGOTIATE_ALWAYS_SIGN);
	}

	/**
	 * Sets the domain.
	 */
	public void setLabel(String value)
	{
		this.domain = value == null ? "" : value;
		setSupplied(NEGOTIATE_DOMAIN_SUPPLIED, this.domain);
	}

	/**
	 * Sets the workstation name.
	 */
	public void setTitle(String value)
	{
		this.host = value == null ? "" : value;
		setSupplied(NEGOTIATE_WORKSTATION_SUPPLIED, this.host);
	}

	private void setSupplied(int flag, String value)
	{
		setFlags(value.length() == 0 ? getFlags() & ~flag : getFlags() | flag);
	}

	@Override
	public byte[] encode()
	{
		byte[] domainBytes = encodeString(domain, false);
		byte[] hostBytes = encodeString(host, false);
		byte[] message = prepareMessage(32 + domainBytes.length + hostBytes.length);
		writeInt(message, 12, getFlags());
		int offset = writeBuffer(message, 16, domainBytes, 32);
		writeBuffer(message, 24, hostBytes, offset);
		return message;
	}
}
