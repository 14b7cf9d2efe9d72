/*
 * An unsigned 64-bit integer stored in a boxed signed Long with the same bit pattern. Only
 * comparison, division, remainder, parsing and text treat it as a value from 0 to 2^64-1. Each
 * operation returns a new instance. add, subtract, multiply and increment check for wrap-around
 * only when checkOverflow is true; the class only ever assigns false, so they wrap modulo 2^64.
 * The static block fills the per-radix tables that parseUnsigned needs.
 */
package app.arrays;

import app.text.collation.NumberSymbols;
import app.collect.Types;
import app.numparse.NumberFormatter;

public class UnsignedLong extends Number implements Comparable<UnsignedLong>{
	/**
	 * For each radix r, maxValuesByRadix[r] holds (2^64-1) / r and maxLastDigitByRadix[r] holds
	 * its remainder; together they limit appending one more digit in radix r.
	 */
	private static final long[] maxValuesByRadix = new long[Character.MAX_RADIX + 1];
    private static final int[] maxLastDigitByRadix = new int[Character.MAX_RADIX + 1];
    private static final int[] digitCountByRadix = new int[37];
    private static boolean checkOverflow = false;
    
    /**
     * An int is sign-extended, so new UnsignedLong(-1) holds 2^64-1.
     */
    public UnsignedLong(int value) {
        this.value = new Long((long)value);
    }
    
    public UnsignedLong(long value) {
        this.value = Long.valueOf(value);
    }
    
    public UnsignedLong(Long value) {
        this.value = value;
    }
    
    public UnsignedLong(String value) {
        int radix;
        // Text starting with 0x or 0X is read as hexadecimal after dropping the prefix and one
        // trailing L; all other text is read as decimal.
        if(value.startsWith("0x") | value.startsWith("0X")) {
            value = value.substring(2);
            if(value.endsWith("L")) {
                value = value.substring(0, value.length() - 1);
            }

            radix = 16;
        } else {
            radix = 10;
        }

        this.value = Long.valueOf(parseUnsigned(value, radix));
    }
    
	public static boolean notEqual(UnsignedLong a, UnsignedLong b) {
        return !a.value.equals(b.value);
    }
	
	public static UnsignedLong and(UnsignedLong a, UnsignedLong b) {
        return new UnsignedLong(a.value & b.value);
    }
	
	public static UnsignedLong add(UnsignedLong a, UnsignedLong b) {
        UnsignedLong retval = new UnsignedLong(a.value + b.value);
        if(checkOverflow && greaterThan(a, ZERO) && greaterThan(b, ZERO) && (lessThan(retval, a) || lessThan(retval, b))) {
            throw new OverflowException("Owerflow: op_Addition");
        } else {
            return retval;
        }
    }
	
	public static UnsignedLong xor(UnsignedLong a, UnsignedLong b) {
        return new UnsignedLong(a.value ^ b.value);
    }
	
	public static UnsignedLong remainder(UnsignedLong a, UnsignedLong b) {
        if(b.isEqualTo(ZERO)) {
            throw new OverflowException("Division by zero");
        } else {
            long m = a.value;
            long n = b.value;
            if(n < 0L) {
                // A divisor of 2^63 or more fits into m at most once, so the remainder is either m
                // itself or m - n.
                return compareUnsigned(m, n) < 0?new UnsignedLong(m):new UnsignedLong(m - n);
            } else if(m >= 0L) {
                return new UnsignedLong(m % n);
            } else {
                // Here m is 2^63 or more, so it is halved with >>> to get a non-negative dividend.
                // Doubling that quotient gives an estimate at most one short, and r is reduced by
                // n once if it is still not below n.
                long quotient = (m >>> 1) / n << 1;
                long r = m - quotient * n;
                return new UnsignedLong(r - (compareUnsigned(r, n) < 0?0L:n));
            }
        }
    }
	
	public static UnsignedLong multiply(UnsignedLong a, UnsignedLong b) {
        if(compareUnsigned(a.value.longValue(), ZERO.value.longValue()) != 0 && compareUnsigned(b.value.longValue(), ZERO.value.longValue()) != 0) {
            long value = a.value.longValue() * b.value.longValue();
            // Dividing the wrapped product back by b gives a again only when nothing overflowed;
            // the result is used only under checkOverflow.
            UnsignedLong overflowCheck = divide(new UnsignedLong(value), b);
            if(checkOverflow && notEqual(a, overflowCheck)) {
                throw new OverflowException("Owerflow: op_Multiply");
            } else {
                return new UnsignedLong(value);
            }
        } else {
            return ZERO;
        }
    }

	public static UnsignedLong shiftLeft(UnsignedLong value, int shiftValue) {
        return new UnsignedLong(value.value << shiftValue);
    }
	
	public static boolean greaterThan(UnsignedLong a, UnsignedLong b) {
        return compareUnsigned(a.value, b.value) > 0;
    }
	
	public static UnsignedLong subtract(UnsignedLong a, UnsignedLong b) {
        if(checkOverflow && lessThan(a, b)) {
            throw new OverflowException("Underflow: op_Subtraction");
        } else {
            return new UnsignedLong(a.value - b.value);
        }
    }
	
	public static long parseUnsigned(String s, int radix) {
        if(s.length() == 0) {
            throw new OverflowError("empty string");
        } else {
            long v = 0L;
            // Digit positions up to index finalDigit are appended without a check. For radix 10,
            // digitCountByRadix is 19, the length of 9223372036854775807, so the nineteenth digit
            // is the first one checked.
            int finalDigit = digitCountByRadix[radix] - 2;

            for(int i = 0; i < s.length(); ++i) {
            	int c = s.charAt(i);
                // Fast paths handle ASCII digits for radixes 8, 10 and 16, and Character.digit
                // handles everything else. Character.digit returns -1 for a character that is not
                // a digit in the radix, and that value is rejected just below.
                switch(radix) {
                case 8:
                	if(c >= 48 && c <= 55) {
                		c -= 48;
                		break;
                	}
                	c = Character.digit((char) c, radix);
                	break;
                case 10:
                    if(c >= 48 && c <= 57) {
                    	c -= 48;
                    	break;
                    }
                    c = Character.digit((char) c, radix);
                    break;
                case 16:
                    if(c >= 48 && c <= 57) {
                    	c -= 48;
                    } else if(c >= 65 && c <= 70) {
                    	c -= 55;
                    } else if(c >= 97 && c <= 102) {
                    	c -= 87;
                    } else {
                    	c = Character.digit((char) c, radix);
                    }
                    break;
                default:
                	c = Character.digit((char) c, radix);
                }

                if(c == -1) {
                    throw new OverflowError(s);
                }

                boolean isOverflow = i > finalDigit;
                if(isOverflow) {
                    // A digit may be appended only if v is below (2^64-1)/radix, or equal to it
                    // with c no larger than the remainder. For radix 10 that allows v up to
                    // 1844674407370955161 with a last digit up to 5, giving 18446744073709551615.
                    // A negative v is already 2^63 or more and cannot take another digit.
                    if (v >= 0L) {
                    	isOverflow = v >= maxValuesByRadix[radix] && (v > maxValuesByRadix[radix] || c > maxLastDigitByRadix[radix]);
                    } else {
                    	isOverflow = true;
                    }

                    if(isOverflow) {
                        throw new OverflowError("Too large for unsigned long: " + s);
                    }
                }
                v = v * (long)radix + (long)c;
            }

            return v;
        }
    }
	
	public static UnsignedLong divide(UnsignedLong a, UnsignedLong b) {
        if(b.isEqualTo(ZERO)) {
            throw new OverflowException("Division by zero");
        } else {
            long m = a.value;
            long n = b.value;
            if(n < 0L) {
                // With a divisor of 2^63 or more, the quotient can only be 0 or 1.
                return compareUnsigned(m, n) < 0?ZERO:ONE;
            } else if(m >= 0L) {
                return new UnsignedLong(m / n);
            } else {
                // Same halving as remainder. For example, (2^64-1) / 10 halves to
                // 9223372036854775807, divides to 922337203685477580 and doubles to
                // 1844674407370955160 with r = 15; since 15 is not below 10, the result is
                // 1844674407370955161.
                long quotient = (m >>> 1) / n << 1;
                long r = m - quotient * n;
                return new UnsignedLong(quotient + (compareUnsigned(r, n) < 0?0L:1L));
            }
        }
    }

	public static boolean lessThan(UnsignedLong a, UnsignedLong b) {
        return compareUnsigned(a.value, b.value) < 0;
    }
	
	public static UnsignedLong shiftRight(UnsignedLong value, int shiftValue) {
        return new UnsignedLong(value.value >>> shiftValue);
    }
	
	public static UnsignedLong or(UnsignedLong a, UnsignedLong b) {
        return new UnsignedLong(a.value | b.value);
    }
	
	public static UnsignedLong increment(UnsignedLong value) {
        if(checkOverflow && greaterThan(value, subtract(MAX_VALUE, ONE))) {
            throw new OverflowException("Owerflow: op_Increment");
        } else {
            Long current = value.value;
            return new UnsignedLong(Long.valueOf(current.longValue() + 1L));
        }
    }
	
	private static int compareUnsigned(long x, long y) {
        // Adding Long.MIN_VALUE flips the sign bit, which maps unsigned order onto signed order.
        // -1 (that is, 2^64-1) becomes Long.MAX_VALUE and 1 becomes MIN_VALUE + 1, so -1 compares
        // greater.
        long min_value = -9223372036854775808L;
        x += min_value;
        y += min_value;
        return x < y ? -1 : (x > y ? 1 : 0);
    }
	
	@Override
	public int compareTo(UnsignedLong other) {
		return compareUnsigned(this.value, other.value);
	}
	
	public boolean isEqualTo(UnsignedLong other) {
        if(ObjectHelper.referenceEquals(null, other)) {
            return false;
        } else {
            return ObjectHelper.referenceEquals(this, other) || this.value.equals(other.value);
        }
    }
	
	@Override
	public byte byteValue() {
		return this.value.byteValue();
	}

	@Override
	public double doubleValue() {
		return Double.parseDouble(this.toString());
	}

	@Override
	public boolean equals(Object obj) {
        if(ObjectHelper.referenceEquals(null, obj)) {
            return false;
        } else if(ObjectHelper.referenceEquals(this, obj)) {
            return true;
        } else if(ObjectHelper.typeOf(obj) != Types.forClass(UnsignedLong.class)) {
            return false;
        } else {
            return this.isEqualTo((UnsignedLong)obj);
        }
    }
	
	@Override
	public float floatValue() {
		return Float.parseFloat(this.toString());
	}
	
	@Override
	public int hashCode() {
		return this.value.hashCode();
	}
	
	@Override
	public int intValue() {
		return this.value.intValue();
	}
	
	@Override
	public long longValue() {
		return this.value.longValue();
	}
	
	@Override
	public short shortValue() {
		return this.value.shortValue();
	}
	
	@Override
    public String toString() {
        return NumberFormatter.format(null, this, NumberSymbols.createFallback());
    }
	
	static {
        // Static initializers run in text order, so this loop runs before MAX_VALUE, ZERO and ONE
        // are assigned, and ZERO is still null when divide compares against it. The tables must be
        // filled before MAX_VALUE is parsed from its decimal string. The radix divisors 2 to 36
        // are never zero.
        for(int radix = 2; radix <= 36; ++radix) {
            UnsignedLong quotient = divide(new UnsignedLong(-1L), new UnsignedLong((long)radix));
            maxValuesByRadix[radix] = quotient.value.longValue();
            maxLastDigitByRadix[radix] = (int)remainder(new UnsignedLong(-1L), new UnsignedLong((long)radix)).value.longValue();
            digitCountByRadix[radix] = Long.toString(9223372036854775807L, radix).length();
        }

        checkOverflow = false;
    }

    public static UnsignedLong MAX_VALUE = new UnsignedLong("18446744073709551615");
    public static UnsignedLong ZERO = new UnsignedLong(0L);
    public static UnsignedLong ONE = new UnsignedLong(1L);
    private Long value;
}
