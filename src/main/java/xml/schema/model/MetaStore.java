/*
 * Symbol table of the attribute list declarations of a document type, by name.
 */
package xml.schema.model;

final class MetaStore extends SymbolTable {
	public MetaStore(ExecutionContext context) {
		super(context);
	}
}
