/*
 * Connection holder whose every member executes throw null, so any call raises a
 * NullPointerException.
 */
package net.jalvovia.cookie;

public class ConnectionStub {
	final void setConnection(AuthSchemeHandler value) {
		throw null;
	}

	public boolean isConnected() {
		throw null;
	}

	public String getHost() {
		throw null;
	}

	final AuthSchemeHandler getConnection() {
		throw null;
	}
}
