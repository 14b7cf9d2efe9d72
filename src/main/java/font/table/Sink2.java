/*
 * Declares a one-method receiver that accepts pushed tokens of any type.
 */
package font.table;

interface Sink2 {
	void push(Object token);
}
