/*
 * Holds a function's coefficient array and checks each value against a domain that the subclass
 * supplies. Subclasses first seed the array through setCoefficients. They then set values with
 * setCoefficient, which accepts a value only if isInDomain, and therefore hasConsistentSizes,
 * agrees. A domain may hold one [min, max] pair per coefficient, one pair shared by all
 * coefficients, or nothing, which means no bounds. toCOSObject emits the coefficients as a
 * PdfNumber array in index order.
 */
package pdf.function;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import pdf.factory.PdfObjectFactory;
import app.codec.number.PdfNumber;

public abstract class FunctionBase {
	/// <summary>
	/// Function's coefficients for calculation.
	/// </summary>
	private double[] coefficients;

	/// <summary>
	/// Returns number of elements to input values.
	/// </summary>
	/// <returns>Inputs count.</returns>
	public abstract int getInputCount();

	/// <summary>
	/// Sets coefficient at specified index.
	/// </summary>
	/// <param name="value">Coefficient value.</param>
	/// <param name="index">Index of coefficient to set.</param>
	protected void setCoefficient(double value, int index) {
		// Fails with ArgumentOutOfRangeException until setCoefficients has supplied an array,
		// because a null array fails hasConsistentSizes.
		if (!isInDomain(index, value)) {
			throw new ArgumentOutOfRangeException();
		}

		getCoefficients()[index] = value;
	}

	/// <summary>Returns domain of function.</summary>
	/// <returns>Domain of function.</returns>
	protected abstract double[] getDomain();

	/// <summary>Returns an array of coefficients for given function.</summary>
	/// <returns>An array of coefficients for given function.</returns>
	public double[] getCoefficients() {
		return coefficients;
	}

	/// <summary>Returns object representing part of Function.</summary>
	/// <returns>The object, representing part of Function.</returns>
	public ResettableIterable toCOSObject() {
		// One PdfNumber is built per coefficient in index order, so the emitted array has exactly
		// as many items as the coefficient array.
		PdfNumber[] numberArray = new PdfNumber[getCoefficients().length];

		for (int i = 0; i < getCoefficients().length; i++) {
			numberArray[i] = PdfObjectFactory.fromDouble(getCoefficients()[i]);
		}

		return SystemArray.wrapVector(numberArray);
	}

	/// <summary>Sets an array of coefficients for function.</summary>
	/// <param name="values">An array of coefficients for function.</param>
	void setCoefficients(double[] values) {
		// Keeps the caller's array itself, so later writes through setCoefficient show up in that
		// same array.
		coefficients = values;
	}

	/// <summary>Returns a value, indicating that value is in function domain.
	/// </summary>
	/// <param name="value">Value to check</param>
	/// <param name="index">Index of coefficient</param>
	/// <returns>
	/// True, value is in function domain; otherwise false.
	/// </returns>
	protected boolean isInDomain(int index, double value) {
		if (!hasConsistentSizes()) {
			return false;
		}

		if ((index < 0) || (index > getCoefficients().length)) {
			return false;
		}

		// With one shared pair, every index is checked against domain[0] and domain[1]. For a {0,
		// 1} domain, setCoefficient(0.5, 2) checks 0 <= 0.5 <= 1 and passes.
		if (getDomain().length == 2) {
			index = 0;
		}

		if (getDomain().length == 0) {
			return true;
		}

		// In the per-coefficient layout, coefficient i is bounded by domain[2i] and domain[2i +
		// 1], so index 1 reads domain[2] and domain[3]; both bounds are inclusive.
		if ((value >= getDomain()[index << 1]) && (value <= getDomain()[(index << 1) + 1])) {
			return true;
		}

		return false;
	}

	/// <summary>Returns a value, indicating that Domain and Coefficients
	/// properties have consistent
	/// sizes or not.
	/// </summary>
	/// <returns>True, properties have consistent sizes; otherwise, false.
	/// </returns>
	protected boolean hasConsistentSizes() {
		if (getDomain() == null) {
			return false;
		}

		if (getCoefficients() == null) {
			return false;
		}

		// Three coefficients match a domain of length 6, 2 or 0. The shift binds tighter than ==,
		// so the first test compares the domain length with twice the coefficient count.
		return (getDomain().length == getCoefficients().length << 1) || (getDomain().length == 2)
				|| (getDomain().length == 0);
	}
}
