/*
 * Checks a PDF document for conformance problems and writes each one as a Problem element to an
 * XML report. Unless it runs in check-only mode, it also repairs the document in place. accept
 * stores the report writer, signature context, format code, fix level and check-only flag, and
 * must run before any other method, because every check reads these fields. Subclasses supply
 * processStream for content operators and getSubtype for the output intent, while checkStreams,
 * convertFilter, checkExtGState and checkGStateDict walk pages, cross-reference objects and
 * graphics-state dictionaries. Any problem reported as not convertable clears the shared
 * convertable flag.
 */
package app.pdf.pdfa.validation;

import app.layout.FontSource;
import app.layout.FormXObject;
import app.layout.OperatorList;
import app.layout.PageWrapper;
import app.layout.SignatureContext;
import app.codec.number.ArrayNode;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyArray;
import app.codec.number.LazyStream;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import pdf.stream.PdfStream;
import app.bitstream.BitStreamOps;
import app.bitstream.PdfDocumentImpl;
import pdf.font.subset.filter.FilterFactory;
import imaging.exceptions.ImagingBaseException;
import pdf.graphics.PdfUtils;
import deflate.FlateFilter;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.SingleFilter;
import app.font.model.FontModel;
import app.collect.Types;
import app.arrays.BooleanConverter;
import app.arrays.ConvertUtil;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.text.collation.CultureInfo;
import app.reflect.member.ResourceLoader;
import xml.schema.model.ReportWriter;
import pdf.reader.xref.XRefTable;

public abstract class ConformanceChecker implements ParseCallback {

    /**
     * When true, checks only report: canModify and canFix both return false, so no dictionary or
     * stream is changed.
     */
    protected boolean checkOnly;
    protected ReportWriter report;
    protected SignatureContext signatureContext;
    protected BitStreamOps documentContext;
    protected int pdfFormat;
    /**
     * Set by accept. canFix allows repairs only when this is 0 and checkOnly is false, while
     * canModify ignores it.
     */
    private int fixLevel;
    /**
     * Starts true and is only ever cleared, by reportProblem when a problem is not convertable.
     * accept never resets it, so it covers every problem reported through this instance.
     */
    protected boolean convertable = true;

    /**
     * Maps a format code to a level: codes 0 through 7 give 0, 13 gives 1, and 15 and 16 give 2.
     * Any other code, including 14, throws ImagingBaseException. For example, format 6 returns 0.
     */
    public static int pdfFormatLevel(int format) {
        switch (format) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 0;

            case 13:
                return 1;

            case 15:
            case 16:
                return 2;
        }
        throw new ImagingBaseException(StringHelper.formatMessage("Unknown pdf format {0}", Types.boxInt(format)));
    }

    /**
     * Asks FilterFactory for a filter built from the font and returns whether that filter reports
     * that the font may be embedded.
     */
    protected static boolean isAlternateColorSpace(FontModel font) {
        return FilterFactory.createFilter(font).shouldSkip();
    }

    /**
     * Maps a format code to a letter: 0, 2 and 3 give "A"; 1, 4 and 6 give "B"; 5 and 7 give "U";
     * 14 and 15 give lower-case "a"; 16 gives an empty string. The second switch is reached only
     * when the first matched nothing, and any unlisted code throws SystemException.
     */
    public static String levelLetter(int format) {
        switch (format) {
            case 0:
            case 2:
            case 3:
                return "A";

            case 1:
            case 4:
            case 6:
                return "B";

            case 5:
            case 7:
                return "U";
        }
        switch (format) {
            case 14:
            case 15:
                return "a";

            case 16:
                return "";
        }
        throw new SystemException(StringHelper.formatMessage("Unknown pdf format {0}", Integer.valueOf(format)));
    }

    /**
     * Re-encodes a stream with the Flate filter. The whole decoded content is read into one array,
     * then stream.initialize installs the encoded bytes with the given dictionary. The length is
     * cast to int, so the content must fit in an int-sized array.
     */
    protected static void inflateStream(PdfStream stream, PdfDictionary dictionary) {
        FlateFilter filter = new FlateFilter();
        byte[] data = new byte[(int)stream.getDecodedData().getLength()];
        // DecodeParms is dropped first, so parameters of the old filter are not carried over to
        // the Flate-encoded stream.
        dictionary.remove("DecodeParms");
        // Reads from offset 0 for the full decoded length; ConvertUtil.toInt32 narrows the long
        // length to match the array size.
        stream.getDecodedData().read(data, 0, ConvertUtil.toInt32(stream.getDecodedData().getLength()));
        stream.initialize(filter, dictionary, new ByteArrayBuffer(filter.transform(data)));
    }

    /**
     * Must be called first. It stores the writer, format, fix level and check-only flag, and
     * resolves the document context through the signature context's crypto owner, which getXRef,
     * getDocument and the output intent methods depend on. It always returns true.
     */
    @Override
    public boolean accept(ReportWriter writer, int format, SignatureContext context, boolean onlyCheck, int level) {
        report = writer;
        signatureContext = context;
        documentContext = context.getCryptoContext().getEngine().getRegistry();
        fixLevel = level;
        pdfFormat = format;
        checkOnly = onlyCheck;
        return true;
    }

    /**
     * True only when not in check-only mode and fixLevel is 0. For example, checkOnly false with
     * level 1 gives false, so repairs gated by canFix are skipped while repairs gated by canModify
     * still happen.
     */
    protected final boolean canFix() {
        boolean result;
        if (!checkOnly && fixLevel == 0)
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * Reads the cross-reference table from the context set in accept; documentContext is null
     * until accept has run.
     */
    protected final XRefTable getXRef() {
        return documentContext.getXref();
    }

    /**
     * Subclasses return the S name that hasOutputIntent compares the first output intent against.
     */
    protected String getSubtype() {
        return "";
    }

    /**
     * Runs processStream over each page's content list and over every form XObject of each page,
     * and only when modification is allowed.
     */
    protected final void checkStreams() {
        if (!canModify())
            return;
        // The FontSource depth is raised for the whole walk and lowered after it, so the two calls
        // must stay paired around the loop.
        FontSource.incrementDepth();
        try {
        // Pages are indexed from 1 to size inclusive.
        for (int pageIndex = 1; pageIndex <= signatureContext.getPages().size(); pageIndex++) {
            PageWrapper page = signatureContext.getPages().getPage(pageIndex);
            for (FormXObject xObject : (Iterable<FormXObject>)page.getResources().getXObjects()) {
                // Each operator list is trimmed before processStream sees it, and its items are
                // cleared afterwards.
                xObject.getContent().trimItems();
                processStream(xObject.getContent());
                xObject.getContent().clearItems();
            }
            page.getContentWriter().trimItems();
            processStream(page.getContentWriter());
            page.getContentWriter().clearItems();
        }
        } finally {
            FontSource.decrementDepth();
        }
    }

    /**
     * Sets the catalog OutputIntents entry to a new array holding one OutputIntent dictionary. Its
     * DestOutputProfile is an ICC profile stream loaded from a bundled resource named by
     * profileName.
     */
    protected final void addOutputIntent(String subtype, String profileName) {
        LazyArray intents = new LazyArray(((PdfDocumentImpl)documentContext).getTrailer2());
        ((PdfDictionary)documentContext.getCatalog().getValue()).putValue("OutputIntents", intents);
        LazyStream profile = new LazyStream(documentContext.getCatalog());
        // N of 4 declares four color components for the ICC profile.
        profile.putValue("N", new NumberValue(4D));
        SingleFilter filter = new SingleFilter(2);
        ByteTransform transform = PdfUtils.createFilter(2);
        String resourcePath = StringHelper.formatMessage("com/aspose/pdf/engine/io/convertstrategies/{0}.icc", profileName);
        AsyncStream resource = ResourceLoader.getInstance().loadResource(resourcePath);
        byte[] iccData;
        try {
            iccData = new byte[(int)resource.getLength()];
            // The whole resource is read in one call into an array sized from its length.
            resource.read(iccData, 0, SystemArray.wrapVector(iccData).getTotalLength());
        } finally {
            resource.dispose();
        }
        // The same filter code 2 is used for both the SingleFilter recorded on the stream and the
        // transform that encodes the bytes, so the declared filter matches the stored data.
        byte[] encoded = transform.transform(iccData);
        profile.getContent().initialize(filter, profile.getContent().getParameters(), new ByteArrayBuffer(encoded));
        PdfDictionary intent = new WrappedDictionary(documentContext.getCatalog());
        intent.putValue("DestOutputProfile", profile);
        intent.putValue("Type", new PdfName2("OutputIntent"));
        intent.putValue("S", new PdfName2(subtype));
        intent.putValue("OutputConditionIdentifier", new PdfString2(intent, "CGATS TR001"));
        // The intent is wrapped as an indirect object numbered with the next free number from the
        // xref table, at generation 0.
        intents.add(new CosIndirectObject(documentContext.getCatalog(), documentContext.getXref().getObjectNumberBase(), 0, intent));
    }

    /**
     * Looks only at the first OutputIntents entry. A PdfStringModel entry is resolved through
     * asDictionary; otherwise the entry is cast directly. Returns true when its S text equals
     * getSubtype(). An absent or empty array, or a first entry that yields no dictionary, gives
     * false.
     */
    protected final boolean hasOutputIntent() {
        ArrayNode intents = Types.castAs(((PdfDictionary)documentContext.getCatalog().getValue()).getEntry("OutputIntents"), ArrayNode.class);
        if (intents == null || intents.getCount() <= 0)
            return false;
        PdfDictionary intent;
        if (Types.castAs(intents.get(0), PdfStringModel.class) == null)
            intent = Types.castAs(intents.get(0), PdfDictionary.class);
        else
            intent = Types.castAs(intents.get(0), PdfStringModel.class).asDictionary();
        if (intent == null)
            return false;
        else
            return StringHelper.equalsNullSafe(intent.getEntry("S").toString(), getSubtype());
    }

    /**
     * Scans every xref entry at generation 0. For each stream whose Filter is filterName, or lists
     * it in a filter array, it reports a convertable error and, when modification is allowed,
     * re-encodes the stream with Flate through inflateStream.
     */
    protected final void convertFilter(XRefTable xref, String filterName) {
        for (int index = 0; index < xref.getEntries().length; index++) {
            PdfStringModel object = null;
            try {
                if ((object = xref.getObject(index, 0)) == null)
                    continue;
            } catch (RuntimeException e) {
                continue;
            }
            PdfDictionary dictionary = object.asDictionary();
            if (dictionary == null || dictionary.getEntry("Filter") == null)
                continue;
            // The filter matches either as a single name or as one entry of a filter array
            boolean matched = false;
// The labeled block lets the array search stop as soon as a match is found or the array ends. For
// example, Filter [/ASCII85Decode /LZWDecode] with filterName LZWDecode matches at index 1.
label0:
            {
                if (StringHelper.equalsNullSafe(dictionary.getEntry("Filter").toString(), filterName))
                    matched = true;
                else if (dictionary.getEntry("Filter") instanceof LazyArray) {
                    LazyArray filters = Types.castAs(dictionary.getEntry("Filter"), LazyArray.class);
                    int filterIndex = 0;
                    do {
                        if (filterIndex >= filters.getCount())
                            break label0;
                        if (StringHelper.equalsNullSafe(filters.get(filterIndex).toString(), filterName)) {
                            matched = true;
                            break label0;
                        }
                        filterIndex++;
                    } while (true);
                }
            }
            if (!matched)
                continue;
            // Matching non-stream objects are left alone, since only streams carry data to
            // re-encode.
            if (!Types.castAs(object.getValue(), PdfObject.class).isComment())
                continue;
            // The object's offset is written as the ObjectID attribute.
            reportProblem("Error", null, Int32Helper.formatDefault(object.getObjectNumber()), "", StringHelper.formatMessage("Filter {0} converted to FlateDecode", filterName), true);
            if (canModify())
                inflateStream(Types.castAs(object.getValue(), LazyStream.class).getContent(), dictionary);
        }
    }

    /**
     * Checks an ExtGState dictionary for TR and TR2 entries, and for formats 0 and 1 also for
     * alpha, blend mode and soft mask. Each finding is reported with the page number and repaired
     * when modification is allowed. A pageNumber of 0 means no Page attribute is written.
     */
    protected final void checkExtGState(PdfDictionary dictionary, String resourceName, int pageNumber) {
        if (dictionary == null)
            return;
        String page;
        if (pageNumber == 0)
            page = null;
        else
            page = Int32Helper.formatDefault(pageNumber);
        if (dictionary.getEntry("TR") != null) {
            reportProblem("Error", "6.2.8", null, page, "The TR attribute is prohibited for ExtGState dictionary", true);
            if (canModify())
                dictionary.remove("TR");
        }
        // TR2 passes only when its value is Default; any other value is reset to it.
        if (dictionary.getEntry("TR2") != null && !"Default".equals(dictionary.getEntry("TR2").getValue().toString())) {
            reportProblem("Error", "6.2.8", null, page, "The TR2 attribute have value other than 'Default'", true);
            if (canModify())
                dictionary.getEntry("TR2").setValue("Default");
        }
        // The alpha, blend-mode and SMask rules apply only to format codes 0 and 1; other formats
        // get only the TR, TR2 and Group checks.
        if (pdfFormat == 0 || pdfFormat == 1) {
            // ca and CA are parsed with Double.valueOf on their text. For example, a ca of 0.5 is
            // set to 1.0 and reported, while 1 or 1.0 passes.
            if (dictionary.getEntry("ca") != null && Double.valueOf(dictionary.getEntry("ca").getValue().toString()).doubleValue() != 1.0D) {
                if (canModify())
                    dictionary.getEntry("ca").setValue(Types.boxDouble(1.0D));
                reportProblem("Error", "6.4", null, page, StringHelper.formatMessage("ExtGState '{0}' value shall be 1.0", "ca"), true);
            }
            if (dictionary.getEntry("CA") != null && Double.valueOf(dictionary.getEntry("CA").getValue().toString()).doubleValue() != 1.0D) {
                if (canModify())
                    dictionary.getEntry("CA").setValue(Types.boxDouble(1.0D));
                reportProblem("Error", "6.4", null, page, StringHelper.formatMessage("ExtGState '{0}' value shall be 1.0", "CA"), true);
            }
            if (dictionary.getEntry("BM") != null && !"Normal".equals(dictionary.getEntry("BM").toString()) && !"Compatible".equals(dictionary.getEntry("BM").toString())) {
                if (canModify())
                    dictionary.getEntry("BM").setValue("Normal");
                reportProblem("Error", "6.4", null, page, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", true);
            }
            if (dictionary.getEntry("SMask") != null) {
                boolean isComplexMask;
                // An SMask given as a dictionary or stream is replaced as a whole entry by a new
                // None name, while a plain value is changed through setValue.
                if (dictionary.getEntry("SMask").isDictionary() || dictionary.getEntry("SMask").asDictionary() != null)
                    isComplexMask = true;
                else
                    isComplexMask = false;
                if (StringHelper.compareIgnoreCase(dictionary.getEntry("SMask").toString(), "None", false) != 0) {
                    if (canModify())
                        if (isComplexMask)
                            dictionary.putEntry("SMask", PdfObjectFactory.createName("None", dictionary));
                        else
                            dictionary.getEntry("SMask").setValue("None");
                    reportProblem("Error", "6.4", null, page, "ExtGState 'SMask' value shall be 'None'", true);
                }
            }
        }
        if (dictionary.getEntry("Group") != null) {
            PdfDictionary group = dictionary.getEntry("Group").asDictionary();
            if (group.getEntry("S") != null && "Transparency".equals(group.getEntry("S").toString())) {
                reportProblem("Error", "6.4", null, page, StringHelper.formatMessage("The transparency is prohibited ('{0}' key)", "Group"), true);
                if (canModify())
                    group.getEntry("S").setValue("");
            }
        }
    }

    /**
     * Casts the context set in accept to PdfDocumentImpl, so it works only when the context is
     * that type.
     */
    protected final PdfDocumentImpl getDocument() {
        return (PdfDocumentImpl)documentContext;
    }

    /**
     * Works like checkExtGState but is keyed by object id instead of page and has no format 0/1
     * restriction. A G entry is followed to its dictionary first. SMask and a transparency Group
     * are checked on any dictionary, while the TR, TR2, alpha and blend-mode rules apply only when
     * Type is ExtGState.
     */
    protected final void checkGStateDict(PdfDictionary dictionary, String objectId) {
        if (dictionary == null)
            return;
        if (dictionary.getEntry("G") != null)
            dictionary = dictionary.getEntry("G").asDictionary();
        if (dictionary.getEntry("SMask") != null) {
            // SMask removal is gated by canFix, so it needs fixLevel 0 as well as write mode, and
            // the Convertable attribute reports that same condition.
            reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("The transparency is prohibited ('{0}' key)", "SMask"), canFix());
            if (canFix())
                dictionary.remove("SMask");
        }
        if (dictionary.getEntry("Group") != null) {
            PdfDictionary group = dictionary.getEntry("Group").asDictionary();
            if (group != null && group.getEntry("S") != null && "Transparency".equals(group.getEntry("S").toString())) {
                if (canModify())
                    group.getEntry("S").setValue("");
                reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("The transparency is prohibited ('{0}' key)", "Group"), canFix());
            }
        }
        if (dictionary.getEntry("Type") != null && "ExtGState".equals(dictionary.getEntry("Type").getValue().toString())) {
            if (dictionary.getEntry("TR") != null) {
                reportProblem("Error", "6.2.8", objectId, null, "The TR attribute is prohibited for ExtGState dictionary", true);
                if (canModify())
                    dictionary.remove("TR");
            }
            if (dictionary.getEntry("TR2") != null && !"Default".equals(dictionary.getEntry("TR2").getValue().toString())) {
                reportProblem("Error", "6.2.8", objectId, null, "The TR2 attribute have value other than 'Default'", true);
                if (canModify())
                    dictionary.getEntry("TR2").setValue("Default");
            }
            // Alpha values are parsed with the invariant culture, so the decimal point is read the
            // same way regardless of locale.
            if (dictionary.getEntry("CA") != null && ConvertUtil.parseDouble(dictionary.getEntry("CA").getValue().toString(), CultureInfo.getInvariantCulture()) != 1.0D) {
                if (canModify())
                    dictionary.getEntry("CA").setValue(1.0D);
                reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("ExtGState '{0}' value shall be 1.0", "CA"), canFix());
            }
            if (dictionary.getEntry("ca") != null && ConvertUtil.parseDouble(dictionary.getEntry("ca").getValue().toString(), CultureInfo.getInvariantCulture()) != 1.0D) {
                if (canModify())
                    dictionary.getEntry("ca").setValue(1.0D);
                reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("ExtGState '{0}' value shall be 1.0", "ca"), canFix());
            }
            if (dictionary.getEntry("BM") != null && !"Normal".equals(dictionary.getEntry("BM").getValue().toString()) && !"Compatible".equals(dictionary.getEntry("BM").getValue().toString())) {
                if (canModify())
                    dictionary.getEntry("BM").setValue("Normal");
                reportProblem("Error", "6.4", objectId, null, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", canFix());
            }
            if (dictionary.getEntry("SMask") != null && canFix()) {
                reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("The transparency is prohibited ('{0}' key)", "SMask"), canFix());
                if (canFix())
                    dictionary.remove("SMask");
            }
            if (dictionary.getEntry("Group") != null) {
                PdfDictionary group = dictionary.getEntry("Group").asDictionary();
                if (group.getEntry("S") != null && "Transparency".equals(group.getEntry("S").toString())) {
                    reportProblem("Error", "6.4", objectId, null, StringHelper.formatMessage("The transparency is prohibited ('{0}' key)", "Group"), canFix());
                    if (canModify())
                        group.getEntry("S").setValue("");
                }
            }
        }
    }

    /**
     * Called by checkStreams once for each page content list and each form XObject content list,
     * after trimItems and before clearItems.
     */
    protected abstract void processStream(OperatorList operators);

    /**
     * True whenever not in check-only mode, regardless of fixLevel. Most repairs use this, while
     * SMask removal and some Convertable attributes use the stricter canFix.
     */
    protected final boolean canModify() {
        boolean result;
        if (!checkOnly)
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * Writes one Problem element. Severity and Convertable are always written, while Clause,
     * ObjectID and Page are written only when non-null, and the message becomes the element text.
     * A false isConvertable also clears the shared convertable flag for the rest of this
     * instance's life.
     */
    protected final void reportProblem(String severity, String clause, String objectId, String page, String message, boolean isConvertable) {
        if (!isConvertable)
            convertable = false;
        report.writeStartElement("Problem");
        report.writeAttributeString("Severity", severity);
        if (clause != null)
            report.writeAttributeString("Clause", clause);
        if (objectId != null)
            report.writeAttributeString("ObjectID", objectId);
        if (page != null)
            report.writeAttributeString("Page", page);
        report.writeAttributeString("Convertable", BooleanConverter.format(isConvertable));
        report.writeString(message);
        report.writeEndElement();
    }

    /**
     * Holds the fields of one problem; ProblemRegistry.add creates these.
     */
    static final class ProblemInfo {

        public String severity;
        public String clause;
        public int pageIndex;
        public int lineNumber;
        public String objectId;
        public boolean convertable;

        public ProblemInfo(String severity, String clause, int pageIndex, int lineNumber, String objectId, boolean convertable) {
            this.severity = severity;
            this.clause = clause;
            this.pageIndex = pageIndex;
            this.lineNumber = lineNumber;
            this.objectId = objectId;
            this.convertable = convertable;
        }
    }

    /**
     * Maps an object id to the ProblemInfo first registered for it.
     */
    static final class ProblemRegistry {

        public NetHashtable problems;

        // Keeps only the first problem registered for an object id
        public final void add(String severity, String clause, int pageIndex, int lineNumber, String objectId, boolean convertable) {
            if (!problems.containsKey(objectId)) {
                ProblemInfo problem = new ProblemInfo(severity, clause, pageIndex, lineNumber, objectId, convertable);
                problems.put2(objectId, problem);
            }
        }

        /**
         * The table is created here, so add can be called straight after construction.
         */
        ProblemRegistry() {
            problems = new NetHashtable();
        }
    }

}
