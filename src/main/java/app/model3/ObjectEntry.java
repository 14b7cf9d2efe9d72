/*
 * Groups the references that describe one object: an ordinal, two ModelValue slots, a Matrix, a
 * StreamInfo and a GraphicsState. Each is set on its own with no checks, so any reference stays
 * null until its setter runs, and toString prints the object reflectively.
 */
package app.model3;

import drawing.paint.Matrix;
import app.image.convert.ReflectiveToString;

public class ObjectEntry {

	private int ordinal;
	/**
	 * first and second are independent references; nothing requires them to differ or to both be
	 * set.
	 */
	private ModelValue first;
	private ModelValue second;
	private Matrix resources;
	private StreamInfo info;
	private GraphicsState state;

	public final void setState(GraphicsState value) {
		state = value;
	}

	public final int getOrdinal() {
		return ordinal;
	}

	public final void setResources(Matrix value) {
		resources = value;
	}

	public final void setInfo(StreamInfo value) {
		info = value;
	}

	public final void setSecond(ModelValue value) {
		second = value;
	}

	public final Matrix getResources() {
		return resources;
	}

	public final StreamInfo getInfo() {
		return info;
	}

	public final void setOrdinal(int value) {
		ordinal = value;
	}

	public final GraphicsState getState() {
		return state;
	}

	public final ModelValue getFirst() {
		return first;
	}

	public final ModelValue getSecond() {
		return second;
	}

	public final void setFirst(ModelValue value) {
		first = value;
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}
