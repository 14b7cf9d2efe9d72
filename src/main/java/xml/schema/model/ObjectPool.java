/*
 * Symbol table of the parameter entity declarations of a document type, by name.
 */
package xml.schema.model;

final class ObjectPool extends SymbolTable {
	public ObjectPool(ExecutionContext context) {
		super(context);
	}
}
