/*
 * Observable settings record with a name, timeout, enabled flag and size. The setters do no
 * checks, so a null name or a negative size or timeout is stored exactly as given.
 */
package app.model;

public class Options extends Observable {

	private String name;

	private long timeout;

	private boolean enabled;

	private int size;

	public final String getName() {
		return this.name;
	}

	public final long getTimeout() {
		return this.timeout;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final int getSize() {
		return this.size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
