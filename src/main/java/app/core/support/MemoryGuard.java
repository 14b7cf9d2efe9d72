/*
 * Throws OutOfMemoryError before a large allocation when the requested bytes exceed two thirds of
 * the memory the JVM could still obtain.
 */
package app.core.support;

public final class MemoryGuard {
	public static void ensureFreeMemory(long budgetBytes, int legacyMegabytes) {
		// Shifting by 10 twice converts megabytes to bytes, e.g. 3 becomes 3145728.
		long extra = budgetBytes + ((long) legacyMegabytes << 10 << 10);

		if (extra <= 0L) {
			return;
		}

		// Allow at most two thirds of the memory still available to the JVM.
		Runtime runtime = Runtime.getRuntime();
		// Heap not yet claimed (max minus total) plus free space in the current heap; e.g. 900
		// here gives a budget of 600.
		long freeish = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
		long safeBudget = (freeish / 3L) << 1;

		if (extra > safeBudget) {
			throw new OutOfMemoryError("Not enough memory! We need: " + extra);
		}
	}
}
