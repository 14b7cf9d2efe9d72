/*
 * Converts alignment names to integer codes 0 to 4 and back for EnumHelper, with the keyword table
 * position serving as the code: toValue upper-cases and looks up the name, toName returns the
 * mixed-case form.
 */
package wmf.enums;

import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.doc.elements.EnumHelper;
import psd.error.ArgumentException;

public class AlignmentType extends EnumHelper
{
	/**
	 * Order matters: each keyword's position must match the code toName gives it, for example
	 * RIGHT at position 4 pairs with "Right".
	 */
	private static final KeywordTable values = new KeywordTable("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");
	
	@Override
    protected final String toName(int val)
    {
        String s = "";
        switch (val)
        {
            case 0: 
                s = "Center"; 
                break;
            case 1: 
                s = "Inset"; 
                break;
            case 2: 
                s = "Outset"; 
                break;
            case 3: 
                s = "Left"; 
                break;
            case 4: 
                s = "Right"; 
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
        // The lookup is case-insensitive, so "outset" gives 2; an unmatched name falls to the
        // default and throws.
        switch (values.indexOf(StringUtils2.toUpper(val)))
        {
            case 0: 
                i = 0; 
                break;
            case 1: 
                i = 1; 
                break;
            case 2: 
                i = 2; 
                break;
            case 3: 
                i = 3; 
                break;
            case 4: 
                i = 4; 
                break;
            default:
                throw new ArgumentException();
        }
        return i;
    }
}
