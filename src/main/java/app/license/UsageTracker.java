/*
 * Accumulates pending request counts and costs in one process-wide instance, and on each addition
 * decides whether to start a background thread that calls LicenseValidator.validate. Count, cost
 * and the last-flush time each have their own lock, so adding a count never waits on a cost
 * update. takeCount and takeCost read and zero the pending totals in one locked step. While
 * LicenseValidator.getLicenseState() returns 0, additions are dropped entirely.
 */
package app.license;

import app.array2.DateTime;
import java.math.BigDecimal;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Accumulates request counts and costs and flushes them to the
 * license validator on a background thread when due.
 */
public class UsageTracker {
	// private fields
	private static UsageTracker instance = new UsageTracker();
	/**
	 * Despite its name, this is compared against the pending request count, not a time: more than
	 * 30 pending requests, with over 5 seconds since the last flush, triggers a flush.
	 */
	private static int FLUSH_INTERVAL_SECONDS = 30;
	private BigDecimal pendingCost = BigDecimal.ZERO;

	private UsageTracker() {
	}

	/**
	 * @return the singleton instance.
	 */
	public static UsageTracker getInstance() {
		return instance;
	}

	private final Object countLock = new Object();
	private long count = 0;

	private final Object costLock = new Object();

	/**
	 * Zero means no flush has happened yet, so the first async addition sees a gap of the whole
	 * epoch time and flushes under the 12-hour idle rule.
	 */
	private long lastFlushTime = 0;
	private final Object timeLock = new Object();

	/**
	 * Threshold used by addCost: a pending total strictly above 100 triggers a flush once 5
	 * seconds have passed since the last one.
	 */
	private final BigDecimal COST_THRESHOLD = java.math.BigDecimal.valueOf(100);

	private void setLastFlushTime(long value) {
		synchronized (timeLock) {
			lastFlushTime = value;
		}
	}

	private long getLastFlushTime() {
		synchronized (timeLock) {
			return lastFlushTime;
		}
	}

	/**
	 * Adds to the pending request count and, if asked, starts a flush when due.
	 *
	 * @param requestCount number of requests to add
	 * @param async whether a background flush may be started
	 */
	public void addCount(long requestCount, boolean async) {
		// A license state of 0 makes this a no-op: nothing is counted and no flush starts.
		if (LicenseValidator.getLicenseState() == 0) {
			return;
		}

		long local_count;
		// The total is copied while the lock is held, so the flush decision below uses the value
		// this call produced even if other threads add concurrently.
		synchronized (countLock) {
			count += requestCount;
			local_count = count;
		}

		if (async) {
			long now = DateTime.now().getMillis();
			long local_last = now - getLastFlushTime();
			// For example, with the last flush 6 seconds ago, 31 pending requests meet the timeout
			// rule but 30 do not, because the comparison is strict.
			boolean executeIdle = (local_last > 12 * 60 * 60 * 1000); // Execute on idle if 12 hours idle time elapsed.
			boolean executeTimeout = (local_last > 5000 && local_count > FLUSH_INTERVAL_SECONDS); // Execute on timeout interval flush count reached after at least 5 seconds.

			if (executeIdle || executeTimeout) {
				new Thread(new CountFlusher()).start();
				// The time is stamped when the flusher thread starts, not when flushing finishes,
				// so the next 5-second window counts from this point.
				setLastFlushTime(DateTime.now().getMillis());
			}
		}
	}

	/**
	 * @param requestCount number of requests to record
	 */
	public void recordCount(long requestCount) {
		// Always takes the async path, so recording a count may start a background flush.
		addCount(requestCount, true);
	}

	/**
	 * @param requestCost cost to record
	 */
	public void recordCost(BigDecimal requestCost) {
		addCost(requestCost, true);
	}

	/**
	 * Removes the information about request count for this instance.
	 * This is thread-safe.
	 *
	 * @return The count taken.
	 */
	final long takeCount() {
		// Reading and resetting happen under countLock, so no concurrent addition can land between
		// them and be lost.
		synchronized (countLock) {
			long count_clone = count;
			count = 0;
			return count_clone;
		}
	}

	/**
	 * Removes the information about request cost for this instance.
	 * This is thread-safe.
	 *
	 * @return The cost taken.
	 */
	final BigDecimal takeCost() {
		synchronized (costLock) {
			// BigDecimal is immutable, so returning the old reference and pointing the field at
			// ZERO fully separates the taken amount from later additions.
			BigDecimal cost_clone = pendingCost;
			pendingCost = BigDecimal.ZERO;
			return cost_clone;
		}
	}

	/**
	 * Adds to the pending cost and, if asked, starts a flush when due.
	 *
	 * @param value cost to add
	 * @param async whether a background flush may be started
	 */
	final void addCost(BigDecimal value, boolean async) {
		if (LicenseValidator.getLicenseState() == 0) {
			return;
		}

		BigDecimal local_cost;
		synchronized (costLock) {
			// BigDecimal.add dereferences its argument, so a null value throws
			// NullPointerException here before any state changes.
			local_cost = pendingCost.add(value);
			pendingCost = local_cost;
		}

		if (async) {
			long local_last = System.currentTimeMillis() - getLastFlushTime();
			boolean executeIdle = (local_last > 12 * 60 * 60 * 1000); // Execute on idle if 12 hours idle time elapsed.
			// For example, 6 seconds after the last flush, a pending cost of 100.01 triggers a
			// flush but exactly 100 does not.
			boolean executeTimeout = (local_last > 5000 && local_cost.compareTo(COST_THRESHOLD) > 0); // Execute on thresh-hold reached after at least 5 seconds.
			if (executeIdle || executeTimeout) {
				new Thread(new CostFlusher()).start();
				setLastFlushTime(System.currentTimeMillis());
			}
		}
	}

	/**
	 * Skips the flush when LicenseValidator.getInstance() returns null.
	 */
	static final class CostFlusher implements Runnable {
		@Override
		public final void run() {
			LicenseValidator local_urv = LicenseValidator.getInstance();
			if (local_urv != null) {
				local_urv.validate();
			}
		}
	}

	/**
	 * Calls validate directly on whatever LicenseValidator.getInstance() returns, with no null
	 * check.
	 */
	static final class CountFlusher implements Runnable {
		@Override
		public final void run() {
			LicenseValidator.getInstance().validate();
		}
	}

	// locking
	long[] countHolder = new long[1];
	final ReentrantLock flushLock = new ReentrantLock();
}
