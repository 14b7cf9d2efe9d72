/*
 * Tracks which fields of one identity constraint have matched a value, and at what depth. init
 * builds one FieldEntry per field reference of the declaration's cursor and records the depth and
 * optional occurrence bounds. matchField offers each candidate to every entry, rejects repeated or
 * complex-typed matches, and adds accepted entries to the caller's by list. hasMatch reports
 * whether any entry has matched, and sameFields compares two matchers entry by entry to detect
 * duplicate keys.
 */
package xpath.expr;

import app.collections.GrowableList;
import xml.schema.model.ContentRule;
import app.errors.schema.SchemaMismatchException;

/**
 * Controls the identity constraint checking.
 *
 */
final class IdentityMatcher {

    // Constructors/Finalizers
    public IdentityMatcher(ContentCursor elemState, int docIndex, OptionsView options) {
        super();
        // All setup happens in init, which creates the field list that every other method reads.
        init(elemState, docIndex, options);
    }

    /**
     * Sticky cache: once hasMatch finds a matched entry, this becomes true, and nothing in this
     * class clears it.
     */
    private boolean matched = false;

    /**
     * 是否有任一字段已匹配
     */
    public final boolean hasMatch() {
        // Scans the entries in order and returns on the first matched one, caching that answer;
        // with no fields it returns false.
        if (matched) {
            return true;
        }
        for (int ii = 0; ii < fields.size(); ii++) {
            FieldEntry fe = fields.get(ii);
            if (fe.matched) {
                return this.matched = true;
            }
        }
        return false;
    }

    /**
     * 对标识约束的字段建立后的匹配
     */
    public final void matchField(boolean attribute, GrowableList db, Object xfase, TextCodec source, String fData, Object value, StringTransform text, OptionsView options, int index, String schemaNamespace, String schemaTypeName, Object byValue, boolean secondCheckBy, GrowableList by) {
        for (int i = 0; i < fields.size(); i++) { // for all key/keyref match
            FieldEntry fe = fields.get(i);
            // Every entry is tried against the same candidate; a null result means no match, and
            // that entry is left unchanged.
            ContentRule mr = fe.match(attribute, xfase, source, db, fData, value, text, options, index, schemaNamespace, schemaTypeName, byValue);

            // only handle new matches
            if (mr != null) {
                // prohibit matching of more than one field
                if (fe.matched) {
                    // A repeat match is tolerated only while the entry is pending. The flag is
                    // consumed here and set again below if the entry is not committed. A committed
                    // entry therefore survives one repeat and throws on the next.
                    if (!fe.pending) {
                        throw new SchemaMismatchException("Two or more matching field was found.", xfase, fData, this.elementDecl.getSource(), null);
                    } else {
                        fe.pending = false;
                    }

                }
                // skip to next one if already committed

                if (!fe.committed) {


                    // prohibit identical matches on the same identity constraint
                    if (secondCheckBy) {
                        // With secondCheckBy set, the entry must also pass matchesKey using an
                        // AnySimpleType validator and the caller's index and options; otherwise it
                        // is rejected as an identical field.
                        if (!fe.matchesKey(app.array2.GuidFormatter.Empty, true, AnySimpleTypeValidatorImpl.create(), index, options)) {
                            throw new SchemaMismatchException("Two or more identical field was found.", xfase, fData, this.elementDecl.getSource(), null);
                        }
                    }

                    // Content kinds 1 and 2 reject the type. The anyType instance is compared by
                    // identity and allowed through.
                    SchemaType st = (value instanceof SchemaType ? ((SchemaType) value) : null);

                    if (st != null && (st.getContentKind() == 1 || st.getContentKind() == 2) && (value != SchemaType.anyType()) /* xsd:anyType is allowed */) {
                        throw new SchemaMismatchException("Specified schema type is complex type, which is not allowed for identity constraints.", xfase, fData, this.elementDecl.getSource(), null);
                    }

                    // field is matched
                    fe.matched = true;
                    // Recording the match and setting pending lets the next repeat be absorbed
                    // once; the accepted entry is then appended to by.
                    fe.match = mr;
                    fe.position = index;
                    fe.pending = true;
                    // The entry's occurrence overrides are copied only when options are enabled;
                    // otherwise it keeps its earlier values.
                    if (options != null && options.isEnabled()) {
                        fe.hasOverride = true;
                        fe.overrideMin = options.getLineNumber();
                        fe.overrideMax = options.getCount();
                    }

                    by.indexOf2(fe);
                }

            }

        }

    }

    /**
     * 检测被识别的属性是否已存在
     */
    public final boolean sameFields(IdentityMatcher keys2) {
        // Indexes keys2 by this matcher's field count, so keys2 needs at least as many fields; two
        // matchers built from the same declaration meet this. An empty field list returns true.
        for (int ii = 0; ii < fields.size(); ii++) {
            FieldEntry f1 = fields.get(ii);
            FieldEntry f2 = keys2.fields.get(ii);

            // Presence must agree: if exactly one of the two entries is absent, the keys differ.
            if (!(f1.absent == f2.absent)) { // both present or both absent
                if (f1.absent && !f2.absent || !f1.absent && f2.absent) {
                    return false;
                }
            }

            // Each value is compared together with its type through ValueComparator.sameValue,
            // with keys2's entry first; this also runs when both entries are absent.
            if (!ValueComparator.sameValue(f2.value, f2.type, f1.value, f1.type)) {
                return false;
            }

        }
        return true;
    }

    /**
     * 字段列表
     */
    public FieldList fields;

    /**
     * 初始化
     */
    private void init(ContentCursor id, int index, OptionsView options) {
        this.elementDecl = id;
        this.fields = new FieldList();

        // The order of the cursor's field references fixes the order of fields, and sameFields
        // depends on that order when it pairs entries.
        for (int ii = 0; ii < id.getCursor().getFields().length; ii++) {
            this.fields.add(new FieldEntry(this /* elem */, id.getCursor().getFields()[ii]));
        }
        // depth takes the index passed to the constructor; minOccurs and maxOccurs stay 0 unless
        // options are enabled.
        this.depth = index;
        if (options != null && options.isEnabled()) {
            this.minOccurs = options.getLineNumber();
            this.maxOccurs = options.getCount();
        }
    }

    /**
     * matching element depth
     */
    public int depth;

    public int minOccurs;

    public int maxOccurs;

    /**
     * Its source is attached to every SchemaMismatchException that matchField throws.
     */
    public ContentCursor elementDecl;

    /**
     * 标识该识别器[识别的]字段 是否是必须的
     */
    public boolean required;
}
