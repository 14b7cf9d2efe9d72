/*
 * Holds one locale's number-formatting symbols: separators, signs, special-value texts,
 * grouping-size arrays and the ten digit strings. The constructor fills them from built-in values
 * for locale id 127, or else copies them from the CultureData that CultureDataLoader returns for
 * the id, and rejects neutral cultures. The static factories pick an instance from a Callback
 * context or fall back to the invariant culture's instance with the fallback flag set. No setters
 * exist, so every field except fallback is fixed once the constructor returns, and the array
 * getters hand out copies. equals and hashCode work field by field.
 */
package app.text.collation;

import app.arrays.Callback;
import app.arrays.InvalidStateException;
import app.arrays.StringHelper;
import app.arrays.TypeInfo;
import app.arrays.ValueProvider;
import app.codec.config.CodecTables;
import app.codec.config.CultureData;
import app.codec.config.CultureDataLoader;
import app.collect.Types;

import java.util.Arrays;

/**
 * Serves as a Callback context for from() and answers type requests through visit().
 */
public final class NumberSymbols implements ValueProvider, Callback, Cloneable {

    /**
     * Ten strings in digit order, either the built-in "0" to "9" or the loaded table; stays null
     * when the loader finds no data.
     */
    private String [] digits = null;

	public NumberSymbols(){
		// Goes through the private constructor, so a public no-arg instance always carries the
		// locale-127 symbols with fallback false.
		this(false);
	}

	private NumberSymbols(boolean b) {
		this(127, false);
	}

	/**
	 * When the loader returns null for a non-127 id, no branch runs and every field keeps its Java
	 * default (null strings and arrays, zero ints) except minimumIntegerDigits, which stays 1; the
	 * array getters then fail when they clone a null array.
	 */
	NumberSymbols(int localeId, boolean fallback) {
		this.localeId = localeId;
        this.fallback = fallback;
        
		// 127 is the invariant locale, whose symbols are built in
		if (localeId == 127) {

			// Built-in values for id 127. Each array is created fresh here, so no two invariant
			// instances share an array.
			minimumGroupingDigits = 2;
			decimalSeparator = ".";
			groupingSeparator = ",";
			groupingSizes = new int[] {
				3
			};
			decimalDigits = 0;
			exponentDigits = 0;
			currencySymbol = "\u00A4";
			nan = "NaN";
			negativeInfinity = "-Infinity";
			minusSign = "-";
			fractionDigits = 2;
			currencyDecimalSeparator = ".";
			currencyGroupingSeparator = ",";
			currencyGroupingSizes = new int[] {
				3
			};	
			monetaryMinimumIntegerDigits = 1;
			monetaryFractionDigits = 2;
			monetaryDecimalSeparator = ".";
			monetaryGroupingSeparator = ",";
			monetaryGroupingSizes = new int[] {
				3
			};
			roundingDigits = 0;
			decimalPatternDigits = 0;
			percentSymbol = "%";
			perMill = "\u2030";
			infinity = "Infinity";
			plusSign = "+";
			digits = new String[] {
				"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
			};	
			// Returning here means id 127 never reaches CultureDataLoader, so the built-in values
			// are used even if loader data exists for that id.
			return;
		}

		CultureData info = CultureDataLoader.getCultureInfo(localeId);

		if (info != null) {
			// Neutral cultures are refused with an InvalidStateException before any field is
			// assigned.
			if (info.neutral)
				throw new InvalidStateException(StringHelper.formatMessage("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ",  info.name));

		// Each symbol is copied from a CodecTables field in a fixed pairing; the arrays are
		// assigned by reference, so this instance shares them with the loaded tables, and the
		// getters clone them on the way out.
		CodecTables numberData = info.numberFormat;

			minimumGroupingDigits = numberData.blockSize;
			decimalSeparator = numberData.errorText;
			groupingSeparator = numberData.padChar;
			groupingSizes = numberData.decodeIndex;
			decimalDigits = numberData.currencyNegativePattern;
			exponentDigits = numberData.initialValue;	
			currencySymbol = numberData.mimeType;
			nan = numberData.suffix;
			negativeInfinity = numberData.footer;
			minusSign = numberData.charsetName;

			fractionDigits = numberData.maxLength;
			currencyDecimalSeparator = numberData.hexDigits;
			currencyGroupingSeparator = numberData.prefix;
			currencyGroupingSizes = numberData.encodeIndex;
			monetaryMinimumIntegerDigits = numberData.minLength;
			monetaryFractionDigits = numberData.bitMask;
			monetaryDecimalSeparator = numberData.escapeSeq;
			monetaryGroupingSeparator = numberData.separator;
			monetaryGroupingSizes = numberData.shiftTable;
			roundingDigits = numberData.lineMax;
			decimalPatternDigits = numberData.version;
			percentSymbol = numberData.urlSafeAlphabet;
			perMill = numberData.replacement;
			infinity = numberData.header;
			plusSign = numberData.trailer;

            // Read again through info.numberFormat, which is the same object as numberData, so
            // digits come from the same tables as the other symbols.
            digits = info.numberFormat.lookupKeys;
		}
	}

	/**
	 * A CultureInfo takes precedence and yields its own symbols; a NumberSymbols context is
	 * returned as the same object. A null context or any other Callback gets the fallback
	 * instance.
	 */
	public static NumberSymbols from(Callback context) {

		if (context != null) {
			if (context instanceof CultureInfo) {
				return ((CultureInfo)context).getNumberSymbols();
			}
			if (context instanceof NumberSymbols) {
				return (NumberSymbols)context;
			}
		}
		return NumberSymbols.createFallback();
	}

	public static NumberSymbols createEmpty() {
		// Gives the same locale-127 symbols as the public constructor, despite the factory's name.
		return new NumberSymbols(false);
	}

	public static NumberSymbols createFallback() {
		// Sets the flag on whatever instance the invariant culture returns rather than on a new
		// copy; the flag does not feed into hashCode.
		NumberSymbols nfi = CultureInfo.getInvariant().getNumberSymbols();
		nfi.fallback = true;
		return nfi;
	}

	public final String getCurrencyDecimalSeparator() {
		return currencyDecimalSeparator;
	}

	public final String getMinusSign() {
		return minusSign;
	}

	/**
	 * Returns this when the requested type is NumberSymbols or one of its supertypes, as tested by
	 * isAssignableFrom; it returns null for any other type, so callers must check for null.
	 */
	@Override
	public final Object visit(TypeInfo type) {
		if (type.isAssignableFrom(Types.getType(NumberSymbols.class)))
			return this;
		return null;
	}

	public final String getCurrencySymbol() {
		return currencySymbol;
	}

	public final int getMinimumGroupingDigits() {
		return minimumGroupingDigits;
	}

	public final String getGroupingSeparator() {
		return groupingSeparator;
	}

	public final String getDecimalSeparator() {
		return decimalSeparator;
	}

	public final int getDecimalDigits() {
		return decimalDigits;
	}

	public final String getMonetaryGroupingSeparator() {
		return monetaryGroupingSeparator;
	}

	public final String getMonetaryDecimalSeparator() {
		return monetaryDecimalSeparator;
	}

	public final String getInfinity() {
		return infinity;
	}

	public final int getExponentDigits() {
		return exponentDigits;
	}

	public final String getPerMill() {
		return perMill;
	}

	@Override
	public final Object getValue() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

    /**
     * Compares the locale id and every symbol through the getters or array fields: strings with a null-safe
     * equality, int arrays by content, and the digit strings with deepEquals.
     */
    @Override
    public final boolean equals(Object obj) {

        if (obj == null || !(obj instanceof NumberSymbols))
            return false;

        NumberSymbols nd = (NumberSymbols)obj;

        if (nd.getLocaleId() != getLocaleId()) return false;
        if (nd.getMinimumGroupingDigits() != getMinimumGroupingDigits()) return false;
        if(!StringHelper.equalsNullSafe(nd.getDecimalSeparator(),getDecimalSeparator())) return false;
        if(!StringHelper.equalsNullSafe(nd.getGroupingSeparator(),getGroupingSeparator())) return false;
        if(!Arrays.equals(nd.groupingSizes,groupingSizes)) return false;
        if (nd.getDecimalDigits() != getDecimalDigits()) return false;
        if (nd.getExponentDigits() != getExponentDigits()) return false;
        if(!StringHelper.equalsNullSafe(nd.getCurrencySymbol(),getCurrencySymbol())) return false;
        if(!StringHelper.equalsNullSafe(nd.getNaN(),getNaN())) return false;
        if(!StringHelper.equalsNullSafe(nd.getNegativeInfinity(),getNegativeInfinity())) return false;
        if(!StringHelper.equalsNullSafe(nd.getMinusSign(),getMinusSign())) return false;
        if (nd.getFractionDigits() != getFractionDigits()) return false;
        if(!StringHelper.equalsNullSafe(nd.getCurrencyDecimalSeparator(),getCurrencyDecimalSeparator())) return false;
        if(!StringHelper.equalsNullSafe(nd.getCurrencyGroupingSeparator(),getCurrencyGroupingSeparator())) return false;
        if(!Arrays.equals(nd.currencyGroupingSizes,currencyGroupingSizes)) return false;
        if (nd.getMonetaryMinimumIntegerDigits() != getMonetaryMinimumIntegerDigits()) return false;
        if (nd.getMonetaryFractionDigits() != getMonetaryFractionDigits()) return false;
        if(!StringHelper.equalsNullSafe(nd.getMonetaryDecimalSeparator(),getMonetaryDecimalSeparator())) return false;
        if(!StringHelper.equalsNullSafe(nd.getMonetaryGroupingSeparator(),getMonetaryGroupingSeparator())) return false;
        if(!Arrays.equals(nd.monetaryGroupingSizes,monetaryGroupingSizes)) return false;
        if (nd.getRoundingDigits() != getRoundingDigits()) return false;
        if (nd.getDecimalPatternDigits() != getDecimalPatternDigits()) return false;
        if(!StringHelper.equalsNullSafe(nd.getPercentSymbol(),getPercentSymbol())) return false;
        if(!StringHelper.equalsNullSafe(nd.getPerMill(),getPerMill())) return false;
        if(!StringHelper.equalsNullSafe(nd.getInfinity(),getInfinity())) return false;
        if(!StringHelper.equalsNullSafe(nd.getPlusSign(),getPlusSign())) return false;
        if (!Arrays.deepEquals(nd.digits,digits)) return false;
        if (nd.getMinimumIntegerDigits() != getMinimumIntegerDigits()) return false;

        return true;
    }

    @Override
    public final int hashCode() {

        // Starts from 0 and folds in each field as hash*31 + value, with
        // null strings or arrays adding 0 and overflow wrapping silently. Example with
        // minimumGroupingDigits 2 and decimalSeparator ".": after the grouping step the
        // hash is 2, and after the separator it is 2*31 + 46 = 108, since a one-char string hashes
        // to its char code.
        int hash = 0;
        hash = (hash * 31) + minimumGroupingDigits;
        hash = (hash * 31) + (decimalSeparator != null ? decimalSeparator.hashCode() : 0);
        hash = (hash * 31) + (groupingSeparator != null ? groupingSeparator.hashCode() : 0);
        hash = (hash * 31) + (groupingSizes != null ? Arrays.hashCode(groupingSizes) : 0);
        hash = (hash * 31) + (decimalDigits);
        hash = (hash * 31) + (exponentDigits);
        hash = (hash * 31) + (currencySymbol != null ? currencySymbol.hashCode() : 0);
        hash = (hash * 31) + (nan != null ? nan.hashCode() : 0);
        hash = (hash * 31) + (negativeInfinity != null ? negativeInfinity.hashCode() : 0);
        hash = (hash * 31) + (minusSign != null ? minusSign.hashCode() : 0);
        hash = (hash * 31) + (fractionDigits);
        hash = (hash * 31) + (currencyDecimalSeparator != null ? currencyDecimalSeparator.hashCode() : 0);
        hash = (hash * 31) + (currencyGroupingSeparator != null ? currencyGroupingSeparator.hashCode() : 0);
        hash = (hash * 31) + (currencyGroupingSizes != null ? Arrays.hashCode(currencyGroupingSizes) : 0);
        hash = (hash * 31) + (monetaryMinimumIntegerDigits);
        hash = (hash * 31) + (monetaryFractionDigits);
        hash = (hash * 31) + (monetaryDecimalSeparator != null ? monetaryDecimalSeparator.hashCode() : 0);
        hash = (hash * 31) + (monetaryGroupingSeparator != null ? monetaryGroupingSeparator.hashCode() : 0);
        hash = (hash * 31) + (monetaryGroupingSizes != null ? Arrays.hashCode(monetaryGroupingSizes) : 0);
        hash = (hash * 31) + (roundingDigits);
        hash = (hash * 31) + (decimalPatternDigits);
        hash = (hash * 31) + (percentSymbol != null ? percentSymbol.hashCode() : 0);
        hash = (hash * 31) + (perMill != null ? perMill.hashCode() : 0);
        hash = (hash * 31) + (infinity != null ? infinity.hashCode() : 0);
        hash = (hash * 31) + (plusSign != null ? plusSign.hashCode() : 0);
        // Arrays.hashCode is used so the hash follows array content, the same way equals compares
        // it.
        hash = (hash * 31) + (digits != null ? Arrays.hashCode(digits) : 0);
        hash = (hash * 31) + (minimumIntegerDigits);
        hash = (hash * 31) + (localeId);

        return hash;
    }

	/**
	 * Returns a shallow copy; the strings are immutable, so callers cannot change this instance's
	 * digits through it.
	 */
	public final String[] getDigits() {
        return digits.clone();
	}

	public final String getNegativeInfinity() {
		return negativeInfinity;
	}

	public final String getPercentSymbol() {
		return percentSymbol;
	}

	public final int getMinimumIntegerDigits() {
		return minimumIntegerDigits;
	}

	public final int getMonetaryFractionDigits() {
		return monetaryFractionDigits;
	}

	public final String getNaN() {
		return nan;
	}

	public final int getDecimalPatternDigits() {
		return decimalPatternDigits;
	}

	public final String getCurrencyGroupingSeparator() {
		return currencyGroupingSeparator;
	}

	public final int getLocaleId() {
		return localeId;
	}

	/**
	 * Like the other array getters, it clones so callers cannot change the shared loaded table.
	 */
	public final int[] getGroupingSizes() {
		return groupingSizes.clone();
	}

	public final String getPlusSign() {
		return plusSign;
	}

	public final int getFractionDigits() {
		return fractionDigits;
	}

	public final int[] getCurrencyGroupingSizes() {
		return currencyGroupingSizes.clone();
	}

	public final int getRoundingDigits() {
		return roundingDigits;
	}

	public final int[] getMonetaryGroupingSizes() {
		return monetaryGroupingSizes.clone();
	}

	public final int getMonetaryMinimumIntegerDigits() {
		return monetaryMinimumIntegerDigits;
	}

	/**
	 * Everything below is assigned only in the constructor. Fields not named there keep their
	 * defaults.
	 */
	private String currencyGroupingSeparator;
	private int[] currencyGroupingSizes;
	private int decimalDigits;
	private String groupingSeparator;
	private int minimumGroupingDigits;
	/**
	 * Set by the constructor argument, and set to true later by createFallback.
	 */
	private boolean fallback;
	private String decimalSeparator;
	private String currencySymbol;
	private String nan;
	private String negativeInfinity;
	private String minusSign;
	private int fractionDigits;	
	private String currencyDecimalSeparator;
	private int monetaryMinimumIntegerDigits;
	private int monetaryFractionDigits;
	private String monetaryDecimalSeparator;
	private String monetaryGroupingSeparator;
	private int[] monetaryGroupingSizes;
	private int roundingDigits;
	private int decimalPatternDigits;
	private String percentSymbol;
	private String perMill;
	private String infinity;
	private String plusSign;
	/**
	 * Kept as given to the constructor, even when no culture data was found for it.
	 */
	private int localeId;
	private int exponentDigits;
	private int[] groupingSizes;
	/**
	 * No code in the class assigns this field, so it reads 1 for every instance.
	 */
	private int minimumIntegerDigits = 1;
}
