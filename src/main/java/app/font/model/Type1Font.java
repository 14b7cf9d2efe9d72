/*
 * A Type 1 font whose addFontFile replaces the FontFile entry of its resources dictionary;
 * everything else comes from ParameterAnnotationFilter.
 */
package app.font.model;

import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.pdf.core.engine.fonts.ParameterAnnotationFilter;

public final class Type1Font extends ParameterAnnotationFilter {
    public Type1Font(PdfStringModel stringObject) {
        super(stringObject);
    }

    @Override
    public final void addFontFile(PdfStringModel value) {
        if(this.getResources() != null) {
            PdfDictionary font = this.getResources().asDictionary();
            PdfStringModel s3;
            if(font.hasEntry("FontFile")) {
                s3 = font.getValueOf("FontFile").asStringModel();
                // An existing stream is released through getXref before putEntry overwrites the
                // key. A missing key is added with putValue instead, and nothing happens without
                // resources.
                if(s3 != null) {
                    this.getXref().removeObject(s3);
                }

                font.putEntry("FontFile", value);
            } else {
                font.putValue("FontFile", value);
            }
        }
    }
}
