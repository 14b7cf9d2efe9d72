/*
 * Holds a fraction as two ints with no reduction; both fields default to zero.
 */
package image.jpeg;

import app.array2.DoubleOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;

public class ShortRational {
	private int denominator = 0;
	private int numerator = 0;

	public ShortRational() {
	}

	public ShortRational(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * Returns the denominator of the fraction.
	 * 
	 * @return denominator of the fraction.
	 */
	public final int getDenominator() {
		return this.denominator;
	}

	/**
	 * Returns the numerator of the fraction.
	 * 
	 * @return numerator of the fraction.
	 */
	public final int getNumerator() {
		return this.numerator;
	}

	public boolean equals(Object o) {
		// If the object is compared with itself then return true
		if (o == this) {
			return true;
		}

		if (!(o instanceof ShortRational)) {
			return false;
		}

		ShortRational c = (ShortRational)o;

		// Compare the data members and return accordingly
		return c.numerator == (this.numerator) && c.denominator == (denominator);
	}

	@Override
	public int hashCode() {
		// Plain XOR of both fields, so 3/4 and 4/3 share the hash 7.
		return (this.numerator ^ this.denominator);
	}

	@Override
	public String toString() {
		// The denominator is cast to double before dividing, so a zero denominator gives infinity
		// or NaN rather than an integer division error.
		return StringUtils2.concatObjects(
				DoubleOps.formatDoubleWithPattern(this.numerator / (double) this.denominator, "F2"),
				" (",
				NumberOps.toRadixString(this.numerator), "/", NumberOps.toRadixString(this.denominator), ')');
	}
}
