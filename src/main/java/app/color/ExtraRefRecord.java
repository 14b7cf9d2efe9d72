/*
 * RefHolder subclass that adds nothing; all state comes from RefHolder.
 */
package app.color;

public class ExtraRefRecord extends RefHolder {

	/**
	 * Construct a new instance of this object
	 */
	public ExtraRefRecord() {
	}
}
