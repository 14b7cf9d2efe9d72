/*
 * Mutable session record holding an expiry as a long, an app id string and a settings object. The
 * constructor always creates a fresh AbstractValue and there is no setter, so getSettings never
 * returns null.
 */
package app.license;

final class ClientSession {

	public ClientSession() {
		settings = new AbstractValue();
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

	private AbstractValue settings;

	public final AbstractValue getSettings() {
		return this.settings;
	}

	public final String getAppId() {
		return this.appId;
	}
}
