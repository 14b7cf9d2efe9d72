/*
 * One HTTP/1.1 connection of a ConnectionPool to the address of its ConnectionHandler. open hands
 * it a request: an idle connection starts the request on a pool thread (onData), a busy one queues
 * it until the response before it has been read. onData connects the socket when none is open
 * (the library's own socket, with its own TLS stream, SessionManager, for https), then gives the
 * request a ReadSession to write its body to; that session writes the headers through read, the
 * begin of a socket write, whose end is beginRead. check starts reading the response on another
 * pool thread: the status line and headers fill dataBuffer, a ReadSession over the rest becomes the
 * body, and the request gets its response. Once the body has been read the connection goes idle,
 * is closed unless the response keeps it alive, and takes the next queued request. findState is
 * the abort helper that the abort handler falls back to; dispatch aborts a request.
 */
package net.jalvovia.cookie;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.arrays.EmptyValue;
import app.arrays.Node2;
import app.arrays.RequestInfo;
import app.arrays.SystemException;
import app.arrays.TypedConverter;
import app.arrays.Version;
import app.crypto.hmac.SessionManager;
import app.net.socket.AsyncNativeStream;
import app.threading.BackgroundDispatcher;
import app.threading.ObjectAction;
import auth.ntlm.IpAddress;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

final class RankNotSupportedException {
    /**
     * The abort helper: owner is the connection that an abort of a request not yet given to a
     * connection falls back to.
     */
    static final class State {
        RankNotSupportedException owner;
    }

    /** Reads the response of the connection given as state; check starts it on a pool thread. */
    private static final class ResponseReader extends ObjectAction {
        @Override
        public final void execute(Object state) {
            ((RankNotSupportedException) state).readResponse();
        }
    }

    /** The bytes of the library's own socket as a stream: each read is one receive. */
    private static final class SocketBody extends AsyncStream {
        private final AsyncNativeStream socket;

        SocketBody(AsyncNativeStream socket) {
            this.socket = socket;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            return count == 0 ? 0 : Math.max(0, this.socket.readBytes(buffer, offset, count, 0));
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            while (count > 0) {
                int n = this.socket.writeBytes(buffer, offset, count, 0);
                offset += n;
                count -= n;
            }
        }

        @Override
        public void closeStream() {
            this.socket.close();
            super.closeStream();
        }

        @Override
        public void flush() {
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public long getLength() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setLength(long value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getPosition() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setPosition(long value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public long seek(long offset, int origin) {
            throw new UnsupportedOperationException();
        }
    }

    final State findState = new State();
    /** The response being read: its status code stays 0 until the status line has come. */
    CharStringRecord dataBuffer;
    private final PooledConnection state;
    private final ConnectionHandler servicePoint;
    private final ObjectAction initConn = new SafeDataCallbackAdapter(this);
    private final TypedConverter abortHandler = new ConnectionReadAdapter(this);
    private final ArrayDeque<DecodeEntry> queue = new ArrayDeque<DecodeEntry>();
    private AsyncNativeStream socket;
    private AsyncStream nstream;
    private InputStream input;
    private boolean keepAlive;

    RankNotSupportedException(PooledConnection state, ConnectionHandler servicePoint) {
        this.state = state;
        this.servicePoint = servicePoint;
        this.findState.owner = this;
    }

    /**
     * Starts the request at once when the connection is idle, else queues it. The returned handler
     * aborts the request.
     */
    final TypedConverter open(DecodeEntry request) {
        if (request.isAborted()) {
            return null;
        }
        synchronized (this) {
            if (this.state.tryAcquire()) {
                if (!BackgroundDispatcher.dispatch(this.initConn, request)) {
                    throw new SystemException("The connection's work item could not be queued.");
                }
            } else {
                synchronized (this.queue) {
                    this.queue.add(request);
                }
            }
        }
        return this.abortHandler;
    }

    /** Runs a request on this connection: connects when needed and gives it its body stream. */
    final void onData(Object data) {
        DecodeEntry request = (DecodeEntry) data;
        request.rank = this;
        if (request.isAborted()) {
            synchronized (this) {
                this.state.release();
                sendNext();
            }
            return;
        }
        this.keepAlive = request.isKeepAlive();
        this.dataBuffer = new CharStringRecord(request);
        try {
            connect(request);
        } catch (RuntimeException ex) {
            if (!request.isAborted()) {
                request.setResponseError(2, ex);
                close(true);
            }
            return;
        }
        if (request.isAborted()) {
            return;
        }
        request.setWriteStream(new ReadSession(this, request));
    }

    private void connect(DecodeEntry request) {
        synchronized (this) {
            if (this.socket != null && this.nstream != null) {
                return;
            }
            RequestInfo address = this.servicePoint.getSettings();
            if (this.servicePoint.isStarted()) {
                throw new SystemException("Tunnelling through a proxy (CONNECT) is not supported.");
            }
            HostEntry host = this.servicePoint.resolveSession();
            if (host == null || host.getAddresses() == null) {
                throw new SystemException("The remote name could not be resolved: " + address.getAuthority());
            }
            int port = address.getPort();
            RuntimeException last = null;
            for (IpAddress ip : host.getAddresses()) {
                IPEndPoint remote = new IPEndPoint(ip, port);
                AsyncNativeStream candidate = null;
                try {
                    candidate = new AsyncNativeStream(ip.getAddressFamily(), 1, 6);
                    try {
                        // the socket's keep-alive settings are a wish: a socket that takes none
                        // connects all the same
                        this.servicePoint.sendKeepAlive(candidate);
                    } catch (RuntimeException ex) {
                    }
                    if (!this.servicePoint.checkRoute(candidate, remote)) {
                        candidate.close();
                        continue;
                    }
                    if (request.isAborted()) {
                        candidate.close();
                        return;
                    }
                    candidate.connect(remote);
                    this.socket = candidate;
                    break;
                } catch (RuntimeException ex) {
                    last = ex;
                    if (candidate != null) {
                        candidate.close();
                    }
                }
            }
            if (this.socket == null) {
                throw last != null ? last : new SystemException("Unable to connect to " + address.getAuthority());
            }
            AsyncStream body = new SocketBody(this.socket);
            if ("https".equals(request.getAddress().getScheme())) {
                body = new SessionManager(body, request.getAddress().getAuthority(), null);
            }
            this.nstream = body;
            this.input = new BufferedInputStream(AsyncStream.toInputStream(body));
        }
    }

    /** Starts reading the connection's response on a pool thread. */
    static void check(RankNotSupportedException cnc) {
        BackgroundDispatcher.dispatch(new ResponseReader(), cnc);
    }

    /**
     * Reads the status line and headers of the response (skipping any interim 1xx response), makes
     * a ReadSession over the body, and hands the request its response or the error.
     */
    private void readResponse() {
        CharStringRecord data = this.dataBuffer;
        DecodeEntry request = data.getRequest();
        try {
            do {
                String statusLine = readLine();
                if (statusLine == null) {
                    throw new SystemException("The server closed the connection before sending a response.");
                }
                String[] parts = statusLine.split(" ", 3);
                if (parts.length < 2 || !parts[0].startsWith("HTTP/")) {
                    throw new SystemException("Invalid status line: " + statusLine);
                }
                data.version = "HTTP/1.0".equals(parts[0]) ? ProtocolVersions.HTTP_1_0 : ProtocolVersions.HTTP_1_1;
                data.code = Integer.parseInt(parts[1]);
                data.message = parts.length > 2 ? parts[2] : "";
                data.headers = new FieldAnnotation(10);
                String line;
                while ((line = readLine()) != null && line.length() > 0) {
                    data.headers.addTrailer(line);
                }
            } while (data.code == 100 || (data.code > 100 && data.code < 200));
            data.contentBody = new ReadSession(this, data);
        } catch (RuntimeException ex) {
            close(true);
            request.setResponseError(3, ex);
            return;
        }
        request.setResponseData(data);
    }

    /** One header line without its CRLF; null at the end of the stream. */
    private String readLine() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = this.input.read()) != -1) {
                if (b == '\n') {
                    byte[] bytes = line.toByteArray();
                    int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                    return new String(bytes, 0, n, StandardCharsets.ISO_8859_1);
                }
                line.write(b);
            }
        } catch (IOException ex) {
            throw new SystemException(ex);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Reads response body bytes; 0 once the server closed the connection. */
    final int readBody(byte[] buffer, int offset, int count) {
        try {
            InputStream in = this.input;
            if (in == null) {
                return 0;
            }
            int n = in.read(buffer, offset, count);
            return n < 0 ? 0 : n;
        } catch (IOException ex) {
            throw new SystemException(ex);
        }
    }

    /** Begins writing size bytes of buffer for the request; beginRead ends the write. */
    final ElementHandle read(DecodeEntry request, byte[] buffer, int offset, int size, Node2 callback, Object state) {
        AsyncStream s;
        synchronized (this) {
            s = this.nstream;
        }
        if (request.isAborted() || s == null) {
            throw new HttpException("The connection was closed before the request was sent.", null, 8);
        }
        return s.beginWrite(buffer, offset, size, callback, state);
    }

    /**
     * Ends a write begun by read. A failure closes the connection; it is thrown when throwOnError
     * is set and reported as false otherwise.
     */
    final boolean beginRead(DecodeEntry request, boolean throwOnError, ElementHandle result) {
        AsyncStream s;
        synchronized (this) {
            s = this.nstream;
        }
        try {
            if (s == null) {
                throw new SystemException("The connection was closed.");
            }
            s.endWrite(result);
            return true;
        } catch (RuntimeException ex) {
            close(true);
            if (throwOnError) {
                throw ex instanceof SystemException ? (SystemException) ex
                        : new HttpException("Error writing the request.", new SystemException(ex), 4);
            }
            return false;
        }
    }

    /**
     * Called once the response body has been read: the connection is closed unless both sides keep
     * it alive, goes idle, and takes the next queued request.
     */
    final void nextRead() {
        synchronized (this) {
            CharStringRecord data = this.dataBuffer;
            String header = this.servicePoint.isReady() ? "Proxy-Connection" : "Connection";
            String cncHeader = data != null && data.headers != null ? data.headers.getHeader(header) : null;
            boolean alive = this.keepAlive && data != null && Version.equalVersions(data.version, ProtocolVersions.HTTP_1_1);
            if (cncHeader != null) {
                cncHeader = cncHeader.toLowerCase();
                alive = this.keepAlive && cncHeader.contains("keep-alive");
            }
            if (!alive || (cncHeader != null && cncHeader.contains("close"))) {
                close(false);
            }
            this.state.release();
            sendNext();
        }
    }

    private void sendNext() {
        DecodeEntry next;
        synchronized (this.queue) {
            next = this.queue.poll();
        }
        if (next != null) {
            open(next);
        }
    }

    /** Closes the socket and makes the connection idle; sendNext starts the next queued request. */
    final void close(boolean sendNext) {
        synchronized (this) {
            AsyncStream s = this.nstream;
            this.nstream = null;
            this.input = null;
            if (s != null) {
                try {
                    s.closeStream();
                } catch (RuntimeException ex) {
                }
            }
            AsyncNativeStream sock = this.socket;
            this.socket = null;
            if (sock != null) {
                try {
                    sock.close();
                } catch (RuntimeException ex) {
                }
            }
            this.state.release();
            if (sendNext) {
                sendNext();
            }
        }
    }

    /**
     * Aborts request (the sender): the request this connection is serving closes the connection,
     * a queued one leaves the queue; either way it ends with a RequestCanceled error.
     */
    static void dispatch(RankNotSupportedException cnc, Object sender, EmptyValue args) {
        DecodeEntry request = (DecodeEntry) sender;
        synchronized (cnc) {
            boolean queued;
            synchronized (cnc.queue) {
                queued = cnc.queue.remove(request);
            }
            if (!queued) {
                CharStringRecord data = cnc.dataBuffer;
                if (data == null || data.getRequest() != request || request.isFinished()) {
                    return;
                }
                cnc.close(true);
            }
        }
        request.setResponseError(6, new SystemException("The request was aborted."));
    }
}
