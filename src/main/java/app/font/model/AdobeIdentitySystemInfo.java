/*
 * Wraps a PDF dictionary holding /Registry, /Ordering and /Supplement entries and exposes them
 * through MetricsSource. It is either bound to an existing string object or built fresh inside a
 * CosDocument, where the dictionary is created and filled at construction. All three getters go
 * through one lookup helper that unwraps the stored value before it is converted to text or a
 * number.
 */
package app.font.model;

import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.ObjectUtils;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import pdf.factory.PdfObjectFactory;

/**
 * An {@link AdobeIdentitySystemInfo} is a PDF dictionary element. This
 * element contains information to correctly identify a font's character set.
 * The dictionary contains the following entries:
 *
 * <ul>
 *   <li>/Registry – A PDF-encoded string identifying the issuer of the
 *       character set.</li>
 *   <li>/Ordering – A PDF-encoded string identifying a character set
 *       registered by the issuer in /Registry.</li>
 *   <li>/Supplement – A number identifying the supplement to the character set
 *       that /Ordering describes.</li>
 * </ul>
 */
public final class AdobeIdentitySystemInfo extends CosIndirectObject
                                           implements MetricsSource {

    /**
     * Constructs an {@link AdobeIdentitySystemInfo} over the existing object
     * <tt>pdfString</tt>.
     */
    public AdobeIdentitySystemInfo(PdfStringModel pdfString) {
        // Reuses the offset, length and owning object of the given object's indirect object, so no
        // new dictionary is created here.
        super(pdfString, pdfString.getObjectNumber(), 
              pdfString.getGeneration(), pdfString.getTarget());
    }

    /**
     * Constructs an {@link AdobeIdentitySystemInfo} with a /Registry of "Adobe",
     * an /Ordering of "Identity" and a /Supplement of 0.
     */
    public AdobeIdentitySystemInfo(CosDocument container) {

        // Delegates with the fixed values "Adobe" and "Identity".
        this(container, "Adobe", "Identity", 0);
    }

    /**
     * Constructs an {@link AdobeIdentitySystemInfo} with the given /Registry
     * and /Ordering values and a /Supplement of 0.
     */
    private AdobeIdentitySystemInfo(CosDocument container,
                                    String registry, String ordering,
                                    int supplement) {
        super(container, container.getXref().getObjectNumberBase(), 0);
        // The dictionary must be set before the putValue calls below, since each of them casts
        // getValue() to PdfDictionary.
        this.setValue(PdfObjectFactory.createDictionary(container));
        ((PdfDictionary) this.getValue()).putValue(
            "Registry",
            PdfObjectFactory.createString(registry, container));
        ((PdfDictionary) this.getValue()).putValue(
            "Ordering",
            PdfObjectFactory.createString(ordering, container));
        ((PdfDictionary) this.getValue()).putValue(
            "Supplement", PdfObjectFactory.createNumber(0));
    }

    /**
     * Returns the unwrapped value stored under key, or null when the dictionary has no such entry.
     */
    private PdfObject lookup(String key) {

        if (((PdfDictionary) this.getValue()).hasEntry(key) == true) {
            return ObjectUtils.unwrapValue(
                ((PdfDictionary) this.getValue()).getValueOf(key));
        } else {
            return null;
        }
    }

    @Override
    public final PdfString getRegistry() {
        // The /Registry entry must exist, because the lookup result is converted without a null
        // check; the same holds for the two getters below.
        return this.lookup("Registry").asText();
    }
    
    @Override
    public final PdfString getOrdering() {
        return this.lookup("Ordering").asText();
    }
    
    @Override
    public final PdfNumber getSupplementInfo() {
        return this.lookup("Supplement").asNumber();
    }
}
