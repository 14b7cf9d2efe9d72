/*
 * Function with four coefficients and four inputs, every coefficient bounded by the same [0, 1]
 * pair. The default constructor zero-fills the array, and the value constructor sets each
 * coefficient through the domain check.
 */
package pdf.function;

public final class FourInputFunction extends FunctionBase {
	/// <summary>
	/// Domain of function.
	/// </summary>
	private static double[] domain = new double[] { 0, 1 };

	/// <summary>
	/// The default constructor.
	/// </summary>
	public FourInputFunction() {
		this.setCoefficients(new double[] { 0, 0, 0, 0 });
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="value0">Coefficient 0</param>
	/// <param name="value1">Coefficient 1</param>
	/// <param name="value2">Coefficient 2</param>
	/// <param name="value3">Coefficient 3</param>
	public FourInputFunction(double value0, double value1, double value2, double value3) {
		this();

		// Values are validated one at a time in index order, so a bad value3 throws only after the
		// first three have been written.
		setCoefficient(value0, 0);
		setCoefficient(value1, 1);
		setCoefficient(value2, 2);
		setCoefficient(value3, 3);
	}

	/// <summary>
	/// Returns number of inputs for given function.
	/// </summary>
	/// <returns>Number of inputs</returns>
	public final int getInputCount() {
		return 4;
	}

	/// <summary>Returns domain of function.</summary>
	/// <value>Domain of function.
	/// </value>
	@Override
	protected final double[] getDomain() {
		return domain;
	}
}
