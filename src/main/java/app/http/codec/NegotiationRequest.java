/*
 * An HTTP or HTTPS request. Its method, headers, timeout and body are set first; getResponse then
 * sends it through the OkHttp client, over the system proxy when one is set, and returns the
 * status, headers and body stream as an HttpWebResponse, whatever the status code. A transport
 * failure raises WebException.
 */
package app.http.codec;

import app.array2.Uri2;
import app.array2.Version;
import app.arrays.Disposable;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.errors.web.WebException;
import app.file.ByteSink;
import app.file.ByteStream;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NegotiationRequest extends SchemeHandlerRegistry {
	private final Uri2 uri;
	private final PropertyBase headers = new PropertyBase();
	private String method = "GET";
	private int timeout = 100000;
	private String contentType;
	private String accept;
	private String userAgent;
	private ByteSink requestStream;
	private Disposable credentials;
	private int flags;

	NegotiationRequest(Uri2 uri) {
		this.uri = uri;
	}

	/**
	 * The URI the request is made for; authentication schemes key their state and look up
	 * credentials by it.
	 */
	public Uri2 getRealm() {
		return uri;
	}

	public Uri2 getKey() {
		return uri;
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
		this.credentials = value;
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

	public Font2 getResponse() {
		okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
				.proxy(getDefaultProxyConfig().getProxy())
				.callTimeout(timeout, TimeUnit.MILLISECONDS)
				.build();

		okhttp3.RequestBody body = null;
		if (requestStream != null) {
			okhttp3.MediaType type = contentType == null ? null : okhttp3.MediaType.parse(contentType);
			body = okhttp3.RequestBody.create(type, requestStream.toByteArray());
		} else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
			body = okhttp3.RequestBody.create(null, new byte[0]);
		}

		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(uri.toString()).method(method, body);
		for (Map.Entry<String, List<String>> header : headers.entries().entrySet()) {
			for (String value : header.getValue()) {
				builder.addHeader(header.getKey(), value);
			}
		}
		if (contentType != null) {
			builder.header("Content-Type", contentType);
		}
		if (accept != null) {
			builder.header("Accept", accept);
		}
		if (userAgent != null) {
			builder.header("User-Agent", userAgent);
		}

		okhttp3.Response response;
		try {
			response = client.newCall(builder.build()).execute();
		} catch (UnknownHostException e) {
			throw new WebException(e.getMessage(), 1);
		} catch (SocketTimeoutException e) {
			throw new WebException(e.getMessage(), 14);
		} catch (IOException e) {
			throw new WebException(e.getMessage(), 2);
		}

		RequestState state = new RequestState(this);
		state.handler = new PropertyBase();
		okhttp3.Headers received = response.headers();
		for (int i = 0; i < received.size(); i++) {
			state.handler.add(received.name(i), received.value(i));
		}
		state.port = response.code();
		state.url = response.message();
		state.protocol = response.protocol() == okhttp3.Protocol.HTTP_1_0 ? new Version(1, 0) : new Version(1, 1);
		state.filter = response.body() == null ? ByteStream.NULL_STREAM : new WriteOperation(response.body());
		return new HttpWebResponse(uri, method, state, null);
	}
}
