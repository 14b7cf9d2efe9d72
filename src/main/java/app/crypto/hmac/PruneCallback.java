/*
 * Adapter that stores a SessionConnection and, when execute runs, passes it and the callback to
 * SessionConnection.access$6000.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class PruneCallback extends Node2
{
	private SessionConnection target;

	PruneCallback(SessionConnection targetConnection)
	{
		this.target = targetConnection;
	}

	@Override
	public final void execute(ElementHandle callback)
	{
		SessionConnection.access$6000(this.target, callback);
	}
}
