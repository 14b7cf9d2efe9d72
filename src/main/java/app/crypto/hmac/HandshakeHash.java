/*
 * The client's settings for one session; the session cache reads the host name from it to make
 * sure a cached session is resumed only with the host it was made for. A new session starts with
 * no host name.
 */
package app.crypto.hmac;

public class HandshakeHash
{
	private String name;

	public HandshakeHash()
	{
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
