/*
 * Converts caps-style names to integer codes and back for EnumHelper. Codes start at 1, not 0:
 * toValue maps keyword table position 0 to code 1 and position 1 to code 2, and toName reverses
 * that.
 */
package wmf.enums;

import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.doc.elements.EnumHelper;
import psd.error.ArgumentException;

public class CapsType extends EnumHelper
{
	private static final KeywordTable values = new KeywordTable("NORMAL", "SMALLCAPS");
	
	@Override
    protected final String toName(int val)
    {
        String s = "";
        switch (val)
        {
            case 1: 
                s = "Normal"; 
                break;
            case 2: 
                s = "SmallCaps"; 
                break;
            default:
                throw new ArgumentException();
        }
        return s;
    }
    
	@Override
    protected final int toValue(String val)
    {
        int i = 0;
        // Upper-casing makes the lookup case-insensitive, so "smallcaps" gives 2; any position
        // other than 0 or 1 throws.
        switch (values.indexOf(StringUtils2.toUpper(val)))
        {
            case 0:
                i = 1;
                break;
            case 1: 
                i = 2;
                break;
            default:
                throw new ArgumentException();
        }
        return i;
    }
}
