/*
 * Declares voice-duration on AbstractIndirectColorParser, contributing one keyword, auto, through
 * a static table that all instances share and that getKeywords returns; the value type reported is
 * VOICE_DURATION.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.AbstractIndirectColorParser;
import tables.StringKeyedTable;

public class VoiceDuration extends AbstractIndirectColorParser {

    /**
     * Filled once at class load.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<CodedItem>();

    static {
        keywords.put("auto", ColorConstants.AUTO);
    }

    @Override
    public String getName() {
        return "voice-duration";
    }

    @Override
    public StringKeyedTable<CodedItem> table() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.VOICE_DURATION;
    }

}
