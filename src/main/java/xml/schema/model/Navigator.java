/*
 * Symbol table of the element declarations of a document type, by name.
 */
package xml.schema.model;

final class Navigator extends SymbolTable {
	public Navigator(ExecutionContext context) {
		super(context);
	}
}
