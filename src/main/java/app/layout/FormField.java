/*
 * Models a form field node backed by a PDF dictionary, holding its child fields, its names and
 * value, and choosing the concrete field class to build from a raw dictionary. The constructor
 * gathers resolved Kids entries into a list. getKidAt later swaps each raw entry for a field
 * object built by createField and caches it by partial name, which getChild also searches.
 * getFieldValue reads values from the V entry, or, when a calculate action exists, from the cached
 * value that computeCalculatedValue fills. Names and a value set before an annotation dictionary
 * exists stay in fields until paint writes them through writeDictionaryEntries.
 */
package app.layout;

import app.arrays.IndexOutOfRangeError;
import app.arrays.MathUtils;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.arrays.encoding.CodePage;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.document.model.PdfHelper;
import xml.schema.model.SchemaNode;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents an AcroForm field.
 */
public class FormField extends WidgetAnnotation implements ICollection, Cloneable {

    /**
     * Monitor returned by getSyncRoot; each instance gets its own, so callers synchronizing on it lock
     * only this field.
     */
    private Object lock = new Object();
    private FormField parentField2 = null;

    private SchemaNode fieldDict = null;

    /** The flag indicates a field was modified. */
    private boolean modified2 = false;

    /** Set to true if this field was created by the factory method. */
    private boolean generatedByFactory;

    /** Child fields. */
    private IIndexedList kids;

    /** Stores a value of Acroform Field. */
    private String value;

    /** Options of the field, built by getLookup. */
    private ChoiceOptions lookup;

    /** Cache of child fields by partial name. */
    private HashMap childrenByName;

    /** Value of the T entry. */
    private String partialName;

    /** Value of the TU entry. */
    private String alternateName;

    /** Value of the TM entry. */
    private String mappingName;

    private static final ThreadLocal<Boolean> recursionGuard = new ThreadLocal<>();

    FormField() {
        super();
        // the joined helper script is not kept
        StringHelper.concatStrings("function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName) { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value) { return Number(value); }");
    }

    /**
     * Creates a new instance with specified reference.
     * 
     * @param map
     * @param context
     */
    public FormField(PdfStringModel map, SignatureContext context) {
        // Kids entries that resolve to null are dropped, so kid indices count only the resolvable
        // entries.
        super(map, context);
        // the joined helper script is not kept
        StringHelper.concatStrings("function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName) { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value) { return Number(value); }");
        // Kept so that child fields built later by getKidAt and getChild share this same context.
        pageRef = context;
        this.kids = new ObjectList();
        if (map.asDictionary().hasEntry("Kids")) {
            // check element type
            if (map.asDictionary().getEntry("Kids").isArray()) {
                // Each kid is stored as its resolved object, not as a field; getKidAt converts it
                // on first access.
                for (PdfObject lil : (Iterable<PdfObject>) (ArrayNode) map.asDictionary().getEntry("Kids")) {
                    if (lil.asStringModel() != null) {
                        kids.add(lil.asStringModel());
                    }
                }
            }
        }
        // Starts empty; getKidAt adds a partial-name-to-field entry for each named kid it builds.
        childrenByName = new HashMap();
    }

    /**
     * Creates a duplicate of the current object.
     * 
     * @return Object A cloned object.
     */
    private Object cloneObject() {
        // Turns the checked clone failure into an unchecked exception so that copy can return the
        // result directly.
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * True only when an appearance dictionary exists and holds a C action. getFieldValue and
     * computeCalculatedValue use this to prefer the cached value over the V entry.
     */
    private boolean hasCalculateAction() {
        if (this.getAppearanceDict2() == null) {
            return false;
        }
        return this.getAppearanceDict2().getAction("C") != null;
    }

    /**
     * Counts kids from the start and stops at the first one that is not a radio button. It is true
     * only if at least one kid exists and every kid passed. For example, three kids where the
     * second is not a radio button give i = 1, not 3, so the result is false. An empty Kids array
     * also gives false.
     */
    private static boolean allKidsAreRadio(PdfDictionary srcDict) {
        if (srcDict.hasEntry("Kids")) {
            ArrayNode kids = srcDict.getEntry("Kids").toArray();
            int i = 0;
            Iterator enumerator = kids.iterator();
            while (enumerator.hasNext()) {

                PdfObject lil = (PdfObject) enumerator.next();
                if (lil.asDictionary() == null || FormField.isRadioButton(lil.asDictionary()) == false) {
                    break;
                }
                i++;
            }
            return i > 0 && i == kids.getCount();
        } else {
            return false;
        }
    }

    /**
     * Creates a field.
     * 
     * @param map
     * @param context
     * @return WidgetAnnotation
     */
    static WidgetAnnotation createField(PdfStringModel map, SignatureContext context) {
        // Stays null for unrecognized types, so callers must handle a null return.
        WidgetAnnotation result = null;

        // Invalid parameters.
        if (map == null || map.isNull() || map.asDictionary() == null) {
            return result;
        }
        // Get a parent.
        PdfDictionary parent;
        if (map.asDictionary().hasEntry("Parent")) {
            // The parent is resolved to its dictionary up front so that its FT and flags can be
            // inherited further down.
            parent = Types.cast(map.asDictionary().getEntry("Parent").asStringModel().getValue(), PdfObject.class)
                    .asDictionary();
        } else {
            parent = null;
        }

        // Check if a field is a radio button group.
        if (FormField.isRadioGroup(map.asDictionary())) {
            if (map.asDictionary() != null && allKidsAreRadio(map.asDictionary())) {
                return new ButtonField(map, context);
            } else {
                FormField result1 = new FormField(map, context);
                result1.generatedByFactory = true;
                return result1;
            }
        }
        // Check parents
        String pt;
        int ff = 0;
        // Only a parent that has FT supplies the inherited type and flags. Otherwise pt stays null
        // and ff stays 0, so the inherited radio test at the end fails.
        if (map.asDictionary().hasEntry("Parent") && parent.hasEntry("FT")) {
            pt = parent.getEntry("FT").getNameObject().getName();
            ff = WidgetAnnotation.readFieldFlags(parent);
        } else {
            pt = null;
        }
        if (map.asDictionary().hasEntry("FT")) {
            PdfObject ftObj = map.asDictionary().getValueOf("FT");
            // If FT is present but isName is false, the dictionary is treated as invalid and the
            // method throws instead of returning null.
            if (ftObj != null && ftObj.isName()) {
                // Get field type.
                String ft = ftObj.getNameObject().getName();
                if ("Btn".equals(ft)) {

                    // For Btn, the flags are tested in order: 1<<16 (65536) selects
                    // ButtonWidgetAppearance, then 1<<15 (32768) takes the radio path. A button
                    // with neither flag set becomes a CheckBoxField.
                    if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 16)) != 0) {
                        result = new ButtonWidgetAppearance(map, context);
                    } else if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 15)) != 0) {
                        // A field flagged 1<<15 that has no Kids becomes a ButtonWidgetAppearance2
                        // only when it is itself a radio button and its parent is a group whose
                        // kids are all radio buttons. Every other path yields a ButtonField.
                        if (!map.asDictionary().hasEntry("Kids")) {
                            if (parent != null) {
                                if (FormField.isRadioGroup(parent) && allKidsAreRadio(parent.asDictionary())) {
                                    if (FormField.isRadioButton(map.asDictionary())) {
                                        result = new ButtonWidgetAppearance2(map, context);
                                    } else {
                                        result = new ButtonField(map, context);
                                    }
                                } else {
                                    result = new ButtonField(map, context);
                                }
                            } else {
                                result = new ButtonField(map, context);
                            }
                        } else {
                            result = new ButtonField(map, context);
                        }
                    } else {
                        result = new CheckBoxField(map, context);
                    }
                } else {

                    if ("Tx".equals(ft)) {

                        // For Tx, the first matching test wins, in this order: 1<<13 (8192), 1<<20
                        // (1048576), 1<<25 (33554432), then a PMD entry. If none matches, it is a
                        // plain TextFieldAppearance.
                        if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 13)) != 0) {
                            result = new FreeTextAnnotation(map, context);
                        }

                        else if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 20)) != 0) {
                            result = new PdfaSchema2(map, context);
                        }

                        else if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 25)) != 0) {
                            result = new HtmlFragmentRenderer(map, context);
                        }

                        else if (map.asDictionary().hasEntry("PMD")) {
                            result = new XmpSchemaProperty(map, context);
                        }

                        else {

                            result = new TextFieldAppearance(map, context);
                        }
                    } else {
                        if ("Ch".equals(ft)) {

                            // For Ch, flag 1<<17 (131072) selects ComboBoxWidget; otherwise the
                            // field is a ChoiceField.
                            if ((WidgetAnnotation.readFieldFlags(map) & ((int) 1L << 17)) != 0) {
                                result = new ComboBoxWidget(map, context);
                            } else {
                                result = new ChoiceField(map, context);
                            }
                        }

                        else {
                            // An FT other than Btn, Tx, Ch or Sig leaves result null.
                            if ("Sig".equals(ft)) {
                                result = new SignatureField(map, context);
                            }
                        }
                    }
                }

            } else {
                throw new OutOfRangeException("An attempt to create field using invalid dictionary.");
            }
        } else {
            // Check if a field is a radio button.
            if ("Btn".equals(pt) && (ff & ((int) 1L << 15)) != 0) {

                result = new ButtonWidgetAppearance2(map, context);
            } else {
                // Is it a widget without an FT entry?
                PdfObject st = map.asDictionary().getValueOf("Subtype");
                if (st != null && st.isName() && "Widget".equals(st.getNameObject().getName())) {
                    result = new WidgetAnnotation(map, context);
                }
            }
        }
        return result;
    }

    /**
     * Is it a radio button?
     * 
     * @param dictionary
     * @return boolean
     */
    private static boolean isRadioButton(PdfDictionary dictionary) {

        // Requires FT to print as Btn, flag 1<<15 to be set and no Kids entry. A node with Kids
        // therefore counts as a group, not as a single button.
        return dictionary.hasEntry("FT") && "Btn".equals(dictionary.getEntry("FT").getNameObject().toString())
                && (WidgetAnnotation.readFieldFlags(dictionary) & ((int) 1L << 15)) != 0 && !dictionary.hasEntry("Kids");
    }

    /**
     * Is it a radio group?
     * 
     * @param dictionary
     * @return boolean
     */
    private static boolean isRadioGroup(PdfDictionary dictionary) {
        // Returns false when Kids is missing, fails the type check or is empty. Non-empty Kids
        // with no FT always means a group. With FT, it is a group unless the first kid is a Widget
        // that lacks its own FT.
        PdfDictionary dict = dictionary.asDictionary();
        // Get kids
        PdfObject kids = dict.getValueOf("Kids");
        if (kids == null) {
            return false;
        } else if (kids.isArray() == false) {
            return false;
        }
        if ((kids.toArray().getCount() == 0)) {
            return false;
        }
        if ((dict.getValueOf("FT") == null)) {
            return true;
        }
        // Only the first kid is inspected, and it is assumed to cast to PdfStringModel.
        PdfStringModel firstChild = Types.cast(kids.toArray().get(0), PdfStringModel.class);
        PdfObject subtype = firstChild.asDictionary().getValueOf("Subtype");
        boolean isWidget = subtype != null && subtype.isName()
                && "Widget".equals(subtype.getNameObject().getName());
        return !isWidget || firstChild.asDictionary().getValueOf("FT") != null;
    }

    /**
     * Copies names and a value that were cached on the object into the dictionary. Null members
     * are skipped, so existing entries stay untouched.
     */
    void writeDictionaryEntries(PageWrapper page) {
        if (this.partialName != null) {
            this.getDict().putValue("T", new PdfString2(page.pageDict, this.partialName));
        }
        if (this.alternateName != null) {
            this.getDict().putValue("TU", new PdfString2(page.pageDict, this.alternateName));
        }
        if (this.mappingName != null) {
            this.getDict().putValue("TM", new PdfString2(page.pageDict, this.mappingName));
        }
        if (this.value != null) {
            // For example, a value of /Off is written as the name Off, while Off or an empty
            // string is written as a text string.
            if (!this.value.isEmpty() && this.value.charAt(0) == '/') { // a leading '/' marks a name token
                this.getDict().putValue("V",
                        new PdfName2(StringHelper.substringFrom(this.value, ((int) 1L))));
            } else {
                this.getDict().putValue("V", new PdfString2(page.pageDict, this.value));
            }

        }
    }

    /**
     * Returns a duplicate of the current instance.
     * 
     * @return FormField
     */
    final FormField copy() {
        // Goes through cloneObject, so a clone failure surfaces as IllegalStateException.
        return (FormField) cloneObject();
    }

    @Override
    public Object getSyncRoot() {
        return this.lock;
    }

    @Override
    public Bounds getRect() {

        // The field's own Rect is used when it exists or when there is no dictionary. Otherwise
        // the result is the union of the kids' Rects.
        if (this.getDict() == null) {
            return super.getRect();
        } else if (this.getDict().hasEntry("Rect")) {
            return super.getRect();
        } else if (this.size() > 0) {
            // Kids without a Rect are skipped. If no kid has one, the result is Bounds(0, 0, 0,
            // 0).
            boolean first = true;
            Bounds result = null;

            Iterator enumerator = this.iterator();
            double x1 = 0, y1 = 0, x2 = 0, y2 = 0;
            while (enumerator.hasNext()) {
                WidgetAnnotation field = (WidgetAnnotation) enumerator.next();
                if (field.getDict().hasEntry("Rect")) {
                    Bounds fieldRect = field.getRect();
                    if (first) {
                        first = false;
                        x1 = fieldRect.getLeft();
                        y1 = fieldRect.getTop();
                        x2 = fieldRect.getRight();
                        y2 = fieldRect.getBottom();
                    } else {
                        // Top and left drop to the smaller value; right and bottom rise to the
                        // larger. For example, kids spanning left 10 to right 50 and left 30 to
                        // right 90 give left 10 and right 90.
                        x1 = MathUtils.minDouble(x1, fieldRect.getLeft());
                        y1 = MathUtils.minDouble(y1, fieldRect.getTop());
                        x2 = MathUtils.maxDouble(x2, fieldRect.getRight());
                        y2 = MathUtils.maxDouble(y2, fieldRect.getBottom());
                    }
                }
            }
            result = new Bounds(x1, y1, x2, y2);
            return result;
        }
        return super.getRect();
    }

    /**
     * Reads the script of the C action, either as text or from the whole source stream of its
     * document, and then builds an object literal of the other fields' values. Once a script is
     * found, value ends as the empty string on both the normal and the exception path.
     */
    public void computeCalculatedValue() {

        if (this.getAppearanceDict2() == null) {
            return;
        }
        if (this.getAppearanceDict2().getAction("C") != null) {
            PdfAction a = this.getAppearanceDict2().getAction("C");
            if (a != null && a.getTargetDictionary().hasEntry("JS")) {

                String js = null;
                PdfObject jsObj = a.getTargetDictionary().getEntry("JS");

                if (jsObj.asText() != null) {
                    js = jsObj.asText().getEncoding();
                } else if (jsObj.asStream() != null) {
                    // read and decode the script stream
                    AsyncStream ii = jsObj.asStream().getContent().getDecodedData();
                    ByteArrayBuffer stream = new ByteArrayBuffer();
                    // Rewinds to offset 0 so that the whole stream is copied whatever the earlier
                    // position. The loop stops when read returns zero or less.
                    ii.seek(0, 0);
                    // write data
                    byte[] buffer = new byte[1024];
                    int readed;
                    while (((readed = ii.read(buffer, 0, (SystemArray.wrapVector(buffer).getTotalLength()))) > 0)) {
                        stream.write(buffer, 0, readed);
                    }

                    byte[] rawContent = stream.toByteArray();
                    // The raw bytes are turned into script text with the shared CodePage instance.
                    js = CodePage.getInstance().getString(rawContent);

                }

                if (js != null) {
                    try {
                        String fieldsSectionJs;
                        Iterator fieldsEnum = pageRef.getAcroForm().iterator();

                        fieldsSectionJs = "";
                        while (fieldsEnum.hasNext()) {
                            PdfAnnotation fObj = (PdfAnnotation) fieldsEnum.next();

                            // Skips this field both by reference and by a matching
                            // annotation-dictionary offset, so another object for the same
                            // dictionary is not listed either.
                            if (fObj instanceof FormField && fObj != this) {
                                // get fql name
                                FormField fa = Types.cast(fObj, FormField.class);
                                if (fa.getAnnotationDict().getObjectNumber() != this.getAnnotationDict().getObjectNumber()) {
                                    if (!"".equals(fieldsSectionJs)) {
                                        fieldsSectionJs = StringHelper.concat(fieldsSectionJs, ",\n");
                                    }
                                    // Each entry has the form name:"value". For example, a field
                                    // a.b with value 5 adds a.b:"5", and entries are separated by
                                    // a comma and a newline.
                                    String[] parts = new String[5];
                                    parts[0] = fa.getFullyQualifiedName();
                                    parts[1] = ":";
                                    parts[2] = "\"";
                                    String fieldValue;
                                    // Fields that have their own calculate action contribute their
                                    // cached value instead of calling getFieldValue, which could
                                    // otherwise start their own computation from here. A null
                                    // value becomes the empty string.
                                    if (fa.hasCalculateAction()) {
                                        fieldValue = fa.value;
                                    } else {
                                        fieldValue = fa.getFieldValue();
                                    }
                                    if (fieldValue == null) {
                                        fieldValue = "";
                                    }
                                    parts[3] = fieldValue;
                                    parts[4] = "\"";
                                    fieldsSectionJs = StringHelper.concat(fieldsSectionJs,
                                            StringHelper.concatStrings(parts));
                                }
                            }
                        }
                        // The entries are wrapped in braces as an assignment to a variable named
                        // fields.
                        fieldsSectionJs = StringHelper.concatStrings("var fields = {", fieldsSectionJs, "}\n\n");

                        this.value = "";
                    } catch (Exception e) {
                        this.value = "";
                    }
                }
            }
        }
    }

    @Override
    protected final void paint(PageWrapper page, Bounds bounds) {
        // The superclass paints first. The dictionary entries are written afterwards, so cached
        // names and value are stored on each paint.
        super.paint(page, bounds);
        this.writeDictionaryEntries(page);
    }

    @Override
    public void copyTo(SystemArray buffer, int startAt) {
        // Only arrays whose runtime type is exactly Object[] or FormField[] are accepted; any
        // other type throws before anything is written.
        if (ObjectHelper.typeOf(buffer) != Types.classOf(Object[].class)
                && ObjectHelper.typeOf(buffer) != Types.classOf(FormField[].class)) {
            throw new OutOfRangeException("Array can be only Object[] or Field[].");
        } else {
            Iterator enumerator = this.iterator();
            while (enumerator.hasNext()) {
                // Kids are placed at consecutive slots starting at startAt, in iterator order.
                buffer.setChecked((FormField) enumerator.next(), startAt);
                startAt = (int) (startAt + 1L);
            }
            // After the kids are placed, the array and this field's dictionary are passed to
            // PdfDocumentBase.writeArrayTo.
            PdfDocumentBase.writeArrayTo(this.getDict(), buffer);
        }
    }

    /**
     * The field's options, read from its Opt array. Built on first use; addEntry gives it the
     * field dictionary when the field is written.
     */
    public ChoiceOptions getLookup() {
        if (this.lookup == null) {
            this.lookup = new ChoiceOptions(new OptionsLookup(this.getDict(), this));
        }
        return this.lookup;
    }

    /**
     * The 1-based position of the first selected option, or -1 when none is selected. The
     * options are walked by the lookup's iterator, which stops at the document's list limit.
     */
    public int getColorIndex() {
        int position = 0;
        for (ColorSnapshot option : this.getLookup()) {
            position++;
            if (option.isOn()) {
                return position;
            }
        }
        return -1;
    }

    /**
     * The 1-based positions of all selected options, in option order; empty when none is
     * selected.
     */
    public int[] getColorIndexes() {
        int count = 0;
        for (ColorSnapshot option : this.getLookup()) {
            if (option.isOn()) {
                count++;
            }
        }
        int[] indexes = new int[count];
        int n = 0;
        int position = 0;
        for (ColorSnapshot option : this.getLookup()) {
            position++;
            if (option.isOn()) {
                indexes[n++] = position;
            }
        }
        return indexes;
    }

    /**
     * Gets the value of this field.
     * 
     * @return String
     */
    public String getFieldValue() {
        // Without an annotation dictionary, the cached value is returned as is.
        if (this.getAnnotationDict() == null) {
            return this.value;
        } else if (this.hasCalculateAction()) {
            // With a calculate action, the cached value is computed only on the first request and
            // reused after that.
            if (this.value != null) {
                return this.value;
            } else {

                this.computeCalculatedValue();
                return this.value;
            }
        } else {
            // Otherwise the V entry is read as text, then as a name if the text lookup yields
            // null.
            String val = PdfHelper.getTextValue(this.getDict(), "V");
            if (val == null) {
                val = PdfHelper.getFieldName(this.getDict(), "V");
            }
            return val;
        }
    }

    /**
     * Gets the specified kid.
     * 
     * @param fullyQualifiedName
     * @return WidgetAnnotation
     */
    public WidgetAnnotation getChild(String fullyQualifiedName) {
        WidgetAnnotation result = null;
        // An empty name means the field itself. Otherwise the name cache is passed to
        // clearFieldCache with the dictionary, the lookup goes to AcroForm.lookupField, and a
        // found child takes this field's context.
        if ("".equals(fullyQualifiedName)) {
            result = this;
        } else {
            PdfDocumentBase.checkPageMap(this.getDict(), this.childrenByName);
            result = AcroForm.lookupField(fullyQualifiedName, this.childrenByName, this);
            if (result != null) {
                result.pageRef = pageRef;
            }
        }
        return result;
    }

    /**
     * Gets the partial name.
     * 
     * @return String
     */
    public String getPartialName() {
        // Before an annotation dictionary exists, the cached name is returned; after that, the T
        // entry is read, matching the split in setPartialName.
        if (this.getAnnotationDict() == null) {
            return this.partialName;
        } else {
            return PdfHelper.getTextValue(this.getDict(), "T");
        }
    }

    @Override
    public ResettableIterator iterator_2() {
        // Walks the kids list with AcroForm.FieldIterator and this field's context; iterator
        // returns the same kind of object.
        return new AcroForm.FieldIterator(pageRef, this.kids);
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    /**
     * Gets a specified kid.
     * 
     * @param index
     * @return WidgetAnnotation
     */
    public WidgetAnnotation getKidAt(int index) {
        // Indices are one-based, from 1 to size. For example, with 3 kids, 0 and 4 throw, and
        // index 2 reads kids item 1.
        if ((index <= 0) || (index > this.size())) {
            throw new IndexOutOfRangeError(
                    "Invalid index: index should be in the range [1..n] where n equals to the fields count.");
        } else {

            PdfDocumentBase.checkPageMap(this.getDict(), this.childrenByName);
            WidgetAnnotation preset = Types.cast(this.kids.get(index - ((int) 1L)), WidgetAnnotation.class);
            // A kid that is not yet a WidgetAnnotation is built by createField on first access. It
            // is registered by partial name when it is a named FormField and stored back, so later
            // calls reuse it.
            if (preset == null) {
                preset = FormField.createField(Types
                        .cast(this.kids.get((index - ((int) 1L))), PdfStringModel.class),
                        pageRef);
                if (preset == null) {
                    return null;
                }
                // add to children
                FormField test = Types.cast(preset, FormField.class);
                if (test != null) {
                    if (test.getPartialName() != null) {
                        this.childrenByName.put(test.getPartialName(), preset);
                    }
                }
                this.kids.set(index - ((int) 1L), preset);
            }
            // setup appearance context...
            preset.pageRef = pageRef;
            return preset;
        }
    }

    @Override
    public int size() {
        // Returns 0 when kids is null, as with the package-private constructor, which never
        // creates the list.
        return this.kids == null ? ((int) 0L) : this.kids.size();
    }

    /**
     * Sets the partial name.
     * 
     * @param partialName
     */
    public void setPartialName(String partialName) {
        // Mirrors getPartialName: the name is cached until an annotation dictionary exists, and
        // after that it is written straight to the T entry.
        if (this.getAnnotationDict() == null) {
            this.partialName = partialName;
        } else {
            this.getDict().putEntry("T",
                    new PdfString2(this.getAnnotationDict(), partialName));
        }
    }

    /**
     * Determines if this field is modified.
     * 
     * @return boolean
     */
    public boolean isModified() {
        return this.modified2;
    }

    /**
     * Updates the layout for all appearance streams of the current field.
     */
    public void refreshAll() {
        // A field with no dictionary has nothing to refresh. A field with Kids updates each kid's
        // appearance through the iterator; a leaf field updates its own.
        if (this.getDict() == null) {
            return;
        }

        if (this.getDict().hasEntry("Kids")) {
            Iterator enumerator = iterator();
            while (enumerator.hasNext()) {
                this.onAppearanceUpdate((WidgetAnnotation) enumerator.next());
            }
        } else {
            this.onAppearanceUpdate(this);
        }
    }

}
