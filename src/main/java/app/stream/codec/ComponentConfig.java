/*
 * Holds an array of short triples and a sample size. The array is stored and returned by
 * reference, so a change made through either side is seen by both.
 */
package app.stream.codec;

public class ComponentConfig {
	private ShortTriple[] components;
	private short sampleSize;

	public ComponentConfig() {
	}

	public ShortTriple[] getComponents() {
		return components;
	}

	public void setSampleSize(short value) {
		this.sampleSize = value;
	}

	public void setComponents(ShortTriple[] components) {
		this.components = components;
	}

	public short getSampleSize() {
		return this.sampleSize;
	}
}
