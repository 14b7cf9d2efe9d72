/*
 * Wraps a NativeFile handle as a ByteStream that reads, writes and seeks a file on disk. The
 * private constructor checks the numeric mode and access codes and picks the open flag. By mode,
 * it then refuses, deletes or appends to an existing file, or refuses or creates a missing one;
 * the public constructors fill in defaults and pass everything to it. Every later operation checks
 * isClosed first, then the readable, writable or opened flags set during construction, before
 * calling the handle. release closes the handle once and clears those flags, after which every
 * checked call throws ObjectDisposedException.
 */
package app.file;

import app.array2.StringUtils2;
import image.png.util.BitFlags;
import image.png.util.Content;
import image.png.util.Task;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;
import app.errors.io.ContextType;
import app.errors.io.FontSet;

import java.io.File;

public class FileStream extends ByteStream {
  /**
   * Owned by this stream: set only in the constructor and set to null by release.
   */
  private NativeFile fileHandle;
  /**
   * False only for access code 1; codes 2 and 3 make the stream writable.
   */
  private boolean writable;
  /**
   * True for every access code the constructor accepts, and cleared only by release.
   */
  private boolean readable;
  private final String path;
  /**
   * Reported as canSeek; it becomes true only once the constructor has opened the handle without
   * throwing.
   */
  private boolean opened;
  /**
   * Becomes true only at the end of release, and is the first thing every operation checks.
   */
  private boolean isClosed = false;

  @Override
  protected void release(boolean releasing) {
    try {
      if (this.fileHandle != null) {

        // An already closed handle is skipped, but the return still runs the finally block, so the
        // fields are reset and the base release happens either way.
        if (fileHandle.isClosed()) {
          return;
        }

        this.fileHandle.close();
      }
    } finally {
      // Because these resets sit in finally, the flags end up false even if closing the handle
      // throws.
      this.fileHandle = null;
      this.readable = false;
      this.writable = false;
      this.opened = false;
      super.release(releasing);
      this.isClosed = true;
    }
  }

  /**
   * A buffer size of -2 opens the file without an explicit buffer size.
   */
  private FileStream(final int bufferSize, final String path, final int fileMode,
      final int fileAccess) {
    // Zero and every negative other than the -2 sentinel are rejected; any positive size is passed
    // to NativeFile as its buffer.
    if (bufferSize != -2 && bufferSize <= 0) {
      throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
    }
    var useBuffer = bufferSize > 0;

    this.path = path;
    if (null == path) {
      throw new ArgumentNullException("path", "Path cannot be null.");
    }
    if (StringUtils2.trim(path).length() == 0) {
      throw new ArgumentException("Empty path name is not legal.");
    }

    // Modes are the codes 1 to 6 and access codes are 1 to 3; anything else is rejected before the
    // file system is touched.
    if (fileMode <= 0 || fileMode > 6) {
      throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
    }

    if (fileAccess <= 0 || fileAccess > 3) {
      throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
    }


    String openflag;
    // Only access 1 opens with the read-only flag; codes 2 and 3 both open read-write.
    if (fileAccess == 1) {
      openflag = "r";
      this.writable = false;
      this.readable = true;
    } else {
      openflag = "rw";
      this.writable = true;
      this.readable = true;
    }

    var file = new File(path);

    // NOTE 文件追加
    if (6 == fileMode) {
      // Appending (mode 6) passes only with access 2, because access 3 and access 1 are each
      // refused with their own message.
      if (fileAccess == 3) {
        throw new ArgumentException("Append access can be requested only in write-only mode.");
      }
      if (fileAccess == 1) {
        throw new ArgumentException(
            StringUtils2.formatInvariant("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                BitFlags.nameOfSingle(FileOption.class, fileMode),
                BitFlags.nameOfSingle(FileAccess.class, fileAccess)));
      }
    }

    // Write access required for all of these modes
    if ((fileMode == 2 || fileMode == 1 || fileMode == 5) && fileAccess == 1) {
      throw new ArgumentException(
          StringUtils2.formatInvariant("Combining FileMode: {0} with FileAccess: {1} is invalid.",
              BitFlags.nameOfSingle(FileOption.class, fileMode),
              BitFlags.nameOfSingle(FileAccess.class, fileAccess)));
    }

    if (file.exists()) {
      // Mode 1 only ever opens a file that does not exist yet.
      if (fileMode == 1) {
        throw new FontSet("Can't create new file. File '" + path + "' already exist.");
      }
      // Modes 2 and 5 remove the existing file before opening it again, so its old content is not
      // reused.
      if (fileMode == 2 || fileMode == 5) {
        file.delete();
      }

      if (useBuffer) {
        this.fileHandle = new NativeFile(file, openflag, bufferSize);
      } else {
        this.fileHandle = new NativeFile(file, openflag);
      }
      if (fileMode == 2 || fileMode == 5) {
        this.fileHandle.setLength(0);
      }

      // NOTE 文件追加
      if(6 == fileMode) {
        // Appending starts at the current end, so with a 500-byte file the first write lands at
        // offset 500.
        this.fileHandle.seek(this.fileHandle.length());
      }
    } else {
      // Modes 3 and 5 need the file to exist; modes 1, 2, 4 and 6 go on to open a missing file.
      if (fileMode == 3 || fileMode == 5) {
        throw new ContextType("Can't find file: " + path + ".", path);
      }

      // With an explicit buffer size, a missing file is opened with the requested flag, except in
      // the mode 4 case, which is opened writable as below.
      if (useBuffer) {
        if (openflag.equals("r") && fileMode == 4) {
          this.fileHandle = new NativeFile(file, "rw", bufferSize);
          this.fileHandle.setTemporary(true);
        } else {
          this.fileHandle = new NativeFile(file, openflag, bufferSize);
        }
      } else {
        if (openflag.equals("r") && fileMode == 4) {
          // a missing file opened read-only must still be created, so it is opened writable
          this.fileHandle = new NativeFile(file, "rw");
          // writable stays false here, so the stream still refuses writes even though the handle
          // itself is read-write.
          this.fileHandle.setTemporary(true);
        } else {
          this.fileHandle = new NativeFile(file, openflag);
        }
      }
    }
    // Reached only when no check above has thrown, so canSeek reports a fully opened stream.
    this.opened = true;
  }

  /**
   * @param path 文件路径
   * @param mode 文件打开模式 {@link FileOption}
   */
  public FileStream(final String path, final int mode) {
    // Mode 6 defaults to access 2, the only access the append checks accept; every other mode gets
    // access 3.
    this(path, mode, mode == 6 ? 2 : 3);
  }

  public FileStream(final String path, final int mode, final int access) {
    // The -2 sentinel means no buffer size is given to NativeFile.
    this(-2, path, mode, access);
  }

  public FileStream(final String path, final int mode, final int access, final byte share) {
    // The share value is not passed on, so this behaves exactly like the three-argument
    // constructor.
    this(path, mode, access);
  }

  public FileStream(final String path, final int mode, final int access, final int share) {
    this(131072, path, mode, access);
  }

  @Override
  public Content beginRead(byte[] array, int offset, int count, Task callback, Object state) {
    // The argument checks run before the closed check, so bad arguments are reported even on a
    // released stream; the read itself is left to ByteStream.
    if (array == null) {
      throw new ArgumentNullException("array");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
    }

    // Written as a subtraction so that offset plus count cannot overflow; with length 10 and
    // offset 8, a count of 3 fails and a count of 2 passes.
    if (array.length - offset < count) {
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }

    if (isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    return super.beginRead(array, offset, count, callback, state);
  }

  @Override
  public Content beginWrite(byte[] buffer, int offset, int count, Task callback, Object state) {
    // Same checks in the same order as beginRead, before ByteStream performs the write.
    if (buffer == null) {
      throw new ArgumentNullException("buffer");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
    }

    if (buffer.length - offset < count) {
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }

    if (isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    return super.beginWrite(buffer, offset, count, callback, state);
  }

  @Override
  public boolean canRead() {
    return this.readable;
  }

  @Override
  public boolean canSeek() {
    return this.opened;
  }

  @Override
  public boolean canWrite() {
    return this.writable;
  }

  public final String getPath() {
    return this.path;
  }

  @Override
  public int readBytes(byte[] array, int offset, int count) {
    if (array == null) {
      throw new ArgumentNullException("array", "Buffer cannot be null.");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
    }

    if (array.length - offset < count) {
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }

    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!this.readable) {
      throw new NotSupportedException("Stream does not support reading.");
    }

    // The handle's -1 at end of file becomes 0, so callers see end of file as zero bytes read.
    int read = this.fileHandle.read(array, offset, count);
    return read == -1 ? 0 : read;
  }

  @Override
  public int readByte() {
    if (this.isClosed)
      throw new ObjectDisposedException("Cannot access a closed file.");
    if (!this.readable)
      throw new NotSupportedException("Stream does not support reading.");

    // Returns the handle's result unchanged, without the end-of-file mapping that readBytes
    // applies.
    return this.fileHandle.read();
  }

  @Override
  public int endRead(Content ia) {
    // Only the null check happens here; ByteStream finishes the read without a closed check in
    // this class.
    if (ia == null) {
      throw new ArgumentNullException("asyncResult");
    }

    return super.endRead(ia);
  }

  @Override
  public void write(byte[] array, int offset, int count) {
    if (array == null) {
      throw new ArgumentNullException("array", "Buffer cannot be null.");
    }
    // count is checked before offset here, so when both are negative the count error is the one
    // thrown.
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
    }
    if (array.length - offset < count) {
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }

    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!this.writable) {
      throw new NotSupportedException("Stream does not support writing.");
    }

    fileHandle.write(array, offset, count);
  }

  @Override
  public void endWrite(Content content) {
    if (content == null) {
      throw new ArgumentNullException("asyncResult");
    }

    super.endWrite(content);
  }

  @Override
  public void writeByte(byte value) {
    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!this.writable) {
      throw new NotSupportedException("Stream does not support writing.");
    }
    // The byte goes straight to the handle at its current position.
    this.fileHandle.write(value);
  }
  /** The path the stream was opened with. */
  public String getName() {
    return this.path;
  }


  @Override
  public long length3() {
    if (isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }

    return this.fileHandle.length();
  }

  @Override
  public long position2() {
    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!this.canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    return this.fileHandle.getPosition();
  }

  @Override
  public void setPosition(long value) {
    // The range check comes before the closed check, so a negative value throws
    // ArgumentOutOfRangeException even after release.
    if (value < 0) {
      throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
    }
    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!this.canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }

    this.fileHandle.seek(value);
  }

  @Override
  public long seek(long offset, int origin) {
    NativeFile handle;

    // Origins outside 0 to 2 fail before the closed check, so they are reported even on a released
    // stream.
    if (origin < 0 || origin > 2) {
      throw new ArgumentException("Invalid seek origin.");
    }
    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    // origin: 0 = start, 1 = current position, 2 = end
    switch (origin) {
      case 0:
        this.fileHandle.seek(offset);
        break;
      case 1:
        handle = this.fileHandle;
        // Relative seek: at position 100, an offset of -20 moves to 80.
        handle.seek(handle.getPosition() + offset);
        break;
      case 2:
        handle = this.fileHandle;
        // Seek from the end: with length 500, an offset of -10 moves to 490, and a positive offset
        // targets a point past the end.
        handle.seek(handle.length() + offset);
        break;
    }
    // Returns the position read back from the handle rather than the computed target.
    return this.fileHandle.getPosition();
  }

  @Override
  public void setLength(long length) {
    if (length < 0) {
      throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
    }

    // Long.MAX_VALUE is refused outright, so accepted lengths run from 0 to Long.MAX_VALUE minus
    // 1.
    if (length == Long.MAX_VALUE) {
      throw new ArgumentOutOfRangeException("length", "file length too big");
    }

    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    if (!this.canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }

    // Resizing needs both an open handle and write access, so streams opened with access 1 fail
    // here.
    if (!this.writable) {
      throw new NotSupportedException("Stream does not support writing.");
    }

    this.fileHandle.setLength(length);
  }

  @Override
  public void flush() {
    if (this.isClosed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    // Only the closed check guards this, so a read-only stream can still be flushed.
    this.fileHandle.flush();
  }
}
