/*
 * Pairs an integer mode, which is set but never read here, with a ReadFilter that callers set and
 * read back.
 */
package app.stream.codec;

public class FilterConfig {
	private int mode;

	private ReadFilter filter;

	public FilterConfig() {
	}

	public ReadFilter getFilter() {
		return this.filter;
	}

	public void setMode(int value) {
		this.mode = value;
	}

	public void setFilter(ReadFilter filter) {
		this.filter = filter;
	}
}
