/*
 * Mutable holder for one Comparable value, stored raw; the decoder keeps its per-context cells in
 * these, and toString needs a non-null value.
 */
package bytes.decode;

public class Cell<T extends Comparable<T>> {
	
	@SuppressWarnings("rawtypes")
	private Comparable value;
	
	public Cell() {
		
	}
	@SuppressWarnings("rawtypes")
	public Cell(Comparable value) {
		this.value = value;
	}
	@SuppressWarnings("unchecked")
	public T getValue() {
		return (T) value;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setValue(Comparable value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return value.toString();
	}
}
