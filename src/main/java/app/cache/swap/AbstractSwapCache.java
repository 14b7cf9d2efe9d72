/*
 * Keeps a fixed array of ChunkSlot buffers whose arrays can be written out to page storage and
 * loaded back, with a running byte total kept against a capacity. Subclasses choose which slot to
 * evict and how to load one, through evictDownTo and loadElement. This base class supplies buffer
 * access, size bookkeeping, lazy creation of the page storage and its backing file, and cleanup.
 * The capacity is not a field of its own but the timeout value of the shared CodecConfig. Page
 * storage exists only after initialize has run, so subclasses call it before using getCache.
 */
package app.cache.swap;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import app.array2.Disposable;
import app.core.support.ClassIdUtil;
import app.eps.buffer.ChunkSlot;
import app.storage.mapped.BasePageStorage;
import app.storage.mapped.MappedFileStore;
import app.storage.mapped.PageStorageFactory;
import array.factory.ArrayFactory;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NullReferenceException;

/**
 * Base class for implementing swap caching algorithms.
 */
public abstract class AbstractSwapCache implements Disposable
{

  /**
   * Read by subclasses through isGcSuppressed; QueueSwapCache skips its periodic System.gc call
   * while this is true.
   */
  private boolean gcSuppressed;
  /**
   * Built once from the element class in the constructor and used by createValue to allocate each
   * slot's array.
   */
  private ArrayFactory.ArrayCreator valueFactory;

  /**
   * The {@link ChunkSlot} buffer array.
   */
  private volatile ChunkSlot[] buffers;
  protected final CodecConfig strategy;
  /**
   * Number of elements per slot array; getSlotSize multiplies it by the per-class value from
   * ClassIdUtil.
   */
  private final int slotCount;
  /**
   * Passed as the second argument of every newArray call in createValue; it changes only through
   * setValue.
   */
  private Object value;
  private Class<?> elementClass;
  /**
   * Fast-path flag for initialize; the cache null check under the lock is what prevents a second
   * setup.
   */
  private volatile boolean initialized;
  /**
   * Private monitor for creating the page storage, separate from the instance monitor that dispose
   * locks on.
   */
  private final Object lock;
  private BasePageStorage cache;
  /**
   * Running total to which subclasses add slot size plus slot start on load, and from which they
   * subtract the same amount on eviction.
   */
  private long currentSize;
  private MappedFileStore backingFile;


  /**
   * Initializes a new instance of the AbstractSwapCache class.
   * 
   * @param cls
   *          The cls.
   * @param strategy
   *          The strategy.
   * @param buffers
   *          The buffers.
   * @param slotCount
   *          The slotCount.
   */
  protected AbstractSwapCache(Class<?> cls, CodecConfig strategy, ChunkSlot[] buffers, int slotCount)
  {
    this.elementClass = cls;
    if (buffers == null)
    {
      // buffers is the only argument checked here.
      throw new ArgumentNullException("buffers", ("buffers array is null."));
    }
    this.strategy = strategy;
    this.buffers = buffers;
    this.slotCount = slotCount;
    lock = new Object();
    initialized = false;
    currentSize = 0L;
    valueFactory = ArrayFactory.create(cls);
  }

  /**
   * Gets the ChunkSlot for the specified index.
   * 
   * @param bufferIndex
   *          The bufferIndex.
   * @return The ChunkSlot.
   */
  public final ChunkSlot getBuffer(int bufferIndex)
  {
    if (this.buffers == null)
    {
      throw new NullReferenceException(("buffers array is null."));
    }
    // Valid indexes run from 0 to buffers.length - 1; with 8 slots, index 8 or -1 throws.
    if (bufferIndex < 0 || bufferIndex >= this.buffers.length)
    {
      throw new ArgumentOutOfRangeException("bufferIndex", ("bufferIndex is out of range."));
    }
    return this.buffers[bufferIndex];
  }

  /**
   * Sets the current size of the loaded buffers.
   */
  protected final void setCurrentSize(long value)
  {
    this.currentSize = value;
  }

  /**
   * Gets whether explicit garbage collection after evictions is suppressed.
   */
  public final boolean isGcSuppressed()
  {
    return this.gcSuppressed;
  }

  /**
   * Sets the Capacity of the current resource, evicting entries when it shrinks below the current size.
   */
  public final void setCapacity(long value)
  {
    if (value != this.getCapacity())
    {
      // Evicts only when the new capacity is positive, below the old one and below the current
      // size. For example, with capacity 20000 and size 12288, a new value of 8000 evicts down to
      // 8000, while 0 or a raise only stores the value.
      if (value > 0 && value < this.getCapacity() && value < this.currentSize)
      {
        evictDownTo(value);
      }
      // The capacity lives in the strategy's timeout, so this also changes what
      // strategy.getTimeout returns, which QueueSwapCache reads as its limit.
      this.strategy.setTimeout(value);
    }
  }

  /**
   * Gets the value of the current resource.
   */
  public final Object getValue()
  {
    return this.value;
  }

  /**
   * Sets whether explicit garbage collection after evictions is suppressed.
   */
  public final void setGcSuppressed(boolean value)
  {
    this.gcSuppressed = value;
  }

  /**
   * Gets the ChunkSlot buffers array.
   * 
   * @return The internal ChunkSlot buffers array.
   */
  protected final ChunkSlot[] getBuffers()
  {
    return this.buffers;
  }

  /**
   * Gets the page storage used for swapping.
   */
  protected final BasePageStorage getCache()
  {
    return this.cache;
  }

  /**
   * Ensures that the buffer at the specified index is properly loaded.
   * 
   * @param buffer
   *          The buffer.
   * @param index
   *          The index.
   */
  public final void loadBuffer(ChunkSlot buffer, int index)
  {
    // Only a slot marked ready and holding no array is loaded; a slot that already holds a value,
    // or is not ready, is left unchanged.
    if (buffer.isReady() && buffer.getValue() == null)
    {
      loadElement(buffer, index);
    }
  }

  /**
   * Initializes the cache features, preparing the instance for the first use.
   */
  protected final void initialize()
  {
    if (this.initialized)
    {
      return;
    }
    // The unlocked flag check skips locking once setup is done; inside the lock, the cache null
    // check stops two racing threads from building storage twice.
    synchronized (this.lock)
    {
      if (this.cache != null)
      {
        return;
      }
      // Storage is sized from getSlotSize and the number of buffers, and both the storage and its
      // file are kept for later paging and dispose.
      PageStorageFactory fact = new PageStorageFactory(this.elementClass, this.strategy, this.getSlotSize(),
          this.buffers.length);
      this.cache = fact.getStorage();
      this.backingFile = fact.getFile();
      this.initialized = true;
    }
  }

  /**
   * Performs application-defined tasks associated with freeing or resetting resources.
   */
  @Override
  public final void dispose()
  {
    DisposableResource file;
    // The file is taken and cleared under the instance lock, so concurrent dispose calls release
    // it at most once; its own dispose runs outside the lock.
    synchronized (this)
    {
      file = this.backingFile;
      this.backingFile = null;
    }
    if (file != null)
    {
      file.dispose();
    }
    // The cache reference is not cleared here and is disposed only if it implements Disposable.
    if (this.cache instanceof Disposable)
    {
      ((Disposable) this.cache).dispose();
    }
  }

  /**
   * Creates a new buffer array of slotCount elements.
   */
  public final Object createValue()
  {
    // Allocates a fresh array of slotCount elements through the factory built for the element
    // class.
    return this.valueFactory.newArray(this.slotCount, this.value);
  }

  public final void setValue(Object buffer)
  {
    this.value = buffer;
  }

  /**
   * Ensures that the cache will not exceed the required size, evicting the oldest entries.
   * 
   * @param size
   *          The size on which the cache should reduced down.
   */
  protected abstract void evictDownTo(long size);

  /**
   * Gets the current allocation in the Capacity-limited resource.
   */
  protected final long getCurrentSize()
  {
    return this.currentSize;
  }

  /**
   * Gets the size of the buffers of this cache.
   */
  protected final int getSlotSize()
  {
    // For example, 1024 elements and an idOf result of 4 give 4096, which subclasses add to a
    // slot's start when counting its size.
    return this.slotCount * ClassIdUtil.idOf(this.elementClass);
  }

  /**
   * Loads an element value in a cache slot.
   * 
   * @param slot
   *          The slot to load.
   * @param index
   *          The index required to be loaded.
   */
  public abstract void loadElement(ChunkSlot slot, int index);

  /**
   * Gets the Capacity of the current resource.
   */
  public final long getCapacity()
  {
    return this.strategy.getTimeout();
  }

}
