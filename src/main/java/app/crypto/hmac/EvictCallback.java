/*
 * Adapter that stores a SessionListener and, on execute, passes it with the callback to
 * SessionListener.access$5900.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class EvictCallback extends Node2
{
	private SessionListener target;

	EvictCallback(SessionListener targetStream)
	{
		this.target = targetStream;
	}

	@Override
	public final void execute(ElementHandle callback)
	{
		SessionListener.access$5900(this.target, callback);
	}
}
