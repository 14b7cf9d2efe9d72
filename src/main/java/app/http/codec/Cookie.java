/*
 * One HTTP cookie as a Set-Cookie header gives it: name, value, domain, path and version, and
 * whether the header named the domain itself. A cookie without a domain has the empty string
 * there until the response fills in the request's host.
 */
package app.http.codec;

public class Cookie {
	private final String name;
	private final String value;
	private String domain;
	private final String path;
	private final int version;
	private boolean hasDomain;

	public Cookie(String name, String value, String domain, String path, int version) {
		this.name = name;
		this.value = value;
		this.domain = domain == null ? "" : domain;
		this.path = path == null ? "" : path;
		this.version = version;
		this.hasDomain = domain != null;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The cookie version: 0 for Netscape cookies, 1 for RFC 2965 ones.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Sets the domain.
	 */
	public void setDomain(String value) {
		this.domain = value == null ? "" : value;
	}

	/**
	 * Sets whether the domain came from the header itself.
	 */
	public void setHasDomain(boolean value) {
		this.hasDomain = value;
	}

	/**
	 * True when the header named the domain, so it must match the response URI.
	 */
	public boolean hasDomain() {
		return hasDomain;
	}
}
