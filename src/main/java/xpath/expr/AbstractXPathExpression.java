/*
 * Evaluates an XPath expression against a node iterator and converts the result into number,
 * string, boolean or node-set form. Subclasses supply evaluate and getValueKind. Each typed
 * evaluate method calls evaluate and takes the declared type from getResultType; when that type is
 * 5 (any), it classifies the actual object with getValueType before converting. evaluateByType
 * picks one of these methods from a type code. The as* methods give a value only when
 * isConstantValue is true, and asObject chooses among them by value kind.
 */
package xpath.expr;

import app.array2.Convert;
import app.array2.DoubleOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.ValueReader;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.errors.schema.SimpleSchemaException;

// Result type codes: 0 number, 1 string, 2 boolean, 3 node set, 4 navigator, 5 any.
abstract class AbstractXPathExpression {

	public AbstractXPathExpression() {
	}

	/**
	 * Integer and Double both map to 0. Any other class throws SimpleSchemaException, and so does
	 * null, because every instanceof test fails for it.
	 */
	protected static int getValueType(Object value) {
		if (value instanceof String) {
			return 1;
		}
		if (value instanceof Boolean) {
			return 2;
		}
		if (value instanceof NodeIterator) {
			return 3;
		}
		if ((value instanceof Double) || (value instanceof Integer)) {
			return 0;
		}
		if (value instanceof NodeCursor) {
			return 4;
		}
		throw new SimpleSchemaException(
				StringUtils2.concatStrings("invalid node type: ", ObjectUtil
						.classOf(value).toString()));
	}

	/**
	 * Codes 4, 5 and any unknown code fall through to the raw evaluate result with no conversion.
	 */
	public final Object evaluateByType(BaseIterator node_iterator,
			int result_type) {
		switch (result_type) {
		case 0:
			return evaluateNumber(node_iterator);
		case 1:
			return evaluateString(node_iterator);
		case 2:
			return evaluateBoolean(node_iterator);
		case 3:
			return evaluateNodeSet(node_iterator);
		default:
			return evaluate(node_iterator);
		}
	}

	/**
	 * Defaults to the declared value kind, so code 5 here means the actual type is only known
	 * after evaluation.
	 */
	public int getResultType() {
		return getValueKind();
	}

	public abstract Object evaluate(BaseIterator node_iterator);

	/**
	 * Strings are true when non-empty. Numbers are true unless zero or NaN, so 0.5 gives true and
	 * NaN gives false. A node set is true only for a non-null iterator whose moveNext finds a node.
	 */
	public boolean evaluateBoolean(BaseIterator node_iterator) {
		Object result = evaluate(node_iterator);
		int result_type = getResultType();
		if (result_type == 5)
			result_type = getValueType(result);
		switch (result_type) {
		case 1:
			return ((String) result).length() != 0;
		case 2:
			return ((Boolean) result).booleanValue();
		case 0: {
			double d = Convert.toDouble(result);
			return (d != 0.0D) && (d != -0.0D) && (!Double.isNaN(d));
		}
		case 3: {
			BaseIterator iter = (BaseIterator) result;
			return (iter != null) && (iter.moveNext());
		}
		case 4:
			return result != null;
		}
		throw new SimpleSchemaException("invalid node type");
	}

	public boolean isSpecialForm() {
		return false;
	}

	/**
	 * A non-constant expression gives false here rather than an evaluated result, so callers must
	 * check isConstantValue first.
	 */
	public boolean asBoolean() {
		if (this.isConstantValue()) {
			Object value = asObject();
			return XPathConversions.toBoolean(value);
		}
		return false;
	}

	/**
	 * A node-set result is first turned into its string value and then parsed, which is why type 3
	 * is rewritten to 1 before the switch. Numbers arriving as a ValueReader are read with the
	 * default call context, and boolean true gives 1.0 while false gives 0.0.
	 */
	public double evaluateNumber(BaseIterator node_iterator) {
		Object result;
		int result_type = getResultType();
		if (result_type == 3) {
			result_type = 1;
			result = evaluateString(node_iterator);
		} else {
			result = evaluate(node_iterator);
		}
		if (result_type == 5)
			result_type = getValueType(result);

		switch (result_type) {
		case 0:
			if (!(result instanceof ValueReader)) {
				return ((Double) result).doubleValue();
			}
			return ((ValueReader) result)
					.readDouble(CallContext.getDefault());
		case 1:
			return XPathConversions
					.parseNumber((String) result);
		case 2:
			return (((Boolean) result).booleanValue()) ? 1.0D : 0.0D;
		case 3:
			return XPathConversions.parseNumber(evaluateString(node_iterator));
		case 4:
			return XPathConversions
					.parseNumber(((NodeCursor) result).getText());
		}
		throw new SimpleSchemaException("invalid node type");
	}

	/**
	 * Only types 3, 4 and 5 are accepted. A NodeIterator that is already a BaseIterator is
	 * returned as is; otherwise it is wrapped in a DelegatingParseNode over the context iterator's
	 * source. A NodeCursor is expanded through createNodeList(9). A null value yields an empty
	 * iterator, and any other value raises an error whose message carries its type code.
	 */
	public final BaseIterator evaluateNodeSet(BaseIterator node_iterator) {
		NodeIterator bi = null;
		int result_type = getResultType();
		if ((result_type == 3)
				|| (result_type == 4)
				|| (result_type == 5)) {
			Object value = evaluate(node_iterator);
			BaseIterator returnVal = null;
			bi = (value instanceof NodeIterator) ? (NodeIterator) value : null;
			if (bi != null) {
				if ((bi instanceof BaseIterator))
					returnVal = (BaseIterator) bi;
				if (returnVal == null)
					returnVal = new DelegatingParseNode(bi, node_iterator
							.getSource());
			} else {
				NodeCursor n = (value instanceof NodeCursor) ? (NodeCursor) value
						: null;
				if (n != null) {
					bi = n.createNodeList(9);
					if ((bi instanceof BaseIterator))
						returnVal = (BaseIterator) bi;
					if ((returnVal == null) && (bi != null))
						returnVal = new DelegatingParseNode(bi, node_iterator
								.getSource());
				}
			}
			if (returnVal != null)
				return returnVal;
			if (value == null) {
				return new EmptyNodeIterator(node_iterator);
			}

			result_type = getValueType(value);
		}
		throw new SimpleSchemaException(StringUtils2
				.formatInvariant("expected nodeset but was {1}: {0}", toString(),
						Integer.valueOf(result_type)));
	}

	boolean isSingleNode() {
		return false;
	}

	/**
	 * With the base asObject this is always null, because that method yields only Double, String,
	 * Boolean or null.
	 */
	public final NodeCursor asNodeSet() {
		Object value = asObject();
		return ((value instanceof NodeCursor) ? (NodeCursor) value : null);
	}

	public String asString() {
		if (this.isConstantValue()) {
			Object value = asObject();
			return XPathConversions.toStringValue(value);
		}
		return null;
	}

	/**
	 * Infinities are spelled out, and other numbers use the "R" format with the default number
	 * format info. A node set gives the value of the current node once moveNext finds it, and
	 * an empty string otherwise.
	 */
	public String evaluateString(BaseIterator node_iterator) {
		Object result = evaluate(node_iterator);
		int result_type = getResultType();
		if (result_type == 5)
			result_type = getValueType(result);
		switch (result_type) {
		case 1:
			return (String) result;
		case 2:
			if (((Boolean) result).booleanValue())
				return "true";
			return "false";
		case 0:
			double num = ((Double) result).doubleValue();
			if (num == (-1.0D / 0.0D))
				return "-Infinity";
			if (num == (1.0D / 0.0D)) {
				return "Infinity";
			}
			return DoubleOps.formatDoubleWithCallback(num,
					"R", NumberFormatInfo.getCurrentInfo());
		case 3: {
			BaseIterator iter = (BaseIterator) result;
			if ((iter != null) && (iter.moveNext()))
				return iter.getCurrent().getText();
			return "";
		}
		case 4: {
			NodeCursor n = (NodeCursor) result;
			return n.getText();
		}
		}
		throw new SimpleSchemaException("invalid node type");
	}

	public boolean isConstantValue() {
		return false;
	}

	/**
	 * Whether the expression and all its operands are constant; by default as isConstantValue.
	 */
	public boolean isConstant() {
		return isConstantValue();
	}

	/**
	 * Returns 0.0 for a non-constant expression, which cannot be told apart from a real zero.
	 */
	public double asNumber() {
		if (this.isConstantValue()) {
			Object value = asObject();
			return XPathConversions.toNumber(value);
		}
		return 0.0D;
	}

	public abstract int getValueKind();

	/**
	 * Kinds 0 to 2 go through asNumber, asString and asBoolean, which each return a default unless
	 * the expression is constant. Any other kind gives null.
	 */
	public Object asObject() {
		switch (getValueKind()) {
		case 0:
			return Double.valueOf(asNumber());
		case 1:
			return asString();
		case 2:
			return Boolean.valueOf(asBoolean());
		}
		return null;
	}

	public AbstractXPathExpression unwrap() {
		return this;
	}
}
