/*
 * Contract for an object with a settable int depth and an int limit.
 */
package font.table;

interface Cursor2 {

	void setDepth(int value);

	int getDepth();

	void setLimit(int limit);

	int getLimit();
}
