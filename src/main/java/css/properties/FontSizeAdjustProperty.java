/*
 * Parses "font-size-adjust" through the keyword parser with a single keyword entry, then screens
 * the result the way z-index does, but through NodeHandle. A code-1 value whose kind is not 23 and
 * that casts to NodeHandle must have kind 1.
 */
package css.properties;

import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;
import color.parse.KeywordValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.arrays.TypeUtil;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class FontSizeAdjustProperty extends KeywordValueParser {

    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("none", ColorConstants.NONE);
    }

    @Override
    public String getName() {
        return "font-size-adjust";
    }

    @Override
    public CodedItem parse(Term value, StyleSheet style) {
        CodedItem qq = super.parse(value, style);

        // Anything that fails these tests, such as a different code, kind 23 or a value that is
        // not a NodeHandle, is returned as parsed. Only that narrow case throws.
        if (qq.getCode() == 1) {
            TypedItem q = (TypedItem)qq;
            if (q.getKind() != 23) {
                NodeHandle cn = TypeUtil.cast(qq, NodeHandle.class);
                if (cn != null && cn.getKind() != 1) {
                    throw ParseErrors.invalidPropertyValue(cn.describe());
                }
            }
        }
        return qq;
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.FONT_SIZE_ADJUST;
    }
}
