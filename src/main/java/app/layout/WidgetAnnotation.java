/*
 * Form widget annotation whose normal appearance stream is rebuilt from drawing commands supplied
 * by buildCommands. setup keeps the page's graphics state in pageRef and marks the
 * dictionary as a Widget; onAppearanceUpdate then takes the "N" form XObject from
 * createAppearance, which reuses or creates it, fits it to the source rectangle and rotation, and
 * empties it, before the new commands are appended. getParentField finds default appearance data
 * on this dictionary, its first kid or its parent, and caches the result.
 */
package app.layout;

import app.document.model.PdfHelper;
import app.codec.number.ArrayNode;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.collect.Types;

public class WidgetAnnotation extends PdfAnnotation {


    private XmpSchemaRoot appearanceDict;

    /**
     * Filled lazily by getParentField and never null once that method has run.
     */
    private ColorResolver parentField = null;

    private int fieldFlags;

    /**
     * Assigned in setup; subclasses read its appearance context for fallback font
     * resources, so the widget must be attached before its appearance is built.
     */
    SignatureContext pageRef;


    WidgetAnnotation() {
    }

    WidgetAnnotation(PdfStringModel aAnnotDict, SignatureContext aAnnotArray) {
        super(aAnnotDict, aAnnotArray);

        appearanceDict = new XmpSchemaRoot(this.getAnnotationDict());

        if (this.fieldFlags != 0)
            this.getDict().putValue("Ff", new NumberValue(this.fieldFlags));


    }


    /**
     * Missing "Ff" yields 0, meaning no field flags.
     */
    static int readFieldFlags(PdfObject aAnnotDict) {
        return PdfHelper.getIntValue(aAnnotDict.asDictionary(), "Ff", 0);
    }

    public XmpSchemaRoot getAppearanceDict2() {
        return this.appearanceDict;
    }


    /**
     * Emptying the stream makes each rebuild start from a blank appearance instead of drawing over
     * the previous one.
     */
    @Override
    void clearStream(OperatorList aContent) {
        aContent.clear();
    }

    @Override
    protected void setup(PageWrapper aParent, Bounds aRect) {
        super.setup(aParent, aRect);

        this.pageRef = aParent.graphicsState;

        this.getDict().putValue("Subtype", new PdfName2("Widget"));

        if (this.fieldFlags != 0)
            this.getDict().putValue("Ff", new NumberValue(this.fieldFlags));


    }

    @Override
    void onAppearanceUpdate(PdfAnnotation aSource) {
        // A modified annotation keeps its current appearance and is not regenerated.
        if (this.alphaPresent) {
            return;
        }

        FormXObject lAppearance = this.createAppearance("N", aSource);

        // The depth is raised around command building and lowered in finally, so it stays balanced
        // even when buildCommands throws.
        FontSource.incrementDepth();


        try {
            // Write the annotation graphics to appearance state.
            PdfAnnotation.AppearanceState lState = new PdfAnnotation.AppearanceState("N");

            lAppearance.getContent().addAll(this.buildCommands(lState, aSource));

        } finally {
            FontSource.decrementDepth();
        }

    }

    public ColorResolver getParentField() {


        // Search order is own DA, then the first kid's DA, then the parent's DA; if none is found
        // a default ColorResolver is cached so callers always get an object.
        if (this.parentField == null) {

            if (this.getDict().hasEntry("DA")) {
                this.parentField = new ColorResolver(this.getDict().getEntry("DA"));
            } else if (this.getDict().hasEntry("Kids")) {

                if (this.getDict().getEntry("Kids").isArray()) {
                    ArrayNode lKids = this.getDict().getEntry("Kids").toArray();

                    if (lKids.getCount() >= 1) {

                        // Only the first kid is consulted.
                        PdfObject lKid = lKids.get(0);
                        if (lKid.isReference()) {
                            lKid = Types.castTo(lKid.asStringModel().getTarget(), PdfObject.class);
                        }

                        if (lKid.isDictionary() && lKid.asDictionary().hasEntry("DA")) {
                            this.parentField = new ColorResolver(lKid.asDictionary().getEntry("DA"));
                        }

                    }
                }

            } else if (this.getDict().hasEntry("Parent")) {
                PdfObject lParent;
                // An indirect parent is resolved through its reference holder before its DA is
                // read.
                if (this.getDict().getEntry("Parent").isReference()) {
                    lParent = this.getDict().getEntry("Parent").asStringModel().getTarget();
                } else {
                    lParent = this.getDict().getEntry("Parent");
                }

                if (lParent.isDictionary()) {

                    PdfDictionary parentDict = lParent.asDictionary();

                    if (parentDict.hasEntry("DA")) {
                        this.parentField = new ColorResolver(parentDict.getEntry("DA"));
                    }

                }

            }

            if (this.parentField == null) {
                this.parentField = new ColorResolver();
            }

        }


        return this.parentField;
    }


    /**
     * Reuses the stream already stored under stateId, otherwise creates one with "Helv" mapped to
     * Helvetica and stores it. Either way the matrix, bounding box and content are reset on every
     * call.
     */
    @Override
    final FormXObject createAppearance(String stateId, PdfAnnotation aSource) {
        // The appearance dictionary contains an entry
        // for each state.

        NestedDictionary dict = aSource.getAppearance();
        FormXObject lResult = dict.get(stateId);

        if (lResult == null) {
            // Create a new appearance stream.
            lResult = FormXObject.createForm(this.getAnnotationDict());

            lResult.getResources().getFontTable().addType1Font("Helv", "Helvetica");

            // Store the appearance stream.
            dict.put(stateId, lResult);
        }

        AffineTransform2D lMatrix = AffineTransform2D.rotation(AffineTransform2D.quadrantAngle(this.getAppearanceContext().getRevision()));
        Bounds boundBox = new Bounds(0.0, 0.0, aSource.getRect().getWidth(), aSource.getRect().getHeight());

        // After rotation the box may lie at negative coordinates; the translation below moves its
        // corner back to the origin, and the bounding box keeps the rotated width and height.
        boundBox = lMatrix.transformRectangle(boundBox);


        lMatrix.setTranslateX(-boundBox.getLeft());
        lMatrix.setTranslateY(-boundBox.getTop());

        lResult.setMatrix(lMatrix);

        lResult.setBoundingBox(new Bounds(0.0, 0.0, boundBox.getWidth(), boundBox.getHeight()));

        this.clearStream(lResult.getContent());

        return lResult;
    }

    /**
     * Builds a FormField from the "Parent" entry, passing null as the second argument to
     * createField.
     */
    public FormField getParentItem() {

        PdfObject lParent = this.getDict().getEntry("Parent");

        WidgetAnnotation lItem = FormField.createField(Types.castTo(lParent, PdfStringModel.class), null);
        return Types.castTo(lItem, FormField.class);
    }


}
