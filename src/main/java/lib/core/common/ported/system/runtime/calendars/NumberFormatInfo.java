/*
 * Holds the symbols, separators, group sizes, digit counts and pattern numbers used to format and
 * parse numbers, percents and currency for one culture. The constructor fills every field either
 * from built-in defaults when the culture id is 127 or from the NumberFormatData that LocaleDataTable
 * returns for the id, and it rejects neutral cultures. getInstance resolves a provider: a
 * CallContext yields its found state, a NumberFormatInfo yields itself, and anything else falls
 * back to getCurrentInfo. getCurrentInfo reads the current CallContext node and marks the result
 * read-only. equals compares every setting one by one, and evaluate hands this object out when
 * asked for its exact type.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import app.locale.data.NumberFormatData;
import app.locale.data.CodePageEncoding;
import app.locale.data.LocaleDataTable;
import psd.error.InvalidOperationException;
import app.array2.Copyable;
import app.array2.Invocable;
import app.array2.StringUtils2;
import app.array2.TypeBase;

import java.util.Arrays;

@Registered
public final class NumberFormatInfo implements Copyable, Invocable, Cloneable {

	/**
	 * Ten strings indexed by digit value; getNativeDigits hands out a copy.
	 */
	private String[] digitStrings;
	/**
	 * Starts at 1 and changes only through setFlags; it takes part in equals and hashCode.
	 */
	private int flags;
	private int cultureId;
	/**
	 * Comes from the constructor argument and is forced to true on any instance that
	 * getCurrentInfo returns.
	 */
	private boolean readOnly;
	private int currencyDecimalDigits;
	private String numberDecimalSeparator;
	private String numberGroupSeparator;
	private int[] numberGroupSizes;
	private int numberNegativePattern;
	private int currencyPositivePattern;
	private String currencySymbol;
	private String nanSymbol;
	private String negativeInfinitySymbol;
	private String negativeSign;
	private int numberDecimalDigits;
	private String percentDecimalSeparator;
	private String percentGroupSeparator;
	private int[] percentGroupSizes;
	private int percentPositivePattern;
	private int percentDecimalDigits;
	/**
	 * Value returned by getCurrencyDecimalSeparator and compared through that getter in equals.
	 */
	private String percentDecimalSeparatorValue;
	private String currencyGroupSeparator;
	private int[] currencyGroupSizes;
	private int currencyNegativePattern;
	private int percentNegativePattern;
	private String percentSymbol;
	private String perMilleSymbol;
	private String positiveInfinitySymbol;
	private String positiveSign;

	public NumberFormatInfo() {
		this(false);
	}

	/**
	 * cultureId picks the source of every setting, and b becomes readOnly. When the id is neither
	 * 127 nor found in LocaleDataTable, only flags, cultureId and readOnly are set, and every
	 * other field keeps its Java default of null or zero.
	 */
	NumberFormatInfo(final int cultureId, final boolean b) {
		this.digitStrings = null;
		this.flags = 1;
		this.cultureId = cultureId;
		this.readOnly = b;
		// culture id 127 uses the built-in defaults instead of the culture table
		if (cultureId == 127) {
			this.currencyDecimalDigits = 2;
			this.numberDecimalSeparator = ".";
			this.numberGroupSeparator = ",";
			// Each default group-size array is created fresh for each instance.
			this.numberGroupSizes = new int[] { 3 };
			this.numberNegativePattern = 0;
			this.currencyPositivePattern = 0;
			this.currencySymbol = "¤";
			this.nanSymbol = "NaN";
			this.negativeInfinitySymbol = "-Infinity";
			this.negativeSign = "-";
			this.numberDecimalDigits = 2;
			this.percentDecimalSeparator = ".";
			this.percentGroupSeparator = ",";
			this.percentGroupSizes = new int[] { 3 };
			this.percentPositivePattern = 1;
			this.percentDecimalDigits = 2;
			this.percentDecimalSeparatorValue = ".";
			this.currencyGroupSeparator = ",";
			this.currencyGroupSizes = new int[] { 3 };
			this.currencyNegativePattern = 0;
			this.percentNegativePattern = 0;
			this.percentSymbol = "%";
			this.perMilleSymbol = "‰";
			this.positiveInfinitySymbol = "Infinity";
			this.positiveSign = "+";
			this.digitStrings = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		} else {
			final CodePageEncoding cultureEntry = LocaleDataTable.getCulture(cultureId);
			if (cultureEntry != null) {
				if (cultureEntry.isNeutralCulture) {
					// A neutral culture is rejected before any setting is copied, so no partly
					// filled instance escapes.
					throw new InvalidOperationException(StringUtils2.formatInvariant(
							"Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ",
							cultureEntry.name));
				}
				final NumberFormatData data = cultureEntry.numberFormat;
				this.currencyDecimalDigits = data.currencyDecimalDigits;
				this.numberDecimalSeparator = data.numberDecimalSeparator;
				this.numberGroupSeparator = data.numberGroupSeparator;
				// Group-size arrays and digitStrings are the same array objects held by the
				// NumberFormatData; the getters clone them so callers never write into those arrays.
				this.numberGroupSizes = data.numberGroupSizes;
				this.numberNegativePattern = data.numberNegativePattern;
				this.currencyPositivePattern = data.currencyPositivePattern;
				this.currencySymbol = data.currencySymbol;
				this.nanSymbol = data.nanSymbol;
				this.negativeInfinitySymbol = data.negativeInfinitySymbol;
				this.negativeSign = data.negativeSign;
				this.numberDecimalDigits = data.numberDecimalDigits;
				this.percentDecimalSeparator = data.percentDecimalSeparator;
				this.percentGroupSeparator = data.percentGroupSeparator;
				this.percentGroupSizes = data.percentGroupSizes;
				this.percentPositivePattern = data.percentPositivePattern;
				this.percentDecimalDigits = data.percentDecimalDigits;
				this.percentDecimalSeparatorValue = data.currencyDecimalSeparator;
				this.currencyGroupSeparator = data.currencyGroupSeparator;
				this.currencyGroupSizes = data.currencyGroupSizes;
				this.currencyNegativePattern = data.currencyNegativePattern;
				this.percentNegativePattern = data.percentNegativePattern;
				this.percentSymbol = data.percentSymbol;
				this.perMilleSymbol = data.perMilleSymbol;
				this.positiveInfinitySymbol = data.positiveInfinitySymbol;
				this.positiveSign = data.positiveSign;
				this.digitStrings = cultureEntry.numberFormat.nativeDigits;
			}
		}
	}

	/**
	 * Always builds the culture-127 defaults as a writable instance.
	 */
	private NumberFormatInfo(final boolean b) {
		this(127, false);
	}

	public static NumberFormatInfo getInstance(final Invocable invocable) {
		// CallContext is tested before NumberFormatInfo. The two direct branches return the found
		// object without changing readOnly, while a null or any other provider falls back to a
		// read-only current instance.
		if (invocable != null) {
			if (invocable instanceof CallContext) {
				return ((CallContext) invocable).findState();
			}
			if (invocable instanceof NumberFormatInfo) {
				return (NumberFormatInfo) invocable;
			}
		}
		return getCurrentInfo();
	}

	/**
	 * The number format of the invariant culture.
	 */
	public static NumberFormatInfo getInvariantInfo() {
		return getInstance(CallContext.getInvariant());
	}

	/**
	 * Builds a fresh writable instance with the built-in defaults, independent of the current
	 * CallContext.
	 */
	public static NumberFormatInfo createWritable() {
		return new NumberFormatInfo(false);
	}

	public int getCurrencyNegativePattern() {
		return this.currencyNegativePattern;
	}

	public String getCurrencyGroupSeparator() {
		return this.currencyGroupSeparator;
	}

	/**
	 * Unlike createWritable, this always returns an instance whose readOnly is set, whatever its
	 * earlier value.
	 */
	public static NumberFormatInfo getCurrentInfo() {
		final NumberFormatInfo numberFormatInfo = CallContext.getNode().findState();
		numberFormatInfo.readOnly = true;
		return numberFormatInfo;
	}

	@Override
	public Object evaluate(final TypeBase typeBase) {
		if (typeBase.getRuntimeClass().equals(NumberFormatInfo.class)) {
			return this;
		}
		return null;
	}

	public String getNegativeSign() {
		return this.negativeSign;
	}

	public int getCultureId() {
		return this.cultureId;
	}

	/**
	 * Cloning means changes to the returned array never reach this instance.
	 */
	public String[] getNativeDigits() {
		return this.digitStrings.clone();
	}

	public String getNumberGroupSeparator() {
		return this.numberGroupSeparator;
	}

	public String getPositiveSign() {
		return this.positiveSign;
	}

	public int getCurrencyDecimalDigits() {
		return this.currencyDecimalDigits;
	}

	public String getPercentGroupSeparator() {
		return this.percentGroupSeparator;
	}

	public int getNumberDecimalDigits() {
		return this.numberDecimalDigits;
	}

	public String getCurrencySymbol() {
		return this.currencySymbol;
	}

	public int getFlags() {
		return this.flags;
	}

	public String getPerMilleSymbol() {
		return this.perMilleSymbol;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj != null && obj instanceof NumberFormatInfo) {
			final NumberFormatInfo numberFormatInfo = (NumberFormatInfo) obj;
			if (numberFormatInfo.getCultureId() == this.getCultureId()
					&& numberFormatInfo.getCurrencyDecimalDigits() == this.getCurrencyDecimalDigits()
					&& StringUtils2.equalsOrSame(numberFormatInfo.getNumberDecimalSeparator(),
							this.getNumberDecimalSeparator())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getNumberGroupSeparator(),
							this.getNumberGroupSeparator())
					&& Arrays.equals(numberFormatInfo.numberGroupSizes, this.numberGroupSizes)
					&& numberFormatInfo.getNumberNegativePattern() == this.getNumberNegativePattern()
					&& numberFormatInfo.getCurrencyPositivePattern() == this.getCurrencyPositivePattern()
					&& StringUtils2.equalsOrSame(numberFormatInfo.getCurrencySymbol(), this.getCurrencySymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getNanSymbol(), this.getNanSymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getNegativeInfinitySymbol(),
							this.getNegativeInfinitySymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getNegativeSign(), this.getNegativeSign())
					&& numberFormatInfo.getNumberDecimalDigits() == this.getNumberDecimalDigits()
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPercentDecimalSeparator(),
							this.getPercentDecimalSeparator())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPercentGroupSeparator(),
							this.getPercentGroupSeparator())
					&& Arrays.equals(numberFormatInfo.percentGroupSizes, this.percentGroupSizes)
					&& numberFormatInfo.getPercentPositivePattern() == this.getPercentPositivePattern()
					&& numberFormatInfo.getPercentDecimalDigits() == this.getPercentDecimalDigits()
					&& StringUtils2.equalsOrSame(numberFormatInfo.getCurrencyDecimalSeparator(),
							this.getCurrencyDecimalSeparator())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getCurrencyGroupSeparator(),
							this.getCurrencyGroupSeparator())
					&& Arrays.equals(numberFormatInfo.currencyGroupSizes, this.currencyGroupSizes)
					&& numberFormatInfo.getCurrencyNegativePattern() == this.getCurrencyNegativePattern()
					&& numberFormatInfo.getPercentNegativePattern() == this.getPercentNegativePattern()
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPercentSymbol(), this.getPercentSymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPerMilleSymbol(), this.getPerMilleSymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPositiveInfinitySymbol(),
							this.getPositiveInfinitySymbol())
					&& StringUtils2.equalsOrSame(numberFormatInfo.getPositiveSign(), this.getPositiveSign())
					&& Arrays.deepEquals(numberFormatInfo.digitStrings, this.digitStrings)
					&& numberFormatInfo.getFlags() == this.getFlags()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds each field in with the multiply-by-31 scheme, using 0 for null strings and arrays;
		// readOnly is left out, as in equals. With currencyDecimalDigits 2, the first step gives
		// 2 * 31 = 62.
		int result = this.currencyDecimalDigits * 31;
		result = (result + ((this.numberDecimalSeparator != null) ? this.numberDecimalSeparator.hashCode() : 0)) * 31;
		result = (result + ((this.numberGroupSeparator != null) ? this.numberGroupSeparator.hashCode() : 0)) * 31;
		// Group sizes hash by content through Arrays.hashCode, so two instances with equal arrays
		// in different objects get the same value.
		result = (((result + ((this.numberGroupSizes != null) ? Arrays.hashCode(this.numberGroupSizes) : 0)) * 31
				+ this.numberNegativePattern) * 31 + this.currencyPositivePattern) * 31;
		result = (result + ((this.currencySymbol != null) ? this.currencySymbol.hashCode() : 0)) * 31;
		result = (result + ((this.nanSymbol != null) ? this.nanSymbol.hashCode() : 0)) * 31;
		result = (result + ((this.negativeInfinitySymbol != null) ? this.negativeInfinitySymbol.hashCode() : 0)) * 31;
		result = ((result + ((this.negativeSign != null) ? this.negativeSign.hashCode() : 0)) * 31
				+ this.numberDecimalDigits) * 31;
		result = (result + ((this.percentDecimalSeparator != null) ? this.percentDecimalSeparator.hashCode() : 0))
				* 31;
		result = (result + ((this.percentGroupSeparator != null) ? this.percentGroupSeparator.hashCode() : 0)) * 31;
		result = (((result + ((this.percentGroupSizes != null) ? Arrays.hashCode(this.percentGroupSizes) : 0)) * 31
				+ this.percentPositivePattern) * 31 + this.percentDecimalDigits) * 31;
		result = (result
				+ ((this.percentDecimalSeparatorValue != null) ? this.percentDecimalSeparatorValue.hashCode() : 0))
				* 31;
		result = (result + ((this.currencyGroupSeparator != null) ? this.currencyGroupSeparator.hashCode() : 0)) * 31;
		result = (((result + ((this.currencyGroupSizes != null) ? Arrays.hashCode(this.currencyGroupSizes) : 0)) * 31
				+ this.currencyNegativePattern) * 31 + this.percentNegativePattern) * 31;
		result = (result + ((this.percentSymbol != null) ? this.percentSymbol.hashCode() : 0)) * 31;
		result = (result + ((this.perMilleSymbol != null) ? this.perMilleSymbol.hashCode() : 0)) * 31;
		result = (result + ((this.positiveInfinitySymbol != null) ? this.positiveInfinitySymbol.hashCode() : 0)) * 31;
		result = (result + ((this.positiveSign != null) ? this.positiveSign.hashCode() : 0)) * 31;
		// Digits, flags and cultureId are folded in last, and cultureId is added without a further
		// multiply.
		return ((result + ((this.digitStrings != null) ? Arrays.hashCode(this.digitStrings) : 0)) * 31 + this.flags)
				* 31 + this.cultureId;
	}

	public int getPercentDecimalDigits() {
		return this.percentDecimalDigits;
	}

	public String getCurrencyDecimalSeparator() {
		// No separate currency decimal separator field is kept; this getter reads
		// percentDecimalSeparatorValue, which is filled from the culture data in the constructor.
		return this.percentDecimalSeparatorValue;
	}

	public int getCurrencyPositivePattern() {
		return this.currencyPositivePattern;
	}

	public String getPercentDecimalSeparator() {
		return this.percentDecimalSeparator;
	}

	public String getPositiveInfinitySymbol() {
		return this.positiveInfinitySymbol;
	}

	public int getPercentPositivePattern() {
		return this.percentPositivePattern;
	}

	public int getNumberNegativePattern() {
		return this.numberNegativePattern;
	}

	public String getNumberDecimalSeparator() {
		return this.numberDecimalSeparator;
	}

	public int[] getPercentGroupSizes() {
		// Group-size getters return clones, so callers may change the result freely.
		return this.percentGroupSizes.clone();
	}

	public String getNanSymbol() {
		return this.nanSymbol;
	}

	public String getNegativeInfinitySymbol() {
		return this.negativeInfinitySymbol;
	}

	public int[] getCurrencyGroupSizes() {
		return this.currencyGroupSizes.clone();
	}

	public String getPercentSymbol() {
		return this.percentSymbol;
	}

	public int[] getNumberGroupSizes() {
		return this.numberGroupSizes.clone();
	}

	public int getPercentNegativePattern() {
		return this.percentNegativePattern;
	}

	/**
	 * Stores any value as given; since flags takes part in equals and hashCode, changing it
	 * changes equality with other instances.
	 */
	public void setFlags(final int flags) {
		this.flags = flags;
	}
}
