/*
 * Walks a list of drawing operations in order and updates one TextStyle for each operator it
 * recognises: position, matrices, font, colour features, line height and the save/restore stack.
 * Each text-showing operator becomes a PathSegment, recorded in the run lists. Segments and
 * callers refer to operations through OperationHandle objects, which replay a shared edit log so
 * their indices follow later insertions and removals. insertOperation, appendOperation and
 * removeOperation each log an Edit and then call flush, which is postponed while a
 * beginBatch/endBatch pair is open. Forms drawn by a Do operator are handled by a nested
 * processor, and its runs are merged into outputRuns.
 */
package app.paths.layout;

import app.layout.PageResources;
import app.layout.OperatorList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import app.collect.StringIndex;
import app.collect.Types;
import font.table.AffineMatrix;
import pdf.factory.PdfObjectFactory;
import app.lib.core.pdf.cipher.CipherWrapper;
import pdf.function.FourInputFunction;
import pdf.function.SingleInputFunction;
import pdf.function.ThreeValueFunction;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.pdf.layout.model.content.ops.OperatorSource;
import app.lib.core.pdf.content.stream.operators.state.RestoreState;
import app.lib.core.pdf.content.stream.operators.state.SaveState;
import app.shape.plain.Arc;
import app.shape.plain.Diamond;
import app.lib.core.pdf.content.stream.operators.textstate.SetRenderMode;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.layout.DrawOp;
import app.layout.FormXObject;

import java.util.Iterator;

/**
 * Walks the operations of a content stream, tracking the text and graphics state, and collects a segment for every text
 * showing operation. Operations can be inserted and removed through handles whose indices follow later edits.
 */
public final class ContentProcessor implements OperatorSource {

	/**
	 * context is the one TransformState handed to every segment built here. nestingDepth counts
	 * open batches, and deferredCount counts the flushes skipped while a batch was open. lock and
	 * flushing stop flush from re-entering itself, since flush calls insertOperation and
	 * appendOperation, and both of those call flush again.
	 */
	private PathSegment.TransformState context = new PathSegment.TransformState(); private int nestingDepth = 0, deferredCount = 0; private Object lock = new Object(); private boolean flushing = false;
	/**
	 * The position of a name in this list is its case number in the switch of processOperations,
	 * for example "BT" is 3 and "Q" is 26, so reordering or inserting an entry renumbers every
	 * case.
	 */
	private static final StringIndex operatorNames = new StringIndex("BDC", "BMC", "EMC", "BT", "ET", "Tf", "Tj", "TJ",
	"'", "\"", "cm", "Tm", "Tc", "Tr", "Td", "TD", "T*", "TL", "Tw", "Tz", "Do", "rg", "k", "g", "sc", "scn", "Q", "q", "w");

	/**
	 * resetPosition and movePosition empty this list. emitRun adds its widths to the current
	 * offset so that consecutive shows on one line are placed one after another.
	 */
	private ObjectList currentRuns = new ObjectList(); // runs shown since the last change of text position
	/**
	 * minLevel starts at 1, and finishRun lowers it to the smallest start index it has seen.
	 * emitRun adds each run to both lists, but only outputRuns also receives the runs of nested
	 * forms.
	 */
	private int minLevel = 1; private GrowableList<PathSegment> allRuns = new GrowableList<>(); private GrowableList<PathSegment> outputRuns = new GrowableList<>();

	/**
	 * Snapshot taken at the end of the constructor, after any clip and mask matrices have been
	 * applied. finishRun resets graphicsState from a copy of it when it adds save/restore
	 * wrapping.
	 */
	private TextStyle initialState;

	/**
	 * Creates a new <code>ContentProcessor</code> instance.
	 * @param ops the operations to process
	 * @param doc the document the operations belong to
	 * @param clipPath initial clip matrix, also used as the initial transform; ignored unless both matrices are given
	 * @param maskPath initial mask matrix; ignored unless both matrices are given
	 */ 
	public ContentProcessor(final OperatorList ops, PageResources doc, AffineMatrix clipPath, AffineMatrix maskPath) {
		// Passing a null style keeps the fresh TextStyle created by the field initializer.
		this(ops, doc, clipPath, maskPath, null);
	}
		
	private ContentProcessor(final OperatorList ops, PageResources doc, AffineMatrix clipPath, AffineMatrix maskPath, 
			TextStyle graphicsState) {

		// Field initializers run before this body even though graphicsState is declared further
		// down, so a default TextStyle already exists here. Nested form processors pass in a copy
		// of the caller's style.
		operations = ops;	document = doc; if (graphicsState != null) this.graphicsState = graphicsState; //Apply initial graphics state settings
		// Both matrices must be present; if either is null, the clip, mask and transform all keep
		// their defaults.
		if (clipPath != null && maskPath != null) { this.graphicsState.setClipPath(clipPath); this.graphicsState.setMaskPath(maskPath); 
			// The transform is a separate AffineMatrix object built from the clip's values, so
			// setTransform is not handed the clipPath instance itself.
			this.graphicsState.setTransform(new AffineMatrix(clipPath.toArray()));
		}
		this.initialState = this.graphicsState.copy();
	}


	/**
	 * xobjects maps the handle of each Do operator to the nested processor that read its form.
	 * editLog is the single list shared by every handle of this processor. stateStack holds the
	 * style copies pushed by q.
	 */
	private TextStyle graphicsState = new TextStyle(); private NetHashtable xobjects = new NetHashtable(); private ObjectList editLog = new ObjectList();
	private ArrayStack stateStack = new ArrayStack(); private ObjectList pendingItems = new ObjectList(); 

	/**
	 * Sets the absolute text position. Used by BT and Tm, which both start a fresh line.
	 */
	private void resetPosition(final double originX, final double originY) {
		graphicsState.setOffsetX(originX); graphicsState.setOffsetY(originY);
		currentRuns.clear(); // start of new run, clear buffer
	}

	/**
	 * Relative move used by the line-advance operators. Because the buffer is cleared, the next
	 * run starts at the new offset with no accumulated width.
	 */
	private void movePosition(final double diffX, final double diffY) { // Advance text position by (dx, dy)
		
		graphicsState.setOffsetX(graphicsState.getOffsetX() + diffX); graphicsState.setOffsetY(graphicsState.getOffsetY() + diffY);
		currentRuns.clear(); // new line, clear buffer
	}

	/**
	 * markedStack holds one CipherWrapper per open BMC or BDC sequence. actualText carries any
	 * replacement text that has not yet been consumed by a run.
	 */
	private ArrayStack markedStack = new ArrayStack(); private String actualText = null;

	/**
	 * The run's end is the show operator's current index, and its start is textStart from the last
	 * BT. The segment receives a copy of the style, so later operators do not change it.
	 */
	private void emitRun(final OperationHandle op) { // Emit segment for current section
		
		int end = op.resolveIndex(), start = textStart; DrawOp operation = op.operator; TextStyle style = graphicsState;
		
		// Example: if runs of width 10 and 5 were shown since the last move, the new run is placed
		// at offsetX + 15.
		double traversal = 0;
		if (currentRuns.size() > 0) { // modify op offset by sum of current run widths
			Iterator iterator = currentRuns.iterator();
			while (iterator.hasNext()) traversal += ((PathSegment) iterator.next()).getWidth(true);
		}
		// Only the innermost open marked-content sequence receives the run.
		CipherWrapper contents = markedStack.size() > 0 ? (CipherWrapper) markedStack.peek() : null;
		PathSegment run = PathSegment.createSegment(actualText, newOperationHandle(end, operation), newOperationHandle(start, operation), this,
			document.page, contents, traversal + style.getOffsetX(), style.getOffsetY() + 0.0, style.copy(), context);
		
		// The replacement text is replaced by whatever the run leaves over, so ActualText from a
		// BDC is handed on only as far as the run returns it.
		actualText = run.getOverflowText();
		if (contents != null) contents.setCipher(run);
		allRuns.add(run); outputRuns.add(run); currentRuns.addItem(run); pendingItems.addItem(run); // record the run in all four collections
	}	

	/**
	 * Insert an operation at the given index.
	 * @param index the position at which to insert
	 * @param operation the operation to insert
	 * @return a handle to the inserted <code>DrawOp</code>
	 */
	public OperationHandle insertOperation(int index, DrawOp operation) {
		
		// The handle is created before its Edit is logged, so its cursor sits just before that
		// Edit. When it resolves, it meets its own entry and skips it, while every other handle at
		// or after index shifts right by one.
		operations.setItemAt(index, operation); OperationHandle handle = newOperationHandle(index, operation);
		editLog.addItem(new Edit(index, handle, true));	this.flush(); return handle;
	}
	
	/**
	 * Start a batch of edits. Wrapping of the operations is deferred until the matching {@link #endBatch()}.
	 */
	public void beginBatch() { nestingDepth++; operations.trimItems(); }

	/**
	 * Checks flushing both outside and inside the lock. The nested insertOperation and
	 * appendOperation calls made below find flushing true and return at once.
	 */
	void flush() {
		
		if (!flushing) synchronized (lock) {	if (!flushing) { 
			
			// Inside a batch the work is only counted; endBatch later runs one flush for all of
			// it.
			if (nestingDepth > 0) { deferredCount++; return; } // wait until batch ends to commit updates 
			
			flushing = true;
			
			// Positions are used as 1-based here: the item taken from position 1 is tested as a
			// save, and position size() is tested as a restore.
			if (operations.size() > 0) { Object opRef = operations.removeItemAt(1);			
			
				// wrap the operations in save/restore unless they already start and end with them
				if (!(opRef instanceof DrawOp.SaveState) || !(operations.getItemAt(operations.size()) instanceof DrawOp.RestoreState) ) {
					
					operations.trimItems();
				
					// The save is inserted at position 1 and the restore appended after the last
					// position. Both go through the logging methods, so every existing handle
					// shifts to match. The finally block calls clearItems even if an insertion
					// throws.
					try { insertOperation(1, DrawOp.of(new SaveState()));
						appendOperation(operations.size(), DrawOp.of(new RestoreState()));
					} finally { operations.clearItems(); }
				
				} else operations.shuffleItems(); 
			
			} else operations.shuffleItems();
			
			// Clearing the flag lets the next edit flush again.
			flushing = false;
		} }
	}
	
	/**
	 * Insert an operation after the given index, or append it if the index is not before the last operation.
	 * @param index the position after which to insert
	 * @param operation the operation to insert
	 * @return a handle to the inserted <code>DrawOp</code>
	 */
	public OperationHandle appendOperation(int index, DrawOp operation) {
		
		// Example: with 5 operations and index 3, the operation is placed at position 4 and the
		// handle gets 4. With index 5 or more, it is appended and the handle gets the new size, 6.
		if (index < operations.size()) { operations.setItemAt(index + 1, operation); index += 1; 
		} else { operations.addItem(operation); index = operations.size(); }
		
		OperationHandle handle = newOperationHandle(index, operation);
		// Logged and flushed the same way as insertOperation, so existing handles shift past the
		// new position.
		editLog.addItem(new Edit(index, handle, true));	this.flush(); return handle;
	}
	
	/**
	 * Get the operation at a given index.
	 * @param index the position of the operator to return
	 * @return the located <code>DrawOp</code> or null if no operator is found
	 */
	public DrawOp getOperation(int index) {
		
		// Out-of-range indices return null instead of reaching the list.
		if (index < 1 || index > operations.size()) return null;
		
		return operations.getItemAt(index);
	}

	/**
	 * Runs the same flush, so inside a batch it is also deferred.
	 */
	final void refresh() {
		flush();
	}

	/**
	 * Guards the one-time wrapping check in finishRun.
	 */
	private boolean initialized = false;
	
	/** 
	 * Append an empty text run to the operations and return a segment for it. When a text rendering mode is set, the
	 * run is enclosed in markers that reset and restore it.
	 * 
	 * @return the segment for the appended run
	 */
	public PathSegment finishRun() {
		
		// Alignment is read before wrapping, because wrapping may replace graphicsState with a
		// copy of initialState.
		int alignment = this.graphicsState.getAlign();
		
		// Unlike processOperations, wrapping happens here only when neither end is already a save
		// or a restore.
		if (initialized == false) { 
			// wrap in save/restore only when neither end already is one
			if (operations.size() > 0 && !(operations.removeItemAt(1) instanceof DrawOp.SaveState) 
				&& !(operations.getItemAt(operations.size()) instanceof DrawOp.RestoreState)) { 					
				operations.setItemAt(1, DrawOp.of(new SaveState()));
				operations.addItem(DrawOp.of(new RestoreState())); graphicsState = initialState.copy();
			}

			initialized = true;
		}
					
		// The appended sequence is Diamond, an optional render mode 0, an empty ShowText, an optional
		// return to render mode alignment, then Arc. Each handle takes operations.size() right after its add,
		// which is the 1-based position of that operation.
		DrawOp bound = DrawOp.of(new Diamond()); operations.addItem(bound); 
		OperationHandle start = newOperationHandle(operations.size(), bound);

		if (alignment != 0) operations.addItem(DrawOp.of(new SetRenderMode(0))); // prepare opening marker
		
		final DrawOp prevOp = DrawOp.of(-1, new ShowText(PdfObjectFactory.findState("", document.page))); // show empty text
		operations.addItem(prevOp);
		OperationHandle end = newOperationHandle(operations.size(), prevOp);
		
		if (alignment != 0) operations.addItem(DrawOp.of(new SetRenderMode(alignment))); // add closing marker
		
		DrawOp path = DrawOp.of(new Arc()); operations.addItem(path);
		OperationHandle stop = newOperationHandle(operations.size(), path); // used as endpoint of the segment
		
		// The handles above were created before this flush, so a save inserted at position 1 here
		// is logged and shifts all of them by one when they resolve.
		flush(); // commit pending operations 		
		
		CipherWrapper contents = markedStack.size() > 0 ? (CipherWrapper) markedStack.peek() : null;
		// The segment runs from the Diamond (start) to the empty ShowText (end), at offset 0,0, with a
		// copy of the current style.
		PathSegment run = PathSegment.createSegment(actualText, end, start, this, document.page, contents, 0.0, 0.0, graphicsState.copy(), context);
		
		if (contents != null) contents.setCipher(run); // attach the run to the enclosing marked-content sequence
		
		// A minLevel of 1 counts as unset, so the first call always takes the start index. Later
		// calls keep the smaller value, for example 12 then 9 gives 9.
		run.endPoint = stop; if (minLevel == 1 || minLevel > start.resolveIndex()) minLevel = start.resolveIndex();
		
		return run;
	}
	
	@Override
	public final int getOperatorCount() { return operations.size(); }
	/**
	 * Returns the shared transform state, not a copy.
	 */
	public final PathSegment.TransformState getContext() { return context; }

	/**
	 * Create a handle for the operation at a given position.
	 * <p>The handle's index follows later insertions and removals, so it keeps
	 * pointing at the same operation while the operations are edited.</p>
	 * @param index the position of the operation
	 * @param op the <code>DrawOp</code> for which to return a handle
	 * @return a handle to the passed operation
	 */
	OperationHandle newOperationHandle(int index, DrawOp op) { return new OperationHandle(op, index, editLog); }

	/**
	 * Set by BT and ET. Every run emitted inside a text block uses textStart as its start
	 * position.
	 */
	private int textStart, textEnd;

	/**
	 * End a batch started with {@link #beginBatch()}. When the outermost batch ends, deferred updates are committed.
	 */
	public void endBatch() {
	
		// Only the outermost endBatch flushes, and one flush covers all deferred work. Example:
		// three inserts inside a batch raise deferredCount to 3, followed by a single flush here.
		if (--nestingDepth == 0 && deferredCount > 0) { flush(); deferredCount = 0; } // defer updates until end of batch.

		operations.clearItems();
	}
	
	/**
	 * Process the stored content stream.
	 */
	@SuppressWarnings("fallthrough") public void processOperations() {
		
		// Here the stream is wrapped when either end fails its check, which differs from the
		// both-ends rule in finishRun.
		try { operations.trimItems();
			if (operations.size() > 0 && (!(operations.removeItemAt(1) instanceof DrawOp.SaveState) 
				|| !(operations.getItemAt(operations.size()) instanceof DrawOp.RestoreState))) { 					
				operations.setItemAt(1, DrawOp.of(new SaveState()));
				operations.addItem(DrawOp.of(new RestoreState()));
			}
		} finally { operations.sortItems(); }
		
		// Walks positions 1 through size() inclusive.
		for (int index = 1; index <= operations.size(); index++) {
		
			DrawOp operation = operations.getItemAt(index); switch (operatorNames.indexOf(operation.getOperatorName())) { 
				
				// BDC clears any earlier replacement text, looks for ActualText in its operands
				// from position 1 onward, and then falls through into the BMC case to push a
				// wrapper, which is why the fallthrough warning is suppressed.
				case 0: actualText = null; // mark sequence begin
					for (int i = 1; i < operation.getCommand().getArgCount(); i++) { // check argument for actualText
						PdfObject op = Types.cast(operation.getCommand().getOperand(i).getValue(), PdfObject.class);
						
						if (op != null && op.isDictionary()) { PdfDictionary dict = op.asDictionary();
							if (dict.hasEntry("ActualText")) actualText = dict.getEntry("ActualText").asText().getString();
						}
					}
					
				case 1: markedStack.push(new CipherWrapper()); break; // mark sequence begin
				// EMC pops only when a sequence is open, so an unmatched EMC leaves the stack as
				// it is.
				case 2: actualText = null; // mark sequence end
					if (markedStack.size() > 0) markedStack.pop(); break;
				// BT places the text position at the translation entries (4 and 5) of the current
				// transform and starts a new pendingItems list for this block.
				case 3: textStart = index; textEnd = 0; // begin text block; reset text operations buffer. 
					resetPosition(graphicsState.getTransform().toArray()[4] + 0, graphicsState.getTransform().toArray()[5] + 0);
					pendingItems = new ObjectList();
					break;
				// ET gives every segment collected in pendingItems an endpoint handle pointing at
				// this ET.
				case 4: textEnd = index;
					final OperationHandle startPoint = new OperationHandle(operation, textEnd, editLog);
					Iterator iterator = pendingItems.iterator();
					while (iterator.hasNext()) ((PathSegment) iterator.next()).endPoint = startPoint;
					break; // end text block;  set endpoint for any paths constructed
				// Operand 0 is the font name, used both as the family and as the key into the
				// document's font table; operand 1 is the size.
				case 5: String fontName = operation.getCommand().getOperand(0).toString(); 
					double fontSize = operation.getCommand().getOperand(1).getDuration();

					graphicsState.setFontFamily(fontName); graphicsState.setPaint(document.getFontTable().getFont(fontName).getFieldDict());
					graphicsState.setFontSize((float) fontSize);
					break;
				// Tj and TJ both emit a run at the current position without moving it.
				case 6: OperationHandle operator = new OperationHandle(operation, index, editLog); emitRun(operator); break; // show text
				case 7: operator = new OperationHandle(operation, index, editLog); emitRun(operator); break; // show text
				// ' moves down one line: the vector (0, -lineHeight) goes through the transform
				// and then the base transform. With identity matrices and lineHeight 12, offsetY
				// drops by 12. The run is emitted afterwards, so it starts with no accumulated
				// width.
				case 8: double xPos[] = {0}, yPos[] = { 0 };
					graphicsState.getTransform().transformVector(0, 0 + -graphicsState.getLineHeight(), xPos, yPos);
					double newX = xPos[0], newY = yPos[0];

					graphicsState.getBaseTransform().transformVector(newX, newY, xPos, yPos);
				
					movePosition(xPos[0] - 0, yPos[0] - 0); 
					operator = new OperationHandle(operation, index, editLog);
					emitRun(operator); // hard return; next line
								
					break;
				// " reads operand 0 into opacity and operand 1 into spacing, then performs the same
				// next-line move and run emission as the ' case.
				case 9: graphicsState.setOpacity((float)operation.getCommand().getOperand(0).getDuration());
					graphicsState.setSpacing((float)operation.getCommand().getOperand(1).getDuration());
					double[] p={0},q={0}; graphicsState.getTransform().transformVector(0, 0 + -graphicsState.getLineHeight(), p, q);
					newX = p[0]; newY = q[0];
					graphicsState.getBaseTransform().transformVector(newX, newY, p, q);
				
					movePosition(p[0] - 0, q[0] - 0); 
					operator = new OperationHandle(operation, index, editLog);
					emitRun(operator);
					break;
				// Operands fill the matrix in order, and missing entries stay 0. The new matrix is
				// multiplied by the current transform.
				case 10: // concatenate matrix
					double[] matrix = new double[6];
					for (int i = 0; i < operation.getCommand().getArgCount(); i++) matrix[i] = operation.getCommand().getOperand(i).getDuration();
		
					AffineMatrix transform = new AffineMatrix(matrix);
					graphicsState.setTransform(transform.multiply(graphicsState.getTransform()));
					break;
				// Tm replaces the base transform and resets the position to its translation
				// entries. These are mapped through the transform with transformPoint, not the
				// transformVector used by relative moves.
				case 11: double[] newMatrix = new double[6];
					for (int i = 0; i < operation.getCommand().getArgCount(); i++) newMatrix[i] = operation.getCommand().getOperand(i).getDuration();
				
					graphicsState.setBaseTransform(new AffineMatrix(newMatrix)); // set text matrix
				
					p = new double[]{0}; q = new double[]{0}; graphicsState.getTransform().transformPoint(graphicsState.getBaseTransform().toArray()[4], 
							graphicsState.getBaseTransform().toArray()[5], p, q); // reset x/y position following matrix change
					resetPosition(p[0], q[0]);
					break;
				case 12: graphicsState.setSpacing((float)operation.getCommand().getOperand(0).getDuration()); break;
				// The stored value is the alignment that finishRun reads to decide whether to add
				// markers.
				case 13: graphicsState.setAlign(operation.getCommand().getOperand(0).getCount()); break;
				case 14: p = new double[]{0}; q = new double[]{0}; graphicsState.getTransform().transformVector(operation.getCommand().getOperand(0).getDuration(), 
						operation.getCommand().getOperand(1).getDuration(), p, q);
					newX = p[0]; newY = q[0];
					graphicsState.getBaseTransform().transformVector(newX, newY, p, q);
					movePosition(p[0], q[0]);
					break;
				// TD stores the negated ty as the line height, and the move then negates it back.
				// Example: TD 0 -14 sets lineHeight 14 and moves by (0, -14) before the matrices
				// are applied.
				case 15: graphicsState.setLineHeight(-(float)operation.getCommand().getOperand(1).getDuration());
					p = new double[]{0}; q = new double[]{0}; graphicsState.getTransform().transformVector(operation.getCommand().getOperand(0).getDuration(), 
							-graphicsState.getLineHeight(), p, q);
					newX = p[0]; newY = q[0]; p[0] = newX; q[0] = newY;
					graphicsState.getBaseTransform().transformVector(newX, newY, p, q);
					movePosition(p[0], q[0]);
					break;
				// T* is the same next-line move as the ' case but emits no run.
				case 16: p = new double[]{0}; q = new double[]{0};
					graphicsState.getTransform().transformVector(0, 0 + -graphicsState.getLineHeight(), p, q);
					newX = p[0]; newY = q[0]; p[0] = newX; q[0] = newY;
					graphicsState.getBaseTransform().transformVector(newX, newY, p, q);
					movePosition(p[0], q[0]);
					break;
				case 17: graphicsState.setLineHeight((float)operation.getCommand().getOperand(0).getDuration()); break;
				case 18: graphicsState.setOpacity((float)operation.getCommand().getOperand(0).getDuration()); break;
				case 19: graphicsState.setWidth((float)operation.getCommand().getOperand(0).getDuration()); break;
				// An unknown form name does nothing. A nested processor reads the form with the
				// form's own resources when it has them, otherwise the document, and starts from a
				// copy of the current style. Its runs go into outputRuns only.
				case 20: String oName = ((DrawOp.XObjectOp)operation).getXObjectName();
				
					FormXObject form = document.getXObjects().getWidget(oName);
					if (form != null) { 
						ContentProcessor pdfProc = new ContentProcessor(form.getContent(),
								form.hasResources() ? form.getResources() : document, 
										null, null, graphicsState.copy());
						pdfProc.processOperations(); OperationHandle object = newOperationHandle(index, operation);
					
						xobjects.put(object, pdfProc); outputRuns.addAll(pdfProc.outputRuns); // include the form's runs
					}
					break;
				// Each colour operator stores a handle to itself in the style together with its
				// operands as a function of matching arity.
				case 21: graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new ThreeValueFunction(operation.getCommand().getOperand(0).getDuration(),
							operation.getCommand().getOperand(1).getDuration(), operation.getCommand().getOperand(2).getDuration()));
					break;
				case 22: double c = operation.getCommand().getOperand(0).getDuration(), m = operation
							.getCommand().getOperand(1).getDuration(), y = operation.getCommand().getOperand(2).getDuration(),
							k = operation.getCommand().getOperand(3).getDuration();
					
					graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new FourInputFunction(c, m, y, k));
					break;
				case 23: double grayLevel = operation.getCommand().getOperand(0).getDuration();
				
					graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new SingleInputFunction(grayLevel));
					break;
				
				// sc and scn accept 3, 4 or 1 operands, passed in the same order as rg and k.
				// Any other count leaves the style unchanged.
				case 24: case 25: if (operation.getCommand().getArgCount() == 3) {
					double b = operation.getCommand().getOperand(2).getDuration(),
					g = operation.getCommand().getOperand(1).getDuration(),
					r = operation.getCommand().getOperand(0).getDuration();

					graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new ThreeValueFunction(r, g, b));

				} else if (operation.getCommand().getArgCount() == 4) {
					double b = operation.getCommand().getOperand(3).getDuration(),
					g = operation.getCommand().getOperand(2).getDuration(),
					r = operation.getCommand().getOperand(1).getDuration(),
					a = operation.getCommand().getOperand(0).getDuration();

					graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new FourInputFunction(a, r, g, b));

				} else if (operation.getCommand().getArgCount() == 1) {
					double gray = operation.getCommand().getOperand(0).getDuration();

					graphicsState.setFont(newOperationHandle(index, operation));
					graphicsState.setFeatures(new SingleInputFunction(gray));
				} 
				break;
				// Q restores only when something was saved, so an unmatched Q keeps the current
				// style.
				case 26: if (stateStack.size() > 0) graphicsState = (TextStyle) stateStack.pop(); break;
				// A copy is pushed, so later changes to graphicsState do not alter the saved
				// state.
				case 27: stateStack.push(graphicsState.copy()); break;
				case 28: float scaleValue = operation.getCommand().getOperand(0).getRatio();
				
					graphicsState.setScaleFactor(scaleValue);
					break;
			}
		}
	}

	/**
	 * resolveIndex is called twice, but no edit is logged between the two calls, so both return
	 * the same position. The Edit carries this handle, so the handle does not shift itself.
	 */
	void removeOperation(OperationHandle handle) { 
		
		operations.deleteItemAt(handle.resolveIndex()); 
		editLog.addItem(new Edit(handle.resolveIndex(), handle, false)); flush();
	}

	public OperatorList operations; PageResources document; public final GrowableList<PathSegment> getOutputRuns() { return outputRuns; }
	/**
	 * One logged change: the position it affected, whether it was an insertion or a removal, and
	 * the handle that made it.
	 */
	static final class Edit { public int index; public boolean insert; public OperationHandle op; 
		public Edit(int index, OperationHandle op, boolean insert) { this.index = index; this.insert = insert; this.op = op; }
	}

	/**
	 * Reference to a drawing operation whose index is kept up to date as operations are inserted and removed.
	 */
	public static final class OperationHandle { 
		/**
		 * cursor is the last position in the edit log already applied to index.
		 */
		public DrawOp operator; private int cursor = -1, index; private ObjectList editLog;
			
		/**
		 * Instantiates a new <code>OperationHandle</code> instance.
		 * @param operation the underlying <code>DrawOp</code> to which to attach
		 * @param index the index position to assign
		 * @param editLog the log of edits from which the index is updated
		 */
		public OperationHandle(DrawOp operation, int index, ObjectList editLog) { 
			// Edits logged before the handle existed are treated as already included in the given
			// index.
			this.operator = operation; this.index = index; this.editLog = editLog; this.cursor = editLog.size() - 1;
		}

		
		/**
		 * Replays each edit after cursor. An insertion at or before index adds one, and a removal
		 * at or before index subtracts one. Example: index 5, insert at 3 gives 6, then remove at
		 * 6 gives 5. Edits made through this same handle are skipped.
		 */
		public int resolveIndex() {
	
			if (cursor < editLog.size()-1) { // only rebase index if there are pending events
				for( int i = cursor + 1; i <= editLog.size() - 1; i++) { cursor += 1;
			
					Edit edit = (Edit)editLog.getItem(i);
					if (edit.op != this) { // ignore if chunk is the owner
						if (edit.insert) index = index < edit.index ? index : index + 1; // shift right if inserted position is <= index
						else index = index < edit.index ? index : index - 1; // shift left if deleted position is <= index
					}
				}
			}
		
			return this.index;
		}
	}
}
