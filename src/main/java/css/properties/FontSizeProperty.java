/*
 * Parses font-size values. A static table maps keyword strings to CodedItem constants, and the
 * inherited KeywordValueParser does the first pass. Parse then swaps an INITIAL result for the
 * medium default and rejects certain negative values.
 */
package css.properties;

import color.parse.KeywordValueParser;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.arrays.TypeUtil;

public class FontSizeProperty extends KeywordValueParser {
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("xx-small", ColorConstants.XX_SMALL);
        keywords.put("x-small", ColorConstants.X_SMALL);
        keywords.put("small", ColorConstants.SMALL);
        keywords.put("medium", ColorConstants.MEDIUM);
        keywords.put("large", ColorConstants.LARGE);
        keywords.put("x-large", ColorConstants.X_LARGE);
        keywords.put("xx-large", ColorConstants.XX_LARGE);
        keywords.put("xxx-large", ColorConstants.XXX_LARGE);
        keywords.put("larger", ColorConstants.LARGER);
        keywords.put("smaller", ColorConstants.SMALLER);
    }
    
    @Override
    public String getName() { return "font-size"; }
    
    @Override
    public CodedItem parse(Term t, StyleSheet ss) {
        CodedItem val = super.parse(t, ss);
        // INITIAL is never returned from here: it becomes getDefaultValue(), so initial yields
        // MEDIUM, the same constant the keyword medium maps to.
        if (val == ColorConstants.INITIAL) {
            val = getDefaultValue();
        } else {
            // check for negative quantity
            ByteStream nkval = TypeUtil.cast(val, ByteStream.class);
            if (nkval != null && (
                    TypeUtil.isInstance(nkval, CounterIncrement.class) || 
                    TypeUtil.isInstance(nkval, NodeHandle.class) 
                    ) && 
                    nkval.measure(nkval.getKind()) < 0) {
                throw ParseErrors.invalidPropertyValue(nkval.describe());
            }
        }
        return val;
    }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.FONT_SIZE; }
    
    public CodedItem getDefaultValue() { return ColorConstants.MEDIUM; }
}
