/*
 * Supplies the per-thread initial value behind ThreadFlag.current: a fresh ThreadFlag on first
 * access in each thread.
 */
package app.core.lib.common.threads;

final class FlagFactory extends ThreadLocal
{
	@Override 
    protected final Object initialValue() {
		return new ThreadFlag();
	}
}
