/*
 * Swaps slot buffers in first-in, first-out order. Each loaded slot index is queued, and when the
 * running size would pass the capacity, the index at the head is written to page storage and its
 * array dropped. loadElement checks the capacity and evicts one entry. loadWithRetry then
 * allocates the array, restores a swapped page, queues the index and adds to the size. On
 * OutOfMemoryError it evicts up to three entries and tries again.
 */
package app.cache.swap;

import app.core.support.MemoryGuard;
import app.eps.buffer.ChunkSlot;
import jp2.codec.registry.CodecConfig;
import psd.error.InvalidOperationException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Represents a buffer cache based on a FIFO queue.
 */
public final class QueueSwapCache extends AbstractSwapCache
{
  /**
   * Defines the number of buffers swapped on file after the most recent GC.
   */
  private int gcCounter;
  /**
   * FIFO of the indexes of the loaded buffers.
   */
  private ArrayBlockingQueue<Integer> loadedIndexes;
  /**
   * Guards updates of the running size.
   */
  private final Object sizeLock = new Object();

  public QueueSwapCache(Class cls, CodecConfig strategy, ChunkSlot[] buffers, int slotCount)
  {
    super(cls, strategy, buffers, slotCount);
    // One queue place per slot, and at least one place; put blocks when every place is taken.
    this.loadedIndexes = new ArrayBlockingQueue<Integer>(Math.max(1, buffers.length));
    this.gcCounter = 0;
  }

  /**
   * Loads a buffer in the current instance, considering the position of the required index. Stores the indexes in the internal loadedIndexes
   * ArrayBlockingQueue.
   * 
   * @param buffer
   *          The buffer.
   * @param idx
   *          The idx.
   */
  private void loadWithRetry(ChunkSlot buffer, int idx)
  {
    int attempt = 3;
    boolean ok = false;
    try
    {
      // Tries to reclaim at least twice slotSize + buffer start
      MemoryGuard.ensureFreeMemory((this.getSlotSize() + (int) buffer.getStart()) << 1, this.strategy.getLimit());

      // Creates the new buffer instance
      Object array = this.createValue();
      buffer.setValue(array);
      // A ready slot had its page written by evictOldest, so its contents are read back into the
      // new array.
      if (buffer.isReady())
      {
        // Restores the original swapped buffer
        this.getCache().readPage(idx, buffer);
      }
      this.loadedIndexes.put(idx);
      // Adds the same slot size plus start that evictOldest later subtracts for this index.
      synchronized (this.sizeLock)
      {
        this.setCurrentSize(this.getCurrentSize() + (this.getSlotSize() + buffer.getStart()));
      }
      return;
    }
    catch (OutOfMemoryError ex)
    {
      // Each pass evicts the oldest entry if there is one. The load is retried when at least one
      // of the three passes freed something; otherwise the error is rethrown.
      for (int i = 0; i < attempt; i++)
      {
        if (this.evictOldest())
        {
          ok = true;
        }
      }
      if (ok)
      {
        // Recursion continues only while evictions keep succeeding; once the queue is empty the
        // error propagates to the caller.
        this.loadWithRetry(buffer, idx);
        return;
      }
      else
      {
        throw ex;
      }
    }
    catch (InterruptedException e)
    {
      throw new InvalidOperationException(e.getMessage(), e);
    }
  }

  /**
   * Evicts the oldest entry stored in the internal queue, saving the buffer on the disk.
   * 
   * @return True if an eviction happened, False if there are no entries to evict.
   */
  private boolean evictOldest()
  {
    if (this.loadedIndexes.size() == 0)
    {
      return false;
    }
    Integer polled;
    try
    {
      polled = this.loadedIndexes.poll(0L, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException ie)
    {
      throw new InvalidOperationException(ie.getMessage(), ie);
    }
    if (polled == null)
    {
      return false;
    }
    int firstIndex = polled;
    // The queued value is a slot index, so it selects the buffer to write out.
    ChunkSlot cs = this.getBuffers()[firstIndex];
    // Locking the slot keeps the page write, the ready flag and the value reset together for any
    // code that synchronizes on the same slot.
    synchronized (cs)
    {
      // An index whose slot already has no array counts as an eviction but leaves the size
      // unchanged.
      if (cs.getValue() == null)
      {
        return true;
      }
      // Page storage is created lazily on the first eviction that actually writes a page.
      this.initialize();
      long slotLength = this.getSlotSize() + cs.getStart();
      this.getCache().writePage(firstIndex, cs);
      cs.setReady(true);
      cs.setValue(null);
      synchronized (this.sizeLock)
      {
        this.setCurrentSize(this.getCurrentSize() - slotLength);
      }

      // requests a garbage collection after every 30 evictions
      if (this.gcCounter++ >= 30)
      {
        this.gcCounter = 0;
        if (!this.isGcSuppressed())
        {
          System.gc();
          Thread.yield();
        }
      }
      return true;
    }
  }

  /**
   * Ensures that the size of the cache will not exceed the specified amount of bytes, evicting old entries.
   * 
   * @param size
   *          The max size required.
   */
  @Override
  protected final void evictDownTo(long size)
  {
    while (this.getCurrentSize() > size)
    {
      this.evictOldest();
    }
  }

  /**
   * Loads an element in a ChunkSlot instance, evicting the oldest entry first when loading would exceed the capacity.
   * 
   * @param slot
   *          The slot to load.
   * @param index
   *          The index of the buffer required.
   */
  @Override
  public final void loadElement(ChunkSlot slot, int index)
  {
    // A slot that already holds an array is left alone and is not queued again.
    if (slot.getValue() != null)
    {
      return;
    }
    // avoids caching above the capacity
    boolean reclaim = this.getCurrentSize() + this.getSlotSize() + slot.getStart() > this.strategy.getTimeout();
    if (reclaim)
    {
      // reclaims the oldest cache slot
      this.evictOldest();
    }
    // finally, loads the buffer
    this.loadWithRetry(slot, index);
  }

}
