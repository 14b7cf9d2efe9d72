/*
 * Adapter that stores a SessionListener and, when execute runs, passes it and the callback to
 * SessionListener.access$6000, which takes back a record write.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class PruneCallback extends Node2
{
	private SessionListener target;

	PruneCallback(SessionListener targetConnection)
	{
		this.target = targetConnection;
	}

	@Override
	public final void execute(ElementHandle callback)
	{
		SessionListener.access$6000(this.target, callback);
	}
}
