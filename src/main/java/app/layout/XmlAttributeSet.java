/*
 * Wraps one XMP value in a set that records which kinds of data it holds: text, int, double, an
 * Attributes node, info objects, qualifier entries or nested item sets. The String constructor
 * tries every parse and keeps each success beside the raw text, while the Object constructor
 * stores exactly one kind by testing its runtime type. The has/is methods expose a boolean flag or
 * null check per kind, and toString and format both pick the first present kind in one fixed
 * order.
 */
package app.layout;

import app.arrays.Attributes;
import app.arrays.Callback;
import app.arrays.ConvertUtil;
import app.arrays.DoubleUtil;
import app.arrays.Int32Helper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IEqualityComparer;
import app.text.collation.CultureInfo;
import app.collect.Types;

public class XmlAttributeSet {
	private String textValue;
	private int intValue;
	private double doubleValue;
	private Attributes nodeValue = new Attributes();
	private XmlAttributeInfo[] objectArrayValue;
	private IEqualityComparer.Entry<String, XmlAttributeSet>[] qualifiers = null;
	private IEqualityComparer.Entry<String, XmlAttributeSet> qualifier;
	private XmlAttributeInfo objectValue;
	/**
	 * The int, double and node values default to 0, 0.0 and an empty node, so these flags are what
	 * tell a parsed zero from an unset one.
	 */
	private boolean intSet = false;
	private boolean doubleSet = false;
	private boolean nodeSet = false;
	private XmlAttributeSet[] items;
	private boolean qualifierSet = false;

	/**
	 * Keeps the caller's array itself, so later changes to its elements show through getItems.
	 */
	public XmlAttributeSet(XmlAttributeSet[] inValue) {
		items = inValue;
	}

	public static XmlAttributeSet fromString(String value) {
		return new XmlAttributeSet(value);
	}

	/**
	 * Each int is boxed and routed through the Object constructor, so every child set has hasInt
	 * true and nothing else.
	 */
	private void setIntArray(int[] values) {
		{
			items = new XmlAttributeSet[values.length];
			{
				for (int i = 0; i < values.length; i++) {
					items[i] = new XmlAttributeSet(Integer.valueOf(values[i]));

				}
			}
		}
	}

	/**
	 * Each element gets its own child set, so nesting is one level per array level.
	 */
	private <T> void setObjectArray(T[] values) {
		{
			items = new XmlAttributeSet[values.length];
			{
				for (int i = 0; i < values.length; i++) {
					items[i] = new XmlAttributeSet(Types.box(values[i]));

				}
			}
		}
	}

	/**
	 * Every parse is tried independently, so one text can end up with text, int, double and node
	 * flags all set; a text that parses as an int, say "42", gives intValue 42 and hasInt true,
	 * yet toString still returns "42" from textValue.
	 */
	public XmlAttributeSet(String inValue) {
		textValue = inValue;
		// The one-element array acts as an out-parameter, seeded with the current value.
		int[] parsedInt = new int[] {intValue};
		if (Int32Helper.tryParseDefault(inValue, parsedInt)) {
			intValue = parsedInt[0];
			intSet = true;
		}
		else {
			intValue = parsedInt[0];
		}

		double[] parsedDouble = new double[] {doubleValue};
		if ((DoubleUtil.tryParseWithOptions(inValue, 511, CultureInfo.getDefault(), parsedDouble))) {
			doubleValue = parsedDouble[0];
			doubleSet = true;
		}
		else {
			doubleValue = parsedDouble[0];
		}

		Attributes[] parsedNode = new Attributes[] {nodeValue};
		boolean nodeParsed = Attributes.tryParse(inValue, CultureInfo.getDefault(), 0, parsedNode);
		// the parsed result is copied into the existing node value
		parsedNode[0].copyTo(nodeValue);
		// The parsed node is copied even when parsing fails; only nodeSet records whether it
		// succeeded.
		if (nodeParsed) {
			nodeSet = true;
		}
	}

	/**
	 * Unlike the String constructor, text passed this way is stored without any numeric or node
	 * parsing, so only hasText becomes true.
	 */
	public XmlAttributeSet(Object inValue) {
		if (Types.is(inValue, String.class)) {
			textValue = Types.as(inValue, String.class);
		}
		else if (Types.is(inValue, Integer.class)) {
			intValue = Types.unbox(inValue, int.class).intValue();
			intSet = true;
		}
		else if (Types.is(inValue, Double.class)) {
			doubleValue = Types.unbox(inValue, double.class).doubleValue();
			doubleSet = true;
		}
		else if (Types.is(inValue, Attributes.class)) {
			Types.unbox(inValue, Attributes.class).copyTo(nodeValue);
			nodeSet = true;
		}
		else if (Types.is(inValue, XmlAttributeInfo.class)) {
			objectValue = (XmlAttributeInfo)inValue;
		}
		else if (Types.is(inValue, XmlAttributeInfo[].class)) {
			objectArrayValue = Types.castArray(inValue, XmlAttributeInfo[].class);
		}
		else if (Types.is(inValue, IEqualityComparer.Entry.class)) {
			qualifier = (IEqualityComparer.Entry<String, XmlAttributeSet>)Types.unbox(inValue, IEqualityComparer.Entry.class);
			qualifierSet = true;
		}
		else if (Types.is(inValue, IEqualityComparer.Entry[].class)) {
			qualifiers = (IEqualityComparer.Entry<String, XmlAttributeSet>[])inValue;
		}
		else if (Types.is(inValue, int[].class)) {
			setIntArray((int[])inValue);
		}
		else if (Types.is(inValue, Integer[].class)) {
			setObjectArray(Types.as(inValue, Integer[].class));
		}
		else if (Types.is(inValue, String[].class)) {
			setObjectArray(Types.as(inValue, String[].class));
		}
		else if (Types.is(inValue, Object[].class)) {
			setObjectArray(Types.as(inValue, Object[].class));
		}
		else if (Types.is(inValue, app.arrays.SystemArray.class)) {
			app.arrays.SystemArray array = Types.as(inValue, app.arrays.SystemArray.class);
			items = new XmlAttributeSet[array.getTotalLength()];
			{
				for (int i = 0; i < array.getTotalLength(); i++) {
					items[i] = new XmlAttributeSet(array.getElement(i));

				}
			}
		}
		else {
			{
				// Any type not matched above is rejected instead of producing an empty set.
				throw new OutOfRangeException("Invalid XMP value type");
			}
		}

	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public boolean isDouble() {
		return doubleSet;
	}

	public int getIntValue() {
		return intValue;
	}

	public boolean hasText() {
		return textValue != null;
	}

	public boolean hasInt() {
		return intSet;
	}

	public boolean isInt() {
		return hasInt();
	}

	/**
	 * Checks kinds in order text, int, double, node, info array, single qualifier, first qualifier
	 * entry, first item, so a set built from text always prints its raw text even when it also
	 * parsed as a number.
	 */
	@Override
	public String toString() {
		if (hasText()) {
			return textValue;
		}
		else if (hasInt()) {
			return app.arrays.Int32Helper.formatDefault(intValue);
		}
		else if (isDouble()) {
			return DoubleUtil.formatDouble(doubleValue);
		}
		else if (isNode()) {
			return getValueNode().toString();
		}
		else if (hasObjectArray()) {
			return SystemArray.wrapVector(getObjectArray()).toString();
		}
		else if (isQualifierSet()) {
			return getQualifier().getValue().toString();
		}
		else if (hasQualifiers()) {
			return getQualifiers()[0].getValue().toString();
		}
		else if (hasItems()) {
			return getItems()[0].toString();
		}

		return super.toString();
	}

	public boolean hasQualifiers() {
		return qualifiers != null;
	}

	public IEqualityComparer.Entry<String, XmlAttributeSet>[] getQualifiers() {
		return qualifiers;
	}

	public boolean hasItems() {
		return items != null;
	}

	public XmlAttributeSet[] getItems() {
		return items;
	}

	public boolean hasObject() {
		return objectValue != null;
	}

	public XmlAttributeInfo getObjectValue() {
		return objectValue;
	}

	public boolean hasObjectArray() {
		return objectArrayValue != null;
	}

	public XmlAttributeInfo[] getObjectArray() {
		return objectArrayValue;
	}

	public boolean isQualifierSet() {
		return qualifierSet;
	}

	public IEqualityComparer.Entry<String, XmlAttributeSet> getQualifier() {
		return qualifier;
	}

	final Attributes getValueNode() {
		return nodeValue;
	}

	public boolean isNode() {
		return nodeSet;
	}

	/**
	 * Same precedence as toString, but each scalar is passed through the formatter and nested
	 * values recurse into their own format.
	 */
	public String format(Callback formatter) {
		if (hasText()) {
			return ConvertUtil.formatString(textValue, formatter);
		}
		else if (hasInt()) {
			return ConvertUtil.formatInt(intValue, formatter);
		}
		else if (isDouble()) {
			return ConvertUtil.formatDouble(doubleValue, formatter);
		}
		else if (isNode()) {
			return ConvertUtil.formatAttributeValue(getValueNode().getValue(), formatter);
		}
		else if (hasObjectArray()) {
			// The info array is printed without the formatter.
			return SystemArray.wrapVector(getObjectArray()).toString();
		}
		else if (isQualifierSet()) {
			return getQualifier().getValue().format(formatter);
		}
		else if (hasQualifiers()) {
			return getQualifiers()[0].getValue().format(formatter);
		}
		else if (hasItems()) {
			return getItems()[0].format(formatter);
		}

		return super.toString();
	}
}
