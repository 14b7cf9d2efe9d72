/*
 * Number, currency and percent format settings of one culture, as read from the culture's
 * NumberFormat block.
 */
package app.locale.data;

/**
 * Plain holder with public mutable fields and no logic; a new instance, such as the one
 * CodePageEncoding creates, keeps zero in every int and null in every string and array until a
 * reader assigns them.
 */
public final class NumberFormatData
{
    public int currencyDecimalDigits;
    public String currencyDecimalSeparator;
    public String currencyGroupSeparator;
    /**
     * Each group-size array is stored by reference, so a change made through an array assigned
     * here shows in this holder too.
     */
    public int[] currencyGroupSizes;
    public int currencyNegativePattern;
    public int currencyPositivePattern;
    public String currencySymbol;
    public int numberDecimalDigits;
    public String numberDecimalSeparator;
    public String numberGroupSeparator;
    public int[] numberGroupSizes;
    public int numberNegativePattern;
    public int percentDecimalDigits;
    public String percentDecimalSeparator;
    public String percentGroupSeparator;
    public int[] percentGroupSizes;
    public int percentNegativePattern;
    public int percentPositivePattern;
    public String percentSymbol;
    public String nanSymbol;
    public String negativeInfinitySymbol;
    public String positiveInfinitySymbol;
    public String negativeSign;
    public String positiveSign;
    public String perMilleSymbol;
    public String[] nativeDigits;
}
