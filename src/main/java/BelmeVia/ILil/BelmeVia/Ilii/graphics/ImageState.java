/*
 * Bundles the mutable state kept for one image: a user payload, a value source, a color, a dirty
 * flag, a visibility flag and a depth level. Each is read and written through plain accessors. The
 * constructor sets the defaults a fresh instance reports, and getSource is the member that
 * ValueHolder requires.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import css.values.counters.ValueHolder;

/**
 * Holds state information associated with an image.
 */
public class ImageState implements ValueHolder{
	/**
	 * The payload.
	 */
	private Object payload;

	/**
	 * The payload length.
	 */
	private int payloadSize;

	/**
	 * The source.
	 */
	private ShapeEffect source;

	/**
	 * The color.
	 */
	private Color2 color;

	/**
	 * A value indicating whether the image is synced with the containing object's
	 * settings or not.
	 */
	private boolean dirty;

	/**
	 * A value indicating whether the image is visible or not.
	 */
	private boolean visible;

	/**
	 * The depth.
	 */
	private int depth;

	/**
	 * Initializes a new instance of the ImageState class.
	 */
	public ImageState() {
		// A new state starts clean, visible, at depth 0 and with the color from
		// Color2.fromIndex164; payload and source stay null until they are set.
		this.color = Color2.fromIndex164();
		this.dirty = false;
		this.visible = true;
		this.depth = 0;
	}

	/**
	 * Sets a value indicating whether the image is synced with the containing
	 * object's settings or not.
	 *
	 * @param value A value indicating whether the image is synced with the
	 *              containing object's settings or not.
	 */
	public void setDirty(final boolean value) {
		// Only stores the flag; isDirty returns whatever was last set here, or false on a fresh
		// instance.
		this.dirty = value;
	}

	/**
	 * Gets the user payload for this {@link Image2}.
	 *
	 * @return The user payload for this {@link Image2}.
	 */
	public Object getPayload() {
		return this.payload;
	}

	/**
	 * Sets the user payload for this {@link Image2}.
	 *
	 * @param value The user payload for this {@link Image2}.
	 */
	public void setPayload(Object value) {
		this.payload = value;
	}

	/**
	 * The colored flag of the evaluation parameters that ArgsRecord attaches as the payload.
	 */
	private boolean colored;

	public void setColored(boolean value) {
		this.colored = value;
	}

	/**
	 * Gets the depth level of this image.
	 *
	 * @return The depth level of this image.
	 */
	public final int getDepth() {
		return this.depth;
	}
	
	public boolean isDirty() {
		return this.dirty;
	}
	
	/**
	 * This class has no setter for visible, so it keeps the true set by the constructor.
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Gets the source.
	 *
	 * @return The source.
	 */
	@Override
	public final ShapeEffect getSource() {
		return this.source;
	}

	/**
	 * Sets the depth level of this image.
	 *
	 * @param value The depth level of this image.
	 */
	public final void setDepth(int value) {
		// Any int is accepted, including negatives; no range is enforced here.
		this.depth = value;
	}

	/**
	 * Gets the payload length.
	 *
	 * @return The payload length.
	 */
	public int getPayloadSize() {
		return this.payloadSize;
	}

	/**
	 * Gets the color of this image.
	 *
	 * @return The color of this image.
	 */
	public Color2 getColor() {
		return this.color;
	}

	/**
	 * Sets the source.
	 *
	 * @param tag The source.
	 */
	public final void setSource(ShapeEffect tag) {
		this.source = tag;
	}
	
}
