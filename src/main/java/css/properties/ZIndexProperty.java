/*
 * Parses "z-index" through the keyword parser, whose only keyword is "auto", then screens the
 * result. A value with code 1 and a kind other than 23 must have kind 1 if it casts to ByteStream,
 * or parsing fails with an invalid-value error.
 */
package css.properties;

import app.css.value.ByteStream;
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

public class ZIndexProperty extends KeywordValueParser {

    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("auto", ColorConstants.AUTO);
    }

    @Override
    public String getName() {
        return "z-index";
    }

    @Override
    public CodedItem parse(Term value, StyleSheet style) {
        CodedItem qq = super.parse(value, style);
        // Results with any other code, with kind 23, or with no ByteStream view are returned
        // unchanged.
        if (qq.getCode() == 1) {
            TypedItem q = (TypedItem)qq;
            if (q.getKind() != 23) {
                ByteStream cn = TypeUtil.cast(qq, ByteStream.class);
                if (cn != null && cn.getKind() != 1) {
                    // The thrown error carries the rejected value's describe() text.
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
        return PropertyId.Z_INDEX;
    }

}
