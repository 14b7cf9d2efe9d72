/*
 * Sets up an XMP writer base around a SequenceEditor and a ShapeFactory, then finishes it once
 * into an ImageView2 tagged with the writer's user data. getImageView and openOutput share the
 * one-shot ended flag, so whichever is called first consumes the output.
 */
package app.image.writer;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.render.emf.RendererBase;
import xmp.serializer.AbstractXmpWriter;
import app.sequence.edit.SequenceEditor;
import app.sequence.edit.ShapeFactory;
import psd.error.InvalidOperationException;
import app.image.ImageView2;

/**
 * Provides a writer that builds an {@link ImageView2}. The output can be
 * ended only once.
 */
public final class ChainedWriter extends AbstractXmpWriter {
	private boolean ended = false;

	/**
	 * Initializes a new instance of the ChainedWriter class.
	 *
	 * @param area        The area passed to the sequence editor.
	 * @param maxCapacity The maximum capacity for this instance.
	 */
	public ChainedWriter(Rect2 area, int maxCapacity) {
		super.initialize(new SequenceEditor(area, maxCapacity), new ShapeFactory());
		super.setLastLevel(1);
	}

	/**
	 * Gets the {@link ImageView2} underlying this instance.
	 *
	 * @return The {@link ImageView2} underlying this instance.
	 */
	public final ImageView2 getImageView() {
		return (ImageView2) this.openOutput();
	}

	/**
	 * Ends this instance and builds the resulting view.
	 *
	 * @return The built view, tagged with the user data.
	 */
	@Override
	public final RendererBase openOutput() {
		// A second call through either method throws InvalidOperationException.
		if (this.ended) {
			throw new InvalidOperationException("The current instance was ended.");
		}
		// The cast expects the SequenceEditor that the constructor handed to initialize.
		SequenceEditor builder = (SequenceEditor) this.getSink();
		builder.rebuild();
		// The flag is set before buildView, so if building fails the writer still counts as ended.
		this.ended = true;
		ImageView2 image = builder.buildView();
		image.setTag(this.getUserData());
		return image;
	}

}
