/*
 * The credentials of one user: user name, password and domain. As a CredentialProvider it hands
 * itself out for every URI and scheme.
 */
package app.http.codec;

import app.array2.Uri2;

public class Credentials implements CredentialProvider {
	private final String username;
	private final String password;
	private final String domain;

	public Credentials(String username, String password, String domain) {
		this.username = username;
		this.password = password;
		this.domain = domain;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public Credentials getCredentials(Uri2 uri, String authType) {
		return this;
	}

	/**
	 * Holds no resources.
	 */
	@Override
	public void dispose() {
	}
}
