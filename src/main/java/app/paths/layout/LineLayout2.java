/*
 * Turns a page's content into positioned text runs and then finds the runs that match a query.
 * Construction runs resetState. It clears the run list, has buildLine process the content through
 * a ContentProcessor, and sets the clipping bounds in textState. buildLine passes a rotation
 * matrix and its inverse when the page angle plus indent is nonzero. split then wraps the runs and
 * bounds in a TextWrapper and keeps asking it for the next match, collecting one LineResult per
 * hit. The run list and textState are fixed once constructed, so split can be called repeatedly on
 * the same layout.
 */
package app.paths.layout;

import app.layout.Bounds;
import app.layout.FlaggedNode;
import app.layout.FormXObject;
import app.layout.PageWrapper;
import app.layout.PageResources;
import app.layout.OperatorList;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;
import app.pdf.operators.PageRotation;
import app.codec.number.PdfObject;
import font.table.AffineMatrix;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;

import java.util.Iterator;

public final class LineLayout2 
                extends Object
{
	private PageWrapper context;
	private OperatorList range;
	private PageResources environment;
	/**
	 * Selects how resetState picks its bounds: 0 uses the page crop box, 1 the style's bounding
	 * box, and any other value leaves Bounds.ZERO.
	 */
	private int phase;
	
	/**
	 * One match from split: the runs it spans, the matched text, and the column where the match
	 * starts within the first run.
	 */
	public static final class LineResult 
	                extends Object
	{
		public PathSegment[] runs;
                public TextContent range;
		public int offset;
		
		public LineResult()
		{
		}
	}
	
	private FormXObject style;
	private ContentProcessor lineBox;
	private Bounds textState;
	private FlaggedNode options = new FlaggedNode(Bounds.ZERO);
	/**
	 * Runs produced by buildLine. resetState clears and refills them, and every TextWrapper that
	 * split creates reads them.
	 */
	private GrowableList<PathSegment> words = new GrowableList<PathSegment>();
	/**
	 * Extra angle in degrees added to the page's Rotate value in buildLine. It starts at 0, in
	 * which case only the page rotation applies.
	 */
	private int indent = 0;
	
	private TextWrapper wrapper;
	private boolean ready = false;
	
	
	public LineLayout2(PageWrapper context, PageResources environment,
                        OperatorList range)
	{
		this(context, new FlaggedNode(Bounds.ZERO), environment, range);
	}
	
	private LineLayout2(PageWrapper context, FlaggedNode options,
                            PageResources environment, 
			    OperatorList range)
	{
		super();
		this.context = context;
		this.range = range;
		this.environment = environment;
		this.phase = 0;
		this.options = options;
		// Must run after every field above is set, since buildLine reads context and both phases
		// read range and environment.
		resetState();
	}
	
	public LineLayout2(PageWrapper context, 
			           OperatorList range) 
	{
		this(context, new FlaggedNode(Bounds.ZERO),
		            context.getResources(), range);
	}
	
	private void buildLine(OperatorList range, 
			   PageResources environment)
	{
		// With a null range no runs are built, which leaves words empty, so split finds nothing.
		if (range != null) {
			GrowableList<PathSegment> wordList 
			           = this.words;
			
			PageWrapper page = this.context;
			AffineMatrix matrix = null;
			AffineMatrix inverse = null;
			
			if (page != null) {
				PdfObject rotate 
			        = page.pageDict.getPageAttributes().getSpan();
				
				RectangleBounds mediaBox =
				  page.pageDict.getPageAttributes().getMediaBox();
				
				// w is the larger of the media box's right and bottom values and h the larger of
				// its left and top. Both size the rotation matrix.
				float w = (float) 
				   Math.max(mediaBox.getRight(), 
				   mediaBox.getBottom());
				
				float h = (float)
				  Math.max(mediaBox.getLeft(),
				   mediaBox.getTop());
				
				int angle = 0;
				
				// A missing, null or non-numeric Rotate entry leaves the angle at 0. Otherwise
				// -90 normalizes to 270 and 450 to 90.
				if (rotate != null
				  && !rotate.isNull()
				  && rotate.isNumeric()) {
					angle = 0 
					     + rotate.asNumber().intValue();
					
					// Normalize the page rotation to [0, 360)
					while (angle < 0) {
						angle += 360;
					}
					
					while (angle >= 360) {
						angle -= 360;
					}
				}
				
				// The indent is added after normalization, so the sum is not folded back into [0,
				// 360).
				if (this.indent != 0) {
					angle += this.indent;
				}
				
				// With a total angle of 0 both matrices stay null and the content is processed
				// unrotated.
				if (angle != 0) {
					double[] rot = PageRotation
					    .rotationMatrix(
					       angle, w, h		                   
					    );
					
					matrix = 
					    new AffineMatrix(rot);
					double[] x1 = { (double) 0 };
					double[] y1 = { (double) 0 };
					
					// Two media box corners are pushed through the rotation. The larger
					// transformed x and y values then size the inverse matrix, which is built with
					// -angle.
					matrix.transformPoint(
						mediaBox.getBottom(),
						mediaBox.getTop(),
						x1, y1
					);
					
					double[] x2 = { (double) 0 };
					double[] y2 = { (double) 0 };

					matrix.transformPoint(
						mediaBox.getRight(),
						mediaBox.getLeft(),
						x2, y2
					);
					
					double[] rot2 = PageRotation
					         .rotationMatrix(
					           -angle, 
					            (float) Math.max(
					            	x2[0], x1[0]
					            	),
					            (float) Math.max(
					            	y2[0], y1[0]
					            	)
					           );
					
					inverse = 
					    new AffineMatrix(rot2);
				}
			}
			
			this.lineBox = new ContentProcessor(range, 
						   environment, 
						   matrix, inverse);
			lineBox.processOperations();
			// This appends rather than replaces. resetState clears the list first, so repeated
			// builds do not pile up runs.
			wordList.addAll(
			        	lineBox.getOutputRuns()
			        );
		}
	}
	
	private void resetState()
	{
		this.words.clear();
		Bounds bounds = Bounds.ZERO;
		
		// Phase 1 reads style, so a FormXObject must already be set there. After it, control
		// continues into the default break.
		switch (phase) {
		case 0:
			buildLine(this.range, this.environment);
			// Cloned so the intersect call below works on a copy and leaves the page's crop box as
			// it was.
			bounds = (Bounds) 
			         context.getCropBox().clone();
			break;
				
		case 1:			
			buildLine(this.range, this.environment);
			bounds = (Bounds) 
			 this.style.getBoundingBox().clone();
			
		default:
			// The default case does nothing
			break;
		} // switch (phase)
		
		// Unflagged options leave textState as the wrapped bounds. Flagged options replace it with
		// the phase bounds, narrowed by the wrapped bounds unless those are read-only.
		this.textState = this.options.getWrapped();
		
		if (this.options.isFlagged()) {
			boolean readOnly = this.textState.isReadOnly();
			
			if (! readOnly) {
				bounds.intersect(this.textState);
			}
			
			this.textState = bounds;
		}
	}
	
	public final FormXObject getStyle()
	{
		return this.style;
	}
	
	public final PageWrapper getContext()
	{
		return this.context;
	}
	
	public final ContentProcessor getLineBox()
	{
		return this.lineBox;
	}
	
	/**
	 * Collects every match of text in reading order. Each searchRuns call gets the offset and
	 * context left by the previous one, and the loop stops at the first null or empty result. With
	 * a null or empty text, the first call returns all lines at once and the second returns none.
	 */
	public final LineResult[] split(String text,
					boolean regularExpr)
	{
		ObjectList results =
				new ObjectList();
		int i = 0;
		
		// A new wrapper is built on every call, so each split starts searching again from offset
		// 0.
		this.wrapper = new TextWrapper(this.words, 
					   this.textState, false);
		PathSegment[] runs = null;
		int[] col = { 0 };
		int offset = 0;
		TextContent context = null;
		
		do {
			int[] refOffset = { offset };
			TextContent[] refContext = 
					{ context };
			runs = wrapper.searchRuns(refOffset, text,
					regularExpr, refContext, col);
			
			offset = refOffset[ 0 ];
			context = refContext[ 0 ];
			
			if (runs != null && runs.length > 0) { 
				LineResult record =
				    new LineResult();
				
				record.runs = runs;
				record.range = context;
				// col is shared across calls and refilled by each searchRuns call, so its value is
				// copied into the record right away.
				record.offset = col[ 0 ];
				results.addItem(record);
			}			
		} while (runs != null && runs.length > 0);
		
		LineResult[] records =
		    new LineResult[results.size()];
		
		Iterator e = results.iterator();
		
		while (e.hasNext()) {
			records[i] = (LineResult) e.next();
			i++;
		}
		
		return records;
	}	
}
