/*
 * The authorization one scheme handler produces for a request: the header value to send (getHost)
 * and whether the handshake is complete (isConnected). AuthenticationManager tags it with the
 * handler that produced it.
 */
package net.jalvovia.cookie;

public class ConnectionStub {
	private final String message;
	private final boolean complete;
	private AuthSchemeHandler connection;

	public ConnectionStub(String message, boolean complete) {
		this.message = message;
		this.complete = complete;
	}

	final void setConnection(AuthSchemeHandler value) {
		this.connection = value;
	}

	public boolean isConnected() {
		return complete;
	}

	public String getHost() {
		return message;
	}

	final AuthSchemeHandler getConnection() {
		return connection;
	}
}
