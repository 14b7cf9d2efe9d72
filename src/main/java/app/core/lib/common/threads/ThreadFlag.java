/*
 * Gives each thread its own ThreadFlag, created by FlagFactory on that thread's first call to
 * current, with a volatile flag that starts false.
 */
package app.core.lib.common.threads;

public  final class ThreadFlag
{
	// one instance per thread
	private static ThreadLocal<ThreadFlag> perThread = new FlagFactory();
	private volatile boolean flag=false;

	
	public static ThreadFlag current(){
		return perThread.get();
	}
	
	public final boolean isFlag()
	{
		return flag;
	}

}
