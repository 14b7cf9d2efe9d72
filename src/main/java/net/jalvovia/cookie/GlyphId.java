/*
 * The credentials of one user: user name, password and domain. As an AuthSchemeFactory it hands
 * itself out for every origin and scheme.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public class GlyphId implements AuthSchemeFactory
{
	private String userName;
	private String password;
	private String domain;

	public GlyphId(String userName, String password, String domain)
	{
		this.userName = userName;
		this.password = password;
		this.domain = domain;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	public String getDomain()
	{
		return domain;
	}

	@Override
	public GlyphId createChallenge(RequestInfo origin, String schemeName)
	{
		return this;
	}
}
