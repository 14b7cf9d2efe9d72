/*
 * Holds the Visitor interface: a receiver of the validation events of schema reading and
 * compiling, which ForwardingVisitor hands each event to with its sender.
 */
package xml.schema.model;

final class Visitors {

	public static interface Visitor {
		void visit(Object sender, Binding args);
	}
}
