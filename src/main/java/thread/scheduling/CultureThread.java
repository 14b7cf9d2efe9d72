/*
 * Wraps a Java thread with culture settings, status flags and a thread-local registry. An instance
 * built from a RunnableAction gets a new thread in the caller's thread group, which runs the
 * action through DelegatingAction and ActionRunner, and start launches that thread once. current
 * instead adopts whichever thread is calling. Culture reads and writes go through the JVM default
 * Locale, so every thread shares them.
 */
package thread.scheduling;

import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.DataException;
import psd.error.NotSupportedException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.base.FinalizableBase;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import image.png.util.KeyedItem;

import java.util.Locale;

public final class CultureThread extends FinalizableBase {

   /**
    * Holds the wrapper for the calling thread, created lazily by current.
    */
   private static final ThreadLocal<CultureThread> currentHolder = new ThreadLocal();
   private static final ThreadLocal<?> currentCulture = new ThreadLocal();
   /**
    * Counts names handed out across all instances; each new thread takes the next value.
    */
   private static int threadCount = 0;
   private CallContext culture;
   private CallContext uiCulture;
   /**
    * Bit set: constructors start it at 8, start replaces it with 0, setDaemon(true) adds 4, sleep adds
    * 32 while sleeping and interrupt replaces it with 16.
    */
   private int flags;
   private final Object nameLock;
   private Object userState;
   private boolean started;
   private KeyedItem runnable;
   private Thread thread;

   public CultureThread(RunnableAction action) {
      this.flags = 8;
      this.nameLock = new Object();
      this.userState = null;
      this.started = false;
      this.runnable = new DelegatingAction(this, action);
      this.thread = new Thread(Thread.currentThread().getThreadGroup(), new ActionRunner(this, (RunnableAction)this.runnable), this.nextThreadName());
   }

   /**
    * Adopts an already running thread for current; runnable stays null.
    */
   private CultureThread(Thread t) {
      this.flags = 8;
      this.nameLock = new Object();
      this.userState = null;
      this.started = false;
      this.thread = t;
      this.thread.getName();
   }

   private String nextThreadName() {
      int count;
      synchronized(CultureThread.class) {
         count = ++threadCount;
      }

      // Joins the thread group's string form and the counter, so the third name handed out ends in
      // _3.
      return StringUtils2.formatInvariant("{0}_{1}", Thread.currentThread().getThreadGroup(), Integer.valueOf(count));
   }

   /**
    * Each thread gets at most one wrapper; later calls on the same thread return the stored one,
    * so sleep's two calls reach the same flags.
    */
   public static CultureThread current() {
      ThreadLocal ct = currentHolder;
      CultureThread current = currentHolder.get();
      if(null == current) {
         current = new CultureThread(Thread.currentThread());
         ct.set(current);
      }

      return current;
   }

   public static void sleep(int timeout) {
      if(timeout < -1) {
         throw new ArgumentOutOfRangeException("timeout");
      } else {
         try {
            // flag 32 marks the thread as sleeping
            current().flags |= 32;
            if(timeout == -1) {
               // A timeout of -1 means wait indefinitely, done as the longest possible sleep.
               Thread.sleep(9223372036854775807L);
            } else {
               Thread.sleep((long)timeout);
            }

            current().flags ^= 32;
         } catch (SecurityException e) {
            throw new DataException(e.getMessage());
         } catch (InterruptedException e) {
            // An interrupt surfaces as ArgumentFailure carrying the interrupt's message.
            throw new ArgumentFailure(e.getMessage());
         }
      }
   }

   public final void setCulture(CallContext value) {
      if(null == value) {
         throw new ArgumentNullException("value");
      } else if(value.isNeutralCulture()) {
         throw new NotSupportedException("Neutral cultures cannot be used in formatting and parsing and therefore cannot be set as the thread\'s current culture");
      } else {
         this.culture = value;
         // Locale.setDefault changes the JVM-wide default, so every thread sees the new culture.
         Locale.setDefault(CallContext.toLocale(value));
      }
   }

   public final void interrupt() {
      try {
         this.flags = 16;
         this.thread.interrupt();
      } catch (SecurityException e) {
         throw new DataException(e.getMessage());
      }
   }

   public final CallContext getCulture() {
      // The cached culture is rebuilt whenever the default Locale differs from it, so changes made
      // by other code show through.
      if(null == this.culture || !ObjectUtil.equalsSafe(CallContext.toLocale(this.culture), Locale.getDefault())) {
         this.culture = CallContext.fromLocale(Locale.getDefault());
      }

      return this.culture;
   }

   public final void setPriority(int value) {
      this.thread.setPriority(value);
   }

   @Override
   public final void finalize() throws Throwable {
      super.finalize();
   }

   public final void setDaemon(boolean value) {
      try {
         this.thread.setDaemon(value);
         if(value) {
            this.flags |= 4;
         } else {
            this.flags &= ~4;
         }
      } catch (SecurityException e) {
         throw new DataException(e.getMessage());
      } catch (IllegalThreadStateException e) {
         throw new ThreadStateException(e.getMessage());
      }
   }

   public final CallContext getUICulture() {
      if(null == this.uiCulture) {
         // Read once and cached; later changes to the current UI culture do not reach this
         // instance.
         this.uiCulture = CallContext.getCurrentUICulture();
      }

      return this.uiCulture;
   }

   public final void start() {
      try {
         // A running thread cannot be started again, and a finished one makes Thread.start throw
         // IllegalThreadStateException, which becomes ThreadStateException.
         if(this.thread.isAlive()) {
            throw new ThreadStateException();
         } else {
            this.thread.checkAccess();
            this.thread.start();
            this.flags = 0;
         }
      } catch (IllegalThreadStateException e) {
         throw new ThreadStateException(e.getMessage());
      }
   }
}
