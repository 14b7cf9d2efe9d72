/*
 * A parser that keeps the operand stack of the PostScript it reads. A child rule that needs a count
 * from the text before it, such as the byte length before "RD", pops it from its parent's stack.
 */
package font.table;

import app.collections.generic.ObjectStack;

interface StackSupplier {
	ObjectStack<Double> get();
}
