/*
 * BaseValue subtype reporting type id 0, tag LOW_MASK and arity 12.
 */
package xml.schema.model;

public class NodeKind extends BaseValue {
	@Override
	public int getTypeId() {
		return 0;
	}

	@Override
	final int getTag() {
		return BaseValue.LOW_MASK;
	}

	@Override
	public int getArity() {
		return 12;
	}
}
