/*
 * Wraps a PDF URI action dictionary, either an existing one or a new one built from a URI string.
 */
package app.layout;

import app.codec.number.NumberReader;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfString2;
import app.codec.number.WrappedDictionary;

/**
 * A URI action.
 */
public final class UriResource extends PdfAction {

    /**
     * Constructs a new URI action for the specified dictionary.
     *
     * @param target The action dictionary.
     */
    UriResource(final PdfDictionary target) {
        setDictionary(target);
    }

    /**
     * Constructs a new URI action for the specified URI.
     *
     * @param fileName The URI.
     */
    public UriResource(final String fileName) {
        final NumberReader factory = new NumberReader();
        setDictionary(new WrappedDictionary(factory));
        // S names the action type and URI holds the target as a string, the two entries a PDF URI
        // action needs; the same factory creates both the dictionary and the string.
        getTargetDictionary().putValue("S",
                new PdfName2("URI"));
        getTargetDictionary().putValue("URI", new PdfString2(
                factory, fileName));
    }
}
