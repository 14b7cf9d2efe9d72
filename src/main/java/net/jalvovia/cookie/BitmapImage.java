/*
 * An HTTP proxy at a host and port, as ProtocolRegistry finds the system's: every request goes
 * through it except those for this machine, and it needs no credentials.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

final class BitmapImage implements Codec
{
	private final RequestInfo address;

	BitmapImage(String host, int port)
	{
		this.address = new RequestInfo("http://" + host + ":" + port + "/");
	}

	/**
	 * The proxy's address, where a request that does not bypass it is sent.
	 */
	@Override
	public RequestInfo transform(RequestInfo request)
	{
		return accepts(request) ? request : address;
	}

	@Override
	public AuthSchemeFactory createState()
	{
		return null;
	}

	/**
	 * Whether the request bypasses the proxy: only requests for this machine do.
	 */
	@Override
	public boolean accepts(RequestInfo request)
	{
		return request.isLocal();
	}
}
