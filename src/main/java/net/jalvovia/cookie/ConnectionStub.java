/*
 * The authorization one scheme handler produces for a request: the header value to send
 * (getMessage) and whether the handshake is complete (isComplete). AuthenticationManager tags it
 * with the handler that produced it.
 */
package net.jalvovia.cookie;

public class ConnectionStub {
	private final String message;
	private final boolean complete;
	private AuthSchemeHandler handler;

	public ConnectionStub(String message, boolean complete) {
		this.message = message;
		this.complete = complete;
	}

	final void setHandler(AuthSchemeHandler value) {
		this.handler = value;
	}

	public boolean isComplete() {
		return complete;
	}

	public String getMessage() {
		return message;
	}

	final AuthSchemeHandler getHandler() {
		return handler;
	}
}
