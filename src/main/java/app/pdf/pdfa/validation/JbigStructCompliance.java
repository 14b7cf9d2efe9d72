/*
 * Brings a document down to a version without JBIG2 or tagged structure. After the base accept, it
 * converts JBIG2Decode streams and drops MarkInfo. It then deletes the structure tree objects from
 * the cross-reference table before removing StructTreeRoot from the catalog. removeStructKids
 * walks the tree depth-first through K entries.
 */
package app.pdf.pdfa.validation;

import app.codec.number.ArrayNode;
import app.codec.number.LazyArray;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import app.layout.SignatureContext;
import xml.schema.model.ReportWriter;

/**
 * Class, which converts a Document to an older PDF version
 */
public class JbigStructCompliance extends PdfEncryptionHandler {

    /**
     * Objects that cannot be read as a dictionary are left untouched. If K is an array, the method
     * recurses into each element. If K is a single object, that object is removed without
     * recursion. The node itself is always removed last.
     */
    private void removeStructKids(PdfStringModel kid) {
        PdfDictionary kidDictionary = null;
        try {
            kidDictionary = kid.asDictionary();
        } catch (Exception ex) {
            // not a dictionary, nothing to remove
        }

        if (kidDictionary == null)
            return;

        if (kidDictionary.getEntry("K") instanceof LazyArray) {
            ArrayNode kidsKidsArray = kidDictionary.getEntry("K").toArray();
            for (int k = 0; k < kidsKidsArray.getCount(); k++) {
                if (kidsKidsArray.get(k) instanceof PdfStringModel) {
                    PdfStringModel kidsKidContainer = Types.cast(kidsKidsArray.get(k), PdfStringModel.class);
                    removeStructKids(kidsKidContainer);
                }
            }
        } else {
            if (kidDictionary.getEntry("K") instanceof PdfStringModel) {
                PdfStringModel kidsKid = Types.cast(kidDictionary.getEntry("K"), PdfStringModel.class);
                getXRef().removeObject(kidsKid);
            }
        }
        getXRef().removeObject(kid);
    }

    @Override
    public boolean accept(ReportWriter log, int standard, SignatureContext document, boolean canModify, int scope) {
        super.accept(log, standard, document, canModify, scope);
        // JBIG2 filter is not allowed
        convertFilter(documentContext.getXref(), "JBIG2Decode");
        if (documentContext.getCatalog().asDictionary().getEntry("MarkInfo") != null)
            documentContext.getCatalog().asDictionary().remove("MarkInfo");
        // the structure tree is removed
        if (documentContext.getCatalog().getStructTreeRoot() != null) {
            // The root is read before the catalog entry is removed, because getStructTreeRoot
            // reads it from the catalog.
            PdfStringModel structTreeRoot = documentContext.getCatalog().getStructTreeRoot();
            removeStructKids(structTreeRoot);
            documentContext.getCatalog().asDictionary().remove("StructTreeRoot");
        }
        return true;
    }
}
