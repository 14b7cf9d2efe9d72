/*
 * Abstract base whose subclasses derive a new Session from a Frame payload and expose a Frame
 * result.
 */
package net.jalvovia.cookie;

public abstract class Session {
	protected Session() {
	}

	public abstract Session withPayload(Frame payload);

	public abstract Frame getResult();
}
