/*
 * Routes xmpMM property writes by keyword position. DerivedFrom is refused, the three ID keywords
 * are stored through setDateProperty under their XmpMmNames names, and every other path goes to
 * the base schema unchanged.
 */
package imaging.psd.core.engine.schemas;

import app.xmp.XmpMmNames;
import css.keywords.KeywordTable;
import psd.error.NotSupportedException;
import xmp.metadata.XmpSchema;

/**
 * XMP namespace schema for xmpMM (XMP Media Management) metadata fields.
 * <p>Extends {@link XmpSchema} with handling of
 * {@code xmpMM:DocumentID}, {@code xmpMM:InstanceID},
 * {@code xmpMM:OriginalDocumentID}, and {@code xmpMM:DerivedFrom}.</p>
 *
 * @see XmpSchema
 */
public final class XmpMmSchema extends XmpSchema {
    /**
     * Positions in this table drive the switch cases below, so reordering or inserting keywords
     * changes which case each path reaches.
     */
    private static final KeywordTable KEYWORDS =
            new KeywordTable("xmpMM:DerivedFrom",
                    "xmpMM:DocumentID",
                    "xmpMM:InstanceID",
                    "xmpMM:OriginalDocumentID");

    public XmpMmSchema() {
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public final void setPlainProperty(String path, String value) {
        final String name;
        int index = KEYWORDS.indexOf(path);
        switch (index) {
            // DerivedFrom cannot be written as a plain string; the exception message points
            // callers to the index operator instead.
            case 0: throw new NotSupportedException("Use index operator to assign the value.");
            case 1: {
                name = XmpMmNames.documentId;
                break;
            }
            case 2: {
                name = XmpMmNames.instanceId;
                break;
            }
            case 3: {
                name = XmpMmNames.originalDocumentId;
                break;
            }
            default: {
                super.setPlainProperty(path, value);
                return;
            }
        }
        setDateProperty(name, value);
    }
}
