/*
 * Passes each result to a wrapped handler and releases the lock only when that handler reports
 * completion.
 */
package app.http.codec;

import java.util.concurrent.locks.ReentrantLock;

final class UnlockingHandler extends BitReader2
{
	private BitReader2 destination;
	private ReentrantLock lock;


	UnlockingHandler(BitReader2 destination, ReentrantLock lock)
	{
		super();
		this.destination = destination;
		this.lock = lock;
	}


	@Override
	public final boolean handle(ParameterAnnotationFilter result)
	{
		boolean complete = this.destination.handle(result);
		// When the result is incomplete the lock stays held, so later calls must keep arriving
		// until one completes it.
		if (complete)
		{
			this.lock.unlock();
		}
		return complete;
	}
}
