/*
 * Gets and sets a MemoryScope value through one reference.
 */
package app.cache.array;

public interface Holder {
	public void setValue(MemoryScope value);
	public MemoryScope getValue();
}
