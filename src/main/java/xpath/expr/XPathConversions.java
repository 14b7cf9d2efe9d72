/*
 * The XPath 1.0 conversions between the value types of an expression: Boolean, Double, String and
 * node sets. A string is a number only in the XPath form, optional minus, digits and an optional
 * fraction, with surrounding whitespace allowed; anything else is NaN. Numbers are written without
 * an exponent, whole numbers without a fraction, and NaN and the infinities by name.
 */
package xpath.expr;

import java.math.BigDecimal;

final class XPathConversions {

	private XPathConversions() {
	}

	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			return d != 0.0D && !Double.isNaN(d);
		}
		if (value instanceof String)
			return ((String) value).length() != 0;
		if (value instanceof NodeIterator)
			return ((NodeIterator) value).copy().moveNext();
		return value != null;
	}

	public static double toNumber(Object value) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? 1.0D : 0.0D;
		if (value == null)
			return Double.NaN;
		return parseNumber(toStringValue(value));
	}

	public static double parseNumber(String text) {
		if (text == null)
			return Double.NaN;
		String s = text.trim();
		int i = s.startsWith("-") ? 1 : 0;
		boolean digits = false;
		boolean point = false;
		for (; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				digits = true;
			} else if (c == '.' && !point) {
				point = true;
			} else {
				return Double.NaN;
			}
		}
		return digits ? Double.parseDouble(s) : Double.NaN;
	}

	public static String toStringValue(Object value) {
		if (value == null)
			return "";
		if (value instanceof String)
			return (String) value;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "true" : "false";
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d))
				return "NaN";
			if (Double.isInfinite(d))
				return d > 0 ? "Infinity" : "-Infinity";
			if (d == 0.0D)
				return "0";
			String plain = new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
			return plain;
		}
		if (value instanceof NodeIterator) {
			NodeIterator nodes = ((NodeIterator) value).copy();
			return nodes.moveNext() ? nodes.getCurrent().getText() : "";
		}
		return value.toString();
	}
}
