/*
 * Runs a callback against one fixed target while holding this invoker's own read-write lock. The
 * exclusive variant takes the write lock and excludes every other call; the shared variants take
 * the read lock and may overlap each other.
 */
package app.core.support;

import app.tree.function.Function3;
import app.tree.function.Function5;

public class LockedInvoker<T> {
	private final LockPair lock = new LockPair();

	private final Object target;

	public LockedInvoker(Object lockObject) {
		target = lockObject;
	}

	public final <T1, T2> void runExclusive2(Function3<T, T1, T2> action, T1 arg1, T2 arg2) {
		lock.lockWrite();

		try {
			action.apply(target, arg1, arg2);
		} finally {
			lock.unlockWrite();
		}
	}

	public final <T1, T2> void runShared2(Function3<T, T1, T2> action, T1 arg1, T2 arg2) {
		lock.lockRead();

		try {
			action.apply(target, arg1, arg2);
		} finally {
			lock.unlockRead();
		}
	}

	public final <T1, T2, T3, T4> void runShared4(Function5<T, T1, T2, T3, T4> action, T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
		lock.lockRead();

		try {
			action.apply(target, arg1, arg2, arg3, arg4);
		} finally {
			lock.unlockRead();
		}
	}
}
