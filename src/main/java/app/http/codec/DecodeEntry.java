/*
 * One slot of a SessionPool: its NameMap connection, whether a request is using it and since
 * when it has been idle. trySetBusy and setIdle change both under the pool's ClientConnection
 * monitor, the one SessionPool prunes and hands out under, so two requests never take one slot.
 * A busy slot counts as idle only from ten years on, so pruning never closes it.
 */
package app.http.codec;

import app.array2.DateTime;

final class DecodeEntry
{
	private final SessionPool pool;
	private final NameMap nameMap;
	private boolean busy;
	private DateTime expiry;

	DecodeEntry(SessionPool pool)
	{
		this.pool = pool;
		this.expiry = DateTime.utcNow();
		this.nameMap = new NameMap(this);
	}

	/** Whether a request is using the connection. */
	final boolean isBusy()
	{
		return this.busy;
	}

	/** The moment the connection became idle (UTC). */
	final DateTime getExpiry()
	{
		return this.expiry;
	}

	final NameMap getNameMap()
	{
		return this.nameMap;
	}

	final SessionPool getPool()
	{
		return this.pool;
	}

	/** Takes the slot for a request; false when a request already has it. */
	final boolean trySetBusy()
	{
		synchronized (this.pool.settings)
		{
			if (this.busy)
			{
				return false;
			}
			this.busy = true;
			this.expiry = DateTime.utcNow().addDays(3650);
			return true;
		}
	}

	/** Frees the slot once its request is done. */
	final void setIdle()
	{
		synchronized (this.pool.settings)
		{
			this.busy = false;
			this.expiry = DateTime.utcNow();
		}
	}
}
