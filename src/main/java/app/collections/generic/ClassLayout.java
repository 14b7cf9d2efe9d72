/*
 * The names of the fields a class writes when it is serialized, in their order.
 */
package app.collections.generic;

public final class ClassLayout
{
	private final String[] fieldNames;

	public ClassLayout(String... fieldNames) {
		this.fieldNames = fieldNames.clone();
	}
}
