/*
 * Holds a fraction as two longs, with no reduction or sign handling; values are set only by the
 * constructors.
 */
package image.jpeg;

import app.array2.DoubleOps;
import app.array2.StringUtils2;
import app.array2.UnsignedLongs;

public class Rational {
	private long numerator;
	private long denominator;

	public Rational() {
	}

	public Rational(long numerator) {
		this.numerator = numerator;
		this.denominator = 1;
	}

	public Rational(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * Returns the value as a double.
	 * 
	 * @return double value.
	 */
	public final double toDouble() {
		// Divides as doubles, so a zero denominator gives infinity or NaN instead of an exception;
		// the no-argument constructor leaves 0/0, which gives NaN.
		return ((double)this.numerator / (double)this.denominator);
	}

	/**
	 * Returns the denominator of the fraction.
	 * 
	 * @return denominator of the fraction.
	 */
	public final long getDenominator() {
		return this.denominator;
	}

	/**
	 * Returns the numerator of the fraction.
	 * 
	 * @return numerator of the fraction.
	 */
	public final long getNumerator() {
		return this.numerator;
	}

	public boolean equals(Object o) {
		// If the object is compared with itself then return true
		if (o == this) {
			return true;
		}

		if (!(o instanceof Rational)) {
			return false;
		}

		Rational c = (Rational)o;

		// Compare the data members and return accordingly
		return c.numerator == (this.numerator) && c.denominator == (denominator);
	}

	@Override
	public int hashCode() {
		// XORs the low 32 bits of both fields, e.g. 3/4 gives 3 ^ 4 = 7.
		return (int)((this.numerator & 0xFFFFFFFFL) ^ (0xFFFFFFFFL & this.denominator));
	}

	@Override
	public String toString() {
		// Prints the decimal value with the F2 pattern, followed by the raw numerator and
		// denominator in parentheses.
		return StringUtils2.concatObjects(
				DoubleOps.formatDoubleWithPattern(toDouble(), "F2"),
				" (", 
				UnsignedLongs.toUnsignedString(this.numerator), 
				"/", 
				UnsignedLongs.toUnsignedString(this.denominator), 
				')');
	}
}
