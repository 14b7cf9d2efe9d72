/*
 * An HTTP or HTTPS request. Its method, headers, timeout and body are set first; getResponse then
 * returns the status, headers and body stream as an HttpWebResponse, whatever the status code. A
 * transport failure raises WebException.
 * beginGetResponse sends it through the code's own engine: the service point of its URI
 * (ClientConnection) hands it to a pooled connection (NameMap), which gives it a WriteOperation
 * once connected (setWriteStream); the request then writes its headers and buffered body, and
 * the connection hands back the response (setResponseData) or the error (setResponseError), which
 * end the MessageBuffer that endGetResponse waits on.
 */
package app.http.codec;

import app.array2.StringUtils2;
import app.array2.TypedHandler;
import app.array2.Uri2;
import app.arrays.Disposable;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.errors.web.WebException;
import app.file.ByteSink;
import app.file.ByteStream;
import image.png.util.Task;
import psd.error.InvalidOperationException;
import psd.error.SystemException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class NegotiationRequest extends SchemeHandlerRegistry {
	private final Uri2 uri;
	private final PropertyBase headers = new PropertyBase();
	private String method = "GET";
	private int timeout = 100000;
	private String contentType;
	private String accept;
	private String userAgent;
	private ByteSink requestStream;
	private Disposable authCredentials;
	private int flags;

	/**
	 * The state of a request sent through the engine: whether its response or its error came.
	 */
	boolean ready;
	SystemException error;
	HttpWebResponse response;
	/**
	 * Set once it was handed to a connection; numRetries counts the times it was sent again (the
	 * engine follows no redirects and retries nothing, so it stays 0).
	 */
	boolean owner;
	int numRetries;
	/** Its service point, the handler that aborts it there, and the connection group it asks for. */
	ClientConnection connection;
	TypedHandler acquireHandle;
	String host;
	private boolean headersWritten;
	private boolean unsafeSharing;
	private volatile boolean aborted;
	private WriteOperation writeStream;
	private MessageBuffer asyncRead;

	NegotiationRequest(Uri2 uri) {
		this.uri = uri;
	}

	public PropertyBase getHeaders() {
		return headers;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String value) {
		this.method = value;
	}

	/**
	 * The time in milliseconds the whole exchange may take.
	 */
	public void setTimeout(int value) {
		this.timeout = value;
	}

	public void setContentType(String value) {
		this.contentType = value;
	}

	public void setAccept(String value) {
		this.accept = value;
	}

	public void setUserAgent(String value) {
		this.userAgent = value;
	}

	/**
	 * The decompression the response applies itself: 1 for gzip, 2 for deflate. The transport
	 * already inflates what it asked to be compressed, so none is set.
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * Sets the credentials.
	 */
	@Override
	public void attach(Disposable value) {
		this.authCredentials = value;
	}

	/**
	 * The URI the request is made for; authentication schemes key their state and look up
	 * credentials by it.
	 */
	public Uri2 getUri() {
		return uri;
	}

	/**
	 * The credentials for the server, as attach set them.
	 */
	CredentialProvider getDefaultProvider() {
		return authCredentials instanceof CredentialProvider ? (CredentialProvider) authCredentials : null;
	}

	/**
	 * The proxy the request goes through.
	 */
	FontFactory getProxySelection() {
		return getDefaultProxyConfig();
	}

	/**
	 * Whether a connection authenticated for this request may be shared with other users' requests.
	 */
	boolean isUnsafeSharing() {
		return unsafeSharing;
	}

	boolean isAborted() {
		return aborted;
	}

	/**
	 * The service point of the request's URI and proxy.
	 */
	ClientConnection createConnection() {
		return ServicePointManager.findServicePoint(uri, getProxySelection());
	}

	/**
	 * Sends the request through the engine; the returned step ends with the response or an error,
	 * and then runs callback.
	 */
	MessageBuffer beginGetResponse(Task callback, Object state) {
		if (aborted) {
			throw new WebException("The request was canceled.", 6);
		}
		synchronized (this) {
			if (asyncRead != null && !ready) {
				throw new InvalidOperationException("A previous call to beginGetResponse is still in progress.");
			}
			asyncRead = new MessageBuffer(callback, state);
			MessageBuffer aread = asyncRead;
			ParameterAnnotationFilter start = new ParameterAnnotationFilter(
					new CompletionListener(new ConnectCompletion(this, aread)), null);
			start.complete(true);
			return aread;
		}
	}

	/**
	 * Waits for the step beginGetResponse returned, at most the timeout; gives the response or
	 * throws its error.
	 */
	HttpWebResponse endGetResponse(MessageBuffer result) {
		if (!result.getOptions().waitOne(timeout)) {
			abort();
			throw new WebException("The operation has timed out", 14);
		}
		if (result.getError() instanceof RuntimeException) {
			throw (RuntimeException) result.getError();
		}
		if (result.getError() != null) {
			throw new WebException(result.getError().getMessage(), 16);
		}
		return result.getResponse();
	}

	/**
	 * Cancels a request sent through the engine: its connection drops it, and a pending response
	 * fails as canceled.
	 */
	void abort() {
		aborted = true;
		if (acquireHandle != null) {
			acquireHandle.handle(this, null);
		}
		setResponseError(new WebException("The request was canceled.", 6));
	}

	/**
	 * The connection is ready: the headers are written, and then the body.
	 */
	void setWriteStream(WriteOperation stream) {
		this.writeStream = stream;
		stream.setHeadersAsync(false, new ConnectHandler(this));
	}

	/**
	 * Marks that the request's headers are on their way.
	 */
	void setHeadersWritten(boolean value) {
		this.headersWritten = value;
	}

	/**
	 * Writes the buffered body, when there is one not written yet; callback gets the outcome.
	 */
	void writeRequestAsync(AbstractResultHandler callback) {
		ParameterAnnotationFilter result = new ParameterAnnotationFilter(new CompletionListener(callback), null);
		if (headersWritten && hasRequestBody() && !writeStream.finished) {
			try {
				writeStream.writeRequestAsync(result);
			} catch (RuntimeException e) {
				result.complete(true, e);
			}
			return;
		}
		result.complete(true);
	}

	/**
	 * Writing the request failed: the pending response ends with the error.
	 */
	void handleFailure(Throwable failure) {
		if (aborted) {
			return;
		}
		setResponseError(failure instanceof WebException ? (WebException) failure
				: new WebException("Error writing the request: " + failure.getMessage(), 4));
	}

	/**
	 * The connection read the response: the pending step ends with it.
	 */
	void setResponseData(RequestState data) {
		MessageBuffer r;
		synchronized (this) {
			if (aborted) {
				data.filter.close();
				return;
			}
			response = new HttpWebResponse(uri, method, data, null);
			ready = true;
			r = asyncRead;
		}
		if (r != null) {
			r.setResponse(false, response);
			r.dispatch();
		}
	}

	/**
	 * The exchange failed: the pending step ends with failure.
	 */
	void setResponseError(Throwable failure) {
		MessageBuffer r;
		synchronized (this) {
			if (ready) {
				return;
			}
			ready = true;
			error = failure instanceof SystemException ? (SystemException) failure
					: new WebException(failure.getMessage(), 16);
			r = asyncRead;
		}
		if (r != null) {
			r.setResult(false, error);
			r.dispatch();
		}
	}

	boolean hasRequestBody() {
		return requestStream != null || okhttp3.internal.http.HttpMethod.requiresRequestBody(method);
	}

	byte[] getRequestBody() {
		return requestStream == null ? new byte[0] : requestStream.toByteArray();
	}

	/**
	 * The request line and headers; through a proxy that is not a tunnel the request line names
	 * the whole URI.
	 */
	byte[] getRequestHeaders() {
		boolean proxyQuery = connection != null && connection.getOutboundReady() && !connection.getFlushing();
		String target = proxyQuery ? uri.toString() : uri.getPathAndQuery();
		StringBuilder text = new StringBuilder();
		text.append(method).append(' ').append(StringUtils2.isNullOrEmpty(target) ? "/" : target).append(" HTTP/1.1\r\n");
		text.append("Host: ").append(uri.getAuthorityWithPort()).append("\r\n");
		for (Map.Entry<String, List<String>> header : headers.entries().entrySet()) {
			for (String value : header.getValue()) {
				text.append(header.getKey()).append(": ").append(value).append("\r\n");
			}
		}
		if (contentType != null) {
			text.append("Content-Type: ").append(contentType).append("\r\n");
		}
		if (accept != null) {
			text.append("Accept: ").append(accept).append("\r\n");
		}
		if (userAgent != null) {
			text.append("User-Agent: ").append(userAgent).append("\r\n");
		}
		if (hasRequestBody()) {
			text.append("Content-Length: ").append(getRequestBody().length).append("\r\n");
		}
		text.append(proxyQuery ? "Proxy-Connection" : "Connection").append(": keep-alive\r\n\r\n");
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The stream the request body is written to; it is sent by getResponse.
	 */
	public ByteStream getRequestStream() {
		if (requestStream == null) {
			requestStream = new ByteSink();
		}
		return requestStream;
	}

	/**
	 * Writes the request settings into the given store.
	 */
	@Override
	public void applyFixup(PropertyStore info, StateHolder context) {
		info.putObject("requestUri", uri);
		info.putObject("method", method);
		info.putInt("timeout", timeout);
		info.putObject("contentType", contentType);
		info.putObject("accept", accept);
		info.putObject("userAgent", userAgent);
		info.putObject("headers", headers);
	}

	@Override
	public Font2 openSession() {
		return getResponse();
	}

	/**
	 * Sends the request through the engine and waits for its response.
	 */
	public Font2 getResponse() {
		return endGetResponse(beginGetResponse(null, null));
	}
}
