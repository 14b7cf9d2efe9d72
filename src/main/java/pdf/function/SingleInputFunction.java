/*
 * Function with one coefficient bounded by [0, 1] through a shared domain pair. The value
 * constructor validates its argument, so a value such as 1.5 throws ArgumentOutOfRangeException.
 */
package pdf.function;

public class SingleInputFunction extends FunctionBase {
	/// <summary>
	/// Domain of function.
	/// </summary>
	private static double[] domain = new double[] { 0, 1 };

	/// <summary>
	/// The default constructor.
	/// </summary>
	public SingleInputFunction() {
		super();
		setCoefficients(new double[] { 0 });
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="value0">Value of the 0-th element.</param>
	public SingleInputFunction(double value0) {
		// Zero-fills first so that setCoefficient finds an array of length 1.
		this();
		setCoefficient(value0, 0);
	}

	/// <summary>
	/// Returns number of inputs for function.
	/// </summary>
	/// <returns>Number of inputs.</returns>
	@Override
	public int getInputCount() {
		return 1;
	}

	@Override
	protected final double[] getDomain() {
		return domain;
	}
}
