/*
 * Backs paged storage with a uniquely named file that is memory-mapped read-write. The constructor
 * resolves and creates the directory and picks a file name but opens nothing; the file is opened
 * and mapped lazily by the first newTypedAccessor or newIntAccessor call, and setSize remaps it
 * once it is open. Accessors map their own regions through mapRegion, which needs the open file.
 * I/O failures become wrapped exceptions, and releaseResources closes the file and deletes it,
 * deferring deletion to JVM exit if it fails.
 */
package app.storage.mapped;

import app.image.error.WrappedException;
import jp2.codec.registry.CodecRegistry;
import psd.error.ArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import app.array2.GuidFormatter;
import app.array2.StringUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.concurrent.atomic.AtomicReference;

public class MappedFileStore extends DisposableResource
{
  public static int DEFAULT_CHUNK_SIZE = 65536;

  public MappedFileStore(String path, long initialSize)
  {
    String dir = path;
    // Fall back to the system temp path, then to the working directory
    if (StringUtils.isNullOrEmpty(dir))
    {
      dir = PathUtils.getTempPath();
      if (StringUtils.isNullOrEmpty(dir))
        dir = System.getenv("temp");
      if (StringUtils.isNullOrEmpty(dir))
        dir = new File(".").getAbsoluteFile().getParent();
      else
        dir = new File(dir).getAbsolutePath();
    }
    else if (!PathUtils.isPathRooted(path))
      dir = new File(path).getAbsolutePath();

    // A missing directory is created; an ArgumentException from creation becomes an invalid-path
    // error with code 1, and any other failure is wrapped as is.
    if (!Directory.exists(dir))
    {
      try
      {
        Directory.createDirectory(dir);
      }
      catch (ArgumentException ex)
      {
        throw new WrappedException(1, StringUtils.formatInvariant("The following path is invalid: \"{0}\"", dir), ex);
      }
      catch (Throwable thr)
      {
        throw WrappedException.wrap(thr);
      }
    }

    // Each instance gets a fresh GUID file name in the directory, so stores sharing a directory do
    // not collide; initialSize is only recorded until the file is mapped.
    this.path = PathUtils.combine(dir, GuidFormatter.newGuid().toString());
    this.size = initialSize;
  }
  private final String path;
  /**
   * Null until the first accessor opens the file and again after release; getAndSet lets open and
   * release swap the file atomically.
   */
  private AtomicReference<RandomAccessFile> fileRef = new AtomicReference<RandomAccessFile>(null);
  private long size;
  private ByteBuffer buffer;

  private ByteBuffer mapChannel(FileChannel channel, long size)
  {
    try
    {
      // Only the lower 32 bits of the size are used
      return channel.map(FileChannel.MapMode.READ_WRITE, (long)0, (size) & 0xffffffffL);
    }
    catch (IOException ex)
    {
      this.handleError(ex);
    }
    catch (RuntimeException ex)
    {
      this.handleError(ex);
    }

    // handleError always throws, so this return is never reached.
    return null;
  }

  private void openFile()
  {
    RandomAccessFile file;
    try
    {
      // Mode rw creates the file if it does not exist yet.
      file = new RandomAccessFile(this.path, "rw");
    }
    catch (FileNotFoundException ex)
    {
      this.handleError(ex);
      // handleError always throws; the return keeps file definitely assigned for the code below.
      return;
    }

    try
    {
      // The file is mapped at the current size before it is published in fileRef, so fileRef never
      // holds a file that failed to map.
      this.buffer = this.mapChannel(file.getChannel(), this.size);
      RandomAccessFile prevFile = this.fileRef.getAndSet(file);
      if (prevFile != null)
      {
        try
        {
          prevFile.close();
        }
        catch (IOException ex)
        {
        }
      }
    }
    catch (Throwable thr)
    {
      // On a mapping failure the new file is closed and fileRef cleared before rethrowing, so a
      // later accessor call retries openFile.
      try
      {
        file.close();
      }
      catch (IOException ex)
      {
      }

      this.fileRef.set(null);
      throw thr;
    }
  }

  /**
   * Never returns: channel access failures and a missing file become error 4 naming the file's
   * directory; anything else is rethrown wrapped around a SystemIoException with code -1.
   */
  private void handleError(Throwable thr)
  {
    // Error code 5 marks an access-denied failure, -1 any other one
    int errorCode;
    if (thr instanceof NonReadableChannelException
      || thr instanceof NonWritableChannelException
      || thr instanceof FileNotFoundException)
      errorCode = 5;
    else
      errorCode = -1;

    SystemIoException wrapped = new SystemIoException(errorCode);

    if (errorCode != 5)
      throw WrappedException.wrap(wrapped);

    throw new WrappedException(4, StringUtils.formatInvariant("Access denied to directory \"{0}\"", PathUtils.getDirectoryName(this.path)), wrapped);
  }

  /**
   * If the file is open, the whole file is remapped at the new size now; otherwise the size takes
   * effect on the first open.
   */
  public final void setSize(long value)
  {
    this.size = value;
    if (this.fileRef.get() == null)
      return;

    this.buffer = this.mapChannel(this.fileRef.get().getChannel(), value);
  }

  /**
   * Requires the open file, which creating an accessor guarantees; like mapChannel it keeps only
   * the low 32 bits of size.
   */
  final ByteBuffer mapRegion(FileChannel.MapMode mapMode, long position, long size)
  {
    try
    {
      return this.fileRef.get().getChannel().map(mapMode, position, size & 0xffffffffL);
    }
    catch (IOException ex)
    {
      this.handleError(ex);
    }
    catch (RuntimeException ex)
    {
      this.handleError(ex);
    }

    return null;
  }

  public final <T> BasePageStorage newTypedAccessor(Class dataType, CodecRegistry registry, long pageSize)
  {
    // Opens and maps the file on first use; later calls share the same file.
    if (this.fileRef.get() == null)
      this.openFile();

    return new ObjectPageStorage<T>(dataType, this, registry, pageSize);
  }

  public final long getSize()
  {
    return this.size;
  }

  public final BasePageStorage newIntAccessor(Class dataType, int pageSize)
  {
    // Same lazy open as newTypedAccessor, returning raw storage with an int page size.
    if (this.fileRef.get() == null)
      this.openFile();

    return new RawPageStorage(dataType, this, pageSize);
  }

  @Override
  protected final void releaseResources()
  {
    RandomAccessFile file = this.fileRef.getAndSet(null);
    if (file != null)
    {
      // The mapping reference is dropped because a mapping stays valid after its channel closes
      // and can keep the file from being deleted.
      this.buffer = null;

      try
      {
        file.close();
      }
      catch (IOException ex)
      {
      }

      Thread.yield();
    }

    // Deletion runs even if no file is open, so it also removes a file left behind by a failed
    // open.
    if (FileUtils2.exists(this.path))
    {
      File fp = new File(this.path);
      if (!fp.delete())
      {
        Thread.yield();
        fp.deleteOnExit();
      }
    }
  }

}// MappedFileStore
