/*
 * Revision holding a Record that starts as a new instance; the setter replaces the reference as
 * given.
 */
package app.color;

public class ParamBox extends Revision {

	private Record box;

	public ParamBox() {

		box = new Record();
	}

	/**
	 * Getter for the box
	 */
	public final Record getBox() {
		return box;
	}

	/**
	 * Setter for the box
	 */
	public final void setBox(Record value) {
		box = value;
	}
}
