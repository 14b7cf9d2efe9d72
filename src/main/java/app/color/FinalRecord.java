/*
 * Final Duplicable with no fields and an empty constructor.
 */
package app.color;

import app.render.emf.Duplicable;

public final class FinalRecord extends Duplicable {

	/**
	 * Construct this entity
	 */
	public FinalRecord() {
	}
}
