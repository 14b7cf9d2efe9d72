/*
 * The URI that a request is made for: a Uri2 seen through the names the request code reads.
 * SCHEME is the file scheme that file requests accept, getHost is the authority without port,
 * getFilePath the local path and isLocal whether the URI refers to this machine.
 */
package app.arrays;

import app.array2.Uri2;

public class RequestInfo extends Uri2 {
	public static final String SCHEME = Uri2.FILE_SCHEME;

	public RequestInfo(String uriString) {
		super(uriString);
	}

	public RequestInfo(String uriString, boolean dontEscape) {
		super(uriString, dontEscape);
	}

	public RequestInfo(Uri2 baseUri, String relativeUri) {
		super(baseUri, relativeUri);
	}

	public String getHost() {
		return getAuthority();
	}

	public String getFilePath() {
		return getLocalPath();
	}

	public boolean isLocal() {
		return isLoopback();
	}
}
