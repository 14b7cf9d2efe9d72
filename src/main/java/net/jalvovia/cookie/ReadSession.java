/*
 * The stream between a request and its connection, one of two kinds. Made for a request, it takes
 * the request body: writes go to a buffer, and the headers and the buffered body are sent when the
 * response is asked for (tryCall and writeRequestAsync; the headers alone go at once when the
 * request has no body or its length is known). Made for a response, it reads the body from the
 * connection: as long as Content-Length says, decoded through ChunkedInput for a chunked body, or
 * up to the end of the connection; responses that carry no body end at once. Once the body has
 * been read, or the response stream is closed early, the connection goes on to its next request.
 * flush reads what is left of a response into memory, so the connection is free at once.
 */
package net.jalvovia.cookie;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.UnsupportedMethodException;
import app.arrays.ObjectDisposedException;
import app.arrays.SystemException;

import java.io.ByteArrayOutputStream;

final class ReadSession extends AsyncStream {
    /** The connection the stream reads from or writes to. */
    final RankNotSupportedException connection;
    /** The request the stream belongs to. */
    final DecodeEntry request;
    /** Set once the connection has started reading the response. */
    boolean headerParsed;
    /** Set once the whole request, headers and body, has been written. */
    boolean dataReady;
    private final boolean isRead;
    // request side
    private ByteArrayOutputStream writeBuffer;
    private boolean headersSent;
    private boolean requestWritten;
    private boolean closed;
    // response side
    private long contentLength = Long.MAX_VALUE;
    private long totalRead;
    private ChunkedInput chunkStream;
    private byte[] raw;
    private byte[] readBuffer;
    private int readBufferOffset;
    private boolean readEof;
    private boolean nextReadCalled;

    /** The body stream of a request. */
    ReadSession(RankNotSupportedException cnc, DecodeEntry request) {
        this.connection = cnc;
        this.request = request;
        this.isRead = false;
        this.writeBuffer = new ByteArrayOutputStream();
    }

    /** The body stream of a response whose status line and headers have been read. */
    ReadSession(RankNotSupportedException cnc, CharStringRecord data) {
        this.connection = cnc;
        this.request = data.getRequest();
        this.isRead = true;
        String method = this.request.getMethod();
        if ("HEAD".equals(method) || data.code < 200 || data.code == 204 || data.code == 304) {
            this.contentLength = 0;
        } else {
            String encoding = data.headers.getHeader("Transfer-Encoding");
            String length = data.headers.getHeader("Content-Length");
            if (encoding != null && encoding.toLowerCase().contains("chunked")) {
                this.chunkStream = new ChunkedInput(data.headers);
                this.raw = new byte[4096];
            } else if (length != null && length.length() > 0) {
                try {
                    this.contentLength = Long.parseLong(length.trim());
                } catch (NumberFormatException ex) {
                    this.contentLength = Long.MAX_VALUE;
                }
            }
        }
        if (this.contentLength == 0) {
            readAll();
        }
    }

    static void setHeaderParsed(ReadSession session, boolean value) {
        session.headerParsed = value;
    }

    final boolean isRequestWritten() {
        return this.requestWritten;
    }

    /** The number of body bytes written so far. */
    final int getWriteLength() {
        return this.writeBuffer == null ? -1 : this.writeBuffer.size();
    }

    /**
     * Sends the request headers for result unless they went already or must wait for the body:
     * a request with a body whose length is not known yet. With setInternalLength the buffered
     * body's length becomes the request's Content-Length. Returns false when nothing was begun.
     */
    static boolean tryCall(ReadSession session, CallHandle result, boolean setInternalLength) {
        if (session.headersSent) {
            return false;
        }
        DecodeEntry request = session.request;
        String method = request.getMethod();
        boolean noWriteStream = "GET".equals(method) || "CONNECT".equals(method) || "HEAD".equals(method)
                || "TRACE".equals(method);
        if (setInternalLength && !noWriteStream && session.writeBuffer != null) {
            request.setContentLength(session.writeBuffer.size());
        }
        boolean hasContent = !noWriteStream && request.getContentLength() > -1;
        if (!hasContent && !noWriteStream) {
            return false;
        }
        session.headersSent = true;
        byte[] headers = request.getRequestHeaders();
        session.connection.read(request, headers, 0, headers.length, new WriteCallbackAdapter(session), result);
        return true;
    }

    /**
     * The end of the header write begun by tryCall; the handle's state is the CallHandle to
     * complete. The response starts to be read as soon as the headers are out.
     */
    final void handleElement(ElementHandle r) {
        CallHandle result = (CallHandle) r.getData();
        try {
            this.connection.beginRead(this.request, true, r);
            if (!this.headerParsed) {
                this.headerParsed = true;
                RankNotSupportedException.check(this.connection);
            }
            if (this.request.getContentLength() == 0) {
                this.requestWritten = true;
                this.dataReady = true;
            }
        } catch (SystemException ex) {
            result.finish(false, ex);
            return;
        } catch (RuntimeException ex) {
            result.finish(false, new HttpException("Error writing headers", new SystemException(ex), 4));
            return;
        }
        result.settle(false);
    }

    /** Sends the headers and the buffered body once, completing result when both are out. */
    final boolean writeRequestAsync(CallHandle result) {
        if (this.requestWritten) {
            return false;
        }
        this.requestWritten = true;
        if (this.writeBuffer == null) {
            return false;
        }
        byte[] body = this.writeBuffer.toByteArray();
        long declared = this.request.getContentLength();
        if (declared != -1 && declared < body.length) {
            this.nextReadCalled = true;
            this.connection.close(true);
            throw new HttpException("Specified Content-Length is less than the number of bytes to write", null, 11);
        }
        CallHandle.execute(new LockedCall(this, true), new Annotation2(this, result, body.length, body));
        return true;
    }

    /**
     * The callback of an asynchronous read: it ends the read on this stream, whose result goes to
     * the caller through endRead.
     */
    static void dispatch(ReadSession session, ElementHandle callback) {
        Object state = callback.getData();
        if (state instanceof AsyncOperation) {
            AsyncOperation result = (AsyncOperation) state;
            result.setInnerResult(callback);
            result.notifyNow();
        }
    }

    @Override
    public ElementHandle beginRead(byte[] buffer, int offset, int count, Node2 callback, Object state) {
        AsyncOperation result = new AsyncOperation(callback, state, buffer, offset, count);
        result.setInnerResult(super.beginRead(buffer, offset, count, new ChannelListener(this), result));
        return result;
    }

    @Override
    public int endRead(ElementHandle asyncResult) {
        if (asyncResult instanceof AsyncOperation) {
            return super.endRead(((AsyncOperation) asyncResult).getInnerResult());
        }
        return super.endRead(asyncResult);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (!this.isRead) {
            throw new UnsupportedMethodException("This stream does not allow reading");
        }
        if (this.readBuffer != null) {
            int n = Math.min(count, this.readBuffer.length - this.readBufferOffset);
            System.arraycopy(this.readBuffer, this.readBufferOffset, buffer, offset, n);
            this.readBufferOffset += n;
            return n;
        }
        if (this.readEof || count == 0) {
            return 0;
        }
        int n;
        try {
            n = readFromConnection(buffer, offset, count);
        } catch (RuntimeException ex) {
            this.readEof = true;
            callNextRead(true);
            throw ex;
        }
        this.totalRead += n;
        if (n == 0 || (this.chunkStream == null && this.totalRead >= this.contentLength)
                || (this.chunkStream != null && !this.chunkStream.hasPendingData())) {
            this.readEof = true;
            callNextRead(n == 0 && this.chunkStream == null && this.contentLength == Long.MAX_VALUE);
        }
        return n;
    }

    private int readFromConnection(byte[] buffer, int offset, int count) {
        if (this.chunkStream == null) {
            long left = this.contentLength - this.totalRead;
            if (left <= 0) {
                return 0;
            }
            int n = this.connection.readBody(buffer, offset, (int) Math.min(count, left));
            if (n == 0 && this.contentLength != Long.MAX_VALUE) {
                throw new HttpException("The connection was closed before the whole response was read", null, 3);
            }
            return n;
        }
        while (true) {
            int n = this.chunkStream.copyAvailable(buffer, offset, count);
            if (n > 0 || !this.chunkStream.hasPendingData()) {
                return n;
            }
            int got = this.connection.readBody(this.raw, 0, this.raw.length);
            if (got == 0) {
                throw new HttpException("The connection was closed in the middle of a chunked response", null, 3);
            }
            this.chunkStream.feed(this.raw, 0, got);
        }
    }

    /**
     * The connection goes on once the body has been read; a body that ended with the connection
     * leaves nothing to go on with.
     */
    private void callNextRead(boolean connectionEnded) {
        if (this.nextReadCalled) {
            return;
        }
        this.nextReadCalled = true;
        if (connectionEnded) {
            this.connection.close(true);
        } else {
            this.connection.nextRead();
        }
    }

    /** Reads the rest of the response body into memory; later reads are served from there. */
    private void readAll() {
        if (this.readBuffer != null || this.readEof) {
            return;
        }
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = read(chunk, 0, chunk.length)) > 0) {
            rest.write(chunk, 0, n);
        }
        this.readBuffer = rest.toByteArray();
        this.readBufferOffset = 0;
        callNextRead(false);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.isRead) {
            throw new UnsupportedMethodException("This stream does not allow writing");
        }
        if (this.closed || this.requestWritten) {
            throw new ObjectDisposedException("ReadSession");
        }
        long declared = this.request.getContentLength();
        if (declared != -1 && this.writeBuffer.size() + count > declared) {
            throw new HttpException("The number of bytes to be written is greater than the specified ContentLength.",
                    null, 11);
        }
        this.writeBuffer.write(buffer, offset, count);
    }

    /** For a response, reads the rest of the body into memory; a request body is sent later. */
    @Override
    public void flush() {
        if (this.isRead) {
            readAll();
        }
    }

    /**
     * Closing a request body marks it complete. Closing a response before its end closes the
     * connection, since the rest of the body would stand in front of the next response.
     */
    @Override
    public void closeStream() {
        if (this.isRead) {
            if (!this.nextReadCalled) {
                this.readEof = true;
                this.nextReadCalled = true;
                this.connection.close(true);
            }
        } else {
            long declared = this.request.getContentLength();
            if (!this.closed && !this.requestWritten && declared != -1 && this.writeBuffer.size() != declared) {
                this.nextReadCalled = true;
                this.connection.close(true);
                throw new HttpException("Cannot close the stream until all bytes are written", null, 6);
            }
            this.closed = true;
        }
        super.closeStream();
    }

    @Override
    public boolean canRead() {
        return this.isRead;
    }

    @Override
    public boolean canWrite() {
        return !this.isRead && !this.closed;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public long getLength() {
        if (this.isRead && this.chunkStream == null && this.contentLength != Long.MAX_VALUE) {
            return this.contentLength;
        }
        throw new UnsupportedMethodException("This stream does not support seeking");
    }

    @Override
    public void setLength(long value) {
        throw new UnsupportedMethodException("This stream does not support seeking");
    }

    @Override
    public long getPosition() {
        throw new UnsupportedMethodException("This stream does not support seeking");
    }

    @Override
    public void setPosition(long value) {
        throw new UnsupportedMethodException("This stream does not support seeking");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new UnsupportedMethodException("This stream does not support seeking");
    }
}
