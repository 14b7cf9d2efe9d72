/*
 * Lets records carry a settable numeric index and report a kind code.
 */
package app.codec.region;

interface Indexed {
	void setIndex(int i);
	int getKind();
	int getIndex();
}
