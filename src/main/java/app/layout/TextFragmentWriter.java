/*
 * Writes text layouts into a line-layout context created from the page and the item list given to
 * the constructor. writeAt opens a layout block and passes each line to appendFragment, which
 * opens a nested block, adds one path segment per item and attaches the line; writeAt then applies
 * the layout's style. Both methods check the document limit against the shared counter before
 * raising it, so a layout with three lines raises the count by four.
 */
package app.layout;

import app.arrays.OutOfRangeException;
import app.paths.layout.LineLayout2;
import app.paths.layout.PathSegment;
import java.util.Iterator;

public final class TextFragmentWriter
{
	private LineLayout2 context;
	private OperatorList target;
	private PdfDocumentBase graphics;
	private int fragmentCount;

	public TextFragmentWriter(PageWrapper pathLayout, OperatorList mode)
	{
		this.graphics = (PdfDocumentBase) pathLayout.graphicsState;
		this.target = mode;
		this.context = new LineLayout2(pathLayout, this.target);
	}

	private void appendFragment(FitChart tf, boolean lineNoiseFactor)
	{
		if (PdfDocumentBase.exceedsLimit(this.graphics, fragmentCount))
			throw new OutOfRangeException("At most 4 text fragments can be added in evaluation mode.");
		this.fragmentCount = this.fragmentCount + 1;
		// The same flag is set on the layout state and on each new segment's transform; writeAt
		// always passes false.
		getContext().getLineBox().getContext().dirty = lineNoiseFactor;
		try
		{
			getContext().getLineBox().beginBatch();
			for (EditableLabel series : (Iterable<EditableLabel>) tf.getItems())
			{
				PathSegment segment = getContext().getLineBox().finishRun();
				segment.getTransform().dirty = lineNoiseFactor;
				series.attachLayer(segment);
			}
			tf.attach(getContext());
		}
		finally
		{
			// Runs in finally so that every begin is matched by an end, even when attaching a line
			// throws.
			getContext().getLineBox().endBatch();
		}
	}

	public final LineLayout2 getContext()
	{
		return this.context;
	}

	public final void write(TextLayout2 tl)
	{
		writeAt(tl, 0);
	}

	public final void writeAt(TextLayout2 tf, int ordinal)
	{
		if (PdfDocumentBase.exceedsLimit(this.graphics, fragmentCount))
			throw new OutOfRangeException("At most 4 text fragments can be added in evaluation mode.");
		this.fragmentCount = this.fragmentCount + 1;
		getContext().getLineBox().beginBatch();
		try
		{
			for (FitChart fragment : tf.getLines())
				appendFragment(fragment, false);
			tf.setStyle(getContext());
		}
		finally
		{
			getContext().getLineBox().endBatch();
		}
	}
}
