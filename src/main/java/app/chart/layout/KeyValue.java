/*
 * One named attribute of a scene node: ElementList keeps these in order, finds them by name and
 * replaces the value of an existing name in place.
 */
package app.chart.layout;

public class KeyValue {
	private final String name;
	private String value;

	public KeyValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
