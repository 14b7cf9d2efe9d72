/*
 * Decrements the owning ConnectionHandler's activeCount on each event it handles, ignoring the
 * state and cancellation arguments.
 */
package net.jalvovia.cookie;

import app.arrays.TypedConverter;
import app.arrays.EmptyValue;

final class PendingCountReleaser extends TypedConverter
	{
	PendingCountReleaser(ConnectionHandler owner)
		{
		this.owner = owner;
		}

	private ConnectionHandler owner;

	@Override
	public final void handle(Object state, EmptyValue cancellation)
		{
		owner.activeCount--;
		}
	}
