/*
 * Converts page-jump action names to integer codes 0 through 7 and back for EnumHelper. toValue
 * upper-cases the name and finds its position in the keyword table, which is used directly as the
 * code, and toName maps a code to its mixed-case display name; both throw ArgumentException
 * outside the eight known entries.
 */
package wmf.enums;

import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.doc.elements.EnumHelper;
import psd.error.ArgumentException;

// Describes the action taken when jumping to a page.
public class ActionType extends EnumHelper
{
	/**
	 * Table order defines the codes: each keyword's position must equal its toName case, so
	 * inserting or reordering entries silently changes every later code.
	 */
	private static final KeywordTable values = new KeywordTable(
			"NOJUMP",  // No Jump
			"NEXTPAGE",  // Next Page
			"PREVIOUSPAGE",  // Previous Page
			"FIRSTPAGE",  // First Page
			"LASTPAGE",  // Last Page
			"LASTSLIDEVIEWED",  // Last Slide Viewed
			"ENDSHOW",  // End Show
			"PAGENUM");  // Page Num
	
	@Override
    protected final String toName(int val)
    {
        String s;
        // Codes outside 0 to 7, including negative values, reach the default branch and throw.
        switch (val)
        {
            case 0x00: 
                s = "NoJump"; 
                break;
            case 0x01: 
                s = "NextPage"; 
                break;
            case 0x02: 
                s = "PreviousPage"; 
                break;
            case 0x03: 
                s = "FirstPage"; 
                break;
            case 0x04: 
                s = "LastPage"; 
                break;
            case 0x05: 
                s = "LastSlideViewed"; 
                break;
            case 0x06: 
                s = "EndShow"; 
                break;
            case 0x07: 
                s = "PageNum"; 
                break;
            default:
                throw new ArgumentException();
        }
        return s;
    }
    
	@Override
    protected final int toValue(String val)
    {
        int i;
        // Because matching happens on the upper-cased input, "LastSlideViewed" and
        // "lastslideviewed" both give position 5 and return code 5.
        switch (values.indexOf(StringUtils2.toUpper(val)))
        {
            case 0x00:
                i = 0x00;
                break;
            case 0x01: 
                i = 0x01;
                break;
            case 0x02: 
                i = 0x02;
                break;
            case 0x03: 
                i = 0x03;
                break;
            case 0x04: 
                i = 0x04;
                break;
            case 0x05: 
                i = 0x05;
                break;
            case 0x06: 
                i = 0x06;
                break;
            case 0x07: 
                i = 0x07;
                break;
            default:
                throw new ArgumentException();
        }
        return i;
    }
}
