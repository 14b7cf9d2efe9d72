/*
 * One field of a key entry (an IdentityMatcher): which path of the field matched (match), at which
 * depth (position), and the value found for it with its type, or absent for xsi:nil. match tests
 * the paths of the field against the element or attribute just read, taking an attribute's value
 * at once; matchesKey records a value and fails when a finished entry of the same constraint
 * already holds the same key.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.errors.schema.SchemaMismatchException;
import xml.schema.model.ContentRule;
import xml.schema.model.GroupParticle;
import xml.schema.model.RuleStep;
import xml.schema.model.StepCursor;

final class FieldEntry {

	private final IdentityMatcher entry;

	private final StepCursor field;

	public boolean matched;

	public boolean pending;

	public boolean committed;

	public ContentRule match;

	public int position;

	public boolean hasOverride;

	public int overrideMin;

	public int overrideMax;

	public boolean absent;

	public Object value;

	public DatatypeValidator type;

	FieldEntry(IdentityMatcher entry, StepCursor field) {
		this.entry = entry;
		this.field = field;
	}

	/**
	 * The path of the field that the element (or, with attribute set, the attribute attrName in
	 * attrNS) read at depth matches, or null. qnameStack holds the names of the open elements, the
	 * outermost first.
	 */
	final ContentRule match(boolean attribute, Object sender, TextCodec nameTable, GrowableList qnameStack, String sourceUri,
			Object schemaType, StringTransform nsResolver, OptionsView lineInfo, int depth, String attrName, String attrNS,
			Object attrValue) {
		ContentRule matchedAttributePath = null;
		int start = entry.depth;
		for (ContentRule path : field.getSteps()) {
			boolean isAttribute = path.isDescendant();
			if (attribute != isAttribute)
				continue;
			RuleStep step;
			if (isAttribute) {
				step = path.steps[path.steps.length - 1];
				boolean hit;
				if (step.matchesAny || step.alternateName != null)
					hit = step.matchesAny || StringUtils2.equalsOrSame(attrNS, step.alternateName);
				else
					hit = StringUtils2.equalsOrSame(step.localName, attrName) && StringUtils2.equalsOrSame(step.namespace, attrNS);
				if (!hit)
					continue;
				if (start + (path.steps.length - 1) != depth)
					continue;
				matchedAttributePath = path;
			}
			if (matched && depth > position && match == path)
				continue;
			if (path.steps.length == 0) {
				if (depth == start)
					return path;
				continue;
			}
			if (depth - start < path.steps.length - 1)
				continue;
			int iter = path.steps.length;
			if (isAttribute)
				iter--;
			if (path.open ? depth < start + iter : depth != start + iter)
				continue;
			for (iter--; iter >= 0; iter--) {
				step = path.steps[iter];
				if (step.current || step.matchesAny)
					continue;
				QName qname = (QName) qnameStack.get(start + iter + (isAttribute ? 0 : 1));
				if (step.alternateName != null && StringUtils2.equalsOrSame(qname.getNamespace(), step.alternateName))
					continue;
				if (("*".equals(step.localName) || StringUtils2.equalsOrSame(step.localName, qname.getLocalName()))
						&& StringUtils2.equalsOrSame(step.namespace, qname.getNamespace()))
					continue;
				break;
			}
			if (iter >= 0)
				continue;
			if (!attribute)
				return path;
		}
		if (matchedAttributePath != null) {
			fillAttributeValue(sender, sourceUri, schemaType, attrValue, lineInfo, depth);
			if (value != null)
				return matchedAttributePath;
		}
		return null;
	}

	private void fillAttributeValue(Object sender, String sourceUri, Object schemaType, Object attrValue, OptionsView lineInfo, int depth) {
		if (matched)
			throw new SchemaMismatchException(StringUtils2.concatStrings("The key value was already found as '", String.valueOf(value), "'",
					hasOverride ? StringUtils2.concatStrings(" at line ", String.valueOf(overrideMin), ", position ", String.valueOf(overrideMax)) : "", "."),
					sender, sourceUri, entry.elementDecl.getSource(), null);
		DatatypeValidator datatype = schemaType instanceof DatatypeValidator ? (DatatypeValidator) schemaType : null;
		if (!matchesKey(attrValue, false, datatype, depth, lineInfo))
			throw new SchemaMismatchException("Two or more identical field was found.", sender, sourceUri, entry.elementDecl.getSource(), null);
		pending = false;
		committed = true;
		matched = true;
	}

	/**
	 * Records identity as the field's value (absent for xsi:nil) at depth; false when a finished
	 * entry of the same unique or key constraint holds the same key.
	 */
	final boolean matchesKey(Object identity, boolean isNil, DatatypeValidator valueType, int depth, OptionsView lineInfo) {
		position = depth;
		value = identity;
		absent = isNil;
		matched |= isNil;
		type = valueType;
		pending = false;
		committed = true;
		if (lineInfo != null && lineInfo.isEnabled()) {
			hasOverride = true;
			overrideMin = lineInfo.getLineNumber();
			overrideMax = lineInfo.getCount();
		}
		if (!(entry.elementDecl.getSource() instanceof GroupParticle)) {
			for (Object other : entry.elementDecl.secondSet) {
				if (other instanceof IdentityMatcher && entry.sameFields((IdentityMatcher) other))
					return false;
			}
		}
		return true;
	}
}
