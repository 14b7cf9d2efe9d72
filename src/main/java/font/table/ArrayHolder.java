/*
 * Mutable holder for one double array; the setter stores the reference as given.
 */
package font.table;

final class ArrayHolder {
	private double[] values;

	public final double[] getValues() {
		return values;
	}
	
	public final void setValues(double[] values) {
		this.values = values;
	}

}
