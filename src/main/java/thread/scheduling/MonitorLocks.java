/*
 * Provides explicit lock and unlock on arbitrary objects by mapping each object to a ReentrantLock
 * kept in a shared table. lock creates and acquires a new lock the first time an object is used,
 * and otherwise acquires the existing one. unlock releases the lock, then drops the table entry
 * once the lock is free and no thread is queued. Every table access happens while holding the
 * table's own monitor, and unlock must come from the thread that holds the lock.
 */
package thread.scheduling;

import psd.error.ArgumentNullException;

import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

public final class MonitorLocks {

   /**
    * Keys compare by equals and hashCode, so two equal objects share one lock.
    */
   private static final Hashtable<Object, LockHolder> locks = new Hashtable(20);

   public static void unlock(Object obj) {
      if(null == obj) {
         throw new ArgumentNullException("obj");
      } else {
         try {
            synchronized(locks) {
               ReentrantLock lock;
               // An object with no entry, or a lock held by another thread, is treated like an
               // unlock outside a lock and raises LockException.
               if(locks.containsKey(obj) && (lock = (locks.get(obj)).getLock()).isHeldByCurrentThread()) {
                  lock.unlock();
                  // the entry is dropped once nobody holds or waits for the lock
                  if(!lock.hasQueuedThreads() && !lock.isLocked()) {
                     locks.remove(obj);
                  }
               } else {
                  throwUnsynchronized();
               }
            }
         } catch (IllegalMonitorStateException e) {
            throwUnsynchronized();
         }

      }
   }

   private static void throwUnsynchronized() {
      throw new LockException("Object synchronization method was called from an unsynchronized block of code.");
   }

   public static void lock(Object obj) {
      if(null == obj) {
         throw new ArgumentNullException("obj");
      } else {
         try {
            while(true) {
               LockHolder holder;
               synchronized(locks) {
                  holder = locks.get(obj);
                  if(holder == null) {
                     ReentrantLock lock = new ReentrantLock();
                     lock.lock();
                     locks.put(obj, new LockHolder(lock, (byte)0));
                     return;
                  }
               }
               // wait outside the table monitor so the owner can still reach unlock
               holder.getLock().lock();
               synchronized(locks) {
                  if(locks.get(obj) == holder) {
                     return;
                  }
               }
               // the entry was dropped before this thread queued; release and look again
               holder.getLock().unlock();
            }
         } catch (IllegalMonitorStateException e) {
            throwUnsynchronized();
         }

      }
   }

   static class LockHolder {

      private ReentrantLock lock;
      final class HeldEvent extends ResetEvent{

         HeldEvent(boolean initialState) {
            super(false, 1);
         }
      }


      private LockHolder(ReentrantLock lock) {
         this.lock = lock;
         new LockHolder.HeldEvent(false);
      }

      public final ReentrantLock getLock() {
         return this.lock;
      }

      LockHolder(ReentrantLock lock, byte marker) {
         this(lock);
      }
   }
}
