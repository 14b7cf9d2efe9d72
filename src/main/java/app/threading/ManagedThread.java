/*
 * Wraps a java.lang.Thread with state bits, lazily chosen cultures and a per-thread wrapper found
 * through current(). The public constructor builds a new thread whose body runs the given
 * ThreadStart through two adapters; the private constructor adopts an existing thread. Call start
 * once before the thread runs; abort interrupts it.
 */
package app.threading;

import app.arrays.AbstractTextBase;
import psd.error.ArgumentNullException;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.CultureException;
import app.arrays.StringHelper;
import lib.core.common.ported.system.runtime.calendars.CallContext;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.base.FinalizableBase;

import java.util.Locale;

public final class ManagedThread extends FinalizableBase
{
  private CallContext culture;
  private CallContext uiCulture;
  private int priority = 2;

  private boolean daemon = false;

  /**
   * Starts at 8; start sets 0, abort sets 16, and sleep sets bit 0x20 while sleeping and toggles
   * it back afterwards.
   */
  private int state = 8;

  private Object stateLock = new Object();

  private Object data = null;

  private String name;

  private boolean aborted = false;

  /**
   * Shared by all instances and raised once per thread built by the public constructor, giving
   * each a distinct name suffix.
   */
  private static int threadCounter;

  /**
   * Holds at most one wrapper per thread. Only current sets it, so a thread started from a
   * ManagedThread gets a separate wrapper on its first current call.
   */
  private static volatile ThreadLocal<ManagedThread> currentThreadRef = new ThreadLocal();

  private static volatile ThreadLocal<?> currentContext = new ThreadLocal();
  private AbstractTextBase threadStart;
  private Thread thread;

  public ManagedThread(ThreadStart oThreadStart)
  {
    if (oThreadStart == null)
    {
      throw new ArgumentNullException("Null ThreadStart");
    }
    // The new thread joins the caller's thread group and runs the ThreadStart through
    // ThreadStartRunnable.
    this.threadStart = new ThreadStartAdapter(this, oThreadStart);
    this.thread = new Thread(Thread.currentThread().getThreadGroup(), new ThreadStartRunnable(this, (ThreadStart)this.threadStart), nextThreadName());
  }

  /**
   * Used only by current() to adopt a running thread; no ThreadStart is kept.
   */
  private ManagedThread(Thread oThread)
  {
    this.thread = oThread;
    this.name = oThread.getName();
  }

  /**
   * The first call on a thread creates and stores its wrapper; later calls on that thread return
   * the same object.
   */
  public static ManagedThread current()
  {
    ManagedThread oCurrentThread = currentThreadRef.get();
    if (oCurrentThread == null)
    {
      oCurrentThread = new ManagedThread(Thread.currentThread());
      currentThreadRef.set(oCurrentThread);
    }
    return oCurrentThread;
  }

  private String nextThreadName()
  {
    int nCounter;
    synchronized (ManagedThread.class)
    {
      threadCounter += 1;
      nCounter = threadCounter;
    }

    // The name is the group's text, an underscore and the counter, so the third thread ends in
    // "_3".
    return StringHelper.formatMessage("{0}_{1}", Thread.currentThread().getThreadGroup(), nCounter);
  }

  /**
   * -1 sleeps for Long.MAX_VALUE milliseconds; any other negative value is rejected before
   * sleeping.
   */
  public static void sleep(int nMilliseconds)
  {
    if (nMilliseconds < -1) throw new ArgumentOutOfRangeException("timeout");
    try
    {
      ManagedThread oCurrentThread = current();
      oCurrentThread.state = (oCurrentThread.state | 0x20);
      if (nMilliseconds == -1) Thread.sleep(9223372036854775807L); else
        Thread.sleep(nMilliseconds);
      oCurrentThread = current();
      // Skipped when the sleep throws, so an interrupted sleep leaves bit 0x20 set.
      oCurrentThread.state ^= 32;
    }
    catch (SecurityException oEx)
    {
      throw new CultureException(oEx.getMessage());
    }
    catch (InterruptedException oLocalEx)
    {
      throw new InterruptedWaitException(oLocalEx.getMessage());
    }
  }

  /**
   * Falls back to the JVM default locale when no current culture is configured; the first result
   * is cached, so later changes to the current culture are not seen.
   */
  public final CallContext getCulture()
  {
    if (this.culture == null)
    {
      CallContext oDefaultCulture = CallContext.current();
      this.culture = (oDefaultCulture == null ? CallContext.fromLocale(Locale.getDefault()) : oDefaultCulture);
    }
    return this.culture;
  }

  /**
   * Sets state 16 and interrupts the thread, so a pending sleep or wait there throws
   * InterruptedWaitException.
   */
  public final void abort()
  {
    try
    {
      this.state = 16;
      this.aborted = true;
      this.thread.interrupt();
    }
    catch (SecurityException e)
    {
      throw new CultureException(e.getMessage());
    }
  }

  public final CallContext getUiCulture()
  {
    // Cached after the first call, like getCulture.
    if (this.uiCulture == null) this.uiCulture = CallContext.getDefault();
    return this.uiCulture;
  }

  @Override
  public final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  /**
   * Rejects a thread that is alive or aborted and checks access before starting. Starting a
   * finished thread makes Thread.start throw IllegalThreadStateException, which is rethrown as
   * ThreadStateException.
   */
  public final void start()
  {
    try
    {
      if (this.aborted) throw new ThreadStateException("Thread was aborted");
      if (this.thread.isAlive()) throw new ThreadStateException();
      this.thread.checkAccess();
      this.thread.start();
      this.state = 0;
    }
    catch (IllegalThreadStateException e)
    {
      throw new ThreadStateException(e.getMessage());
    }
  }
}
