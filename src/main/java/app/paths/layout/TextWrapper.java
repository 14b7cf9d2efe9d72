/*
 * Joins a list of positioned text runs into one searchable string and maps string offsets back to
 * runs. The constructor walks the runs in order. It inserts a line break when a run does not
 * overlap the previous accepted run vertically, and a space when the horizontal gap is wider than
 * a space. It also records in lineStarts where each run's text begins. searchRuns finds the query
 * with a plain or regular-expression search and turns the match start and end into run indexes and
 * columns with findLineIndex. It returns the spanned runs when they lie inside the layout bounds.
 */
package app.paths.layout;

import app.layout.Bounds;
import app.layout.FlaggedNode;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import pdf.graphics.PdfUtils;

import android.util.Log;

import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

final class TextWrapper
	   extends AbstractLayout
{
	/**
	 * Holds the joined text that every search runs against. It is set once, at the end of the
	 * constructor.
	 */
	private TextContent buffer = new TextContent();
	/**
	 * Start offset in buffer of each run appended in the unclipped branch, in ascending order.
	 * findLineIndex relies on that order.
	 */
	private Integer[] lineStarts;
	
	public TextWrapper(GrowableList<PathSegment> segments,
                       Bounds bounds,
				 boolean clipSelf)
	{
		super(segments, bounds);
		
		ObjectList list = new ObjectList();
		StringBuilder builder = new StringBuilder();
		
		// -Double.MAX_VALUE marks that no run has been accepted yet
		double nextRight = -Double.MAX_VALUE;
		double nextTop = -Double.MAX_VALUE;
		double nextBottom = -Double.MAX_VALUE;
		
		PathSegment nextRun = null;
		PathSegment previousRun = null;
		
		Iterator<PathSegment> e = segments.iterator();
		
		while (e.hasNext()) {
			// capacity tracks where this run's text will begin once any separator has been
			// appended.
			int capacity = builder.length();
			nextRun = e.next(); 
			double x = nextRun.getOffsetX(0);
			double top = nextRun.getOffsetY(0);
			double factor = nextRun.getParent();
			// bottom is a slack of 20 percent of the run's getParent() value, used in the overlap
			// test below.
			double bottom = 0.2 * factor;
			
			// Without clipSelf, or with read-only bounds, every run is taken. Otherwise a run must
			// lie vertically between the bounds' top and bottom.
			if (!clipSelf || (bounds.isReadOnly()
			               || ((top >= bounds.getTop())
			                  && ((top + factor) <= bounds.getBottom())))) {
				int startLength = builder.length();
				// spaceWidth is the span for 0.15 times the font size. With a 12-point font,
				// getSpanAt receives 1.8.
				double spaceWidth = nextRun.getSpanAt(
							    nextRun.getContext()
							           .getFontSize()
							    * (double)150 
							    / (double)1000
							 );
				
				// A run that does not overlap the previous one vertically starts a new line
				if ((nextRight != -Double.MAX_VALUE)
				    && ((nextRun.getOffsetY(0) + (factor - bottom) < nextTop)
				        || (nextTop + (nextBottom - bottom) < nextRun.getOffsetY(0)))) {
					// Example: a previous run at top 100 with value 10 and a next run at top 115
					// with value 10 give a slack of 2. 115 + 8 < 100 is false but 100 + 8 < 115 is
					// true, so a line break is inserted.
					capacity += 2;
					builder.append("\r\n");
				}
				// A gap wider than a space between two runs becomes a space
				else if ((previousRun != null)
				         && (previousRun.getTextBuffer()
				                        .getSourceText()
				                        .length() > 0)
				         && ((previousRun.getTextBuffer()
				                         .getSourceText()
				                         .toCharArray()
				                         [previousRun.getTextBuffer()
				                                     .getSourceText()
				                                     .length() - 1] != ' ')
				             && (nextRun.getTextBuffer()
				                        .getSourceText()
				                        .length() > 0)
				             && (nextRun.getTextBuffer()
				                        .getSourceText()
				                        .toCharArray()[0] != ' ')
				             && (x - nextRight > Math.min(
				                     Math.abs(previousRun.getSpanAt(
				                         previousRun.getContext().getFontSize()
				                         * 150.0 / 1000.0)),
				                     Math.abs(spaceWidth))))) {
					// The space is added only when neither neighbouring character is already a
					// space and the gap exceeds the smaller of the two runs' space spans.
					capacity++;
					builder.append(" ");
				}
				
				if (clipSelf && !bounds.isReadOnly()) {
					// Accept only the characters that lie within the bounds
					for (int charIndex = 0;
					     charIndex < nextRun.getTextBuffer().getSourceText().length();
					     charIndex++) {
						// A character is kept only when its left edge and its measured right edge
						// both fall within the bounds' left and right.
						if ((nextRun.getOffsetX(charIndex) >= bounds.getLeft())
						    && (nextRun.getOffsetX(charIndex)
						        + nextRun.measureSpan(charIndex, charIndex, false)
						        <= bounds.getRight())) {
							builder.append(nextRun.getTextBuffer()
							                      .getSourceText()
							                      .toCharArray()[charIndex]);
						}
					}
				}
				else {
					// Only this branch records a start offset, so clipped runs have no entry in
					// lineStarts.
					list.addItem(capacity);
					builder.append(nextRun.getTextBuffer().getSourceText());
				}
				
				// State advances only when the run added text, so skipped or fully clipped runs do
				// not affect line or space detection for the next run.
				if (startLength != builder.length()) {
					nextRight = x + nextRun.getWidth(true);
					previousRun = nextRun;
					nextTop = top;
					nextBottom = factor;
				}
			}
		}
		
		Iterator it = list.iterator();
		lineStarts = new Integer[ list.size() ];
		int i = 0;
		
		while (it.hasNext()) {
			Integer value = (Integer) it.next();
			this.lineStarts[i] = value;
			i++;
		}
		
		buffer.setText(builder.toString());
	}
	
	/**
	 * Scans for the run whose start is at or below index and whose successor starts above it. The
	 * last run takes every larger index. With starts {0, 6, 13}, index 8 gives row 1 and column 2,
	 * and index 20 gives row 2 and column 7. Any index below the first start gives -1 for both.
	 */
	private void findLineIndex(int index, int[] row, int[] column)
	{
		int i = 0;
		
		while (i < this.lineStarts.length) {
			if ((index >= (int) this.lineStarts[i])
			 && ((i == this.lineStarts.length - 1)
			     || (index < (int) this.lineStarts[i + 1]))) {
				row[0] = i;
				column[0] = index - (int) this.lineStarts[i];
				return;
			}
			
			i++;
		}
		
		column[0] = -1;
		row[0] = -1;
	}
		
	private void findMatch(String text, 
			int index, 
			RegexPattern regex,
				int[] matchIndex,
				int[] matchLength,
				String[] matchText)
	{
		try {
			// A null regex compiles text with one of two flag values, chosen by
			// FlaggedNode.isGlobalFlag().
			RegexPattern regex2 = ((regex == null)
					       ? new RegexPattern(text, 
					                          FlaggedNode.isGlobalFlag() 
					                          ? 40
					                          : 8
					                     ) 
					       : regex);

			String source = buffer.getSourceText();

			char ch1 = (char) 8198;
			char ch2 = (char) 8200;							
		
			// Treat these special spaces as ordinary ones
			source = source.replace(ch1, ' ');
			source = source.replace(ch2, ' ');
		
			RegexMatch result =
				regex2.match(source, index);
		
			// Zero-length matches count as no match, which keeps searchRuns from stalling on an
			// empty hit.
			if (result.getMatched() && 
								(result.getLength() > 0)) {
				matchIndex[0] = result.getStart();
				matchLength[0] = result.getLength();
				matchText[0] = result.getText();
				return;				
			}			
		} 
		catch (PatternSyntaxException ex) {
			// On an invalid pattern the query is searched literally in the text from index onward.
			Log.i("Contoso", "Exception occur", ex);
			
			String txt = buffer
			               .getSourceText()
			               .substring(index);
			
			if (txt.contains(text)) {
				matchIndex[0] = 
					txt.indexOf(text) + index;
				
				matchLength[0] = text.length();
				matchText[0] = text;
				return;
			}			
		}		
		
		// No match is reported as index -1, length 0 and empty text. findLineIndex maps that to
		// row -1, which ends the caller's loop.
		matchIndex[0] = -1;
		matchLength[0] = 0;
		matchText[0] = StringHelper.EMPTY;
	}
	
	/**
	 * Finds the next match at or after offset[0] and returns the runs it spans. offset, context
	 * and column are out-parameters so the caller can resume. offset[0] moves past the match,
	 * context[0] holds the matched text and column[0] holds the match's column in its first run.
	 */
	public final PathSegment[] searchRuns(int[] offset,
					       String query,
					       boolean regularExpr,
					       TextContent[] context,
					       int[] column)
	{		
		if ((query != null) 
		 && (!query.equals(""))) {
			int[] row = { -1 };
			int[] offset2 = { 0 };
			int[] length = { 0 };
			String[] text = { (String) null };
			TextContent content = new TextContent();
			content.setText(query);
			
			// Keeps searching while matches map to a run. A match outside the bounds is skipped by
			// resuming just past it.
			do {				
				if (regularExpr) {					
					this.findMatch(
							content.getSourceText(),
							offset[0],
							null,
							offset2,
							length,
							text
					);
				}
				else {
					String pattern = content.getSourceText();
					int start = offset[0];
					
					if (!regularExpr) {
						offset2[0] = PdfUtils.indexOfFrom(
								             buffer.getSourceText(),
								             pattern, 
								             start);
						
						length[0] = pattern.length();
						text[0] = pattern;
					}
					else {
						RegexPattern ptn =
							new RegexPattern(pattern);
						
						RegexMatch m =
							ptn.match(buffer.getSourceText(), start);

						if (m.getMatched()) {
							offset2[0] = m.getStart();
							length[0] = m.getLength();
							text[0] = m.getText();							
						}
						else {
							offset2[0] = -1;
							length[0] = 0;
							text[0] = "";
						}
					}
				}
				
				context[0] = new TextContent();
				context[0].setText(text[0]);
				
				this.findLineIndex(offset2[0], row, column);
				
				if (row[0] != -1) {
					offset[0] = offset2[0] + length[0];
					
					int[] endRow = { 0 };
					int[] endColumn = { 0 };
					
					// The last matched character is at offset - 1. For example, a 5-character
					// match at 8 ends at 12, which lies in run 1 when the starts are {0, 6, 13}.
					this.findLineIndex(offset[0] - 1,
							            endRow, endColumn);
					
					if (endRow[0] != -1) {
						// runs covers every run from the start row to the end row, inclusive.
						PathSegment[] runs =
							new PathSegment[
							    endRow[0] - row[0] + 1
							];
						
						int lineIndex = row[0];
						
						while (lineIndex <= endRow[0]) {
							runs[lineIndex - row[0]] = 
									this.lines.getAt(lineIndex);
							lineIndex++;					
						}
						
						boolean flag = true;
						
						// Bounds.ZERO, compared by reference, means no bounds limit. Otherwise the
						// match's extent, from the start column in the first run to the end column
						// in the last, must lie strictly inside the bounds.
						if (this.context != Bounds.ZERO) {
							double[] limits =
								PathSegment.computeFullBounds(runs,
								column[0], endColumn[0], false);							
							
							flag = (limits[0] > this.context.getLeft()) &&
							       (limits[1] > this.context.getTop())  &&
								   (limits[2] < this.context.getRight()) &&
								   (limits[3] < this.context.getBottom());
						}
						
						if (flag) {
							return runs;
						}
					}				
				}
			} 
			while (row[0] != -1);	
		} // if query is not null
		else {
			// An empty query returns everything in one call. It then sets offset to the line
			// count, so the next call falls through to the empty result.
			if (offset[0] < this.lines.size()) {
				if (this.context == Bounds.ZERO) {
					offset[0] = this.lines.size();
					context[0] = new TextContent();
					context[0].setText(buffer
							    .getPlainText());
					column[0] = 0;
					
					PathSegment[] all =
					       new PathSegment[
					           this.lines.size()
					       ];
					
					Iterator e = this.lines.iterator();
					
					int i = 0;
					
					while (e.hasNext()) {
						all[i] = (PathSegment)
						    e.next();
						
						i++;
					}
					
					return all;
				}
				
				// With bounds set, only runs whose whole text extent lies strictly inside them are
				// returned.
				ObjectList list =
						new ObjectList();
				
				Iterator e =
				    lines.iterator();
				
				while (e.hasNext()) {
					PathSegment segment =
						(PathSegment) e.next();
					
					double[] limits = 
					    segment.computeBoundsSelf(0, 
					    segment.getTextBuffer()
							   .getSourceText()
							   .length() - 1, 
						    false);
					
					if ((limits[0] > this.context
					                           .getLeft())
					 && (limits[1] > this.context
					                            .getTop()) 
				     && (limits[2] < this.context
				                            .getRight())
				     && (limits[3] < this.context
				    		    		.getBottom())) {
						list.addItem(segment);
					}
				}
				
				offset[0] = this.lines.size();
				context[0] = new TextContent();
				context[0]
					.setText(buffer.getPlainText());
				column[0] = 0;
				
				PathSegment[] runs =
				       new PathSegment[
				           list.size()
				       ];
				
				e = list.iterator();
				
				int i = 0;
				
				while (e.hasNext()) {
					runs[i] = (PathSegment)
					    e.next();					
					
					i++;
				}
				
				return runs;
			}
		}
		
		// An empty array tells split to stop.
		context[0] = new TextContent();
		context[0].setText("");
		column[0] = 0;
		PathSegment[] runs2 =
		            new PathSegment[0];
		return runs2;
	}
}
