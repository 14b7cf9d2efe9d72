/*
 * Turns a text-showing operand list into one editable string plus a table of word-space
 * adjustments, then measures spans of that string and rebuilds operand arrays from it. onChanged
 * flattens the text pieces and numeric adjustments into the text buffer, recording where each
 * adjustment falls (wordStarts), its converted span (wordWidths) and the positions where a plain
 * space was inserted for a wide adjustment (skipRanges). measureSpan refreshes per-character
 * segment data from the same operands and sums widths over a range. getCommandRange and setText
 * work the other way, turning the string and tables back into an array of text and number nodes,
 * so all three tables must be built by onChanged before they run.
 */
package app.paths.layout;

import app.arrays.DoubleUtil;
import app.arrays.SystemArray;
import app.codec.number.ArrayNode;
import app.codec.number.NumberValue;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.pdf.operators.content.PdfValue;
import app.lib.core.pdf.content.stream.operators.text.ShowTextArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.HashTable;
import app.lib.core.pdf.cipher.CipherWrapper;
import app.font.model.FontModel;
import app.layout.DrawOp;
import pdf.factory.PdfObjectFactory;
import pdf.fonts.select.FontSelector;
import color.icc.resolve.DefaultResolver;
import color.icc.resolve.FixedResolver;
import color.icc.resolve.KeyedResolver;
import color.icc.resolve.ProfileNameResolver;
import color.icc.resolve.Resolver;

import java.util.Iterator;

/**
 * keep track of adjusted line data
 */
public final class LineLayout extends PathSegment {
	/**
	 * 1st character in a word
	 */
	private Integer[] wordStarts = null;
	/**
	 * adjusted word space
	 */
	private Double[] wordWidths = null;
	/**
	 * collection of word spaces to skip
	 */
	private HashTable<Integer,Integer> skipRanges = null;

	/**
	 * @see PathSegment#PathSegment(String,ContentProcessor.OperationHandle,ContentProcessor.OperationHandle,ContentProcessor,ResourceProvider,CipherWrapper,double,double,TextStyle,PathSegment.TransformState)
	 * @param text label reference
	 * @param handle operator handle
	 * @param handle2 operator handle
	 * @param processor data processor
	 * @param provider resources available
	 * @param cipher cipher
	 * @param x x-coordinate
	 * @param y y-coordinate
	 * @param context text properties
	 * @param transform element context
	 */
	LineLayout(final String text, final ContentProcessor.OperationHandle handle, final ContentProcessor.OperationHandle handle2, final ContentProcessor processor, final ResourceProvider provider, final CipherWrapper cipher, final double x, final double y, final TextStyle context, final PathSegment.TransformState transform) {
		super(text, handle, handle2, processor, provider, cipher, x, y, context, transform);

		// Field initializers, including the explicit nulls on the word tables, run only after the
		// super constructor returns, so the tables are built here, ready before any measuring or
		// rebuilding call.
		this.onChanged();
	}



	/**
	 * Returns the width of characters startIndex through endIndex inclusive, using cached
	 * per-character segments and refreshing them from the operands first when the range is not
	 * fully cached; Integer.MIN_VALUE and Integer.MAX_VALUE act as open ends meaning the first and
	 * last character.
	 */
	@Override
	public final double measureSpan(final int startIndex, final int endIndex, final boolean trackClient) {
		// The local transform gets the current source text, paint and font size before the cache
		// check, so allFit and get work on the current string.
		this.getLocalTransform().setText(this.getTextBuffer().getSourceText(), this.getContext().getPaint(), this.getContext().getFontSize());
		int x = startIndex;
		int y = endIndex;

		if (x == Integer.MIN_VALUE) {
			x = 0;
		}
		if (y == Integer.MAX_VALUE) {
			y = this.getTextBuffer().getSourceText().length() - 1;
		}

		/**
		 * only refresh the cached segments if the range is not fully cached
		 */
		if (!this.getLocalTransform().allFit(x, y)) {
			/**
			 * walk the text operands and update the segments in range
			 */
			int wordIndex = 0;
			// wordIndex counts characters across all arrays, inserted spaces included, so segment
			// positions stay aligned with the text buffer built by onChanged.
			final Iterator iterator = this.baseNode.operator.getCommand().iterator();
			while (iterator.hasNext()) {
				final PdfObject lineObject = (PdfObject) ((PdfValue) iterator.next()).getValue();
				if (lineObject.isArray()) {
					final ResettableIterator i2 = lineObject.toArray().resettableIterator();
					while (i2.hasNext()) {
						final PdfObject obj = (PdfObject) i2.next();

						if (obj.isString()) {
							final PdfString label = obj.asText();
							label.setFont(this.context.getPaint().getLayoutEngine());

							// measureRange advances the index through the one-element array, so
							// the new position is read back after the call.
							final int[] position = { wordIndex };
							this.measureRange(label, position, x, y);
							wordIndex = position[0];
						} else if (obj.isNumeric()) {
							/**
							 * apply the spacing adjustment to the previous character
							 */
							if (wordIndex - 1 >= x && wordIndex - 1 <= y) {
								// Segments are read and written as copies, so the change only
								// takes effect through copyElementTo.
								final SegmentCache.Segment segment = this.getLocalTransform().get(wordIndex - 1).copy();

								segment.kerning = this.getSpanAt(-obj.asNumber().asNumber().doubleValue() / 1000.0 * this.context.getFontSize());
								segment.fits = true;

								this.getLocalTransform().copyElementTo(wordIndex - 1, segment.copy());
							}

							/**
							 * if we have an inserted space mark it and skip it
							 */
							if (this.skipRanges.containsKey(wordIndex)) {
								final SegmentCache.Segment segment = this.getLocalTransform().get(wordIndex).copy();

								segment.fits = true;

								this.getLocalTransform().copyElementTo(wordIndex, segment.copy());
								wordIndex++;
							}
						}
					}
				}
			}
		}

		double width = 0;
		double left = 0;

		// Each character adds its top value and each gap adds bottom plus kerning; for x=0, y=1
		// with top 5, bottom 1 and kerning 0.5 the result is 11.5, or 13 when trackClient also
		// counts the gap after the last character.
		for (int index = x; index <= y; index++) {
			final SegmentCache.Segment segment = this.getLocalTransform().get(index).copy();

			/**
			 * get character dimensions
			 */
			width += segment.top;

			/**
			 * add spacing after each character
			 * (after the last one only if requested)
			 */
			if (index != y || trackClient) {
				left = left + segment.bottom + segment.kerning;
			}
		}

		width += left;

		return width;
	}



	/**
	 * Rebuilds the operands for characters mStart through mEnd as a single array node of text
	 * pieces and numbers, cutting the text at each recorded word start and putting its adjustment
	 * back there.
	 */
	@Override
	protected final ObjectList getCommandRange(final int mStart, final int mEnd) {
		/**
		 * find insertion index
		 */
		int index = 0;
		int lastWordSpace = 0;
		// index ends at the first word start at or after mStart; when every start lies before
		// mStart it falls back to the last one, and with no word starts it stays 0.
		for (; index < this.wordStarts.length; index++) {
			if (this.wordStarts[index].intValue() >= mStart) {
				break;
			}
			lastWordSpace = index;
		}
		if (index >= this.wordStarts.length) {
			index = lastWordSpace;
		}

		final ObjectList nodes = new ObjectList();
		StringBuilder sText = new StringBuilder();

		int targetIndex = mStart;

		while (targetIndex <= mEnd) {
			// The length check guards the array read when there are no adjustments; for wordStarts
			// {5} and mStart 0, characters 0 to 4 build one text node, then at 5 that node is
			// flushed and the adjustment follows.
			if (this.wordStarts.length > 0 && this.wordStarts[index].intValue() == targetIndex) {

				/**
				 * add characters of current word
				 */
				if (sText.length() > 0) {
					// Pending text goes out first so the number lands after the characters it
					// follows; the number is the stored span times -1000 over font size and both
					// transforms' first elements, so 3.0 at size 12 with unit scales gives -250.
					nodes.addItem(this.findNode(sText.toString()));
				}

				/**
				 * add spacing adjustment
				 */
				final double wordSpace = -(this.wordWidths[index].doubleValue() * 1000.0) / (this.context.getFontSize() * this.context.getBaseTransform().toArray()[0] * this.context.getTransform().toArray()[0]);

				/**
				  * add number node
				  */
				 nodes.addItem(new NumberValue(wordSpace));

				/**
				 * reset text buffer
				 */
				sText = new StringBuilder();
				// index stops at the last word start, so later comparisons reread it instead of
				// running past the array.
				if (index < this.wordStarts.length - 1) {
					index++;
				}
			}

			/**
			 * stop at end of text
			 */
			if (targetIndex >= this.getTextBuffer().getSourceText().length()) {
				// This check comes after the adjustment step, so an adjustment recorded at the
				// very end of the text is still emitted before the loop stops.
				break;
			}

			/**
			 * append raw character
			 */
			if (!this.skipRanges.containsKey(targetIndex)) {
				// Inserted spaces stay out of the text, since the number emitted at that position
				// already stands for them.
				sText.append(this.getTextBuffer().getSourceText().charAt(targetIndex));
			}
			targetIndex++;
		}

		// Text after the last adjustment is flushed here.
		if (sText.length() > 0) {
			nodes.addItem(this.findNode(sText.toString()));
		}

		final PdfObject[] nodeArray = new PdfObject[nodes.size()];

		int nPos = 0;
		for (final Object node : nodes) {
			nodeArray[nPos++] = (PdfObject) node;
		}

		/**
		 * create array wrapper
		 */
		final ArrayNode nodeWrapper = PdfObjectFactory.createArray(this.style, nodeArray);

		// The returned list always holds exactly one array node.
		return new ObjectList(SystemArray.wrapVector(new ArrayNode[] { nodeWrapper }));
	}



	/**
	 * Rebuilds the text buffer and the three word tables from the operand entries, replacing any
	 * earlier tables; space_width is the span for 130/1000 of the font size, 1.3 at size 10.
	 */
	@Override
	protected final void onChanged() {
		/**
		 * split words
		 */
		final StringBuilder input = new StringBuilder();
		final ObjectList tmp_ws = new ObjectList();
		final ObjectList tmp_seg = new ObjectList();

		/**
		 * clear active ranges
		 */
		this.skipRanges = new HashTable<Integer,Integer>();

		/**
		 * cache space width
		 */
		double space_width = this.getSpanAt(this.getContext().getFontSize() * 130.0 / 1000.0);

		// Plain text entries are appended directly, while array entries mix text pieces and
		// numbers, and charCode counts the characters appended from that array so each number is
		// stored with the position it follows.
		for (int i = 0; i < this.baseNode.operator.getCommand().getArgCount(); i++) {

			final PdfObject lineItem = (PdfObject) this.baseNode.operator.getCommand().getOperand(i).getValue();

			if (lineItem.isString()) {
				final String line = this.normalizeLabel(lineItem.asText());
				input.append(line);
			} else if (lineItem.isArray()) {
				final ArrayNode arr = lineItem.toArray();
				int charCode = 0;
				for (int i5 = 0; i5 < arr.getCount(); i5++) {

					if (arr.get(i5).isString()) {
						final String line = this.normalizeLabel(arr.get(i5).asText());
						input.append(line);
						charCode += line.length();
					} else if (arr.get(i5).isNumeric()) {

						// A number n gives the span for -n/1000 times the font size, so -250 at
						// size 12 asks for 3.0; every number is recorded, whether or not it also
						// adds a space.
						final double word_space = this.getSpanAt(-(arr.get(i5).asNumber().doubleValue()) / 1000.0 * this.context.getFontSize());
						tmp_ws.addItem(Integer.valueOf(charCode));
						tmp_seg.addItem(Double.valueOf(word_space));

						/**
						 * a space or a negative space greater than our current space should be treated as a normal space
						 */
						if (space_width > 0 && word_space > 0 && word_space >= space_width || space_width <= 0 && word_space < 0 && word_space <= space_width) {
							// With a positive space_width, a span at least that large adds a real
							// space and stores its position in skipRanges; with space_width 1.3, a
							// span of 3.0 adds one and 0.5 does not, and when space_width is zero
							// or negative only a negative span at or below it does.
							this.skipRanges.Add(Integer.valueOf(charCode), Integer.valueOf(charCode));
							input.append(" ");
							charCode++;
						}
					}
				}
			}
		}

		// The arrays stay index-aligned: wordWidths[k] is the span recorded at position
		// wordStarts[k].
		this.wordStarts = new Integer[tmp_ws.size()];
		int pos = 0;
		for (final Object obj : tmp_ws) {
			this.wordStarts[pos++] = (Integer) obj;
		}

		this.wordWidths = new Double[tmp_seg.size()];
		pos = 0;
		for (final Double obj : (Iterable<Double>) tmp_seg) {
			this.wordWidths[pos++] = obj;
		}

		final String prefix = this.label;
		// With a label set, the text is stored through setTextPrefix with that label; otherwise it
		// replaces the buffer text directly.
		if (prefix == null) {
			this.getTextBuffer().setText(input.toString());
		} else {
			this.setTextPrefix(prefix, input.toString());
		}
	}



	@Override
	protected final DrawOp createRoot() {
		return DrawOp.of(-1, new ShowTextArray());
	}



	/**
	 * Rebuilds operands from position 0 up to the output text's length, so the loop reaches the
	 * end of the text and keeps a trailing adjustment, then appends them with zero shift.
	 */
	@Override
	public final void onResolved(final PdfString label) {
		final ObjectList lineNodes = new ObjectList();

		/**
		 * rebuild the operands for the whole output text
		 */
		final ObjectList nodes = this.getCommandRange(0, this.getTextBuffer().getOutputText().length());

		final double line_width = 0;

		this.appendWithShift(nodes, line_width);
	}



	/**
	 * Encodes new text with a suitable font and replaces the operands with one array holding every
	 * stored word adjustment followed by the encoded string, then updates the width and flushes
	 * state.
	 */
	@Override
	public final void setText(final String text) {
		/**
		 * set text node
		 */
		final TextContent textNode = new TextContent();
		textNode.setText(text);

		final PdfString[] front = { null };

		/**
		 * select a font unless the current font has a font program and is not bold,
		 * or if the text cannot be resolved with the current font
		 */
		boolean useDefault = this.context.getPaint().isSubsetted() && !this.context.getPaint().isBold();
		// The resolver search runs when the current font has a font program and is not bold, or
		// when resolveFont reports failure; otherwise the string resolveFont left in front is
		// encoded with the current font.
		if (!useDefault) {
			useDefault = !this.resolveFont(textNode.getSourceText(), 1, front) ? true : false;
		}

		PdfString str = front[0];
		if (useDefault) {
			final Resolver[] resolvers = { new FixedResolver(this.context.getPaint(), this.context.getFontFamily()), new KeyedResolver(this.context.getPaint().getFontName()), new ProfileNameResolver(this.context.getPaint()), new DefaultResolver() };

			/**
			 * select font that supports text
			 */
			front[0] = str;
			final FontModel[] pRef = { null };
			final String[] tag = { null };
			// FontSelector.tryEachFont gets the resolvers in this order and returns the encoded
			// string, chosen model and tag through the one-element arrays.
			FontSelector.tryEachFont(resolvers, textNode.getSourceText(), this.style, 1, true, true, front, pRef, tag);
			str = front[0];
			final FontModel model = pRef[0];
			final String md5 = tag[0];
			// The font is switched only when the chosen model is not the current paint, and the
			// tag goes with it.
			if (this.context.getPaint() != model) {
				this.applyFont(model, md5);
			}
		} else {

			/**
			 * encode with the current font
			 */
			front[0] = str;
			// canEncode writes its result into front, which is read back on the next line.
			this.context.getPaint().canEncode(textNode.getSourceText(), front);
			str = front[0];
		}

		final ObjectList items = new ObjectList();

		// All adjustments come before the string in the new array; a span of 3.0 at size 12
		// reaches toSourceX as -250, and a NaN result is written as 0, so there is always one
		// number per stored span.
		for (final Double element : this.wordWidths) {

			double spaceAdjust = this.toSourceX(-(element.doubleValue() * 1000.0 / this.context.getFontSize()));

			/**
			 * add space adjustment
			 */
			if (!DoubleUtil.isNaN(spaceAdjust)) {
				final NumberValue w = new NumberValue(spaceAdjust);

				items.addItem(w);
			} else {
				/**
				 * even if not set add a default
				 */
				items.addItem(new NumberValue(0.0));
			}
		}

		/**
		 * add text node
		 */
		items.addItem(str);

		/**
		 * convert to plain object representation
		 */
		final ArrayNode obj = PdfObjectFactory.createArrayFromList(this.style, items);

		/**
		 * finally create operator
		 */
		this.appendWithShift(new ObjectList(SystemArray.wrapVector(new ArrayNode[] { obj })), 0);

		this.getWidth(false);

		/**
		 * flush state
		 */
		this.processor.flush();
	}
}
