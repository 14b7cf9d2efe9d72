/*
 * Adapts a connected, blocking AsyncNativeStream to the Stream contract so callers can move bytes
 * synchronously or through begin/end pairs. The constructor checks the socket once and stores it
 * with an access mode and an ownership flag. Every I/O method then checks disposal and validates
 * the buffer range. It takes a local copy of the socket field, forwards the call with zero flags
 * and wraps any RuntimeException in an IoException. Position, length and seeking always throw
 * NotSupportedException. release marks the object disposed, closes the socket only when owned and
 * clears the socket and mode, so later I/O calls fail with ObjectDisposedException.
 */
package app.net.socket;

import image.png.util.Content;
import image.png.util.Task;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;
import app.errors2.IoException;
import app.arrays.Disposable;
import app.array2.ObjectSink;
import app.array2.ObjectUtil;
import app.file.ByteStream;

/**
 * Stream over a connected, blocking stream socket.
 *
 */
public class SocketStream extends ByteStream implements Disposable {

    /**
     * The socket used to execute send and receive operations.
     */
    private AsyncNativeStream socket;

    /**
     * <c>true</c> if socket belongs to the stream; otherwise<c>false</c>.
     */
    private boolean ownsSocket;

    /**
     * The stream access
     */
    private int mode;

    /**
     * A value that indicates whether this object is disposed.
     */
    private boolean disposed = false;

    /**
     * Throws ObjectDisposedException if this object is disposed
     */
    private void throwIfDisposed() {
        // Every I/O method calls this first, so use after release fails before any argument check
        // or socket access.
        if (this.disposed) {
            // get the current class logical name
            String currentClassName = ObjectUtil.classOf(this).getName();
            throw new ObjectDisposedException(currentClassName);
        }
    }

    /**
     * Creates a new instance of the {@link SocketStream} class.
     *
     * @param socket The socket used to execute send and receive operations.
     * @param mode The stream access mode
     * @param ownsSocket <c>true</c> to make the new {@link SocketStream} instance responsible for
     *     closing the socket.
     */
    public SocketStream(
            AsyncNativeStream socket,
            int mode,
            boolean ownsSocket) {
        if (socket == null) {
            throw new ArgumentNullException("socket is null");
        }

        // Only a socket whose getSocketType returns 1 is accepted; any other value is rejected as
        // an argument error.
        if (socket.getSocketType() != 1) {
            throw new ArgumentException("Socket is not of type Stream", "socket");
        }

        // The last call on the socket must have succeeded, otherwise the stream reports it as not
        // connected.
        if (!socket.getLastCallSucceeded()) {
            throw new IoException("Not connected");
        }

        // The synchronous read and write paths forward straight to the socket, so only blocking
        // sockets are accepted.
        if (!socket.isBlocking()) {
            throw new IoException("Operation not allowed on a non-blocking socket.");
        }

        this.socket = socket;
        this.ownsSocket = ownsSocket;
        // canRead and canWrite read mode as 3 for both, 1 for read only and 2 for write only; any
        // other value, such as the 0 set by release, grants neither.
        this.mode = mode;

        canRead();
        canWrite();
    }

    public SocketStream(
            AsyncNativeStream socket,
            boolean ownsSocket) {
        // 3 = read and write access
        this(socket, 3, ownsSocket);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long position2() {
        throw new NotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPosition(long value) {
        throw new NotSupportedException();
    }

    /**
     * Seek is not supported in this kind of socket stream
     *
     * {@inheritDoc}
     */
    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLength(long value) {
        throw new NotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int readBytes(byte[] buffer, int offset, int count) {
        throwIfDisposed();

        // check argument
        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }

        // offset may equal buffer.length, which with count 0 gives an empty read.
        if ((offset < 0) || (offset > buffer.length)) {
            throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
        }

        // Example: with a 10-byte buffer and offset 4, count 6 passes and count 7 throws.
        if ((count < 0) || ((offset + count) > buffer.length)) {
            throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
        }

        // The field is copied to a local so the whole call uses one reference, because release
        // sets the field to null.
        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        try {
            final int flags = 0;
            
            // Returns whatever count the socket reports, which may be less than count; unlike
            // write, nothing loops to fetch the rest.
            return _socket.readBytes(buffer, offset, count, flags);
        } catch (RuntimeException ex) {
            // The socket's runtime failure is kept as the cause of the IoException.
            throw new IoException("Read failure", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        throwIfDisposed();

        // check argument
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        if ((offset < 0) || (offset > buffer.length)) {
            throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
        }

        // Comparing count with buffer.length - offset, rather than adding offset and count, keeps
        // this test free of int overflow.
        if ((count < 0) || (count > (buffer.length - offset))) {
            throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
        }

        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        // byteSend counts the bytes the socket has accepted so far, and each pass resends from
        // offset + byteSend. Example: with count 10, if the first call takes 6, the second is
        // called with offset + 6 and 4, and the loop ends at 10.
        int byteSend = 0;

        while ((count - byteSend) > 0) {
            try {
                final int flags = 0;

                byteSend += _socket.writeBytes(buffer, offset + byteSend, count - byteSend, flags);
            } catch (RuntimeException ex) {
                throw new IoException("Write failure", ex);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canRead() {
        int _mode = this.mode;
        // Mode 3 or 1 allows reading; after release mode is 0, so this returns false.
        return (_mode == 3 ||
                _mode == 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canWrite() {
        int _mode = this.mode;
        // Mode 3 or 2 allows writing; after release mode is 0, so this returns false.
        return (_mode == 3 ||
                _mode == 2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long length3() {
        throw new NotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Content beginRead(
            byte[] buffer, int offset, int count,
            Task callback, Object state) {
        // Validates the same way readBytes does, then passes the range, zero flags, callback and
        // state to the socket's beginRead.
        throwIfDisposed();

        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }

        if ((offset < 0) || (offset > buffer.length)) {
            throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
        }

        if ((count < 0) || ((offset + count) > buffer.length)) {
            throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
        }

        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        try {
            final int flags = 0;

            // The Content returned by the socket is handed back unchanged as the handle of the
            // pending operation.
            return _socket.beginRead(
                    buffer, 
                    offset, 
                    count, 
                    flags,
                    callback, state);
        } catch (RuntimeException ex) {
            throw new IoException("BeginReceive failure", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int endRead(Content asyncResult) {
        throwIfDisposed();
        if (asyncResult == null) {
            // A null handle is rejected before the socket field is read.
            throw new ArgumentNullException("async result is null");
        }

        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        try {
            return _socket.endRead(asyncResult);
        } catch (RuntimeException ex) {
            throw new IoException("EndRead failure", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Content beginWrite(
            final byte[] buffer, 
            int offset, 
            int count,
            Task callback, 
            Object state) {
        throwIfDisposed();

        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }

        // The buffer length is read once and reused by both range checks.
        int length = buffer.length;

        if ((offset < 0) || (offset > length)) {
            throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
        }

        if ((count < 0) || ((offset + count) > length)) {
            throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
        }

        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        try {
            final int flags = 0;

            // The socket's Content is returned as the handle of the pending write; the callback
            // and state go through untouched.
            return _socket.beginWrite(
                    buffer, 
                    offset, 
                    count,
                    flags,
                    callback,
                    state);
        } catch (RuntimeException ex) {
            throw new IoException("BeginWrite failure", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endWrite(Content asyncResult) {
        throwIfDisposed();

        if (asyncResult == null) {
            // A null handle is rejected before the socket field is read.
            throw new ArgumentNullException("async result is null");
        }

        AsyncNativeStream _socket = socket;

        if (_socket == null) {
            throw new IoException("Connection closed");
        }

        try {
            _socket.endWrite(asyncResult);
        } catch (RuntimeException ex) {
            throw new IoException("EndWrite failure", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finalize() {
        // The garbage collector path passes false, so an owned socket is still closed but
        // ObjectSink.discard is skipped.
        release(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void release(boolean disposing) {
        // The disposed flag makes the cleanup run once; a later call from dispose or the finalizer
        // does nothing.
        if (!this.disposed) {
            this.disposed = true;

            // A socket the stream does not own is left open for its owner, and only the reference
            // is dropped.
            if (this.ownsSocket) {
                if (this.socket != null) {
                    this.socket.close();
                }
            }
            
            this.socket = null;
            this.mode = 0;

            // Only explicit disposal reaches ObjectSink.discard; the finalizer passes false.
            if (disposing) {
                ObjectSink.discard(this);
            }
        }
    }
}
