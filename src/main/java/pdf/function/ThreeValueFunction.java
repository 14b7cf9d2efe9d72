/*
 * Function with three coefficients, all bounded by the shared range [0, 1], that reports two
 * inputs. The default constructor zero-fills the coefficients. The three-value constructor passes
 * each value through setCoefficient, so any value outside [0, 1] throws
 * ArgumentOutOfRangeException. Only the four-argument constructor marks the instance as extended.
 */
package pdf.function;

public class ThreeValueFunction extends FunctionBase {
	/// <summary>
	/// Domain of function.
	/// </summary>
	private static double[] domain = {0.0,1.0};

	/// <summary>
	/// Whether extended function or not.
	/// </summary>
	private boolean extended;

	/// <summary>
	/// The default constructor.
	/// </summary>
	public ThreeValueFunction() {
		extended = false;
		this.setCoefficients(new double[] { 0, 0, 0 });
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="value0">Value of the 0-th coefficient</param>
	/// <param name="value1">Value of the 1-th coefficient</param>
	/// <param name="value2">Value of the 2-th coefficient</param>
	public ThreeValueFunction(double value0, double value1, double value2) {
		// The default constructor must run first so that the coefficient array exists before
		// setCoefficient checks sizes.
		this();

		setCoefficient(value0, 0);
		setCoefficient(value1, 1);
		setCoefficient(value2, 2);
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="value0">Value of the 0-th coefficient</param>
	/// <param name="value1">Value of the 1-th coefficient</param>
	/// <param name="value2">Value of the 2-th coefficient</param>
	/// <param name="isExtended">Is extended</param>
	public ThreeValueFunction(double value0, double value1, double value2, boolean isExtended) {
		this();

		setCoefficient(value0, 0);
		setCoefficient(value1, 1);
		setCoefficient(value2, 2);

		extended = true;
	}

	/// <summary>
	/// Returns number of inputs for given function.
	/// </summary>
	/// <returns>Number of inputs.</returns>
	public int getInputCount() {
		return 2;
	}

	public final boolean isExtended() {
		return extended;
	}

	@Override
	protected final double[] getDomain() {
		return domain;
	}

}
