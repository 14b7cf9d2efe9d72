/*
 * Wraps one ReentrantReadWriteLock so callers take and release its read or write side by name;
 * each lock call must be matched by the unlock of the same side on the same thread.
 */
package app.core.support;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockPair {

	private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();

	public final void lockWrite() {
		writeLock.lock();
	}

	public final void lockRead() {
		readLock.lock();
	}

	public final void unlockRead() {
		readLock.unlock();
	}

	public final void unlockWrite() {
		writeLock.unlock();
	}
}
