/*
 * Implements a bounded decimal number on top of a single BigDecimal. Values coming from
 * primitives, parsing and arithmetic are rounded to a limited number of significant or fractional
 * digits, then pass through the range-checked BigDecimal constructor. Values going out to integer
 * types are range-checked against the target type and truncated toward zero. toBits and the int[]
 * constructor convert to and from a four-int form: a 12-byte magnitude plus a word holding the
 * sign and scale. Equality goes through compareTo, so scale is ignored. Instances change only
 * through copyTo, which refuses the shared constants.
 */
package app.array2;

import css.values.Copyable;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.numparse.ByteArrayCodec;
import app.numparse.NumberFormatter;
import image.png.util.Registered;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.DivideByZeroException;
import psd.error.FormatException;
import psd.error.InvalidCastException;
import psd.error.InvalidOperationException;
import psd.error.OverflowException;

@Registered
public class DecimalValue extends Copyable<DecimalValue>
  implements ValueReader, Labeler, java.lang.Comparable
{
  /**
   * MinValue and MaxValue are declared first and use the unchecked String constructor because the
   * BigDecimal constructor compares against their values. The constants below reach that
   * constructor through fromInt, so they must come after these two.
   */
  public static final DecimalValue MinValue = new DecimalValue("-79228162514264337593543950335");
  public static final DecimalValue MaxValue = new DecimalValue("79228162514264337593543950335");
  public static final DecimalValue NegativeOne = fromInt(-1);
  public static final DecimalValue One = fromInt(1);
  public static final DecimalValue Zero = fromInt(0);
  
  static {
  	quotient(MaxValue, fromInt(10));
  }
  
  /**
   * Replaced only by the constructors and copyTo. Every public factory and operation returns a new
   * DecimalValue instead of changing this field.
   */
  private BigDecimal value;  

  public DecimalValue() {
    this.value = BigDecimal.ZERO;
  }

  public DecimalValue(String paramString) {
    this.value = new BigDecimal(paramString);
  }

  /**
   * The only range check for values built from BigDecimal. fromBigDecimal, fromFloat, negate,
   * truncateValue and all the fromLong and fromInt variants end here, so out-of-range results
   * surface as OverflowException.
   */
  public DecimalValue(BigDecimal paramBigDecimal) {
    if (paramBigDecimal.compareTo(MaxValue.value) > 0 || 
        paramBigDecimal.compareTo(MinValue.value) < 0) {
      throw new OverflowException();
    }
    this.value = paramBigDecimal;
  }

  /**
   * Reads a four-int layout. Words 0, 1 and 2 are the low, middle and high 32 bits of the
   * magnitude. Word 3 may only use bit 31 for the sign and bits 16–23 for the scale, which must
   * not exceed 28. Example: {12345, 0, 0, scale 2 in bits 16–23} becomes 123.45.
   */
  public DecimalValue(int[] paramArrayOfInt) {
    if (paramArrayOfInt == null)
      throw new ArgumentNullException("Bits is a null reference"); 
    if (ArrayUtils.lengthOf(paramArrayOfInt, 0) != 4)
      throw new ArgumentException("bits does not contain four values"); 
    byte[] arrayOfByte = new byte[12];
    byte[] arrayOfByte1 = null;
    byte[] arrayOfByte2 = null;
    byte[] arrayOfByte3 = null;
    boolean bool = false;
    int i = 0;
    // The sign is read from index 3 of the flag bytes and the scale from index 2, so this code
    // treats intToBytes as returning the least significant byte first. The byte is sign-extended
    // before >>> 31, which gives 1 exactly when the top bit is set.
    byte[] arrayOfByte4 = ByteConverter.intToBytes(paramArrayOfInt[3]);
    bool = (arrayOfByte4[3] >>> 31 == 1L);
    i = arrayOfByte4[2] & 0xFF;
    if (i > 28 || (paramArrayOfInt[3] & 0x7F00FFFFL) != 0L) {
      throw new ArgumentException("Invalid bits[3]");
    }

    // Each word's bytes are reversed into a 12-byte big-endian magnitude. The low word fills
    // indexes 8–11 and the high word fills 0–3, which is the order BigInteger's sign-magnitude
    // constructor expects.
    arrayOfByte1 = ByteConverter.intToBytes(paramArrayOfInt[0]);
    arrayOfByte2 = ByteConverter.intToBytes(paramArrayOfInt[1]);
    arrayOfByte3 = ByteConverter.intToBytes(paramArrayOfInt[2]);
    arrayOfByte[11] = arrayOfByte1[0];
    arrayOfByte[10] = arrayOfByte1[1];
    arrayOfByte[9] = arrayOfByte1[2];
    arrayOfByte[8] = arrayOfByte1[3];
    arrayOfByte[7] = arrayOfByte2[0];
    arrayOfByte[6] = arrayOfByte2[1];
    arrayOfByte[5] = arrayOfByte2[2];
    arrayOfByte[4] = arrayOfByte2[3];
    arrayOfByte[3] = arrayOfByte3[0];
    arrayOfByte[2] = arrayOfByte3[1];
    arrayOfByte[1] = arrayOfByte3[2];
    arrayOfByte[0] = arrayOfByte3[3];
    BigInteger bigInteger = new BigInteger(bool ? -1 : 1, arrayOfByte);
    this.value = new BigDecimal(bigInteger, i);
  }

  public static double toDouble(DecimalValue paramFont2) {
    return paramFont2.value.doubleValue();
  }

  public static DecimalValue fromByte(byte paramByte) {
    return fromInt(paramByte & 0xFF);
  }

  /**
   * Accepts 0..255 after truncation. Values 128–255 come back as negative Java bytes through the
   * narrowing cast; for example, 200.7 gives 200, which becomes (byte) -56.
   */
  public static byte toByte(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromInt(255)) || lessThan(paramFont2, 
        Zero))
      throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue"); 
    return (truncate(paramFont2)).value.byteValue();
  }

  /**
   * BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as 0. A null argument throws
   * NullPointerException here, unlike the comparison helpers below.
   */
  public static int compare(DecimalValue paramDecimal1, DecimalValue paramDecimal2) {
    return paramDecimal1.value.compareTo(paramDecimal2.value);
  }

  /**
   * The comparison helpers return false when either side is null instead of throwing.
   */
  public static boolean lessThanOrEqual(DecimalValue paramDecimal1, DecimalValue paramDecimal2) {
    return (paramDecimal1 != null && paramDecimal2 != null && compare(paramDecimal1, paramDecimal2) <= 0);
  }
  /**
   * Counts the digits of the unscaled value without a minus sign. For example, -123.45 has
   * unscaled value -12345, giving 5, and zero gives 1. The rounding rules in fromBigDecimal,
   * fromFloat and fromDouble depend on this count.
   */
  private static int getPrecision(BigDecimal paramBigDecimal) {
    BigInteger bigInteger = paramBigDecimal.unscaledValue();
    int j = (bigInteger.signum() == -1) ? 1 : 0;
    String str = bigInteger.toString();
    int i;
    if (j != 0) {
      i = str.length() - 1;
    } else {
      i = str.length();
    } 
    return i;
  }

  public static boolean lessThan(DecimalValue paramDecimal1, DecimalValue paramDecimal2) {
    return (paramDecimal1 != null && paramDecimal2 != null && compare(paramDecimal1, paramDecimal2) < 0);
  }

  /**
   * A null operand yields null. A sum beyond the bounds throws OverflowException through
   * fromBigDecimal.
   */
  public static DecimalValue add(DecimalValue paramDecimal1, DecimalValue paramDecimal2) {
    return (paramDecimal1 == null || paramDecimal2 == null) ? null : fromBigDecimal(paramDecimal1.value.add(paramDecimal2.value));
  }

  /**
   * truncateValue rounds toward negative infinity. Non-positive values are therefore negated,
   * floored and negated back, so the result always goes toward zero: -2.7 becomes 2.7, then 2,
   * then -2.
   */
  public static DecimalValue truncate(DecimalValue paramDecimal) {
    return greaterThan(paramDecimal, Zero) ? 
      truncateValue(paramDecimal) : 
      negate(truncateValue(negate(paramDecimal)));
  }

  public static DecimalValue sum(DecimalValue paramFont21, DecimalValue paramFont22) {
    return add(paramFont21, paramFont22);
  }

  public static DecimalValue quotient(DecimalValue paramFont21, DecimalValue paramFont22) {
    return divide(paramFont21, paramFont22);
  }

  public static DecimalValue fromLong(long paramLong) {
    return fromLongScale20(paramLong);
  }

  /**
   * new BigDecimal(long) always has scale 0, and every long lies within the bounds, so this cannot
   * throw.
   */
  public static DecimalValue fromLongScale19(long paramLong) {
    BigDecimal bigDecimal = new BigDecimal(paramLong);
    if (bigDecimal.scale() > 19)
      bigDecimal = bigDecimal.setScale(19, 4); 
    return new DecimalValue(bigDecimal);
  }

  /**
   * Converts to the layout the int[] constructor reads. The sign is removed first, so only a
   * non-negative magnitude is encoded.
   */
  public static int[] toBits(DecimalValue paramFont2) {
    byte[] arrayOfByte1 = null, arrayOfByte2 = null, arrayOfByte3 = null;
    BigDecimal bigDecimal = null;
    int i = 0;
    int[] arrayOfInt = new int[4];
    boolean bool = false;
    if (lessThan(paramFont2, Zero)) {
      bool = true;
      // negate stays within range because MinValue and MaxValue are symmetric.
      paramFont2 = negate(paramFont2);
    } 
    bigDecimal = paramFont2.value;
    i = bigDecimal.scale();
    // A negative scale such as 1E+3 is expanded to scale 0 (1000). setScale without a rounding
    // mode is exact here because it only appends zeros.
    if (i < 0) {
      bigDecimal = bigDecimal.setScale(0);
      i = 0;
    }
    // toByteArray is big-endian two's complement. Because the value is non-negative, its bytes are
    // the magnitude, possibly with a leading zero byte. The loop copies up to the last 12 bytes,
    // right-aligned, and stops after index 0 of the source.
    byte[] arrayOfByte5 = bigDecimal.unscaledValue().toByteArray();
    byte[] arrayOfByte6 = new byte[12];
    int j = arrayOfByte5.length - 1;
    // copy the low-order 12 bytes of the unscaled value, right-aligned
    for (int k = arrayOfByte6.length - 1; k >= 0; k--, j--) {
      arrayOfByte6[k] = arrayOfByte5[j];
      if (j - 1 < 0)
        break; 
    } 
    // The flag word holds the sign byte at index 0 and the scale at index 1, the positions the
    // int[] constructor extracts. A zero scale leaves index 1 at zero.
    byte[] arrayOfByte7 = new byte[4];
    if (i > 0)
      arrayOfByte7[1] = (byte)i; 
    if (bool)
      arrayOfByte7[0] = Byte.MIN_VALUE; 
    arrayOfByte1 = new byte[4];
    arrayOfByte2 = new byte[4];
    arrayOfByte3 = new byte[4];
    // Bytes 8–11 (the least significant) form word 0, and bytes 0–3 form word 2, each kept in
    // big-endian order. This matches the word roles in the int[] constructor.
    arrayOfByte1[3] = arrayOfByte6[11];
    arrayOfByte1[2] = arrayOfByte6[10];
    arrayOfByte1[1] = arrayOfByte6[9];
    arrayOfByte1[0] = arrayOfByte6[8];
    arrayOfByte2[3] = arrayOfByte6[7];
    arrayOfByte2[2] = arrayOfByte6[6];
    arrayOfByte2[1] = arrayOfByte6[5];
    arrayOfByte2[0] = arrayOfByte6[4];
    arrayOfByte3[3] = arrayOfByte6[3];
    arrayOfByte3[2] = arrayOfByte6[2];
    arrayOfByte3[1] = arrayOfByte6[1];
    arrayOfByte3[0] = arrayOfByte6[0];
    arrayOfInt[0] = ByteArrayCodec.readInt(arrayOfByte1, 0, false);
    arrayOfInt[1] = ByteArrayCodec.readInt(arrayOfByte2, 0, false);
    arrayOfInt[2] = ByteArrayCodec.readInt(arrayOfByte3, 0, false);
    arrayOfInt[3] = ByteArrayCodec.readInt(arrayOfByte7, 0, false);
    return arrayOfInt;
  }
  
  public static DecimalValue fromLongScale10(long paramLong) {
    BigDecimal bigDecimal = new BigDecimal(paramLong);
    if (bigDecimal.scale() > 10)
      bigDecimal = bigDecimal.setScale(10, 4);
    return new DecimalValue(bigDecimal);
  }
  
  /**
   * Values that compareTo reports as equal return true without building the bit arrays, so 1.0 and
   * 1.00 are equal. Only differing values go on to a word-by-word comparison of toBits.
   */
  public static boolean bitsEqual(DecimalValue paramFont21, DecimalValue paramFont22) {
    int[] arrayOfInt1 = null, arrayOfInt2 = null;
    boolean result = false;
    if (compare(paramFont21, paramFont22) != 0) {
      arrayOfInt1 = toBits(paramFont21);
      arrayOfInt2 = toBits(paramFont22);
      result = (arrayOfInt1[0] == arrayOfInt2[0] && arrayOfInt1[1] == arrayOfInt2[1] && arrayOfInt1[2] == arrayOfInt2[2] && arrayOfInt1[3] == arrayOfInt2[3]);
      return 
        result;
    } 
    result = true;
    return result;
  }

  public static short toShort(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromInt(32767)) || 
      lessThan(paramFont2, fromInt(-32768)))
      throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue"); 
    return truncate(paramFont2).value.shortValue();
  }

  /**
   * shortValue keeps the low 16 bits, and the mask turns them back into an unsigned int. For
   * example, 40000.9 truncates to 40000, shortValue gives -25536, and the mask restores 40000.
   */
  public static int toUInt16(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromInt(65535)) || 
      lessThan(paramFont2, fromInt(0)))
      throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue"); 
    return truncate(paramFont2).value.shortValue() & 0xFFFF;
  }

  /**
   * Checks 0..65535. BigDecimal.longValue drops the fraction, so 65.9 yields 'A' (65).
   */
  public static char toChar(DecimalValue paramDecimal) {
    if (greaterThan(paramDecimal, fromInt(65535)) || 
      lessThan(paramDecimal, fromLongScale19(0L)))
      throw new OverflowException("Value was either too large or too small for an Char."); 
    return (char)(int)paramDecimal.value.longValue();
  }

  /**
   * Uses style 111. In tryParse, 111 & 0x20 is 32, so a decimal separator is accepted; 111 & 0x100
   * is 0, so the percent decimal separator is the one expected.
   */
  public static DecimalValue parse(String paramString, Invocable paramColor2) {
    return parseStyled(paramString, 111, paramColor2);
  }

  public static DecimalValue fromShort(short paramShort) {
    return fromInt(paramShort);
  }

  /**
   * NaN, the infinities and anything at or beyond ±Float.MAX_VALUE are rejected here. Finite
   * values above MaxValue are rejected later by the constructor.
   */
  public static DecimalValue fromFloat(float paramFloat) {
    BigDecimal bigDecimal = null;
    if (paramFloat >= 3.4028235E38F || paramFloat < -3.4028235E38F || 
      Float.isNaN(paramFloat) || 
      FloatText.isNegativeInfinity(paramFloat) || 
      FloatText.isPositiveInfinity(paramFloat)) {
      throw new OverflowException(
          StringUtils2.formatInvariant("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new Object[] { 
              Float.valueOf(paramFloat) }));
    } 
    // Takes the exact binary value of the float. For example, 0.1f becomes
    // 0.100000001490116119384765625, with precision 27 and scale 27.
    bigDecimal = new BigDecimal(paramFloat);
    // Rounds to 7 significant digits, half-up. Values whose scale exceeds their digit count round
    // when they have more than 7 digits, and then to at most 28 places. In the 0.1f example,
    // precision equals scale, so the else branch applies setScale(7), giving 0.1000000, which
    // normalize turns into 0.1. Likewise 123456789f (exactly 123456792) gets scale -2, becoming
    // 1.234568E+8.
    if (bigDecimal.scale() > getPrecision(bigDecimal)) {
      if (getPrecision(bigDecimal) > 7) {
        bigDecimal = bigDecimal.setScale(7 - (getPrecision(bigDecimal) - bigDecimal.scale()), 4); 
        if (bigDecimal.scale() > 28)
          bigDecimal = bigDecimal.setScale(28, 4); 
      }
    } else if (getPrecision(bigDecimal) > 7) {
      bigDecimal = bigDecimal.setScale(7 - (getPrecision(bigDecimal) - bigDecimal.scale()), 4);
    } 
    return normalize(new DecimalValue(bigDecimal));
  }

  public static DecimalValue ofFloat(float f) {
    return fromFloat(f);
  }
  
  /**
   * Removes trailing fractional zeros one scale step at a time. It stops once the plain text ends
   * in a non-zero digit or no longer contains the '.' separator that toPlainString always uses.
   * For example, 1.50 becomes 1.5 and 1.0 becomes 1, while 10 stays 10 because it has no
   * separator.
   */
  public static DecimalValue normalize(DecimalValue paramFont2) {
    BigDecimal bigDecimal = paramFont2.value;
    String str1 = null;
    String str2 = null;
    str1 = bigDecimal.toPlainString();
    str2 = ".";
    while (str1.endsWith("0") && str1.indexOf(str2) != -1) {
      // setScale without a rounding mode throws if digits would be lost. The loop guard ensures
      // the dropped digit is a 0.
      bigDecimal = bigDecimal.setScale(bigDecimal.scale() - 1);
      str1 = bigDecimal.toPlainString();
    } 
    return new DecimalValue(bigDecimal);
  }

  /**
   * Either operand being null gives null. A zero divisor throws DivideByZeroException before any
   * division is attempted.
   */
  public static DecimalValue divide(DecimalValue paramFont21, DecimalValue paramFont22) {
	    DecimalValue result = null;
	    BigDecimal bigDecimal1 = null;
	    if (paramFont21 != null && paramFont22 != null) {
	      if (paramFont22.isZero())
	    	  throw new DivideByZeroException(); 
	      // Returns the shared Zero instance itself, which copyTo will refuse as a destination.
	      if (paramFont21.isZero())
	    	  return Zero; 
	      // Divides to 28 places, half-up, then strips trailing zeros. Stripping can give a
	      // negative scale (100 / 1 becomes 1E+2), so that case is reset to scale 0. For example,
	      // 1 / 3 gives 0.3333333333333333333333333333.
	      bigDecimal1 = paramFont21.value.divide(paramFont22.value, 28, 4).stripTrailingZeros();
	      result = fromBigDecimal((bigDecimal1.scale() < 0) ? bigDecimal1.setScale(0, 4) : bigDecimal1);
	      return 
	        result;
	    } 
	    return result;
  }

  public static DecimalValue ofDouble(double paramDouble) {
    return fromDouble(paramDouble);
  }

  public static DecimalValue negate(DecimalValue paramFont2) {
    return new DecimalValue(paramFont2.value.negate());
  }

  /**
   * The mask reinterprets intValue as unsigned. For example, 3000000000 gives intValue
   * -1294967296, and the mask restores 3000000000.
   */
  public static long toUInt32(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromLongScale10(4294967295L)) || 
      lessThan(paramFont2, fromLongScale10(0L)))
      throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue"); 
    return 
      truncate(paramFont2).value.intValue() & 0xFFFFFFFFL;
  }

  public static float toFloat(DecimalValue paramFont2) {
    return paramFont2.value.floatValue();
  }

  /**
   * Either returns true after storing the result in slot 0 of the holder, or throws
   * FormatException or OverflowException. It never returns false. A null provider selects
   * NumberFormatInfo.getCurrentInfo(); otherwise the provider's own NumberFormatInfo is used.
   */
  private static boolean tryParse(String paramString, int paramInt, Invocable paramColor2, DecimalValue[] paramArrayOfDecimal) {
    NumberFormatInfo numberFormatInfo = null;
    if (paramColor2 == null) {
      numberFormatInfo = NumberFormatInfo.getCurrentInfo();
    } else {
      numberFormatInfo = NumberFormatInfo.getInstance(paramColor2);
    } 
    boolean bool = false;
    BigDecimal bigDecimal = null;
    // NUL characters are removed before trimming so they cannot reach the BigDecimal parser.
    if (StringUtils2.contains(paramString, "\000"))
      paramString = StringUtils2.replace(paramString, "\000", ""); 
    String str = StringUtils2.trim(paramString);
    // Each style value cleans the text differently. 111 handles parentheses and group separators;
    // 167 and 7 strip group separators; 383 also strips the currency symbol before handling
    // parentheses; any other style leaves the text as trimmed.
    switch (paramInt) {
      case 111:
        // a value in parentheses is negative
        if (str.startsWith("(") && str.endsWith(")")) {
          str = StringUtils2.trim(StringUtils2.substring(str, 1, str.length() - 2));
          str = numberFormatInfo.getNegativeSign() + str;
        }
        if (StringUtils2.indexOfOrdinal(str, numberFormatInfo.getPercentGroupSeparator()) != -1 && 
          numberFormatInfo.getPercentGroupSeparator() != numberFormatInfo.getPercentDecimalSeparator())
          str = StringUtils2.replace(str, numberFormatInfo.getPercentGroupSeparator(), ""); 
        break;
      case 167:
      case 7:
        if (StringUtils2.indexOfOrdinal(str, numberFormatInfo.getPercentGroupSeparator()) != -1)
          str = StringUtils2.replace(str, numberFormatInfo.getPercentGroupSeparator(), ""); 
        break;
      default:
        break;
      case 383:
        if (StringUtils2.indexOfOrdinal(str, numberFormatInfo.getCurrencySymbol()) != -1)
          str = StringUtils2.trim(StringUtils2.replace(str, numberFormatInfo.getCurrencySymbol(), "")); 
        if (str.startsWith("(") && str.endsWith(")")) {
          str = StringUtils2.trim(StringUtils2.substring(str, 1, str.length() - 2));
          str = numberFormatInfo.getNegativeSign() + str;
        } 
        if (StringUtils2.indexOfOrdinal(str, numberFormatInfo.getPercentGroupSeparator()) != -1)
          str = StringUtils2.replace(str, numberFormatInfo.getPercentGroupSeparator(), ""); 
        break;
    } 
    // Bit 0x20 decides whether a decimal separator is allowed; when it is, the separator is
    // replaced with '.' so BigDecimal can read it. Bit 0x100 chooses the number separator over the
    // percent separator.
    int i = paramInt & 0x20;
    int j = paramInt & 0x100;
    try {
      if (i == 0) {
        if (StringUtils2.contains(str, (j != 0) ? numberFormatInfo
              .getNumberDecimalSeparator() : numberFormatInfo
              .getPercentDecimalSeparator()))
          throw new FormatException(); 
      } else {
        String str1 = (j != 0) ? numberFormatInfo
          .getNumberDecimalSeparator() : numberFormatInfo
          .getPercentDecimalSeparator();
        if (StringUtils2.indexOfOrdinal(str, str1) != -1)
          str = StringUtils2.replace(str, str1, "."); 
      } 
      // The bounds are checked before fromBigDecimal, so out-of-range text gives a plain
      // OverflowException. In-range text is still rounded to the scale rules of fromBigDecimal.
      bigDecimal = new BigDecimal(str);
      if (bigDecimal.compareTo(MaxValue.value) > 0 || 
        bigDecimal.compareTo(MinValue.value) < 0)
        throw new OverflowException(); 
      paramArrayOfDecimal[0] = fromBigDecimal(bigDecimal);
      bool = true;
    } catch (NumberFormatException numberFormatException) {
      throw new FormatException(numberFormatException.getMessage());
    } 
    return bool;
  }

  /**
   * Keeps only the low 16 bits, so -1 becomes 65535.
   */
  public static DecimalValue fromUInt16(int paramInt) {
    return fromInt(paramInt & 0xFFFF);
  }

  public static boolean greaterThan(DecimalValue paramFont21, DecimalValue paramFont22) {
    return (paramFont21 != null && paramFont22 != null && compare(paramFont21, paramFont22) > 0);
  }

  public static int toInt32(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromInt(Integer.MAX_VALUE)) || 
      lessThan(paramFont2, fromInt(Integer.MIN_VALUE)))
      throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue"); 
    return truncate(paramFont2).value.intValue();
  }

  /**
   * BigDecimal.longValue keeps the low 64 bits, so values above Long.MAX_VALUE come back as
   * negative longs. For example, 18446744073709551615 gives -1.
   */
  public static long toUInt64(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, new DecimalValue("18446744073709551615")) || 
      lessThan(paramFont2, fromLongScale20(0L)))
      throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue"); 
    return 
      truncate(paramFont2).value.longValue();
  }

  /**
   * Null gives a new zero. Results that share the constants are never returned here, because a new
   * DecimalValue is always built and then range-checked by the constructor.
   */
  public static DecimalValue fromBigDecimal(BigDecimal paramBigDecimal) {
    if (paramBigDecimal == null)
      return new DecimalValue(); 
    // getPrecision is always at least 1, so the first test decides nothing. When digits and scale
    // differ, values with more than 29 digits are rounded half-up to 29 significant digits if they
    // have fractional digits to drop; other values are only capped at 28 places. For example, a
    // 30-digit value with scale 5 becomes scale 4.
    if (getPrecision(paramBigDecimal) > 0 && 
      getPrecision(paramBigDecimal) != paramBigDecimal.scale()) {
      if (getPrecision(paramBigDecimal) > 29 && 
        paramBigDecimal.scale() >= getPrecision(paramBigDecimal) - 29) {
        paramBigDecimal = paramBigDecimal.setScale(29 - (getPrecision(paramBigDecimal) - paramBigDecimal.scale()), 
            4);
      } else if (paramBigDecimal.scale() > 28) {
        paramBigDecimal = paramBigDecimal.setScale(28, 4);
      } 
    } else {
      // When every digit is fractional, the scale is set to exactly 28, which can pad the value
      // with zeros. For example, 0.5 becomes 0.5000000000000000000000000000, while 1.23 is left
      // unchanged.
      paramBigDecimal = paramBigDecimal.setScale(28, 4);
    } 
    return new DecimalValue(paramBigDecimal);
  }

  /**
   * Because valuesEqual is false when either side is null, this returns true for null input.
   */
  public static boolean notEquals(DecimalValue paramFont21, DecimalValue paramFont22) {
    return !valuesEqual(paramFont21, paramFont22);
  }

  public static DecimalValue ofInt(int paramInt) {
    return fromInt(paramInt);
  }

  public static DecimalValue fromInt(int paramInt) {
    BigDecimal bigDecimal = new BigDecimal(paramInt);
    if (bigDecimal.scale() > 10)
      bigDecimal = bigDecimal.setScale(10, 4);
    return new DecimalValue(bigDecimal);
  }

  /**
   * Nulls are handled here because bitsEqual would throw on them through compare.
   */
  public static boolean valuesEqual(DecimalValue paramFont21, DecimalValue paramFont22) {
    return (paramFont21 == null || paramFont22 == null) ? false : 
      bitsEqual(paramFont21, paramFont22);
  }

  public static DecimalValue ofLong(long paramLong) {
    return fromLongScale10(paramLong);
  }

  /**
   * The byte is sign-extended, unlike fromByte, which masks it: (byte) -1 gives -1 here but 255
   * from fromByte.
   */
  public static DecimalValue ofByte(byte paramByte) {
    return fromInt(paramByte);
  }

  public static long toInt64(DecimalValue paramFont2) {
    if (greaterThan(paramFont2, fromLongScale19(Long.MAX_VALUE)) || 
      lessThan(paramFont2, fromLongScale19(Long.MIN_VALUE)))
      throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue"); 
    return 
      truncate(paramFont2).value.longValue();
  }

  public static DecimalValue ofInt64(long paramLong) {
    return fromLongScale19(paramLong);
  }

  /**
   * Rounding mode 3 is ROUND_FLOOR, so on its own this rounds toward negative infinity (-2.5 gives
   * -3). truncate wraps it to round toward zero instead.
   */
  public static DecimalValue truncateValue(DecimalValue paramNumber) {
    return new DecimalValue(paramNumber.value
        .divide(BigDecimal.valueOf(1L), 0, 3));
  }
  
  public static DecimalValue fromLongScale20(long paramLong) {
    BigDecimal bigDecimal = new BigDecimal(paramLong);
    if (bigDecimal.scale() > 20)
      bigDecimal = bigDecimal.setScale(20, 4);
    return new DecimalValue(bigDecimal);
  }

  public static DecimalValue fromChar(char paramChar) {
    return fromInt(paramChar);
  }

  /**
   * Rejects null text and style bit 0x200 before parsing. The holder is always filled when
   * tryParse returns, because tryParse throws instead of reporting failure.
   */
  public static DecimalValue parseStyled(String paramString, int paramInt, Invocable paramColor2) {
    if (paramString == null)
      throw new ArgumentNullException("s"); 
    if ((paramInt & 0x200) != 0)
      throw new ArgumentException("Decimal.TryParse does not accept AllowHexSpecifier", "style"); 
    DecimalValue[] arrayOfDecimal = new DecimalValue[1];
    tryParse(paramString, paramInt, paramColor2, arrayOfDecimal);
    return arrayOfDecimal[0];
  }

  public static DecimalValue parseInvariant(String paramString) {
    return parseStyled(paramString, 111, null);
  }

  /**
   * Works like fromFloat but keeps 15 significant digits. For example, 0.1 has exact expansion
   * 0.1000000000000000055511151231257827021181583404541015625 (precision 55, scale 55).
   * setScale(15) gives 0.100000000000000, which normalize reduces to 0.1.
   */
  public static DecimalValue fromDouble(double paramDouble) {
    
    if (Double.isNaN(paramDouble) || 
      DoubleOps.isNegativeInfinity(paramDouble) || 
      DoubleOps.isPositiveInfinity(paramDouble) || 
      paramDouble > Double.MAX_VALUE || 
      paramDouble < -1.7976931348623157E308)
      throw new OverflowException(
          StringUtils2.formatInvariant("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new Object[] { 
                Double.valueOf(paramDouble) }));
    BigDecimal bigDecimal = new BigDecimal(paramDouble);
    
    // Very small values get a computed scale above 28 and are capped at 28 places. Anything below
    // that rounds to zero, which normalize then reduces to 0.
    if (bigDecimal.scale() > getPrecision(bigDecimal)) {
      if (getPrecision(bigDecimal) > 15) {
        bigDecimal = bigDecimal.setScale(15 - (getPrecision(bigDecimal) - bigDecimal.scale()), 4); 
        if (bigDecimal.scale() > 28)
          bigDecimal = bigDecimal.setScale(28, 4); 
      }
    } else if (getPrecision(bigDecimal) > 15) {
      bigDecimal = bigDecimal.setScale(15 - (getPrecision(bigDecimal) - bigDecimal.scale()), 4);
    } 
    // The range is checked after rounding, because rounding half-up can push a value just under a
    // bound across it.
    if (bigDecimal.compareTo(MaxValue.value) > 0 || bigDecimal.compareTo(MinValue.value) < 0)
      throw new OverflowException(); 
    return normalize(new DecimalValue(bigDecimal));
  }

  public static boolean greaterThanOrEqual(DecimalValue paramDecimal1, DecimalValue paramDecimal2) {
    return (paramDecimal1 != null && paramDecimal2 != null && compare(paramDecimal1, paramDecimal2) >= 0);
  }

  // Shared constants that copyTo() must never overwrite.
  private static final Set<DecimalValue> readOnlyValues;
  static {
      // The set is identity-based, so only these exact instances are protected. A freshly built
      // DecimalValue equal to Zero can still be written.
      readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<>());
      readOnlyValues.addAll(Arrays.asList(new DecimalValue[] { MinValue, MaxValue, NegativeOne, One, Zero }));
  }

  /**
   * Writes into dest in place, so every holder of dest sees the new value. This is why the shared
   * constants are refused.
   */
  public void copyTo(DecimalValue dest) {
      if (readOnlyValues.contains(dest)) {
          throw new InvalidOperationException("Cannot clone into read-only value");
      }
      // BigDecimal is immutable, so the reference can be shared.
      dest.value = this.value;
  }

  /**
   * Both char and DateTime conversions are refused with InvalidCastException. The other read
   * methods delegate to ContentWriter.
   */
  @Override
  public char readChar(Invocable paramIFormatProvider) {
    throw new InvalidCastException();
  }

  @Override
  public float readFloat(Invocable paramIFormatProvider) {
    return ContentWriter.toSingleFromDecimal(this);
  }

  @Override
  public short readShort(Invocable paramIFormatProvider) {
    return ContentWriter.toInt16FromDecimal(this);
  }

  @Override
  public long readTimestamp(Invocable paramIFormatProvider) {
    return ContentWriter.toUInt64FromDecimal(this);
  }

  @Override
  public byte readByte(Invocable paramIFormatProvider) {
    return ContentWriter.toSByteFromDecimalValue(this);
  }

  @Override
  public DateTime readDateTime(Invocable paramIFormatProvider) {
    throw new InvalidCastException();
  }

  @Override
  public byte readByteValue(Invocable paramIFormatProvider) {
    return ContentWriter.toByteFromDecimal(this);
  }

  @Override
  public boolean readBoolean(Invocable paramIFormatProvider) {
    return ContentWriter.toBooleanFromDecimal(this);
  }

  @Override
  public String readString(Invocable paramIFormatProvider) {
    return label("G", paramIFormatProvider);
  }

  @Override
  public int readInt(Invocable paramIFormatProvider) {
    return ContentWriter.toInt32FromDecimal(this);
  }

  @Override
  public double readDouble(Invocable paramIFormatProvider) {
    return ContentWriter.toDoubleFromDecimal(this);
  }

  @Override
  public long readLongValue(Invocable paramIFormatProvider) {
    return ContentWriter.toUInt32FromDecimal(this);
  }

  @Override
  public long readLong(Invocable paramIFormatProvider) {
    return ContentWriter.toInt64FromDecimal(this);
  }

  @Override
  public int readIndex(Invocable paramIFormatProvider) {
    return ContentWriter.toIntFromDecimal(this);
  }

  /**
   * Returns this instance rather than a copy, so a later copyTo into it is visible to the caller.
   */
  @Override
  public DecimalValue readMarker(Invocable paramIFormatProvider) {
    return this;
  }

  @Override
  public String label(String paramString, Invocable paramIFormatProvider) {
    return NumberFormatter.format(paramString, this, paramIFormatProvider);
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public int compareTo(Object paramObject) {
    // A non-DecimalValue argument fails the cast with ClassCastException.
    return compareValue((DecimalValue)paramObject);
  }

  /**
   * Integer, Long and Double arguments are first converted to DecimalValue and then compared numerically
   * through bitsEqual. Any other type returns false.
   */
  @Override
  public boolean equals(Object paramObject) {
    if (paramObject instanceof DecimalValue)
      return equalsDecimal((DecimalValue)paramObject); 
    if (paramObject instanceof Integer)
      return equalsDecimal(
          fromInt(ContentWriter.toInt32Object(paramObject))); 
    if (paramObject instanceof Long)
      return equalsDecimal(
          fromLongScale19(ContentWriter.toUInt64Object(paramObject))); 
    if (paramObject instanceof Double) {
      try {
        return equalsDecimal(
            fromDouble(ContentWriter.toDoubleObject(paramObject)));
      } catch (OverflowException overflowException) {
        return false;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    return this.value.signum() == 0 ? 0 : this.value.stripTrailingZeros().hashCode();
  }

  @Override
  public Object getValueCopy() {
    return copy();
  }

  /**
   * Copies this value into the argument, not the other way round. The argument must be a DecimalValue
   * that is not one of the constants.
   */
  @Override
  public void assignFrom(Object paramObject) {
    copyTo((DecimalValue)paramObject);
  }

  /**
   * The new instance is never in readOnlyValues, so the copy cannot hit the read-only check.
   */
  public DecimalValue copy() {
    DecimalValue decimal = new DecimalValue();
    copyTo(decimal);
    return decimal;
  }

  public boolean equalsDecimal(DecimalValue paramFont2) {
    return bitsEqual(paramFont2, this);
  }

  public int compareValue(DecimalValue paramFont2) {
    return compare(this, paramFont2);
  }

  @Override
  public String toString() {
    return label("G", null);
  }

  /**
   * Compares through compareTo, so zeros of any scale, such as 0.000, count as zero.
   */
  public boolean isZero() {
    return equalsDecimal(Zero);
  }
  

  /** The exact value. */
  public BigDecimal toBigDecimal() {
    return this.value;
  }
}
