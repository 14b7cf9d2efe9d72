/*
 * Holds the endpoint, app sid and app key that a subscription client reads through getters, plus a
 * static helper that signs a string with a key.
 */
package app.license;

import app.array2.StringUtils2;
import app.encoding.Base64Codec;
import app.encoding.TextCodec;
import app.font.encode.UrlSafeBase64;

class ApiConfig {

	private String appSid;
	private String appKey;
	private Environment2 endpoint;

	public ApiConfig() {
	}

	public ApiConfig(Environment2 region, String clientId, String token) {
		this();
		this.endpoint = region;
		this.appSid = clientId;
		this.appKey = token;
	}

	/**
	 * Lower-cases the input, converts the key and the input to bytes with Base64Codec.getBytes,
	 * and passes both to UrlSafeBase64.encode with the key first, so swapping the arguments
	 * changes the signature.
	 */
	static String sign(String stringToSign, String key) {
		TextCodec encoder = new Base64Codec();
		return UrlSafeBase64.encode(encoder.getBytes(key), encoder.getBytes(StringUtils2.toLower(stringToSign)));
	}

	public final String getAppKey() {
		return this.appKey;
	}

	public final String getAppSid() {
		return this.appSid;
	}

	public final Environment2 getEndpoint() {
		return this.endpoint;
	}

	private int retries = 0;
}
