/*
 * A request for an http or https URI, as ProtocolRegistry hands it out for those schemes. It
 * holds the address it is made for, which the authentication schemes read to look up
 * credentials and to key their cached state. getResponse (or beginGetResponse and
 * endGetResponse) sends it through the ConnectionHandler of its address and waits for the
 * response; getRequestStream gives the stream its body is written to first, sent with the
 * headers when the response is asked for. The connection that serves the request reports back
 * through setWriteStream, setResponseData and setResponseError. A status of 400 or more ends the
 * request with an HttpException (code 7) that carries the response. Redirects and
 * authentication challenges are handed to the caller as such responses.
 */
package net.jalvovia.cookie;

import app.arrays.EmptyValue;
import app.arrays.Node2;
import app.arrays.RequestInfo;
import app.arrays.SystemException;
import app.arrays.TypedConverter;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantLock;

public class DecodeEntry extends ProtocolRegistry
{
	private final RequestInfo address;
	private final ReentrantLock locker = new ReentrantLock();
	private String method = "GET";
	private long contentLength = -1;
	private int flags;
	private int timeout = 100000;
	private boolean keepAlive = true;
	private boolean aborted;
	private boolean finished;
	/** Set once the headers went out and the request stream may be handed on. */
	private boolean active;
	private AsyncOperation reader;

	/** Set once a response or an error has ended the request. */
	boolean completed;
	/** The error that ended the request. */
	SystemException failure;
	/** The response. */
	ResponseImpl pending;
	/** Set once the request went to a connection. */
	boolean inProgress;
	/** Redirects followed. */
	private int count;
	ConnectionHandler handler;
	/** Aborts the request on the connection it went to. */
	TypedConverter connection;
	/** The name of the connection group the request goes through; null for the default one. */
	String key;
	/** The connection serving the request. */
	RankNotSupportedException rank;
	/** A pending getRequestStream. */
	AsyncOperation writer;
	/** The stream the request body is written to. */
	ReadSession pendingState;

	DecodeEntry(RequestInfo address)
	{
		this.address = address;
	}

	/**
	 * The address, as the Basic, Digest and NTLM schemes read it and the Digest cache keys it.
	 */
	public RequestInfo getAddress()
	{
		return address;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String value)
	{
		checkNotStarted();
		this.method = value.toUpperCase();
	}

	/**
	 * The content encodings the response is decoded from: 1 gzip, 2 deflate.
	 */
	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int value)
	{
		checkNotStarted();
		this.flags = value;
	}

	public long getContentLength()
	{
		return contentLength;
	}

	public void setContentLength(long value)
	{
		this.contentLength = value;
	}

	public boolean isKeepAlive()
	{
		return keepAlive;
	}

	public void setKeepAlive(boolean value)
	{
		this.keepAlive = value;
	}

	public void setTimeout(int milliseconds)
	{
		this.timeout = milliseconds;
	}

	final boolean isAborted()
	{
		return aborted;
	}

	final boolean isFinished()
	{
		return finished;
	}

	private void checkNotStarted()
	{
		if (inProgress)
		{
			throw new app.arrays.InvalidStateException("This operation cannot be performed after the request has been submitted.");
		}
	}

	static void setInProgress(DecodeEntry request, boolean value)
	{
		request.inProgress = value;
	}

	static void setCount(DecodeEntry request, int value)
	{
		request.count = value;
	}

	static void setPending(DecodeEntry request, AsyncOperation value)
	{
		request.writer = value;
	}

	/**
	 * The handler of the request's address, through the system proxy unless it bypasses the
	 * address.
	 */
	final ConnectionHandler createHandler()
	{
		return ServicePointManager.findServicePoint(address, ProtocolRegistry.getProxy());
	}

	/** Sends the request to its connection unless it went already. */
	private void send()
	{
		if (!inProgress)
		{
			inProgress = true;
			count = 0;
			handler = createHandler();
			connection = handler.acquire(this, key);
		}
	}

	public AsyncOperation beginGetRequestStream(Node2 callback, Object state)
	{
		if ("GET".equals(method) || "HEAD".equals(method) || "CONNECT".equals(method) || "TRACE".equals(method))
		{
			throw new app.arrays.InvalidStateException("Cannot send a content-body with this verb-type.");
		}
		AsyncOperation result = new AsyncOperation(callback, state);
		locker.lock();
		try
		{
			if (aborted)
			{
				throw new HttpException("The request was aborted.", null, 6);
			}
			writer = result;
			if (active && pendingState != null)
			{
				result.completeWithStream(true, pendingState);
				result.notifyNow();
				writer = null;
				return result;
			}
			send();
		}
		finally
		{
			locker.unlock();
		}
		return result;
	}

	public ReadSession endGetRequestStream(AsyncOperation result)
	{
		waitFor(result);
		return (ReadSession) result.getStream();
	}

	public ReadSession getRequestStream()
	{
		return endGetRequestStream(beginGetRequestStream(null, null));
	}

	public AsyncOperation beginGetResponse(Node2 callback, Object state)
	{
		if (aborted)
		{
			throw new HttpException("The request was aborted.", null, 6);
		}
		boolean send = !"GET".equals(method) && !"HEAD".equals(method) && !"CONNECT".equals(method) && !"TRACE".equals(method);
		if (send && pendingState == null && writer == null && contentLength < 0)
		{
			// No body was written: it is sent as an empty one.
			contentLength = 0;
		}
		AsyncOperation result = new AsyncOperation(callback, state);
		// Taken here and released by executeLocked once the check or the handler has run.
		locker.lock();
		reader = result;
		CallHandle.executeLocked(locker, new ForwardingHandler(this), new ResponseHandler(this, result));
		return result;
	}

	public ResponseImpl endGetResponse(AsyncOperation result)
	{
		waitFor(result);
		finished = true;
		return result.getAsyncState();
	}

	public ResponseImpl getResponse()
	{
		return endGetResponse(beginGetResponse(null, null));
	}

	private void waitFor(AsyncOperation result)
	{
		if (!result.await(timeout, false))
		{
			abort();
			throw new HttpException("The operation has timed out", null, 14);
		}
		if (result.hasFailure())
		{
			throw result.getFailure();
		}
	}

	/** Aborts the request: a pending call ends with RequestCanceled (6). */
	public void abort()
	{
		if (aborted)
		{
			return;
		}
		aborted = true;
		TypedConverter abortHandler = connection;
		if (abortHandler != null)
		{
			abortHandler.handle(this, EmptyValue.EMPTY);
		}
		setResponseError(6, new SystemException("The request was aborted."));
	}

	/**
	 * Writes the buffered request, headers and body, for result once its body is complete: a
	 * closed request stream, or as many bytes as the given content length.
	 */
	static boolean processHandle(DecodeEntry request, CallHandle result)
	{
		ReadSession stream = request.pendingState;
		if (stream == null || stream.isRequestWritten())
		{
			return false;
		}
		if (stream.getWriteLength() == request.contentLength || (request.contentLength == -1 && !stream.canWrite()))
		{
			return stream.writeRequestAsync(result);
		}
		return false;
	}

	/** The connection gives the request its body stream and sends the headers when it can. */
	final void setWriteStream(ReadSession stream)
	{
		if (aborted)
		{
			return;
		}
		pendingState = stream;
		CallHandle.execute(new LockedCall(stream, false), new ResponseCallbackAdapter(this));
	}

	final void markActive(boolean value)
	{
		active = value;
	}

	/** Sends the request body once the response is waited for, then completes result's callback. */
	final void connect(ResponseCallback2 callback)
	{
		CallHandle.execute(new ForwardingHandler(this), callback);
	}

	static void fail(DecodeEntry request, SystemException error)
	{
		request.handleFailure(error);
	}

	final void handleFailure(SystemException error)
	{
		setResponseError(4, error);
	}

	/** The request headers as they are sent. */
	final byte[] getRequestHeaders()
	{
		boolean proxied = handler != null && handler.isReady();
		String target = proxied ? address.toString() : address.getPathAndQuery();
		StringBuilder sb = new StringBuilder();
		sb.append(method).append(' ').append(target).append(" HTTP/1.1\r\n");
		sb.append("Host: ").append(address.getAuthorityWithPort()).append("\r\n");
		if (contentLength >= 0 && !"GET".equals(method) && !"HEAD".equals(method))
		{
			sb.append("Content-Length: ").append(contentLength).append("\r\n");
		}
		sb.append(proxied ? "Proxy-Connection: " : "Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n");
		if ((flags & 3) != 0)
		{
			sb.append("Accept-Encoding: ").append((flags & 3) == 3 ? "gzip, deflate" : (flags & 1) != 0 ? "gzip" : "deflate").append("\r\n");
		}
		sb.append("\r\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The connection read the response's status line and headers. */
	final void setResponseData(CharStringRecord data)
	{
		AsyncOperation r;
		locker.lock();
		try
		{
			if (aborted)
			{
				if (data.contentBody != null)
				{
					data.contentBody.closeStream();
				}
				return;
			}
			SystemException error = null;
			ResponseImpl response = null;
			try
			{
				response = new ResponseImpl(address, method, data, null);
				if (data.code >= 400)
				{
					error = new HttpException("The remote server returned an error: (" + data.code + ") " + data.message, null, 7, response);
				}
			}
			catch (RuntimeException e)
			{
				error = new HttpException(e.getMessage(), new SystemException(e), 7);
				if (data.contentBody != null)
				{
					data.contentBody.closeStream();
				}
			}
			completed = true;
			pending = response;
			failure = error;
			r = reader;
			reader = null;
		}
		finally
		{
			locker.unlock();
		}
		if (r != null)
		{
			if (failure == null)
			{
				r.completeWithResponse(false, pending);
			}
			else
			{
				r.finish(false, failure);
			}
			r.notifyNow();
		}
	}

	/** The request failed with the given status (the HttpException codes). */
	final void setResponseError(int status, RuntimeException e)
	{
		AsyncOperation read;
		AsyncOperation write;
		HttpException error = e instanceof HttpException ? (HttpException) e
			: new HttpException("Error getting response stream: " + (e == null ? "" : e.getMessage()),
				e instanceof SystemException ? (SystemException) e : new SystemException(e), status);
		locker.lock();
		try
		{
			read = reader;
			write = writer;
			reader = null;
			writer = null;
			completed = true;
			if (failure == null)
			{
				failure = error;
			}
		}
		finally
		{
			locker.unlock();
		}
		for (AsyncOperation r : new AsyncOperation[] { write, read })
		{
			if (r != null && !r.isComplete())
			{
				r.finish(false, error);
				r.notifyNow();
			}
		}
	}
}
