/*
 * Passes element and attribute starts through to the text writer, clearing the prefix whenever the
 * namespace is empty and the prefix is not.
 */
package xml.schema.model;

import app.arrays.encoding.CodePage;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter;

final class NamespaceFilterNode extends ReportWriter
{
    public NamespaceFilterNode(final ByteStream streamTarget, final CodePage textFormat) {
        super(streamTarget, textFormat);
    }
    
    public NamespaceFilterNode(final TextWriter textTarget) {
        super(textTarget, null, false);
    }
    
    @Override
    public final void writeStartElement(final String s, final String s2, final String s3) {
        // For ("p", "a", "") the base receives ("", "a", ""); with a non-empty third argument the
        // call passes through unchanged.
        super.writeStartElement((s3.length() == 0 && s.length() != 0) ? "" : s, s2, s3);
    }
    
    @Override
    public final void writeStartAttribute(final String s, final String s2, final String s3) {
        // Applies the same rule as writeStartElement to attribute names.
        super.writeStartAttribute((s3.length() == 0 && s.length() != 0) ? "" : s, s2, s3);
    }
}
