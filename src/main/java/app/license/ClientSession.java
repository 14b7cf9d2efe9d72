/*
 * Mutable session record holding an expiry as a long, an app id string and its result list. The
 * constructor always creates a fresh ResultList and there is no setter, so getResults never
 * returns null.
 */
package app.license;

final class ClientSession {

	public ClientSession() {
		settings = new ResultList();
	}

	private long expiry;

	public final long getExpiry() {
		return this.expiry;
	}

	public final void setExpiry(long value) {
		this.expiry = value;
	}

	private String appId;

	public final void setAppId(String value) {
		this.appId = value;
	}

	private ResultList settings;

	public final ResultList getResults() {
		return this.settings;
	}

	public final String getAppId() {
		return this.appId;
	}
}
