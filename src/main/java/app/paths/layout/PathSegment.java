/*
 * Edits one run of text inside a PDF content stream by inserting and removing operations around a
 * base operation (baseNode) through a shared ContentProcessor. It writes text matrices, font and
 * scale changes, fill colors, render modes, and filled rectangles that act as highlight, underline
 * and clip. Every inserted operation's handle is kept in a field or list, so a later call can
 * remove it before inserting a new one. updateTransform rebuilds the position matrices and then
 * calls commitChanges, which redraws the pending highlight and underline. Static helpers work
 * across an array of segments, and subclasses supply measuring, command slicing and text
 * resolution.
 */
package app.paths.layout;

import app.layout.DrawOp;
import app.layout.ElementHelper;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfString2;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.clip.ClipNonZero;
import color.model.CmykColor;
import color.model.ColorBase;
import color.model.ColorValues;
import color.model.DefaultColor;
import color.model.GrayColor;
import color.model.RgbColor;
import app.pdf.operators.paint.EndPath;
import app.pdf.operators.paint.FillEvenOdd;
import app.shape.geometry.Rectangle2;
import app.lib.core.pdf.content.stream.operators.state.LineWidth;
import app.lib.core.pdf.content.stream.operators.state.RestoreState;
import app.lib.core.pdf.content.stream.operators.state.SaveState;
import app.lib.core.pdf.content.stream.operators.textstate.SetFont;
import app.lib.core.pdf.content.stream.operators.textstate.SetRenderMode;
import app.lib.core.pdf.content.stream.operators.textstate.SetHorizontalScale;
import app.pdf.operators.text.SetTextMatrix;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;
import pdf.function.FourInputFunction;
import pdf.function.FunctionBase;
import pdf.function.SingleInputFunction;
import pdf.function.ThreeValueFunction;
import pdf.factory.PdfObjectFactory;
import app.font.model.FontRepository;
import font.table.AffineMatrix;
import font.table.TableSource3;
import font.table.IndexedStream;
import font.table.MetricFont;
import font.table.OpenTypeFont;
import font.table.TrueTypeFont;
import app.font.model.FontModel;
import app.font.model.Type1Font;
import app.font.model.Type0Font;
import app.font.model.Vector4;
import pdf.fonts.select.FontSelector;
import color.icc.resolve.DefaultResolver;
import color.icc.resolve.KeyedResolver;
import color.icc.resolve.ProfileResolver;
import color.icc.resolve.Resolver;
import app.lib.core.pdf.cipher.CipherWrapper;
import app.paths.layout.ContentProcessor.OperationHandle;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

/**
 * Base for one editable text segment; createSegment returns TextRun or LineLayout depending on the
 * operator of the base operation.
 */
public abstract class PathSegment {
	/**
	 * Handle that appendClip uses as the place after which the clip's RestoreState is appended.
	 */
	OperationHandle lastNode;
	/**
	 * Highlight rectangle drawn by setCommands, together with its color and flag, so commitChanges
	 * can draw it again after the text moves.
	 */
	private ShapeResult pendingEdit;
	/**
	 * SetTextMatrix inserted before baseNode by updateTransform; it is removed and replaced on
	 * every call.
	 */
	private OperationHandle textMatrixHandle;
	/**
	 * startY captured by saveOffset before a font change; finishUpdate reuses it so the text keeps
	 * its vertical position.
	 */
	private double savedOffset;
	/**
	 * Flag last passed to setDirty; refresh passes it again when redrawing.
	 */
	private boolean reverse;
	private TextContent textBuffer = new TextContent();
	/**
	 * Handles of the thin rectangle drawn by setDirty; flushCommands removes them from the stream
	 * before each redraw.
	 */
	private ObjectList pendingCommands = new ObjectList();
	/**
	 * Operation appended after baseNode by splitAt for the tail part; updateTransform positions a
	 * text matrix in front of it.
	 */
	private OperationHandle splitTail = null;
	/**
	 * SetTextMatrix that updateTransform inserted before splitTail; it is removed before a new one
	 * is inserted.
	 */
	private OperationHandle oldTail = null;
	/**
	 * SetTextMatrix appended after baseNode, or after splitTail, by updateTransform; it is
	 * replaced on each call.
	 */
	private OperationHandle lastTail = null;
	/**
	 * Line width and stroke render mode operations that updateLayout inserts before baseNode when
	 * outline mode is on.
	 */
	private ObjectList outlineCommands = null;
	/**
	 * Operations appended after baseNode that put the render mode and line width back; they are
	 * added and removed together with outlineCommands.
	 */
	private ObjectList hoverCommands = null;
	private CipherWrapper anchorSpec = null;
	protected String label = null;
	private String lastText = null;
	private String overflowText = null;
	private TransformState transform = new TransformState();
	private SegmentCache localTransform = new SegmentCache();
	/**
	 * offsetAt adds the scaled font height only when this is 1, and the bounds methods pick their
	 * baseline offset by whether it is 0.
	 */
	private int charIndex = 1;
	private double maxX = -Double.MAX_VALUE;
	private double maxY = -Double.MAX_VALUE;
	/**
	 * Shear amount set by updateLayout; when it is non-zero, updateTransform shears the text
	 * matrix.
	 */
	public double skew = 0.0;
	private OperationHandle firstNode;
	OperationHandle baseNode;
	/**
	 * Handle of the ET operator that closes the text block of this segment; ContentProcessor sets it
	 * when it meets that ET.
	 */
	OperationHandle endPoint;
	/**
	 * 内容处理器引用，提供对 PDF 内容流的各种操作方法
	 */
	public ContentProcessor processor;
	/**
	 * Resource source that is searched for font entries and also used as the CosDocument when a
	 * font dictionary is resolved.
	 */
	ResourceProvider style;
	/**
	 * Page-space x of the segment's first glyph; getOffsetX measures from here.
	 */
	private double startX;
	private double startY;
	protected TextStyle context;

	/**
	 * Takes its state from the caller; the transform argument replaces the default TransformState,
	 * so segments built from one another share the same dirty flag.
	 */
	protected PathSegment(String label, OperationHandle baseNode, OperationHandle firstNode,
			ContentProcessor processor, ResourceProvider style, CipherWrapper anchorSpec, double startX,
			double startY, TextStyle context, TransformState transform) {
		this.firstNode = firstNode;
		this.baseNode = baseNode;
		this.processor = processor;
		this.style = style;
		this.anchorSpec = anchorSpec;
		this.startX = startX;
		this.startY = startY;
		this.context = context;
		this.label = label;
		this.transform = transform;
	}

	/**
	 * Draws a filled rectangle in the given color across the selected segments and moves the spare
	 * (underline) operations to sit after it.
	 */
	public static void layoutStart(PathBuffers buffers, FunctionBase color, ContentProcessor processor,
			PathSegment[] segments, double x, double y, double width, double height) {
		OperationHandle operation;
		// Inserts go before the first clip operation when appendClip has made one; otherwise they
		// go before the head segment's highlight or first operation.
		if (buffers.forward.size() > 0) {
			operation = (OperationHandle) buffers.forward.getItem(0);
		} else {
			operation = null;
		}
		// Removes the rectangle that an earlier call left, so only one background rectangle exists
		// at a time.
		drainTail(buffers, processor);
		OperationHandle headNode = segments[0].firstNode;
		PathSegment headSegment = segments[0];
		// Compares each segment's firstNode index with that of segments[0]; if no segment is
		// earlier, segments[0] stays the head.
		for (PathSegment provider : segments) {
			if (provider.firstNode.resolveIndex() < headNode.resolveIndex()) {
				headSegment = provider;
			}
		}

		ShapeResult shapeResult = headSegment.pendingEdit;
		OperationHandle start = shapeResult != null ? (OperationHandle) shapeResult.glyphs.getItem(0)
				: headSegment.firstNode;
		if (operation == null) {
			operation = start;
		}
		double[] outX = { 0.0 };
		double[] outY = { 0.0 };
		// Page-space x and y have the page matrix's left and top subtracted, then are
		// inverse-transformed into content-space coordinates for the rectangle.
		headSegment.context.getTransform().inverseTransform(x - headSegment.context.getTransform().getE(),
				y - headSegment.context.getTransform().getF(), outX, outY);
		double left = outX[0];
		double top = outY[0];
		double[] sizeX = { 0.0 };
		double[] sizeY = { 0.0 };
		headSegment.context.getTransform().inverseTransform(width, height, sizeX, sizeY);
		double rectWidth = sizeX[0];
		double rectHeight = sizeY[0];
		// The five rectangle operations are stored in backward, so the next drainTail can remove
		// them.
		appendSegment(buffers.backward, processor, operation, color, left, top, rectWidth, rectHeight);
		ObjectList spare = buffers.spare;
		ObjectList commands = new ObjectList();
		// Each spare operation is removed and its operator is kept, so that it can be inserted
		// again at the new position.
		for (OperationHandle handle : (Iterable<OperationHandle>) spare) {
			processor.removeOperation(handle);
			commands.addItem(handle.operator);
		}
		spare.clear();
		// 将移除的命令重新插入到新的起始位置
		for (DrawOp command : (Iterable<DrawOp>) commands) {
			// Inserting at operation's current index places the spare operations after the new
			// fill rectangle, so they paint over it.
			spare.addItem(processor.insertOperation(operation.resolveIndex(), command));
		}
		// Draws the head segment's underline again, if it has one, so it follows the new
		// operations.
		headSegment.refresh();
	}

	/**
	 * Draws a thin bar in the given color under the selection, replacing the bars that are already
	 * in spare.
	 */
	public static void layoutEnd(PathBuffers buffers, ContentProcessor processor, PathSegment[] segments,
			double x, double y, double width, double height, FunctionBase color) {
		OperationHandle forwardHandle;
		if (buffers.forward.size() > 0) {
			forwardHandle = (OperationHandle) buffers.forward.getItem(0);
		} else {
			forwardHandle = null;
		}
		// Clears the earlier bars first, so repeated calls never stack them.
		Iterator iterator = buffers.spare.iterator();
		while (iterator.hasNext()) {
			processor.removeOperation((OperationHandle) iterator.next());
		}
		buffers.spare.clear();
		OperationHandle headNode = segments[0].firstNode;
		PathSegment provider = segments[0];
		for (PathSegment segment : segments) {
			if (segment.firstNode.resolveIndex() < headNode.resolveIndex()) {
				provider = segment;
			}
		}

		ShapeResult shapeResult = provider.pendingEdit;
		OperationHandle start = shapeResult != null ? (OperationHandle) shapeResult.glyphs.getItem(0)
				: provider.firstNode;
		// The clip's first operation wins as the insertion point; otherwise the head segment's
		// highlight or first operation is used.
		OperationHandle operation = forwardHandle != null ? forwardHandle : start;
		double[] outX = { 0.0 };
		double[] outY = { 0.0 };
		provider.context.getTransform().inverseTransform(x - provider.context.getTransform().getE(),
				y - provider.context.getTransform().getF(), outX, outY);
		double left = outX[0];
		double top = outY[0];
		double[] sizeX = { 0.0 };
		double[] sizeY = { 0.0 };
		provider.context.getTransform().inverseTransform(width, height, sizeX, sizeY);
		double rectWidth = sizeX[0];
		double rectHeight = sizeY[0];
		// appendArcCommands draws the bar at one twentieth of the converted height, e.g. a height
		// of 12 gives a bar 0.6 thick.
		appendArcCommands(buffers.spare, processor, operation, color, left, top, rectWidth, rectHeight);
	}

	/**
	 * Redraws the underline only when setDirty has drawn one, and reuses its last flag.
	 */
	private void refresh() {
		if (pendingCommands.size() > 0) {
			setDirty(reverse);
		}
	}

	/**
	 * Removes every listed operation from the stream and empties the list, so the handles are not
	 * removed a second time.
	 */
	private void flushCommands(ObjectList commands) {
		for (OperationHandle operation : (Iterable<OperationHandle>) commands) {
			processor.removeOperation(operation);
		}
		commands.clear();
	}

	/**
	 * Maps a horizontal distance through the page matrix and then the base transform and returns
	 * the x part; with identity matrices, d comes back unchanged.
	 */
	private double scaleDistance(double d) {
		double[] uArr = { 0.0 };
		double[] wArr = { 0.0 };
		this.context.getTransform().transformVector(d, 0.0, uArr, wArr);
		double x = uArr[0];
		double y = wArr[0];
		this.context.getBaseTransform().transformVector(x, y, uArr, wArr);
		return uArr[0];
	}

	/**
	 * Returns the union box [xMin, yMin, xMax, yMax] of the selected text over all segments; an
	 * empty array gives four zeros.
	 */
	public static double[] computeBounds(PathSegment[] segments, int startIdx, int endIdx, boolean usePosition) {
		double[] r = { 0.0, 0.0, 0.0, 0.0 };
		if (segments.length > 0) {
			double yMax = -Double.MAX_VALUE;
			double xMin = Double.MAX_VALUE;
			double yMin = Double.MAX_VALUE;
			double xMax = -Double.MAX_VALUE;
			// The first segment starts at startIdx, the last ends at endIdx, and every segment in
			// between counts from character 0 to its last character.
			for (int i = segments.length - 1; i >= 0; i--) {
				// 确定当前段落的起始和结束索引
				int segmentEnd = segments[i].textBuffer.getPlainText().length() - 1;
				int segmentStart;
				if (i == 0) {
					segmentStart = startIdx;
				} else {
					segmentStart = 0;
				}
				if (i == segments.length - 1) {
					segmentEnd = endIdx;
				}
				// 测量当前段落的宽度
				double segmentWidth = segments[i].measureSpan(segmentStart, segmentEnd,
						i != segments.length - 1);

				// 测量当前段落的高度
				double segmentHeight = segments[i].computeYOffset(segments[i].context.getFontSize());

				// 计算基线到顶部的距离
				double baselineOffset;
				// With charIndex 0 the box is lowered by nine tenths of the scaled height (scaled
				// 10 gives 9); otherwise it is raised by one tenth (gives -1).
				if (segments[i].charIndex == 0) {
					double scaled = segments[i].computeYOffset(
							segments[i].context.getPaint().scaleValue(segments[i].context.getFontSize()));
					baselineOffset = scaled - scaled / 10.0;
				} else {
					baselineOffset = -segments[i].computeYOffset(
							segments[i].context.getPaint().scaleValue(segments[i].context.getFontSize())) / 10.0;
				}

				// 计算当前段落的位置和尺寸
				double left = segments[i].getOffsetX(segmentStart);
				double top = segments[i].getOffsetY(segmentStart) + baselineOffset;
				double right = left + segmentWidth;
				double bottom = segmentHeight + top;

				// 更新总体边界范围
				if (left < xMin) {
					xMin = left;
				}
				if (top < yMin) {
					yMin = top;
				}
				if (right > xMax) {
					xMax = right;
				}
				if (bottom > yMax) {
					yMax = bottom;
				}
			}

			// 设置边界框的坐标
			r[0] = xMin;
			// min and max keep the y pair ordered even when a flipped matrix makes heights
			// negative.
			r[1] = Math.min(yMin, yMax);
			r[2] = xMax;
			r[3] = Math.max(yMin, yMax);
		}
		return r;
	}

	/**
	 * Redraws the highlight with the color and flag it was first drawn with, then redraws the
	 * underline.
	 */
	private void commitChanges() {
		ShapeResult edit = pendingEdit;
		if (edit != null) {
			setCommands(edit.metrics, edit.complete);
		}
		refresh();
	}

	/**
	 * Removes the background rectangle that layoutStart drew and empties its list.
	 */
	public static void drainTail(PathBuffers buffers, ContentProcessor processor) {
		Iterator iterator = buffers.backward.iterator();
		while (iterator.hasNext()) {
			processor.removeOperation((OperationHandle) iterator.next());
		}
		buffers.backward.clear();
	}

	/**
	 * Removes the clip operations that appendClip made and empties their list.
	 */
	public static void drainHead(PathBuffers buffers, ContentProcessor processor) {
		Iterator iterator = buffers.forward.iterator();
		while (iterator.hasNext()) {
			processor.removeOperation((OperationHandle) iterator.next());
		}
		buffers.forward.clear();
	}

	private void saveOffset() {
		savedOffset = startY;
	}

	/**
	 * Inserts save-state, color, rectangle, even-odd fill and restore-state in that order before
	 * operation, so the color change stays inside the saved state.
	 */
	private static void appendSegment(ObjectList list, ContentProcessor contentProcessor,
			OperationHandle operation, FunctionBase color,
			double x, double y, double endX, double endY) {
		DrawOp command = toCommand(color);
		// 保存图形状态
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), DrawOp.of(new SaveState())));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), command));
		list.addItem(contentProcessor
				.insertOperation(operation.resolveIndex(), DrawOp.of(new Rectangle2(x, y, endX, endY))));
		list.addItem(contentProcessor
				.insertOperation(operation.resolveIndex(), DrawOp.of(new FillEvenOdd())));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), DrawOp.of(new RestoreState())));
	}

	/**
	 * Mode 0 skips the font-height offset, so the saved y is used as it is.
	 */
	private void finishUpdate() {
		updateTransform((float) getOffsetX(0), (float) savedOffset, 0);
	}

	/**
	 * Vertical counterpart of scaleDistance: maps (0, d) through the page matrix and the base
	 * transform and returns the y part.
	 */
	private double computeYOffset(double d) {
		double[] uArr = { 0.0 };
		double[] wArr = { 0.0 };
		this.context.getTransform().transformVector(0.0, d, uArr, wArr);
		double x = uArr[0];
		double y = wArr[0];
		this.context.getBaseTransform().transformVector(x, y, uArr, wArr);
		return wArr[0];
	}

	/**
	 * Clips the segments to a page rectangle by putting save, rectangle, non-zero clip and
	 * end-path before the earliest first operation, and restore after the tail.
	 */
	public static void appendClip(PathBuffers buffers, ContentProcessor processor, PathSegment[] segments,
			double x, double y, double width, double height) {
		// Any earlier clip is removed first, so only one clip pair wraps the text.
		drainHead(buffers, processor);
		OperationHandle headNode = segments[0].firstNode;
		OperationHandle tailNode = segments[0].lastNode;
		for (PathSegment segment : segments) {
			if (segment.firstNode.resolveIndex() < headNode.resolveIndex()) {
				headNode = segment.firstNode;
			}
			if (segment.baseNode.resolveIndex() > tailNode.resolveIndex()) {
				tailNode = segment.lastNode;
			}
		}
		double[] outX = { 0.0 };
		double[] outY = { 0.0 };
		segments[0].context.getTransform().inverseTransform(x - segments[0].context.getTransform().getE(),
				y - segments[0].context.getTransform().getF(), outX, outY);
		double left = outX[0];
		double top = outY[0];
		double[] sizeX = { 0.0 };
		double[] sizeY = { 0.0 };
		segments[0].context.getTransform().inverseTransform(width, height, sizeX, sizeY);
		double rectWidth = sizeX[0];
		double rectHeight = sizeY[0];
		ObjectList forward = buffers.forward;
		forward.addItem(processor.insertOperation(headNode.resolveIndex(), DrawOp.of(new SaveState())));
		forward.addItem(processor.insertOperation(headNode.resolveIndex(),
				DrawOp.of(new Rectangle2(left, top, rectWidth, rectHeight))));
		forward.addItem(processor.insertOperation(headNode.resolveIndex(), DrawOp.of(new ClipNonZero())));
		forward.addItem(processor.insertOperation(headNode.resolveIndex(), DrawOp.of(new EndPath())));
		// RestoreState is appended after the tail rather than inserted, so the clip covers all the
		// segments' operations.
		forward.addItem(processor.appendOperation(tailNode.resolveIndex(), DrawOp.of(new RestoreState())));
	}

	/**
	 * Sets the font for this segment by replacing the nearest earlier font operation, or by
	 * inserting one, and restores the old font later when following text would inherit it.
	 */
	private void insertFontChange(String fontName, float fontSize) {
		float oldSize = context.getFontSize();
		String oldName = context.getFontFamily();
		FontModel font = context.getPaint();
		int depth = 0;
		boolean hasFont = font != null;
		DrawOp fontCommand = DrawOp.of(new SetFont(fontName, fontSize));
		if (hasFont) {
			// 向前查找可替换的字体命令
			int index = baseNode.resolveIndex() - 1;
			DrawOp current;
			while (true) {
				current = null;
				// If the scan reaches index 0 without finding either, nothing is inserted at this
				// step.
				if (index <= 0) {
					break;
				}
				if (processor.getOperation(index) instanceof DrawOp.SetFont) {
					ContentProcessor owner = processor;
					OperationHandle handle = index > 0 && index < owner.operations.size()
							? owner.newOperationHandle(index, owner.operations.getItemAt(index))
							: null;
					processor.removeOperation(handle);
					processor.insertOperation(index, fontCommand);
					break;
				}
				if (processor.getOperation(index) instanceof DrawOp.BeginText) {
					processor.insertOperation(baseNode.resolveIndex(), fontCommand);
					processor.flush();
					break;
				}
				index--;
			}
			// 跟踪图形状态栈中的字体，必要时在后面恢复原字体
			ArrayStack stack = new ArrayStack();
			stack.push(null);
			for (int i = 1; i <= processor.operations.size(); i++) {
				if (processor.getOperation(i) instanceof DrawOp.SaveState) {
					stack.push(current);
					// After baseNode, depth counts save/restore nesting relative to the segment; a
					// negative depth means the enclosing state has ended.
					if (i >= baseNode.resolveIndex() + 1) {
						depth++;
					}
				} else if (processor.getOperation(i) instanceof DrawOp.RestoreState) {
					if (stack.size() > 0) {
						current = (DrawOp) stack.pop();
					}
					if (i >= baseNode.resolveIndex() + 1) {
						depth--;
					}
				} else if (processor.getOperation(i) instanceof DrawOp.SetFont) {
					current = processor.getOperation(i);
					if (stack.size() > 0) {
						stack.pop();
					}
					stack.push(current);
				}
				if (i >= baseNode.resolveIndex() + 1) {
					// The scan stops when the enclosing state ends, or when another font operation
					// at the same depth takes over anyway.
					if (depth < 0 || processor.getOperation(i) instanceof DrawOp.SetFont && depth == 0) {
						break;
					}
					// If a later text block would still use the new font (compared by identity), a
					// font operation with the old name and size is appended after baseNode.
					if (processor.getOperation(i) instanceof DrawOp.BeginText && (DrawOp) stack.peek() == fontCommand) {
						DrawOp restoreCommand = DrawOp.of(new SetFont(oldName, oldSize));
						processor.appendOperation(baseNode.resolveIndex(), restoreCommand);
						break;
					}
				}
			}
		} else {
			processor.insertOperation(baseNode.resolveIndex(), fontCommand);
			processor.flush();
		}
		// The new family is stored only after the stream work, because the restore operation above
		// needs the old name and size.
		context.setFontFamily(fontName);
	}

	/**
	 * Like computeBounds, but the baseline offset is the full scaled height when charIndex is 0
	 * and zero otherwise, and usePosition forces position-aware measuring for the last segment too.
	 */
	public static double[] computeFullBounds(PathSegment[] segments, int i, int j, boolean usePosition) {
		double[] bounds = { 0.0D, 0.0D, 0.0D, 0.0D };
		if (segments.length > 0) {
			// These are the most negative and most positive double values, so the first segment
			// always replaces them.
			double h = -1.7976931348623157E308D;
			double x = 1.7976931348623157E308D;
			double y = 1.7976931348623157E308D;
			double w = -1.7976931348623157E308D;
			for (int k = segments.length - 1; k >= 0; k--) {
				int end = segments[k].textBuffer.getPlainText().length() - 1;
				int start;
				if (k == 0) {
					start = i;
				} else {
					start = 0;
				}
				if (k == segments.length - 1) {
					end = j;
				}
				double width = segments[k].measureSpan(start, end, usePosition || k != segments.length - 1);
				int last = segments.length - 1;
				double baselineOffset = 0.0;
				// 末段结尾字符的宽度以 0 倍计入
				if (k == last && (segments[k].skew != 0.0
						|| segments[k].context.getPaint().getFontDescriptor() != null
								&& (segments[k].context.getPaint().getFontDescriptor().getFlags() & 4) != 0)) {
					width += segments[k].measureSpan(j, j, usePosition || k != segments.length - 1) * 0.0;
				}
				double height = segments[k].computeYOffset(segments[k].context.getFontSize());
				if (segments[k].charIndex == 0) {
					baselineOffset = segments[k].computeYOffset(
							segments[k].context.getPaint().scaleValue(segments[k].context.getFontSize()));
				}
				double left = segments[k].getOffsetX(start);
				double top = segments[k].getOffsetY(start) + baselineOffset;
				double right = width + left;
				double bottom = height + top;
				if (left < x) {
					x = left;
				}
				if (top < y) {
					y = top;
				}
				if (right > w) {
					w = right;
				}
				if (bottom > h) {
					h = bottom;
				}
			}
			bounds[0] = x;
			bounds[1] = Math.min(y, h);
			bounds[2] = w;
			bounds[3] = Math.max(y, h);
		}
		return bounds;
	}

	/**
	 * Operations whose operator name equals PdfOperators.showTextArray get a LineLayout; all
	 * others get a TextRun.
	 */
	static PathSegment createSegment(String value, OperationHandle operation, OperationHandle headOperation,
			ContentProcessor processor, ResourceProvider style, CipherWrapper anchorSpec,
			double startX, double startY, TextStyle context, TransformState transform) {
		if (!operation.operator.getCommand().getName().equals(PdfOperators.showTextArray)) {
			return new TextRun(value, operation, headOperation, processor, style, anchorSpec, startX, startY,
					context, transform);
		}
		return new LineLayout(value, operation, headOperation, processor, style, anchorSpec, startX, startY,
				context, transform);
	}

	/**
	 * Picks the color operator by the function type: three coefficients give RGB, four give CMYK,
	 * one gives gray, and anything else gives black RGB.
	 */
	private static DrawOp toCommand(FunctionBase color) {
		ColorBase command;
		// 根据颜色值的类型来创建相应的颜色命令
		if (color instanceof ThreeValueFunction) {
			// RGB颜色：设置红、绿、蓝三个分量
			FunctionBase rgb = (ThreeValueFunction) color;
			command = new RgbColor(rgb.getCoefficients()[0], rgb.getCoefficients()[1], rgb.getCoefficients()[2]);
		} else if (color instanceof FourInputFunction) {
			// CMYK颜色：设置青、洋红、黄、黑四个分量
			FunctionBase cmyk = (FourInputFunction) color;
			command = new CmykColor(cmyk.getCoefficients()[0], cmyk.getCoefficients()[1],
					cmyk.getCoefficients()[2], cmyk.getCoefficients()[3]);
		} else if (color instanceof SingleInputFunction) {
			// 灰度颜色：设置灰度值
			FunctionBase gray = (SingleInputFunction) color;
			command = new GrayColor(gray.getCoefficients()[0]);
		} else {
			// 默认黑色：RGB(0,0,0)
			FunctionBase black = new ThreeValueFunction(0.0, 0.0, 0.0);
			command = new RgbColor(black.getCoefficients()[0], black.getCoefficients()[1],
					black.getCoefficients()[2]);
		}
		return DrawOp.of(command);
	}

	/**
	 * Same five operations as appendSegment, but the rectangle height is |endY| / 20; e.g. endY of
	 * -12 gives 0.6.
	 */
	private static void appendArcCommands(ObjectList list, ContentProcessor contentProcessor,
			OperationHandle operation, FunctionBase color, double x, double y, double endX, double endY) {
		DrawOp command = toCommand(color);
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), DrawOp.of(new SaveState())));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), command));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(),
				DrawOp.of(new Rectangle2(x, y, endX, Math.abs(endY) / 20.0))));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), DrawOp.of(new FillEvenOdd())));
		list.addItem(contentProcessor.insertOperation(operation.resolveIndex(), DrawOp.of(new RestoreState())));
	}

	final String getOverflowText() {
		return overflowText;
	}

	/**
	 * Width of characters index through endIndex in page units; the bounds and offset methods
	 * build on it.
	 */
	public abstract double measureSpan(int index, int endIndex, boolean usePosition);

	/**
	 * For index 1, returns startY plus the font's scaled value of the font-size height mapped
	 * through both matrices; otherwise it returns startY alone.
	 */
	public final double offsetAt(int index) {
		if (index == 1) {
			double[] uArr = new double[1];
			uArr[0] = 0.0;
			double[] wArr = { 0.0 };
			// 将变换矩阵应用到点(0, 字号)来计算实际位置
			context.getTransform().transformVector(0.0, context.getFontSize(), uArr, wArr);
			double x = uArr[0];
			double y = wArr[0];
			context.getBaseTransform().transformVector(x, y, uArr, wArr);
			double height = wArr[0];
			// Without a font nothing is added, so the result falls back to startY.
			double d = context.getPaint() != null ? context.getPaint().scaleValue(height) : 0.0;
			return startY + d;
		}
		return startY;
	}

	public final ResourceProvider getStyle() {
		return style;
	}

	public final OperationHandle getBaseNode() {
		return baseNode;
	}

	/**
	 * The widest possible range asks for the width of the whole text.
	 */
	public final double getWidth(boolean flag) {
		return measureSpan(Integer.MIN_VALUE, Integer.MAX_VALUE, flag);
	}

	/**
	 * Removes this segment's base operation from the content stream.
	 */
	public final void getChildren() {
		processor.removeOperation(baseNode);
	}

	public final TransformState getTransform() {
		return transform;
	}

	/**
	 * Returns the y part of the font-size vector after the page matrix and the base transform, the
	 * same value as computeYOffset(fontSize).
	 */
	public final double getParent() {
		double[] wArr = { 0.0 };
		double[] uArr = { 0.0 };
		context.getTransform().transformVector(0.0, context.getFontSize(), wArr, uArr);
		double x = wArr[0];
		double y = uArr[0];
		context.getBaseTransform().transformVector(x, y, wArr, uArr);
		return uArr[0];
	}

	/**
	 * Finds a font that can encode text, applies it, and appends the text; the try/finally makes
	 * sure the segment is put back at its saved y.
	 */
	public final FontModel resolveFontModel(TableSource3 indexedContentStream, boolean resolveEmbeddedFont,
			boolean preferUnicode, String text, int mode) {
		saveOffset();
		FontModel font = null;
		try {
			PdfString[] lis = new PdfString[1];
			lis[0] = null;
			// Font lookup runs only when the source has header entries; otherwise the text is
			// appended with the current font.
			if (indexedContentStream.getHeader() != null && indexedContentStream.getHeader().getChildren().length > 0) {
				FontModel[] fontHolder = { null };
				String[] fontKey = { null };
				fontHolder[0] = null;
				fontKey[0] = null;
				// The labelled block lets the search leave with fontHolder still null once the
				// resource entries run out.
				search: {
					if (indexedContentStream.getName() != null) {
						String normalizedName = FontRepository.normalizeName(indexedContentStream.getName());
						if (this.style.getFonts() != null) {
							Iterator iterator = this.style.getFonts().iterator();
							KeyValueEntry entry;
							FontModel cachedFont;
							// 在已有字体资源中查找同名且类型匹配的字体
							do {
								if (!iterator.hasNext()) {
									break search;
								}
								entry = (KeyValueEntry) iterator.next();
								cachedFont = Types.cast(entry.getValue(), FontModel.class);
								// Entries that are not font models yet are resolved from their
								// dictionary (directly when the object is a reference, otherwise through
								// the document's root) and then converted.
								if (cachedFont == null) {
									PdfObject fontDictObj = (PdfObject) entry.getValue();
									PdfStringModel models;
									if (fontDictObj.isReference()) {
										models = fontDictObj.asStringModel();
									} else {
										CosDocument document = this.style;
										models = PdfObjectFactory.createIndirect(document,
												document.getXref().getObjectNumberBase(), 0, fontDictObj);
									}
									cachedFont = PdfObjectFactory.createFontModel(models);
								}
							} while (cachedFont.getFontDictionary() == null
									|| !cachedFont.getFontDictionary().getName().equals(normalizedName)
									|| (!(indexedContentStream instanceof OpenTypeFont)
											|| !(cachedFont instanceof Type1Font))
											&& (!(indexedContentStream instanceof TrueTypeFont)
													|| !(cachedFont instanceof app.font.model.TrueTypeFont))
											&& (!(indexedContentStream instanceof TrueTypeFont)
													|| !(cachedFont instanceof Type0Font)));
							fontHolder[0] = cachedFont;
							fontKey[0] = (String) entry.getKey();
						}
					}
				}

				FontModel candidate = fontHolder[0];
				String candidateKey = fontKey[0];
				// A missing font, or one that cannot encode the text, falls through to the
				// resolvers, which are tried in the order keyed, profile, default.
				if (candidate == null || !candidate.canEncode(text, lis)) {
					fontHolder[0] = candidate;
					fontKey[0] = candidateKey;

					ResourceProvider resources = this.style;
					this.context.getPaint();
					Resolver[] resolvers = new Resolver[3];
					KeyedResolver keyedResolver = new KeyedResolver(
							FontRepository.normalizeName(indexedContentStream.getName()));
					ProfileResolver profileResolver = new ProfileResolver(indexedContentStream);
					DefaultResolver defaultResolver = new DefaultResolver();
					resolvers[0] = keyedResolver;
					resolvers[1] = profileResolver;
					resolvers[2] = defaultResolver;
					FontModel[] fontOut = { null };
					FontSelector.tryEachFont(resolvers, text, resources, 2, resolveEmbeddedFont, preferUnicode,
							lis, fontOut, fontKey);
					fontHolder[0] = fontOut[0];
					// A resolved font is marked embedded only when this is requested, the first
					// header entry is not an IndexedStream, and the source is not a MetricFont.
					if (resolveEmbeddedFont && fontHolder[0] != null
							&& !(indexedContentStream.getHeader().getChildren()[0] instanceof IndexedStream)
							&& !(indexedContentStream instanceof MetricFont)) {
						fontHolder[0].setEmbedded(true);
					}

					candidate = fontHolder[0];
					candidateKey = fontKey[0];
				}

				if (candidate != null) {
					applyFont(candidate, candidateKey);
					font = candidate;
				} else {
					lis[0] = null;
				}
			} else {
				lis[0] = null;
			}
			// Runs whether or not a font was found, so the text is always appended.
			setText(text);
		} finally {
			finishUpdate();
		}
		return font;
	}

	/**
	 * Fills the segment cache with each character's advance and spacing for the part of
	 * [startIndex, endIndex] that falls inside this string, and moves the running character count
	 * forward.
	 */
	protected final double measureRange(PdfString pdfString, int[] charCount, int startIndex, int endIndex) {
		int i = 0;
		int currentCharCount = charCount[0];
		// The count grows by characters, not bytes; e.g. 6 bytes at 2 bytes per character add 3.
		charCount[0] += pdfString.getString().length() / pdfString.length();
		int localStartIndex;
		// Example: with a running count of 5 and a 3-character string the count becomes 8;
		// startIndex 6 maps to local 1, and endIndex 10 is capped to local 2.
		if (startIndex <= currentCharCount) {
			localStartIndex = 0;
		} else {
			// A range that starts after this string or ends before it gives 0.0 and writes
			// nothing.
			if (startIndex > charCount[0] - 1) {
				return 0.0;
			}
			localStartIndex = startIndex - currentCharCount;
		}
		int localEndIndex;
		if (endIndex >= charCount[0]) {
			localEndIndex = charCount[0] - currentCharCount - 1;
		} else {
			if (endIndex < currentCharCount) {
				return 0.0;
			}
			localEndIndex = endIndex - currentCharCount;
		}

		Vector4[][] glyphMetricsHolder = { null };
		this.context.getPaint().fillGlyphMetrics(pdfString, localStartIndex, localEndIndex,
				this.context.getFontSize(), glyphMetricsHolder);
		Vector4[] glyphMetrics = glyphMetricsHolder[0];

		for (; i <= localEndIndex - localStartIndex; i++) {
			int globalIndex = localStartIndex + i;
			// top is the glyph advance; bottom collects character spacing, plus getOpacity's value
			// for a space, both mapped by scaleDistance.
			double topHeight = scaleDistance(glyphMetrics[i].x);
			SegmentCache.Segment segment = new SegmentCache.Segment();
			double bottomHeight;

			// 处理字间距
			if (this.context.getSpacing() != 0.0F
					&& pdfString.getString().length() / pdfString.length() > 0) {
				bottomHeight = scaleDistance(this.context.getSpacing()) + 0.0;
			} else {
				bottomHeight = 0.0;
			}

			// 处理单词间距（空格字符）
			if (this.context.getOpacity() != 0.0F && pdfString.charAt(globalIndex) == ' ') {
				bottomHeight += scaleDistance(this.context.getOpacity());
			}

			// 处理缩放
			if (this.context.getWidth() != 100.0F) {
				// Both values are scaled by the horizontal scale percentage; e.g. 50 halves them.
				bottomHeight *= this.context.getWidth() * 0.01;
				topHeight *= this.context.getWidth() * 0.01;
			}

			segment.bottom = bottomHeight;
			segment.top = topHeight;
			segment.fits = true;
			// The entry is stored at the character's index in the whole text, so the cache covers
			// all strings of the segment.
			localTransform.copyElementTo(currentCharCount + globalIndex, segment.copy());
		}
		// The widths are delivered through the segment cache; the return value is always 0.0.
		return 0.0;
	}

	/**
	 * Replaces the highlight rectangle behind the whole segment in the given color and remembers
	 * the color and flag for commitChanges.
	 */
	public final void setCommands(FunctionBase color, boolean flag) {
		ShapeResult previous = pendingEdit;
		if (previous != null) {
			for (OperationHandle operation : (Iterable<OperationHandle>) previous.glyphs) {
				processor.removeOperation(operation);
			}
			pendingEdit.glyphs.clear();
		}

		ShapeResult edit = new ShapeResult(this, (byte) 0);
		pendingEdit = edit;
		edit.metrics = color;
		edit.complete = flag;

		// 计算内容区域的宽度
		double d = getWidth(flag);
		// Rectangle height is the font size scaled by the base transform's d entry, with its sign
		// kept.
		double originalFontSize = context.getFontSize() * context.getBaseTransform().toArray()[3];
		double fontAscent = context.getPaint().scaleValue(
				context.getFontSize() * Math.abs(context.getBaseTransform().toArray()[3]))
				* Math.abs(context.getTransform().toArray()[3]);
		// Page coordinates are mapped back through the page matrix's scale and offset; e.g. a=2,
		// e=10 and startX 30 give x = 10.
		appendSegment(pendingEdit.glyphs, processor, firstNode, color,
				(startX - context.getTransform().toArray()[4]) / context.getTransform().toArray()[0],
				(startY + fontAscent - context.getTransform().toArray()[5]) / context.getTransform().toArray()[3],
				d / context.getTransform().toArray()[0],
				originalFontSize);
		// The underline is drawn again after the highlight so that it is not hidden behind it.
		refresh();
	}

	/**
	 * Inverse of getSpanAt: maps a page distance back through the base and page matrices and
	 * returns x, or y when the result lies on the y axis.
	 */
	public final double toSourceX(double value) {
		double[] uArr = { 0.0 };
		double[] wArr = { 0.0 };
		this.context.getBaseTransform().inverseTransform(value, 0.0, uArr, wArr);
		double x = uArr[0];
		double y = wArr[0];
		this.context.getTransform().inverseTransform(x, y, uArr, wArr);
		double resultX = uArr[0];
		double resultY = wArr[0];
		// A y part within 1e-6 of zero is treated as none; this covers rotated text whose distance
		// ends up on the y axis.
		if (resultY < 1e-06 && resultY > -1e-06) {
			return resultX;
		}
		return resultY;
	}

	protected abstract ObjectList getCommandRange(int startIndex, int endIndex);

	/**
	 * Puts a horizontal scale operation before baseNode and, when the whole-number percentage
	 * changes, appends one after baseNode that brings back the old scale.
	 */
	public final void setFontSize(float f) {
		// Only integer parts are compared, so 80.7 against 80 appends no restore.
		boolean changed = (int) f != (int) this.context.getWidth();
		this.processor.insertOperation(baseNode.resolveIndex(), DrawOp.of(-1, new SetHorizontalScale(f)));

		// 在子命令的结束后插入恢复变换命令
		if (changed) {
			this.processor.appendOperation(baseNode.resolveIndex(),
					DrawOp.of(-1, new SetHorizontalScale(this.context.getWidth())));
		}
		this.context.setWidth(f);
	}

	public final void clearPending() {
		flushCommands(pendingCommands);
	}

	protected abstract void onChanged();

	/**
	 * Splits the text into head [0, startIndex-1], middle [startIndex, endIndex] and tail
	 * [endIndex+1, last]; this segment keeps the middle, and the tail comes back in segments[0].
	 */
	public final boolean splitAt(int startIndex, int endIndex, PathSegment[] segments) {
		ObjectList tailCommands = null;
		segments[0] = null;
		// With empty text nothing changes, and segments[0] stays null.
		if (this.textBuffer.getPlainText().length() == 0) {
			return false;
		}
		double shift = 0.0;
		boolean hasHead = startIndex > 0;
		// Example: with 10 characters, start 3 and end 6, the head is 0–2, the middle 3–6 and the
		// tail 7–9.
		boolean hasTail = endIndex < this.textBuffer.getPlainText().length() - 1;
		DrawOp command = this.createRoot();
		DrawOp command1 = this.createRoot();
		// All three command ranges are read before appendWithShift replaces baseNode's operands,
		// since the ranges come from the current operands.
		ObjectList headCommands = hasHead ? this.getCommandRange(0, startIndex - 1) : null;
		ObjectList middleCommands = this.getCommandRange(startIndex, endIndex);
		if (hasTail) {
			tailCommands = this.getCommandRange(endIndex + 1, this.textBuffer.getPlainText().length() - 1);
		}
		if (hasHead) {
			command.getCommand().setChildren(headCommands);
		}
		if (hasHead) {
			// The head becomes a new operation before baseNode; its width moves this segment's
			// startX to the right.
			shift = createSegment(null, this.processor.insertOperation(baseNode.resolveIndex(), command), this.firstNode,
					this.processor, this.style, this.anchorSpec, this.startX, this.startY, this.context,
					this.transform).getWidth(true);
		}
		this.appendWithShift(middleCommands, shift);
		if (hasTail) {
			command1.getCommand().setChildren(tailCommands);
		}
		this.processor.flush();
		if (hasTail) {
			// The tail is appended after baseNode and starts where the middle ends; splitTail is
			// kept so updateTransform can position it.
			segments[0] = createSegment(null,
					this.splitTail = this.processor.appendOperation(baseNode.resolveIndex(), command1), this.firstNode,
					this.processor, this.style, this.anchorSpec, this.startX + this.getWidth(true), this.startY,
					this.context, this.transform);
		}
		return true;
	}

	/**
	 * Moves the segment to page point (x, y) by rewriting its text matrices; everything runs in
	 * one processor batch, which is closed even on failure.
	 */
	public final void updateTransform(float x, float y, int mode) {
		this.processor.beginBatch();
		try {
			double baseX;
			double baseY;
			double scaledY;
			// Mode 1 lowers the origin by the scaled font height; mode 0 uses the point as given.
			if (mode == 1) {
				double[] outX = { 0.0 };
				double[] outY = { 0.0 };
				this.context.getBaseTransform().transformVector(0.0, this.context.getFontSize(), outX, outY);
				baseX = outX[0];
				baseY = outY[0];
				scaledY = this.context.getPaint().scaleValue(baseY);
			} else {
				baseX = 0.0;
				baseY = 0.0;
				scaledY = 0.0;
			}
			if (this.skew != 0.0) {
				measureSpan(this.textBuffer.getPlainText().length() - 1,
						this.textBuffer.getPlainText().length() - 1, false);
			}
			double[] outX = { 0.0 };
			double[] outY = { 0.0 };
			this.context.getTransform().transformVector(0.0, scaledY, outX, outY);
			double offsetX = outX[0];
			double offsetY = outY[0];
			double[] var4 = { baseX };
			double[] var5 = { baseY };
			// The horizontal part of the offset is left out when the mask path has a non-zero b.
			if (this.context.getMaskPath() != null && this.context.getMaskPath().getB() != 0.0) {
				this.context.getTransform().inverseTransform(x - this.context.getTransform().getE(),
						y - offsetY - this.context.getTransform().getF(), var4, var5);
			} else {
				this.context.getTransform().inverseTransform(x - this.context.getTransform().getE() - offsetX,
						y - offsetY - this.context.getTransform().getF(), var4, var5);
			}
			double var12 = var4[0];
			double var14 = var5[0];
			this.startX = x;
			this.startY = y - offsetY;
			OperationHandle previousMatrix = this.textMatrixHandle;
			if (previousMatrix != null) {
				this.processor.removeOperation(previousMatrix);
			}
			// When the shared transform is dirty, the new matrix is wrapped in save/restore so it
			// does not reach past the segment.
			if (this.transform.dirty) {
				this.processor.insertOperation(this.baseNode.resolveIndex(), DrawOp.of(new SaveState()));
			}
			AffineMatrix var16;
			// For skew, the base transform's linear part is multiplied by a shear [1, 0, shear,
			// 1], with the shear taken from skew mapped back through the base transform.
			if (this.skew != 0.0) {
				AffineMatrix linear = new AffineMatrix(new double[] {
						this.context.getBaseTransform().toArray()[0], this.context.getBaseTransform().toArray()[1],
						this.context.getBaseTransform().toArray()[2], this.context.getBaseTransform().toArray()[3],
						0.0, 0.0 });
				double[] var18 = { 0.0 };
				double[] var19 = { 0.0 };
				AffineMatrix baseTransform = this.context.getBaseTransform();
				double skewValue = this.skew;
				baseTransform.inverseTransform(skewValue, skewValue, var18, var19);
				double shear = var18[0];
				var16 = linear.multiply(new AffineMatrix(new double[] { 1.0, 0.0, shear, 1.0, 0.0, 0.0 }));
			} else {
				var16 = this.context.getBaseTransform();
			}
			AffineMatrix textMatrix = new AffineMatrix(new double[] { var16.toArray()[0], var16.toArray()[1],
					var16.toArray()[2], var16.toArray()[3], var12, var14 });
			// For an axis-aligned matrix with a mask path, the mask path is applied first and the
			// computed translation is put back.
			if (textMatrix.getA() != 0.0 && textMatrix.getB() == 0.0 && textMatrix.getC() == 0.0
					&& textMatrix.getD() != 0.0 && this.context.getMaskPath() != null) {
				textMatrix = this.context.getMaskPath().multiply(textMatrix);
				textMatrix.setE(var12);
				textMatrix.setF(var14);
			}
			this.textMatrixHandle = this.processor.insertOperation(this.baseNode.resolveIndex(),
					DrawOp.of(new SetTextMatrix(textMatrix.toArray()[0], textMatrix.toArray()[1],
							textMatrix.toArray()[2], textMatrix.toArray()[3], textMatrix.toArray()[4],
							textMatrix.toArray()[5])));
			if (this.transform.dirty) {
				this.processor.appendOperation(this.baseNode.resolveIndex(), DrawOp.of(new RestoreState()));
			}

			// 拆分出的后续片段需要在其前面重新定位文本矩阵
			OperationHandle var23 = this.baseNode;
			// A split tail gets its own matrix at the middle's end x (start plus width), because
			// it no longer follows the middle's glyphs directly.
			if (this.splitTail != null) {
				double nextX = getOffsetX(0) + getWidth(true);
				OperationHandle var21 = this.splitTail;
				OperationHandle previousTail = this.oldTail;
				if (previousTail != null) {
					this.processor.removeOperation(previousTail);
				}
				var4[0] = var12;
				var5[0] = var14;
				this.context.getTransform().inverseTransform(nextX - this.context.getTransform().getE(),
						this.context.getLineHeight() - this.context.getTransform().getF(), var4, var5);
				var12 = var4[0];
				var14 = var5[0];
				this.oldTail = this.processor.insertOperation(var21.resolveIndex(),
						DrawOp.of(new SetTextMatrix(this.context.getBaseTransform().toArray()[0],
								this.context.getBaseTransform().toArray()[1],
								this.context.getBaseTransform().toArray()[2],
								this.context.getBaseTransform().toArray()[3], var12, var14)));
				var23 = this.splitTail;
			}

			OperationHandle previousLast = this.lastTail;
			if (previousLast != null) {
				this.processor.removeOperation(previousLast);
			}
			var4[0] = var12;
			var5[0] = var14;
			// The last matrix puts the pen back at the style's x offset and the line height, so
			// the content after the segment keeps that position.
			this.context.getTransform().inverseTransform(
					this.context.getOffsetX() - this.context.getTransform().getE(),
					this.context.getLineHeight() - this.context.getTransform().getF(), var4, var5);
			double endX = var4[0];
			double endY = var5[0];
			this.lastTail = this.processor.appendOperation(var23.resolveIndex(),
					DrawOp.of(new SetTextMatrix(this.context.getBaseTransform().toArray()[0],
							this.context.getBaseTransform().toArray()[1],
							this.context.getBaseTransform().toArray()[2],
							this.context.getBaseTransform().toArray()[3], endX, endY)));
			// Highlight and underline depend on startX and startY, so they are redrawn after the
			// move.
			this.commitChanges();
		} finally {
			this.processor.endBatch();
		}
	}

	/**
	 * Encodes text for the current font into result[0] and returns false only when the font cannot
	 * encode it.
	 */
	public final boolean resolveFont(String text, int mode, PdfString[] result) {
		FontModel font = this.context.getPaint();
		PdfString encoded = null;
		if (font != null) {
			PdfString[] holder = { null };
			// Mode 2 skips the encodability check.
			boolean invalid = mode != 2 && !FontSelector.isValidEncoding(this.context.getPaint(), text, holder);
			encoded = holder[0];
			if (invalid) {
				result[0] = null;
				return false;
			}
		}

		// Type0 fonts ask their delegate and fall back to a text string built with true; simple
		// fonts encode through their encoding; with no font the text is used unchanged.
		if (this.context.getPaint() instanceof Type0Font) {
			Type0Font type0Font = (Type0Font) this.context.getPaint();
			PdfString[] holder = { encoded };
			type0Font.getDescendantFont().canEncode(text, holder);
			PdfString value = holder[0];
			result[0] = value == null ? new PdfString2(this.style, text, true) : value;
		} else if (this.context.getPaint() != null) {
			String encodedText = this.context.getPaint().getLayoutEngine().convert(text);
			result[0] = new PdfString2(this.style, encodedText, false);
		} else {
			result[0] = new PdfString2(this.style, text, false);
		}
		return true;
	}

	public final double[] computeBoundsSelf(int startIdx, int endIdx, boolean usePosition) {
		return computeFullBounds(new PathSegment[] { this }, startIdx, endIdx, usePosition);
	}

	/**
	 * The font operation is inserted before the model is set, so insertFontChange still sees the
	 * old font, name and size.
	 */
	protected final void applyFont(FontModel font, String fontName) {
		this.insertFontChange(fontName, this.context.getFontSize());
		this.context.setPaint(font);
	}

	public final void clearHighlights() {
		ShapeResult edit = this.pendingEdit;
		if (edit != null) {
			for (OperationHandle handle : (Iterable<OperationHandle>) edit.glyphs) {
				this.processor.removeOperation(handle);
			}
			this.pendingEdit.glyphs.clear();
		}
	}

	protected abstract DrawOp createRoot();

	/**
	 * Example: index 3 gives startX plus the width of characters 0 to 2.
	 */
	public final double getOffsetX(int index) {
		if (index != 0) {
			return measureSpan(0, index - 1, true) + startX;
		}
		// 返回起始X坐标
		return startX;
	}

	public final TextStyle getContext() {
		return context;
	}

	public final double getOffsetY(int charIndex) {
		return offsetAt(this.charIndex);
	}

	/**
	 * Returns the length of the font-size vector after both matrices; e.g. a mapped vector (3, 4)
	 * gives 5, and the point is marked valid.
	 */
	public final DistancePoint measureFontSize() {
		DistancePoint point = new DistancePoint();
		double[] uArr = { 0.0 };
		double[] wArr = { 0.0 };
		context.getTransform().transformVector(0.0, context.getFontSize(), uArr, wArr);
		double x = uArr[0];
		double y = wArr[0];
		context.getBaseTransform().transformVector(x, y, uArr, wArr);
		double resultX = uArr[0];
		double resultY = wArr[0];
		point.setDistance((float) Math.sqrt(resultY * resultY + resultX * resultX));
		return point;
	}

	protected final SegmentCache getLocalTransform() {
		return localTransform;
	}

	/**
	 * Sets the fill color for this segment and puts the previous color back after baseNode, so the
	 * content that follows keeps its look.
	 */
	public final void appendCommands(FunctionBase color) {
		DrawOp command;
		// 检查是否已有颜色命令句柄，如果有则替换该命令
		if (this.context.getFont() != null) {
			// 保存原有的颜色命令
			command = this.context.getFont().operator;
			DrawOp command1;
			// For fill, stroke or set-color operations a plain color operation is built; for the
			// other kinds command1 starts as null.
			if (!(this.context.getFont().operator instanceof DrawOp.SetFill)
					&& !(this.context.getFont().operator instanceof DrawOp.SetStroke)
					&& !(this.context.getFont().operator instanceof DrawOp.SetColor)) {
				command1 = null;
			} else {
				command1 = toCommand(color);
			}
			// 处理带参数列表的颜色命令
			if (this.context.getFont().operator instanceof DrawOp.SetFill
					|| this.context.getFont().operator instanceof DrawOp.SetColorN) {
				command1 = DrawOp.of(this.context.getFont().operator instanceof DrawOp.SetColorSpace
						? new DefaultColor()
						: new ColorValues());
				ObjectList operands = new ObjectList();
				double value;
				// 根据颜色函数类型将颜色值添加到参数列表中
				if (color instanceof ThreeValueFunction) {
					FunctionBase rgb = (ThreeValueFunction) color;
					operands.addItem(PdfObjectFactory.wrapNumber(rgb.getCoefficients()[0]));
					operands.addItem(PdfObjectFactory.wrapNumber(rgb.getCoefficients()[1]));
					value = rgb.getCoefficients()[2];
					operands.addItem(PdfObjectFactory.wrapNumber(value));
				} else if (color instanceof FourInputFunction) {
					FunctionBase cmyk = (FourInputFunction) color;
					operands.addItem(PdfObjectFactory.wrapNumber(cmyk.getCoefficients()[0]));
					operands.addItem(PdfObjectFactory.wrapNumber(cmyk.getCoefficients()[1]));
					operands.addItem(PdfObjectFactory.wrapNumber(cmyk.getCoefficients()[2]));
					value = cmyk.getCoefficients()[3];
					operands.addItem(PdfObjectFactory.wrapNumber(value));
				} else if (color instanceof SingleInputFunction) {
					value = ((SingleInputFunction) color).getCoefficients()[0];
					operands.addItem(PdfObjectFactory.wrapNumber(value));
				}
				// 将颜色参数设置到命令中
				command1.getCommand().setChildren(operands);
			}
			// The new operation takes the old one's place, and the old one is appended after
			// baseNode.
			this.processor.insertOperation(this.context.getFont().resolveIndex(), command1);
			// 删除原有的颜色命令
			this.processor.removeOperation(this.context.getFont());
			// 在后面重新添加原有的颜色命令
			if (command != null) {
				this.processor.appendOperation(this.baseNode.resolveIndex(), command);
			}
		} else {
			// 普通情况下的颜色设置处理
			DrawOp command1 = toCommand(color);
			// Without a tracked color operation, the new one goes before baseNode and its handle,
			// just before baseNode, becomes the tracked one.
			this.processor.insertOperation(this.baseNode.resolveIndex(), command1);
			FunctionBase oldFontFamilyFunction = this.context.getFeatures();
			this.context.setFeatures(color);
			this.context.setFont(this.processor.newOperationHandle(this.baseNode.resolveIndex() - 1, command1));
			// The previous color is appended again unless it is a ThreeValueFunction that reports
			// isExtended.
			if (oldFontFamilyFunction != null && (!(oldFontFamilyFunction instanceof ThreeValueFunction)
					|| !((ThreeValueFunction) oldFontFamilyFunction).isExtended())) {
				command = toCommand(oldFontFamilyFunction);
				this.processor.appendOperation(this.baseNode.resolveIndex(), command);
			}
		}

		this.context.setFeatures(color);
		refresh();
	}

	/**
	 * Puts a text matrix built from values before baseNode and one built from the previous base
	 * transform after it, then stores values as the new base transform; values needs at least six
	 * entries.
	 */
	public final boolean setTransformFromArray(double[] values) {
		DrawOp command = DrawOp.of(new SetTextMatrix(values[0], values[1], values[2], values[3], values[4],
				values[5]));
		DrawOp command1 = DrawOp.of(new SetTextMatrix(context.getBaseTransform().toArray()[0],
				context.getBaseTransform().toArray()[1], context.getBaseTransform().toArray()[2],
				context.getBaseTransform().toArray()[3], context.getBaseTransform().toArray()[4],
				context.getBaseTransform().toArray()[5]));
		this.processor.insertOperation(baseNode.resolveIndex(), command);
		this.processor.flush();
		this.processor.appendOperation(baseNode.resolveIndex(), command1);
		context.setBaseTransform(new AffineMatrix(values));
		return true;
	}

	/**
	 * Redraws the thin underline bar in the current fill color at the baseline across the
	 * segment's width.
	 */
	public final void setDirty(boolean flag) {
		this.reverse = flag;
		// 清空待执行的命令列表
		flushCommands(pendingCommands);
		double spaceWidth = getWidth(flag);
		double originalFontSize = this.context.getFontSize() * this.context.getBaseTransform().toArray()[3];
		double fontAscent = this.context.getPaint().scaleValue(
				this.context.getFontSize() * Math.abs(this.context.getBaseTransform().toArray()[3]))
				* Math.abs(this.context.getTransform().toArray()[3]);
		appendArcCommands(this.pendingCommands, this.processor, this.firstNode,
				this.context.getFeatures(),
				(this.startX - this.context.getTransform().toArray()[4]) / this.context.getTransform().toArray()[0],
				(this.startY + fontAscent - fontAscent / 10.0 - this.context.getTransform().toArray()[5])
						/ this.context.getTransform().toArray()[3],
				spaceWidth / this.context.getTransform().toArray()[0],
				originalFontSize);
	}

	/**
	 * Mode 2 skips the encodability check, and every branch of resolveFont fills the holder.
	 */
	protected final PdfString findNode(String text) {
		PdfString[] holder = { null };
		this.resolveFont(text, 2, holder);
		return holder[0];
	}

	/**
	 * Clears baseNode's operation, gives it commands as its operands, moves startX by dx, and
	 * tells the subclass through onChanged.
	 */
	protected final void appendWithShift(ObjectList commands, double dx) {
		this.baseNode.operator.getCommand().reset();
		this.baseNode.operator.getCommand().setChildren(commands);
		this.startX += dx;
		this.onChanged();
	}

	public abstract void onResolved(PdfString litag);

	public final TextContent getTextBuffer() {
		return textBuffer;
	}

	/**
	 * Sets the font's encoding on input before its text is read.
	 */
	protected final String normalizeLabel(PdfString input) {
		// 有字体时先设置其编码，再取出文本
		if (this.context.getPaint() != null) {
			input.setFont(this.context.getPaint().getLayoutEngine());
		}
		return input.getEncoding();
	}

	/**
	 * Turns a page-space size from measureFontSize back into a font size and applies it; nothing
	 * happens unless setDistance marked the point valid.
	 */
	public final void applyDistance(DistancePoint point) {
		if (point.valid) {
			double[] var2 = { 0.0 };
			double[] var3 = { 0.0 };
			this.context.getBaseTransform().inverseTransform(0.0, point.getDistance(), var2, var3);
			double var4 = var2[0];
			double var6 = var3[0];
			this.context.getTransform().inverseTransform(var4, var6, var2, var3);
			var4 = var2[0];
			var6 = var3[0];
			// Only an axis-aligned base transform with a mask path also undoes the mask path,
			// matching the forward case in updateTransform.
			if (this.context.getBaseTransform().getA() != 0.0 && this.context.getBaseTransform().getB() == 0.0
					&& this.context.getBaseTransform().getC() == 0.0
					&& this.context.getBaseTransform().getD() != 0.0 && this.context.getMaskPath() != null) {
				this.context.getMaskPath().inverseTransform(var4, var6, var2, var3);
				var4 = var2[0];
				var6 = var3[0];
			}
			float distance = (float) Math.sqrt(var6 * var6 + var4 * var4);
			// The y is saved before the font change and used again afterwards, so the baseline
			// stays in place.
			this.saveOffset();
			this.insertFontChange(this.context.getFontFamily(), distance);
			this.context.setFontSize(distance);
			this.finishUpdate();
		}
	}

	/**
	 * Bit 1 of flag turns outline mode on or off and bit 2 turns skew on or off; e.g. flag 3
	 * enables both. The segment is then repositioned and redrawn.
	 */
	public final void updateLayout(int flag) {
		processor.beginBatch();
		int outlineEnabled = flag & 1;
		try {
			if (outlineEnabled != 0) {
				// When outline mode is already on, the operations are not inserted twice.
				if (this.outlineCommands == null) {
					double[] wArr = { 0.028 };
					this.context.getBaseTransform().transformVector(0.028, 0.028, wArr, wArr);
					double d = wArr[0];
					this.context.getTransform().transformVector(d, d, wArr, wArr);
					// The stroke width is 0.028 units mapped through both matrices and multiplied
					// by the font size.
					double widthScale = wArr[0] * this.context.getFontSize();
					// 在基础命令前插入线宽命令和描边渲染模式命令
					(this.outlineCommands = new ObjectList()).addItem(
							this.processor.insertOperation(baseNode.resolveIndex(),
									DrawOp.of(new LineWidth(widthScale))));
					// Render mode 2 is inserted before the text, and context.getAlign() and
					// context.getOffsetX() are appended after it to set mode and width back.
					this.outlineCommands.addItem(
							this.processor.insertOperation(baseNode.resolveIndex(),
									DrawOp.of(new SetRenderMode(2))));
					// 在基础命令后插入恢复命令
					(this.hoverCommands = new ObjectList()).addItem(
							this.processor.appendOperation(baseNode.resolveIndex(),
									DrawOp.of(new SetRenderMode(this.context.getAlign()))));
					this.hoverCommands.addItem(
							this.processor.appendOperation(baseNode.resolveIndex(),
									DrawOp.of(new LineWidth(this.context.getOffsetX()))));
				}
			} else {
				ObjectList outline = this.outlineCommands;
				if (outline != null) {
					for (OperationHandle operation : (Iterable<OperationHandle>) outline) {
						this.processor.removeOperation(operation);
					}
					this.outlineCommands = null;
				}
				ObjectList hover = this.hoverCommands;
				if (hover != null) {
					for (OperationHandle operation : (Iterable<OperationHandle>) hover) {
						this.processor.removeOperation(operation);
					}
					this.hoverCommands = null;
				}
			}

			float startX;
			double startY;
			if ((flag & 2) != 0) {
				// A shear of 0.3 is mapped through the base transform, and its x part becomes the
				// skew that updateTransform applies.
				this.skew = 0.3;
				double[] wArr = { 0.3 };
				AffineMatrix affineMatrix = this.context.getBaseTransform();
				double skewValue = this.skew;
				affineMatrix.transformVector(skewValue, skewValue, wArr, wArr);
				this.skew = wArr[0];
				startX = (float) getOffsetX(0);
				startY = getOffsetY(0);
			} else {
				this.skew = 0.0;
				startX = (float) getOffsetX(0);
				startY = getOffsetY(0);
			}

			// Mode 1 drops the origin by the font height before the matrices are rewritten.
			updateTransform(startX, (float) startY, 1);
			commitChanges();
		} finally {
			this.processor.endBatch();
		}
	}

	public abstract void setText(String text);

	/**
	 * Sets the buffer text to text's first prefix.length() characters, with backspace characters
	 * turned into spaces, or to prefix when text is shorter; the rest of text becomes
	 * overflowText.
	 */
	protected final void setTextPrefix(String text, String prefix) {
		if (text.length() >= prefix.length()) {
			String head = PdfUtils.substringLength(text, 0, prefix.length());
			char[] replaced = { '\b' };
			for (int i = 0; i <= 0; i++) {
				head = head.replace(replaced[0], ' ');
			}
			this.textBuffer.setText(head);
		} else {
			this.textBuffer.setText(prefix);
		}

		this.lastText = prefix;
		// Example: text "abcdef" with prefix "xyz" gives buffer "abc" and overflow "def"; when
		// text is no longer than prefix, overflowText keeps its earlier value.
		if (text.length() > this.lastText.length()) {
			this.overflowText = StringHelper.substringFrom(text, this.lastText.length());
		}
	}

	/**
	 * Switches the segment to font, encodes the buffer's output text with it, and hands the result
	 * to onResolved; finishUpdate always restores the saved y.
	 */
	public final void changeFont(FontModel font, String fontName) {
		this.saveOffset();
		try {
			FontModel oldFont = this.context.getPaint();
			boolean relink;
			// The font is relinked in the owner only when an owner is found, an old font exists,
			// and the owner is enabled.
			if (ElementHelper.getOwnerNode(this.processor.document) != null && oldFont != null
					&& ElementHelper.isEmptyElement(this.processor.document)) {
				relink = true;
			} else {
				relink = false;
			}
			FontModel previous = relink ? this.context.getPaint() : null;
			this.applyFont(font, fontName);
			PdfString[] result = { null };
			font.canEncode(this.textBuffer.getOutputText(), result);
			PdfString input = result[0];
			if (relink) {
				ElementHelper.processRecord(this.processor.document, previous, font, this.style);
			}
			this.onResolved(input);
		} finally {
			this.finishUpdate();
		}
	}

	/**
	 * Maps a distance along x through the page matrix and then the base transform and returns x,
	 * or y when x ends up on the y axis (|y| of at least 1e-6).
	 */
	public final double getSpanAt(double value) {
		double[] uArr = { 0.0 };
		double[] wArr = { 0.0 };
		this.context.getTransform().transformVector(value, 0.0, uArr, wArr);
		double x = uArr[0];
		double y = wArr[0];
		this.context.getBaseTransform().transformVector(x, y, uArr, wArr);
		double resultX = uArr[0];
		double resultY = wArr[0];
		if (resultY < 1e-06 && resultY > -1e-06) {
			return resultX;
		}
		return resultY;
	}

	/**
	 * Font-size distance passed from measureFontSize to applyDistance; valid becomes true only
	 * through setDistance.
	 */
	public static final class DistancePoint {
		private float distance;

		boolean valid = false;

		public final float getDistance() {
			return Math.abs(distance);
		}

		public final void setDistance(float distance) {
			this.valid = true;
			this.distance = distance;
		}
	}

	/**
	 * Shared by all segments built from one another; when dirty, updateTransform wraps each matrix
	 * in save/restore.
	 */
	public static final class TransformState {
		public boolean dirty = false;
	}

	/**
	 * forward holds appendClip's clip operations, backward holds layoutStart's fill rectangle, and
	 * spare holds layoutEnd's bars.
	 */
	public static final class PathBuffers {
		ObjectList forward = new ObjectList();
		ObjectList backward = new ObjectList();
		ObjectList spare = new ObjectList();
	}
}
