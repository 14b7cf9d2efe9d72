/*
 * The ICC profile stream that a PDF/A output intent names as its destination profile: the sRGB
 * profile the runtime carries, with its three components declared under /N.
 */
package pdf.writer;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

final class Color2 extends ContentStream {

    Color2(DocumentContext context) {
        super(context);
        byte[] profile = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
        writeBytes(profile, 0, profile.length);
    }

    @Override
    void writeExtras(PdfWriter out) {
        out.writeNameInt("/N", 3);
    }
}
