/*
 * One HTTP/1.1 connection of a SessionPool slot (DecodeEntry), over the code's own socket
 * (AsyncNativeStream, read and written through a SocketStream) to the first address of the service
 * point's host entry that answers; an https request goes through the code's own TLS stream
 * (SessionManager), through a CONNECT tunnel when the service point is an http proxy. complete
 * hands it a request: a free connection connects, or keeps the socket its last response left
 * open, on a worker thread and gives the request a WriteOperation that sends its headers and
 * body; a busy one queues the request in the pool's waiters. register starts reading the response
 * on a worker thread: the status line and headers go into proxyLock (the RequestState of the
 * request, whose port is the status code and 0 until one is read), and the body is read through
 * a WriteOperation, by Content-Length, chunked through ChunkedInput, or up to the close. Once the
 * body is read the connection goes idle, or is closed when the server does not keep it alive, and
 * takes the next waiting request. The NTLM state (isNtlmAuthenticated, getNtlmCredential,
 * isUnsafeSharing) tells SessionPool whether a connection authenticated for one user may serve
 * another request.
 */
package app.http.codec;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.array2.Version;
import app.collections.CircularQueue;
import app.errors.web.WebException;
import app.file.ByteStream;
import app.net.socket.AsyncNativeStream;
import app.net.socket.SocketStream;
import app.crypto.hmac.SessionManager;
import auth.ntlm.IpAddress;
import image.png.util.Content;
import image.png.util.Task;
import net.jalvovia.cookie.IPEndPoint;

import java.nio.charset.StandardCharsets;

final class NameMap
{
	private final DecodeEntry state;
	private final ClientConnection servicePoint;
	private final CircularQueue queue;
	private final TypedHandler abortHandler = new AbortHandler(this);

	/** The response data of the current request. */
	volatile RequestState proxyLock = new RequestState();

	private NegotiationRequest current;
	private AsyncNativeStream socket;
	private ByteStream stream;
	private volatile boolean keepAlive;

	/** Guards the reading of a response; the socket is closed under this, not under it. */
	private final Object readLock = new Object();
	/** Bytes read from the socket and not used yet. */
	private final byte[] buffer = new byte[8192];
	private int bufferPos;
	private int bufferLen;

	/** The body left of the current response: -1 up to the close; chunked when chunkStream is set. */
	private long bodyLeft;
	private ChunkedInput chunkStream;
	private boolean bodyDone = true;

	private boolean ntlmAuthenticated;
	private Credentials ntlmCredential;
	private boolean unsafeSharing;

	NameMap(DecodeEntry state)
	{
		this.state = state;
		this.servicePoint = state.getPool().settings;
		this.queue = state.getPool().getWaiters();
	}

	/** Whether NTLM authenticated this connection. */
	final boolean isNtlmAuthenticated()
	{
		return this.ntlmAuthenticated;
	}

	/** The credentials NTLM authenticated this connection with. */
	final Credentials getNtlmCredential()
	{
		return this.ntlmCredential;
	}

	/** Whether the authenticated connection may be shared by requests of other users. */
	final boolean isUnsafeSharing()
	{
		return this.unsafeSharing;
	}

	/** Forgets the NTLM authentication. */
	final void resetNtlm()
	{
		this.ntlmAuthenticated = false;
		this.ntlmCredential = null;
		this.unsafeSharing = false;
	}

	/**
	 * Sends request on this connection, or queues it while the connection serves another; the
	 * returned handler aborts it.
	 */
	final TypedHandler complete(NegotiationRequest request)
	{
		if (request.isAborted())
		{
			return null;
		}
		synchronized (this)
		{
			if (this.state.trySetBusy())
			{
				start(request);
			}
			else
			{
				synchronized (this.queue)
				{
					this.queue.enqueue(request);
				}
			}
		}
		return this.abortHandler;
	}

	private void start(final NegotiationRequest request)
	{
		final RequestState data = new RequestState(request);
		synchronized (this)
		{
			this.current = request;
			this.proxyLock = data;
		}
		Thread worker = new Thread(() -> initConnection(request, data), "http-connect");
		worker.setDaemon(true);
		worker.start();
	}

	private void initConnection(NegotiationRequest request, RequestState data)
	{
		try
		{
			connect(request);
		}
		catch (RuntimeException e)
		{
			request.handleFailure(e instanceof WebException ? e
				: new WebException("Unable to connect to the remote server: " + e.getMessage(), 2));
			abandon(data);
			return;
		}
		if (request.isAborted())
		{
			abandon(data);
			return;
		}
		request.setWriteStream(new WriteOperation(this, request));
	}

	/**
	 * Keeps the socket a kept-alive response left open; else connects to the first address of the
	 * host entry that answers.
	 */
	private void connect(NegotiationRequest request)
	{
		synchronized (this)
		{
			if (this.socket != null && this.keepAlive)
			{
				return;
			}
			closeSocket();
		}
		CookieBuilder hostEntry = servicePoint.resolveProxySelection();
		if (hostEntry == null || hostEntry.getAddresses() == null)
		{
			throw new WebException("The remote name could not be resolved", servicePoint.getOutboundReady() ? 15 : 1);
		}
		RuntimeException failure = null;
		ByteStream plain = null;
		for (IpAddress address : hostEntry.getAddresses())
		{
			if (request.isAborted())
			{
				return;
			}
			AsyncNativeStream s;
			try
			{
				s = new AsyncNativeStream(address.getAddressFamily(), 1, 6);
			}
			catch (RuntimeException e)
			{
				failure = e;
				continue;
			}
			IPEndPoint remote = new IPEndPoint(address, servicePoint.getRequestUri().getPort());
			try
			{
				servicePoint.sendKeepAlivePing(s);
			}
			catch (RuntimeException ignored)
			{
			}
			if (!servicePoint.tryAccept(s, remote))
			{
				s.close();
				continue;
			}
			try
			{
				s.connect(remote);
				plain = new SocketStream(s, true);
				synchronized (this)
				{
					this.socket = s;
					this.stream = plain;
				}
				break;
			}
			catch (RuntimeException e)
			{
				s.close();
				failure = e;
			}
		}
		if (plain == null)
		{
			throw new WebException("Unable to connect to the remote server"
				+ (failure == null ? "" : ": " + failure.getMessage()), 2);
		}
		synchronized (this.readLock)
		{
			this.bufferPos = this.bufferLen = 0;
		}
		if ("https".equals(request.getUri().getScheme()))
		{
			if (servicePoint.getFlushing())
			{
				createTunnel(request);
			}
			ByteStream secure = new SecureChannel(new SessionManager(new SocketRecordStream(plain),
				request.getUri().getAuthority(), null));
			synchronized (this)
			{
				this.stream = secure;
			}
		}
	}

	/**
	 * Asks the http proxy for a tunnel to the host of request (CONNECT); an answer other than 2xx
	 * fails.
	 */
	private void createTunnel(NegotiationRequest request)
	{
		String authority = request.getUri().getAuthorityWithPort();
		byte[] connect = ("CONNECT " + authority + " HTTP/1.1\r\nHost: " + authority + "\r\n\r\n")
			.getBytes(StandardCharsets.ISO_8859_1);
		write(request, connect, 0, connect.length);
		synchronized (this.readLock)
		{
			String status = readLine();
			for (String line = readLine(); line != null && line.length() > 0; line = readLine())
			{
			}
			String[] parts = status == null ? new String[0] : status.split(" ", 3);
			if (parts.length < 2 || !parts[1].startsWith("2"))
			{
				throw new WebException("The proxy refused the tunnel: " + status, 7);
			}
		}
	}

	/** Writes part of the request of request; its end is taken by endWrite. */
	final Content beginWrite(NegotiationRequest request, byte[] bytes, int offset, int size,
		Task callback, Object state)
	{
		try
		{
			return currentStream(request).beginWrite(bytes, offset, size, callback, state);
		}
		catch (RuntimeException e)
		{
			throw failed(request, e);
		}
	}

	/** Ends a write begun by beginWrite, throwing its failure; true once it is written. */
	final boolean endWrite(NegotiationRequest request, Content result)
	{
		try
		{
			currentStream(request).endWrite(result);
			return true;
		}
		catch (RuntimeException e)
		{
			throw failed(request, e);
		}
	}

	/** Writes part of the request of request at once. */
	final void write(NegotiationRequest request, byte[] bytes, int offset, int size)
	{
		try
		{
			ByteStream s = currentStream(request);
			s.write(bytes, offset, size);
			s.flush();
		}
		catch (RuntimeException e)
		{
			throw failed(request, e);
		}
	}

	/** A write of request failed: its connection is closed, and failure handed back. */
	private RuntimeException failed(NegotiationRequest request, RuntimeException failure)
	{
		RequestState data;
		synchronized (this)
		{
			data = this.current == request ? this.proxyLock : null;
		}
		if (data != null)
		{
			abandon(data);
		}
		return failure;
	}

	private synchronized ByteStream currentStream(NegotiationRequest request)
	{
		if (this.current != request || this.stream == null)
		{
			throw new WebException("The connection was closed", 8);
		}
		return this.stream;
	}

	/** Starts reading the response of the connection's current request. */
	static void register(final NameMap connection)
	{
		Thread reader = new Thread(() -> connection.readResponse(), "http-read");
		reader.setDaemon(true);
		reader.start();
	}

	private void readResponse()
	{
		NegotiationRequest request;
		RequestState data;
		synchronized (this)
		{
			request = this.current;
			data = this.proxyLock;
		}
		if (request == null)
		{
			return;
		}
		boolean noBody;
		try
		{
			synchronized (this.readLock)
			{
				PropertyBase headers;
				do
				{
					String statusLine = readLine();
					if (statusLine == null)
					{
						throw new WebException("The server closed the connection before it answered", 8);
					}
					String[] parts = statusLine.split(" ", 3);
					if (parts.length < 2 || !parts[0].startsWith("HTTP/"))
					{
						throw new WebException("The server committed a protocol violation", 11);
					}
					data.protocol = "HTTP/1.0".equals(parts[0]) ? new Version(1, 0) : new Version(1, 1);
					data.url = parts.length > 2 ? parts[2] : "";
					headers = new PropertyBase();
					for (String line = readLine(); line != null && line.length() > 0; line = readLine())
					{
						int colon = line.indexOf(':');
						if (colon > 0)
						{
							headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
						}
					}
					data.port = Integer.parseInt(parts[1].trim());
				}
				while (data.port == 100);
				data.handler = headers;

				String connectionHeader = headers.getHeader(servicePoint.getOutboundReady() ? "Proxy-Connection" : "Connection");
				String connection = connectionHeader == null ? "" : connectionHeader.toLowerCase();
				boolean http11 = data.protocol.getMinor() == 1;
				String transferEncoding = headers.getHeader("Transfer-Encoding");
				String contentLength = headers.getHeader("Content-Length");
				noBody = "HEAD".equals(request.getMethod()) || data.port < 200 || data.port == 204 || data.port == 304;
				synchronized (this.readLock)
				{
					this.keepAlive = http11 ? !connection.contains("close") : connection.contains("keep-alive");
					this.chunkStream = null;
					this.bodyLeft = 0;
					this.bodyDone = noBody;
					if (noBody)
					{
						// nothing follows the headers
					}
					else if (transferEncoding != null && transferEncoding.toLowerCase().contains("chunked"))
					{
						this.chunkStream = new ChunkedInput(headers);
						if (this.bufferLen > this.bufferPos)
						{
							this.chunkStream.feed(this.buffer, this.bufferPos, this.bufferLen);
							this.bufferPos = this.bufferLen;
						}
					}
					else if (contentLength != null)
					{
						this.bodyLeft = Long.parseLong(contentLength.trim());
						this.bodyDone = this.bodyLeft == 0;
					}
					else
					{
						this.bodyLeft = -1;
						this.keepAlive = false;
					}
				}
				data.filter = new WriteOperation(this, data);
			}
		}
		catch (RuntimeException e)
		{
			request.setResponseError(e instanceof WebException ? e
				: new WebException("The server committed a protocol violation: " + e.getMessage(), 11));
			abandon(data);
			return;
		}
		request.setResponseData(data);
		if (noBody || this.bodyDone)
		{
			nextRead(data);
		}
	}

	/** A line of the status or headers without its CR LF; null when the connection ends first. */
	private String readLine()
	{
		java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
		while (true)
		{
			if (this.bufferPos == this.bufferLen && !fill())
			{
				return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
			}
			byte b = this.buffer[this.bufferPos++];
			if (b == '\n')
			{
				byte[] bytes = line.toByteArray();
				int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
				return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
			}
			line.write(b);
		}
	}

	/** Reads more bytes from the socket into the empty buffer; false at the end of the stream. */
	private boolean fill()
	{
		ByteStream s;
		synchronized (this)
		{
			s = this.stream;
		}
		if (s == null)
		{
			return false;
		}
		int n = s.readBytes(this.buffer, 0, this.buffer.length);
		this.bufferPos = 0;
		this.bufferLen = Math.max(n, 0);
		return n > 0;
	}

	/**
	 * Reads body bytes of the response data; 0 at its end, or when the connection has moved on
	 * to another response.
	 */
	final int read(RequestState data, byte[] bytes, int offset, int count)
	{
		try
		{
			return readBody(data, bytes, offset, count);
		}
		catch (RuntimeException e)
		{
			abandon(data);
			throw e;
		}
	}

	private int readBody(RequestState data, byte[] bytes, int offset, int count)
	{
		if (count == 0)
		{
			return 0;
		}
		int n;
		synchronized (this.readLock)
		{
			if (data != this.proxyLock || this.bodyDone)
			{
				return 0;
			}
			if (this.chunkStream != null)
			{
				n = this.chunkStream.readBuffered(bytes, offset, count);
				while (n == 0 && this.chunkStream.isActive())
				{
					if (!fill())
					{
						throw new WebException("The connection was closed before the body was read", 3);
					}
					this.chunkStream.feed(this.buffer, 0, this.bufferLen);
					this.bufferPos = this.bufferLen;
					n = this.chunkStream.readBuffered(bytes, offset, count);
				}
				this.bodyDone = n == 0;
			}
			else
			{
				if (this.bufferPos == this.bufferLen && !fill())
				{
					if (this.bodyLeft > 0)
					{
						throw new WebException("The connection was closed before the body was read", 3);
					}
					n = 0;
				}
				else
				{
					n = Math.min(count, this.bufferLen - this.bufferPos);
					if (this.bodyLeft >= 0)
					{
						n = (int) Math.min(n, this.bodyLeft);
						this.bodyLeft -= n;
					}
					System.arraycopy(this.buffer, this.bufferPos, bytes, offset, n);
					this.bufferPos += n;
				}
				this.bodyDone = n == 0 || this.bodyLeft == 0;
			}
			if (!this.bodyDone)
			{
				return n;
			}
		}
		nextRead(data);
		return n;
	}

	/**
	 * Ends the body of the response data before it is all read: the rest is not read, so the
	 * connection is closed.
	 */
	final void closeBody(RequestState data)
	{
		synchronized (this.readLock)
		{
			if (data != this.proxyLock || this.bodyDone)
			{
				return;
			}
			this.bodyDone = true;
			this.keepAlive = false;
		}
		nextRead(data);
	}

	/** The response data is read: the connection is kept or closed, and takes the next request. */
	private void nextRead(RequestState data)
	{
		synchronized (this)
		{
			if (data != this.proxyLock)
			{
				return;
			}
			if (!this.keepAlive)
			{
				closeSocket();
			}
			this.current = null;
			this.proxyLock = new RequestState();
			this.state.setIdle();
		}
		sendNext();
	}

	private void sendNext()
	{
		NegotiationRequest next = null;
		synchronized (this.queue)
		{
			if (this.queue.size() > 0)
			{
				next = (NegotiationRequest) this.queue.dequeue();
			}
		}
		if (next != null)
		{
			complete(next);
		}
	}

	/** Closes the connection and frees its slot; with sendNext the next waiting request is sent. */
	final void close(boolean sendNext)
	{
		close(null, sendNext);
	}

	/**
	 * Closes the connection after the exchange of the response data failed or was aborted, and
	 * sends the next waiting request; nothing when the connection has already moved on.
	 */
	final void abandon(RequestState data)
	{
		close(data, true);
	}

	private void close(RequestState data, boolean sendNext)
	{
		synchronized (this)
		{
			if (data != null && data != this.proxyLock)
			{
				return;
			}
			closeSocket();
			if (this.ntlmAuthenticated)
			{
				resetNtlm();
			}
			this.current = null;
			this.proxyLock = new RequestState();
			this.state.setIdle();
		}
		if (sendNext)
		{
			sendNext();
		}
	}

	private void closeSocket()
	{
		if (this.stream != null)
		{
			try
			{
				this.stream.close();
			}
			catch (RuntimeException ignored)
			{
			}
			this.stream = null;
		}
		if (this.socket != null)
		{
			try
			{
				this.socket.close();
			}
			catch (RuntimeException ignored)
			{
			}
			this.socket = null;
		}
		this.keepAlive = false;
	}

	/**
	 * Aborts request: the one being served closes the connection, which takes the next waiting
	 * request; a waiting one leaves the queue and fails as canceled.
	 */
	private void abort(NegotiationRequest request)
	{
		synchronized (this)
		{
			if (this.current == request)
			{
				abandon(this.proxyLock);
				return;
			}
		}
		boolean removed = false;
		synchronized (this.queue)
		{
			Object[] waiting = this.queue.toArray(new Object[this.queue.size()]);
			this.queue.clear();
			for (Object r : waiting)
			{
				if (r == request)
				{
					removed = true;
				}
				else
				{
					this.queue.enqueue(r);
				}
			}
		}
		if (removed)
		{
			request.setResponseError(new WebException("The request was canceled", 6));
		}
	}

	/** The abort handler complete returns; its sender is the request to abort. */
	private static final class AbortHandler extends TypedHandler<Marker2>
	{
		private final NameMap connection;

		AbortHandler(NameMap connection)
		{
			this.connection = connection;
		}

		@Override
		public void handle(Object sender, Marker2 e)
		{
			this.connection.abort((NegotiationRequest) sender);
		}
	}
}
