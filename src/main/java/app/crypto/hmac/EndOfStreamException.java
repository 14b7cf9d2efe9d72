/*
 * The client side of a secure session. Besides the state every TlsSession keeps, it remembers the
 * protocol version its hello offered (0x301 for TLS 1.0, 0x300 for SSL 3.0), which the premaster
 * secret repeats in its first two bytes so that the server can detect a version rollback, and the
 * client stream it runs under, which judges the server's certificate (none when the session is
 * driven without a stream).
 */
package app.crypto.hmac;

public class EndOfStreamException extends TlsSession
{
	private final short helloVersion;
	private SessionManager clientStream;

	public EndOfStreamException(int protocolVersion)
	{
		super(protocolVersion);
		this.helloVersion = this.getWireVersion();
	}

	public short getPayloadLength()
	{
		return this.helloVersion;
	}

	public SessionManager getClientStream()
	{
		return this.clientStream;
	}

	public void setClientStream(SessionManager clientStream)
	{
		this.clientStream = clientStream;
	}
}
