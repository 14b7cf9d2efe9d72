/*
 * Supplies a stack of Double values through its single method.
 */
package font.table;

interface DoubleProvider {
	app.collections.generic.ObjectStack<Double> get();
}
