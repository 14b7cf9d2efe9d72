/*
 * A request for an http or https URI, as ProtocolRegistry hands it out for those schemes. It
 * holds the address it is made for, which the authentication schemes read to look up
 * credentials and to key their cached state.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public class DecodeEntry extends ProtocolRegistry
{
	private final RequestInfo address;

	DecodeEntry(RequestInfo address)
	{
		this.address = address;
	}

	/**
	 * The address, as the Basic scheme reads it.
	 */
	public RequestInfo getHeaderValue()
	{
		return address;
	}

	/**
	 * The address, as the Digest scheme reads it.
	 */
	public RequestInfo getAuthority()
	{
		return address;
	}

	/**
	 * The address, as the Digest cache keys it.
	 */
	public RequestInfo getFont()
	{
		return address;
	}
}
