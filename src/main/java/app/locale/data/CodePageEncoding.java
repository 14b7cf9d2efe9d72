/*
 * One culture as LocaleDataTable reads it from its XML description: name, LCID, whether it is a
 * neutral culture, and its date-time and number format settings. A new instance holds empty
 * format settings, which stay when the description has no such block.
 */
package app.locale.data;

public final class CodePageEncoding
{
    public String name;
    public int lcid;
    public boolean isNeutralCulture;
    public LockProvider dateTimeFormat = new LockProvider();
    public NumberFormatData numberFormat = new NumberFormatData();
}
