/*
 * Decrements the owning ConnectionHandler's activeCount on each release call, ignoring the state
 * and cancellation arguments.
 */
package net.jalvovia.cookie;

import app.port.runtime.lib.core.system.BlockInfo;
import app.arrays.EmptyValue;

final class PendingCountReleaser extends BlockInfo
	{
	PendingCountReleaser(ConnectionHandler owner)
		{
		this.owner = owner;
		}

	private ConnectionHandler owner;

	@Override
	public final void release(Object state, EmptyValue cancellation)
		{
		owner.activeCount--;
		}
	}
