/*
 * Revision holding a Geometry created at construction; the getter returns and the setter stores
 * the reference itself.
 */
package app.color;

import app.codec.model.Geometry;

public class ParamHolder extends Revision {

	private Geometry param;

	public ParamHolder() {

		param = new Geometry();
	}

	/**
	 * Getter for the param
	 */
	public final Geometry getParam() {
		return param;
	}

	/**
	 * Setter for the param
	 */
	public final void setParam(Geometry value) {
		param = value;
	}
}
