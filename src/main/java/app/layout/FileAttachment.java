/*
 * Wraps a file specification taken from a PDF object, or a plain name when the object is text. It
 * reads and writes the F, UF and Subtype entries through getEmbeddedFile. That method prefers the
 * string model's dictionary and falls back to the raw file-spec dictionary. When no dictionary
 * exists, the getters return the values kept in fields instead.
 */
package app.layout;

import app.document.model.PdfHelper;
import app.codec.number.ArrayHolder;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import app.arrays.Disposable;
import app.collections.generic.HashTable;

import java.util.logging.Logger;

public final class FileAttachment implements Disposable {
    private static final Logger LOGGER = Logger.getLogger(FileAttachment.class.getName());

    static {
        // Records from this logger are not passed on to parent handlers.
        LOGGER.setUseParentHandlers(false);
    }

    private String unicodeFileName;
    private boolean visible = true;
    private String subtype = null;
    private boolean hasSubtype = false;
    /**
     * Holds entry names and the name values to write into the dictionary when applyParameters
     * runs.
     */
    private HashTable<String, String> parameters = new HashTable<>();
    private int flags = 1;
    private PdfDictionary fileSpec;
    private PdfStringModel dictionary;
    private ActionHolder params;
    private String fileName;
    private String embeddedName;

    public FileAttachment() {

    }

    public FileAttachment(PdfObject obj) {
        // A dictionary object becomes the file spec. Otherwise only a text object is read, and it
        // supplies the name.
        if (obj.asDictionary() != null) {
            fileSpec = obj.asDictionary();
            // This runs before dictionary is set, so any parameters go into fileSpec through the
            // getEmbeddedFile fallback.
            applyParameters();
            dictionary = obj.asStringModel();

            // A Params dictionary under EF is wrapped in an ActionHolder; a missing EF or Params
            // leaves params unset.
            ArrayHolder ef = Types.cast(fileSpec.getValueOf("EF"), ArrayHolder.class);

            if (ef != null) {
                PdfDictionary p = Types.cast(ef.getValueOf("Params"), PdfDictionary.class);
                if (p != null)
                    params = new ActionHolder(p);
            }

            if (fileSpec.hasEntry("FS")) {
                fileName = fileSpec.getEntry("FS").getNameObject().getName();
            }
        } else {
            if (obj.asText() != null) {
                embeddedName = obj.asText().getString();
            }
        }
    }

    /**
     * Writes the pending parameters into the file dictionary as names and clears them.
     */
    private void applyParameters() {
        // Each pending key is written as a name value, and the iterator is disposed in finally
        // even if a write throws.
        HashTable.KeyCollection.KeyEnumerator<String, String> keys = parameters.getKeys().getEnumerator();
        try {
            while (keys.hasNext()) {
                String k = keys.next();
                getEmbeddedFile().putEntry(k, new PdfName2(parameters.get(k)));

            }

        } finally {
            if (Types.isInstance(keys, Disposable.class)) {
                keys.dispose();
            }
        }

        // Clearing the table keeps a later call from writing the same entries again.
        parameters.clear();
    }

    public final String getFileName() {
        // Reads the F entry when a dictionary is present; otherwise returns the name taken from a
        // text object, which is null for the no-argument constructor.
        if (getEmbeddedFile() != null)
            return PdfHelper.getTextValue(getEmbeddedFile(), "F");
        else
            return embeddedName;
    }

    public final PdfDictionary getEmbeddedFile() {
        // The string model's dictionary takes precedence, so after construction from a dictionary,
        // reads and writes go through it.
        if (getDictionary() != null) {
            return getDictionary().asDictionary();
        } else {
            return fileSpec;
        }
    }

    @Override
    public final void dispose() {
    }

    public final PdfStringModel getDictionary() {
        return dictionary;
    }

    public final String getUnicodeFileName() {
        if (getEmbeddedFile() != null)
            return PdfHelper.getTextValue(getEmbeddedFile(), "UF");
        else
            return unicodeFileName;
    }

    public final void setUnicodeFileName(String value) {
        // The field is always updated. The UF entry is written only when a dictionary is present,
        // with the dictionary cast to CosDocument as the owner.
        unicodeFileName = value;

        if (getEmbeddedFile() != null) {
            getEmbeddedFile().putEntry("UF", new PdfString2(Types.cast(getEmbeddedFile(), CosDocument.class), unicodeFileName));
        }
    }

    public final void setSubtype(String value) {
        subtype = value;

        // Without an EF entry only the field changes. Otherwise the Subtype name goes into the
        // document of EF's F entry.
        if (getEmbeddedFile() != null && getEmbeddedFile().hasEntry("EF")) {
            PdfDictionary param = getEmbeddedFile().getValueOf("EF").asDictionary();
            param.getValueOf("F").asStream().putEntry("Subtype", new PdfName2(subtype));

        }
    }
}
