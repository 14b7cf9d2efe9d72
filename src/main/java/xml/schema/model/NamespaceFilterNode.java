/*
 * Passes start and end tags through to the base filter, clearing the first argument whenever the
 * third is empty and the first is not.
 */
package xml.schema.model;

import xml.schema.io.StreamTarget;
import xml.schema.io.TextTarget;
import xml.schema.text.TextFormat;

final class NamespaceFilterNode extends FilterNodeBase
{
    public NamespaceFilterNode(final StreamTarget streamTarget, final TextFormat textFormat) {
        super(streamTarget, textFormat);
    }
    
    public NamespaceFilterNode(final TextTarget textTarget) {
        super(textTarget);
    }
    
    @Override
    public final void startTag(final String s, final String s2, final String s3) {
        // For ("p", "a", "") the base receives ("", "a", ""); with a non-empty third argument the
        // call passes through unchanged.
        super.startTag((s3.length() == 0 && s.length() != 0) ? "" : s, s2, s3);
    }
    
    @Override
    public final void endTag(final String s, final String s2, final String s3) {
        // Applies the same rule as startTag, so a matching pair of tags is rewritten the same way.
        super.endTag((s3.length() == 0 && s.length() != 0) ? "" : s, s2, s3);
    }
}
