/*
 * Supplies the identifier parser with the name "ruby-overhang", its value type and the four
 * keywords auto, start, end and none. Matching itself happens in the inherited parser.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class RubyOverhangProperty extends IdentifierValueParser {

    /**
     * Filled once in the static block and shared by all instances, since getKeywords returns the
     * same table each time.
     */
    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("auto", ColorConstants.AUTO);
        keywords.put("start", ColorConstants.START);
        keywords.put("end", ColorConstants.END);
        keywords.put("none", ColorConstants.NONE);
    }

    @Override
    public String getName() {
        return "ruby-overhang";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.RUBY_OVERHANG;
    }

}
