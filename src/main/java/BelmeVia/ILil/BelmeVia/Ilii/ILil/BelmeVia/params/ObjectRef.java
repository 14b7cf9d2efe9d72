/*
 * Record with write-only index and level and a FixedByteBuffer target that the constructor sets to
 * null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

/**
 * Представляет контейнер, ссылающийся на буфер объекта.
 */
public class ObjectRef extends SizedRecord {
	private int index;
	private int level;

	private FixedByteBuffer target;

	public ObjectRef() {
		// Target stays null until setTarget is called, so getTarget callers must handle null.
		target = null;
	}

	public final void setLevel(final int value) {
		this.level = value;
	}

	public final void setIndex(final int value) {
		this.index = value;
	}

	public final void setTarget(final FixedByteBuffer value) {
		this.target = value;
	}
	
	public final FixedByteBuffer getTarget() {
		return target;
	}
}
