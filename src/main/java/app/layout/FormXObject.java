/*
 * Wraps a PDF stream as a form XObject and ensures at construction that its dictionary carries
 * Type, Subtype and FormType. It also gives typed access to the BBox, Matrix and Resources
 * entries. createForm builds a new stream in a document and routes it through the same
 * constructor. The content operators and the resources view are both created lazily and cached in
 * fields, and setResources rebuilds the cached resources so they follow the replaced entry.
 */
package app.layout;

import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.LazyStream;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.document.model.PdfHelper;
import pdf.factory.PdfObjectFactory;

public final class FormXObject
{
    private PageResources resources;
    private OperatorList content = null;

    FormXObject(PdfStringModel model)
    {
        this(model, false);
    }

    private FormXObject(PdfStringModel model, boolean restrictNullableBaseTypes)
    {
        // A null model, or a model without a dictionary, is rejected with OutOfRangeException
        // before anything is written.
        if (model == null)
        {
            throw new OutOfRangeException("XForm object cant be null.");
        }
        else
        {
            this.stream = model;
            this.document = (SignatureContext) model.getXref().getDocument();
            PdfDictionary dictionary = model.asDictionary();
            if (dictionary == null)
            {
                throw new OutOfRangeException("XForm object must represent pdf stream.");
            }
            else
            {
                // Defaults are written only when an entry is missing, so existing Type, Subtype or
                // FormType values in the stream are kept.
                if (!dictionary.hasEntry("Type"))
                {
                    dictionary.putValue("Type", new PdfName2("XObject"));
                }

                if (!dictionary.hasEntry("Subtype"))
                {
                    dictionary.putValue("Subtype", new PdfName2("Form"));
                }

                if (!dictionary.hasEntry("FormType"))
                {
                    dictionary.putValue("FormType", (PdfObject) (new NumberValue(1.0D)));
                }

                this.document = (SignatureContext) model.getXref().getDocument();
            }
        }
    }

    public static FormXObject createForm(CosDocument cosDocument)
    {
        // Only Subtype is set here; the constructor then adds Type as XObject and FormType as 1,
        // because both are absent.
        PdfDictionary dictionary = new LazyStream(cosDocument);
        dictionary.putValue("Subtype", (PdfObject) (new PdfName2("Form")));
        PdfStringModel model = PdfObjectFactory.createStreamObject(cosDocument, cosDocument.getXref().getObjectNumberBase(), 0, dictionary);
        return new FormXObject(model);
    }

    public final Bounds getBoundingBox()
    {
        IIndexedList box = PdfHelper.getArrayObject(this.stream.asDictionary(), "BBox");
        // BBox must be an array of exactly four NumberValue items; a missing array, any other
        // length or a non-numeric item raises OutOfRangeException.
        if (box == null || box.size() != 4 || !(box.get(0) instanceof NumberValue) || !(box.get(1) instanceof NumberValue) || !(box.get(2) instanceof NumberValue) || !(box.get(3) instanceof NumberValue))
        {
            throw new OutOfRangeException("Invalid XForm object");
        }

        // Items are passed to Bounds in array order, positions 0 to 3.
        return new Bounds(NumberValue.valueOf(Types.cast(box.get(0), NumberValue.class)), NumberValue.valueOf(Types.cast(box.get(1), NumberValue.class)), NumberValue.valueOf(Types.cast(box.get(2), NumberValue.class)), NumberValue.valueOf(Types.cast(box.get(3), NumberValue.class)));
    }

    /**
     * Value indicating that xobject contains page resources.
     *
     * @return {@code true} if xobject contains resources. Otherwise, {@code false}.
     */
    public final boolean hasResources()
    {
        return this.stream.asDictionary().hasEntry("Resources");
    }

    /** @return The internal stream. */
    public final PdfStringModel getStream()
    {
        return this.stream;
    }

    /** @return The content operators. */
    public final OperatorList getContent()
    {
        // The operator list is built from the stream on first use, and the same instance is
        // returned afterwards.
        if (this.content == null)
        {
            this.content = new OperatorList(this.stream);
        }

        return this.content;
    }

    public final void setBoundingBox(Bounds bounds)
    {
        // Each call replaces BBox with a new array holding left, bottom, right and top as
        // positions 0 to 3.
        ArrayNode array = new LazyArray(this.stream);
        array.add(new NumberValue(bounds.getLeft()));
        array.add(new NumberValue(bounds.getBottom()));
        array.add(new NumberValue(bounds.getRight()));
        array.add(new NumberValue(bounds.getTop()));
        this.stream.asDictionary().putEntry("BBox", array);
    }

    public final void setMatrix(AffineTransform2D matrix)
    {
        // The object returned by appendTo for this stream replaces any existing Matrix entry.
        this.stream.asDictionary().putEntry("Matrix", matrix.appendTo(this.stream));
    }

    /**
     * Sets the resources.
     *
     * @param resources The resources.
     */
    final void setResources(PdfObject resources)
    {
        // A stream-model argument is replaced by the value of its reference, cast to
        // PdfDictionary.
        if (resources instanceof PdfStringModel)
        {
            resources = Types.cast(resources.asStringModel().getTarget(), PdfDictionary.class);
        }

        // When the argument does not cast to a PdfDictionary, a new WrappedDictionary is stored
        // instead, so a Resources entry is always written.
        PdfObject resourcesObject = Types.cast(resources, PdfDictionary.class) == null ? new WrappedDictionary(Types.cast(this.stream, CosDocument.class)) : resources;
        this.stream.asDictionary().putEntry("Resources", resourcesObject);
        // The cached view is rebuilt right after the entry changes, so getResources does not
        // return a view of the old dictionary.
        this.resources = PageResources.forContext(this);
    }

    /**
     * Gets the resources.
     *
     * @return The resources.
     */
    public final PageResources getResources()
    {
        if (this.resources == null)
        {
            // Created on first use from this form. hasResources checks only whether the Resources
            // entry exists and does not look at this cache.
            this.resources = PageResources.forContext(this);
        }

        return this.resources;
    }

    /** The document. */
    SignatureContext document = null;
    /** The bounding box field. */
    private Bounds boundingBox = null;
    /** The stream field. */
    PdfStringModel stream;
}
