/*
 * Tells whether two typed values of identity constraint fields are the same key: both present,
 * and equal as numbers when both are numbers, item by item when both are lists, and by equals
 * otherwise.
 */
package xpath.expr;

final class ValueComparator {
	private ValueComparator() {
	}

	static boolean sameValue(Object value1, DatatypeValidator type1, Object value2, DatatypeValidator type2) {
		if (value1 == null || value2 == null)
			return false;
		if (value1 instanceof Object[] && value2 instanceof Object[])
			return java.util.Arrays.equals((Object[]) value1, (Object[]) value2);
		if (value1 instanceof java.math.BigDecimal && value2 instanceof java.math.BigDecimal)
			return ((java.math.BigDecimal) value1).compareTo((java.math.BigDecimal) value2) == 0;
		if (value1 instanceof Number && value2 instanceof Number && !(value1 instanceof java.math.BigDecimal) && !(value2 instanceof java.math.BigDecimal))
			return ((Number) value1).doubleValue() == ((Number) value2).doubleValue();
		return value1.equals(value2);
	}
}
