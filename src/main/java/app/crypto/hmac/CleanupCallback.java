/*
 * Adapter holding a SessionManager; execute hands it and the given attributes to
 * SessionManager.access$5900.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class CleanupCallback extends Node2
{
	private SessionManager target;

	CleanupCallback(SessionManager targetCallback)
	{
		this.target = targetCallback;
	}

	@Override
	public final void execute(ElementHandle attributes)
	{
		SessionManager.access$5900(this.target, attributes);
	}
}
