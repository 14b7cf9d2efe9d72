/*
 * One cookie as a Set-Cookie or Set-Cookie2 header gives it: name and value, and the attributes
 * SetCookieParser stores on it (comment, comment URL, discard, domain, HttpOnly, port, secure,
 * expiry, version, path). A cookie is persistent until the response finds it without a domain;
 * its time stamp is the moment it was made, from which a max-age counts.
 */
package net.jalvovia.cookie;

import app.array2.DateTime;
import app.arrays.Attributes;
import app.arrays.RequestInfo;

public class Cookie
{
	private String name;
	private String value;
	private String comment;
	private RequestInfo commentUri;
	private boolean discard;
	private String domain = "";
	private boolean httpOnly;
	private String port;
	private boolean secure;
	private DateTime expires = Attributes.DEFAULT;
	private final DateTime timeStamp = DateTime.now();
	private int version;
	private String path = "";
	private boolean persistent = true;

	public Cookie(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String value)
	{
		this.comment = value;
	}

	/**
	 * The comment URL.
	 */
	public RequestInfo getCommentUri()
	{
		return commentUri;
	}

	public void setCommentUri(RequestInfo value)
	{
		this.commentUri = value;
	}

	public void setDiscard(boolean value)
	{
		this.discard = value;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String value)
	{
		this.domain = value == null ? "" : value;
	}

	public void setHttpOnly(boolean value)
	{
		this.httpOnly = value;
	}

	/**
	 * The port list of the Port attribute as given, or null.
	 */
	public String getPortAttribute()
	{
		return port;
	}

	public void setPortAttribute(String value)
	{
		this.port = value;
	}

	public void setSecure(boolean value)
	{
		this.secure = value;
	}

	/**
	 * The expiry; Attributes.DEFAULT (the minimum date) while none is set, which makes a session
	 * cookie.
	 */
	public DateTime getExpires()
	{
		return expires;
	}

	/**
	 * Sets the expiry.
	 */
	public void setExpires(DateTime value)
	{
		this.expires = value == null ? Attributes.DEFAULT : value;
	}

	/**
	 * The time stamp: when the cookie was made.
	 */
	public DateTime getTimeStamp()
	{
		return timeStamp;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int value)
	{
		this.version = value;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String value)
	{
		this.path = value == null ? "" : value;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	public void setPersistent(boolean value)
	{
		this.persistent = value;
	}
}
