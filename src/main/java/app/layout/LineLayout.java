/*
 * Lays out a list of page elements from top to bottom, drawing each one into a PDF page and
 * recording its drawing operators in a shared output list. The constructor fixes the spacing,
 * width and cursor, and layoutLine then walks the items in order, dispatching on element type and
 * moving cursorX and remainingWidth (the current vertical position) downward after each item.
 * Layout stops when an item no longer fits above the baseline or a child reports overflow, leaving
 * currentIndex, remainingWidth and firstPlaced readable through the getters. Link annotations
 * whose target is not yet placed are parked in a static map shared by all instances.
 */
package app.layout;

import app.collect.Types;
import app.codec.number.NumberValue;
import app.arrays.Attributes;
import app.array2.GuidFormatter;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import xmp.model.BatchScope;

final class LineLayout
{

	private double availableWidth;
	private double baseline;
	private boolean dryRun;
	
	private ElementList2 itemList;
	
	/**
	 * Static, so it is shared across every LineLayout: maps an IndexedSlot index to the link
	 * annotations created while that slot had no target; a new list is made on the first
	 * annotation for an index.
	 */
	static HashTable<Integer, GrowableList<LinkAnnotation>> pendingBySlot = new HashTable<Integer, GrowableList<LinkAnnotation>>();
	
	private ObjectList outputList;
	private PageWrapper context;
	
	private Rectangle2 spacing;
	private boolean stopOnOverflow;
	private boolean allowWrap;
	private boolean hasPrefix;
	private boolean firstPlaced;
	private int staffIndex;
	private int staffCount;
	
	private double lineWidth;
	private double rightEdge;
	
	private double remainingWidth;
	private double cursorX;
	
	private int currentIndex;
	
	/**
	 * Counts visible paragraphs whose operators are held back in pendingItems; reset to zero when
	 * those operators are moved to outputList.
	 */
	private int pendingCount;
	private boolean useOffset;
	private ObjectList pendingItems = new ObjectList();
	
	public LineLayout(PageWrapper i, ElementList2 itemList, ObjectList outputList, double lineWidth, double rightEdge, Rectangle2 spacing, double pageLeft, double pageTop, boolean allowWrap, boolean dryRun, boolean stopOnOverflow, boolean useOffset, int staffIndex, boolean hasPrefix, int staffCount, double baseline)
	{
		this.itemList = itemList;
		this.lineWidth = lineWidth;
		this.rightEdge = rightEdge;

		// A null spacing is replaced by a fresh Rectangle2, so later code can read spacing without
		// null checks.
		this.spacing = ((spacing != null ? spacing : new Rectangle2()));
		this.context = i;
		this.outputList = outputList;
		this.stopOnOverflow = stopOnOverflow;
		this.useOffset = useOffset;
		// The vertical cursor starts at the page top less the top margin and decreases as items
		// are placed.
		this.remainingWidth = (pageTop - this.spacing.getTop());
		this.cursorX = (pageLeft + this.spacing.getLeft());
		this.allowWrap = allowWrap;
		this.dryRun = dryRun;
		this.staffIndex = staffIndex;
		this.hasPrefix = hasPrefix;
		this.staffCount = staffCount;
		this.availableWidth = lineWidth;
		// Width left for content, e.g. lineWidth 500 with left 10 and bottom 20 gives 470.
		this.availableWidth = (lineWidth - (this.spacing.getLeft() + this.spacing.getBottom()));
		this.baseline = (baseline + this.spacing.getTop());
	}

	/**
	 * Builds the text layout for one paragraph: alignment comes from staffIndex, but when
	 * hasPrefix is false the paragraph's scale replaces it; wrapping is always enabled and the
	 * direction value is 2 when allowWrap is set, otherwise 0.
	 */
	static TextLayout2 createLayoutItem(FitChart paragraph, Bounds dimensions, boolean hasPrefix, int staffIndex, int staffCount, boolean allowWrap)
	{
		TextLayout2 item = new TextLayout2();
		
		item.setAlignment(staffIndex);

		if (!hasPrefix)
		{
			item.setAlignment(paragraph.getScale());
		}
		
		item.setVerticalAlign(staffCount);
		item.setBounds(dimensions);
		item.setPadding(paragraph.getProperties());
		item.setHyphen(StringHelper.EMPTY);
		item.enableWrap(true);
		
		item.setDirection(allowWrap ? new NumberValue(2) : new NumberValue(0));
		item.appendLine(paragraph);
		
		return item;
	}

	private TextLayout2 buildItem(FitChart paragraph, Bounds dimensions)
	{
		return createLayoutItem(paragraph, dimensions, hasPrefix, staffIndex, staffCount, allowWrap);
	}

	/**
	 * Adds a borderless link annotation over navPage and picks its action by model type: a
	 * NamedItem gives a URI from its name, a TextValueNode gives a launch action, and an
	 * IndexedSlot either links to its placed target or is parked in pendingBySlot until one
	 * exists.
	 */
	static void attachDecoration(PageWrapper target, Bounds navPage, ScopeHolder model)
	{
		
		LinkAnnotation annotation = new LinkAnnotation(target, navPage);
		
		annotation.setBorderStyle(new AnnotationBorder(annotation));
		annotation.getBorderStyle().setWidth(0);
		target.getAnnotations().addAnnotation(annotation);
		
		if (Types.isInstance(model, NamedItem.class))
		{
			NamedItem anchor = ((Types.cast(model, NamedItem.class)));

			annotation.setAction(new UriResource(anchor.getName()));
		}
		else if (Types.isInstance(model, IndexedSlot.class))
		{
			IndexedSlot itemLink = ((Types.cast(model, IndexedSlot.class)));
			AbstractElement itemTarget = itemLink.getTarget();
			
			if (itemTarget == null)
			{
				int idx = ((Types.cast(model, IndexedSlot.class))).getIndex();
				if (!pendingBySlot.containsKey(idx))
				{
					pendingBySlot.Add(idx, new GrowableList<LinkAnnotation>());
				}
				(pendingBySlot.get(idx)).add(annotation);
			}
			else
			{
				// The target's context becomes this annotation, so the GoTo action below is set on
				// the annotation itself.
				itemTarget.setContext(annotation);

				if (Types.isInstance(itemTarget, FitChart.class) && ((Types.cast(itemTarget, FitChart.class))).getData() != null)
				{
					FitChart heading = ((Types.cast(itemTarget, FitChart.class)));
					
					// Destination is the heading's left x and bottom edge with zoom 0.
					itemTarget.getContext().setAction(new GoToAction(new XyzDestination(heading.getData(), heading.getBounds().getLeft(), heading.getBounds().getBottom(), 0)));
				}
			}
		}
		else if (Types.isInstance(model, TextValueNode.class))
		{
			TextValueNode endpoint = ((Types.cast(model, TextValueNode.class)));
			annotation.setAction(new LaunchAction(endpoint.getText()));
		}
		
		if (model.getScope() != null)
		{
			// models with a scope are rejected
			model.getScope();
			throw null;
		}
	}

	/**
	 * Does nothing in a dry run; otherwise appends the elements from index sourceCount -
	 * pendingCount - 1 down to 0 to the end of itemList, e.g. sourceCount 5 and pendingCount 2
	 * append elements 2, 1, 0 in that order.
	 */
	private void flushPending(int sourceCount)
	{
		if (dryRun)
		{
			return;
		}
		
		int readyCount = sourceCount - pendingCount;
		readyCount--;
		while (readyCount >= 0)
		{
			itemList.addElement(itemList.getElement(readyCount));
			readyCount--;
		}
	}

	final ObjectList getOutputList()
	{
		return outputList;
	}

	/**
	 * Index of the item where layout stopped, or the item count after a full pass.
	 */
	final int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * Returns true when every item was placed, or when a table that does not fit is not breakable;
	 * returns false when an item overflows, leaving currentIndex at that item.
	 */
	public final boolean layoutLine()
	{
		BatchScope scope = BatchScope.forScope(context.pageDict.getContext());
		
		// The scope is opened around the whole loop and always closed in the finally block, even
		// on early return or exception.
		scope.open();
		try
		{
		
			// getCount is read on every pass, so fragments, overflow lines and titles inserted
			// during the loop are laid out in the same pass.
			for (currentIndex = 0; currentIndex < itemList.getCount(); ++currentIndex)
			{
				AbstractElement item = itemList.getElement(currentIndex);
				if (item instanceof PictureAppearance)
				{
					PictureAppearance img = ((Types.cast(item, PictureAppearance.class)));
					
					// One-element arrays act as in/out parameters; the callee moves the cursor and
					// the new values are copied back.
					double[] positionX = new double[]{ cursorX };
					
					double[] positionY = new double[]{ remainingWidth };

					ElementList2[] breaks = new ElementList2[]{ null };

					boolean placed = img.layoutInto(positionX, positionY, stopOnOverflow, spacing, availableWidth, rightEdge, context, outputList, breaks);
					
					cursorX = positionX[0];
					remainingWidth = positionY[0];
					
					ElementList2 splitParts = breaks[0];
					
					if (!placed)
					{
						if (stopOnOverflow)
						{
							flushPending(currentIndex);
						}
						return false;
					}
					
					if (splitParts != null)
					{
						for (int idx = 0; idx < splitParts.getCount(); ++idx)
						{
							PictureAppearance fragment = ((Types.cast(splitParts.getElement(idx), PictureAppearance.class)));
							// Fragments go right after the current picture, so they are placed
							// next, in their original order.
							itemList.insertAt(currentIndex + idx + 1, fragment);
						}
					}
				}
				else if (item instanceof LayoutNode)
				{
					double[] offsetX = new double[]{ cursorX };
					
					double[] offsetY = new double[]{ remainingWidth };

					LayoutNode node = ((Types.cast(item, LayoutNode.class)));
					node.layoutContent(offsetX, offsetY, lineWidth, spacing, context, baseline, outputList);
					cursorX = offsetX[0];
					remainingWidth = offsetY[0];
				}
				else if (item instanceof FitChart)
				{
					OperatorList ops = new OperatorList(context.getResources().getResourceDictionary(), null);
		
					FitChart paragraph = ((Types.cast(item, FitChart.class)));
					
					if (useOffset)
					{
						// A deep copy keeps the placeholders in the original title, so each page
						// substitutes its own values: $P becomes the page count, $p the page
						// index, $D today's date as dd/MM/yyyy.
						paragraph = ((Types.cast(((Types.cast(item, FitChart.class))).duplicate(), FitChart.class)));
						
						String replacement = StringHelper.replaceString(StringHelper.replaceString(StringHelper.replaceString(paragraph.getTitle(), "$P", Int32Helper.formatDefault(context.graphicsState.getPages().size())), "$p", Int32Helper.formatDefault(context.getPageIndex())), "$D", Attributes.today().now().format("dd/MM/yyyy"));
		
						paragraph.setTitle(replacement);
					}
		
					TextFragmentWriter writer = new TextFragmentWriter(context, ops);
		
					// The text box spans the content width from cursorX and runs from the current
					// vertical position down to the baseline.
					Bounds targetRect = new Bounds(cursorX, remainingWidth, cursorX + lineWidth - spacing.getBottom() - spacing.getLeft(), baseline);
		
					TextLayout2 item2;
					if (item instanceof TextFlowBox)
					{
						TextFlowBox annotated = ((Types.cast(item, TextFlowBox.class)));
						
						item2 = buildItem(annotated, targetRect);
						annotated.layoutLine(cursorX, remainingWidth, targetRect, spacing, lineWidth, availableWidth, context, item2);
					}
					else
					{
						item2 = buildItem(paragraph, targetRect);
					}
		
					// In a dry run nothing is written, but the layout is still measured so the fit
					// test below works.
					if (!dryRun)
					{
						writer.write(item2);
					}

					// Stops when nothing could be laid out or the block would cross the baseline,
					// e.g. position 100, height 30, baseline 80 gives 70 < 80.
					if (item2.getWorkRect().getHeight() == 0 || remainingWidth - item2.getWorkRect().getHeight() < baseline)
					{
						if (currentIndex == 0)
						{
							firstPlaced = true;
						}
		
						// With stopOnOverflow, an empty first item counts as success rather than
						// overflow.
						if (stopOnOverflow && (item2.getWorkRect().getHeight() == 0 && currentIndex == 0))
						{
		
							return true;
						}
		
						if (!dryRun)
						{
							flushPending(currentIndex);
						}
		
						return false;
					}
		
					// Visible paragraphs are buffered; the next non-visible paragraph first
					// flushes that buffer to outputList, so buffered operators keep their order
					// ahead of its own.
					if (paragraph.isVisible())
					{
						pendingItems.addRange(ops.getItemList().toArray());
						++pendingCount;
					}
					else
					{
						if (pendingItems.size() > 0)
						{
							outputList.addRange(pendingItems.toArray());
							pendingItems.clear();
							pendingCount = 0;
						}
		
						outputList.addRange(ops.getItemList().toArray());
					}
		
					paragraph.paint(context, item2.getWorkRect());
		
					// Lines that did not fit are inserted at the front of the list in their
					// original order; the cursor is then pinned to the baseline.
					if (item2.getOverflowLines().size() > 0)
					{
						if (!dryRun)
						{
							flushPending(currentIndex + 1);
							int insertPos = 0;
							for (FitChart extra : item2.getOverflowLines())
							{
								itemList.insertAt(insertPos++, extra);
							}
						}
		
						remainingWidth = (baseline);
						return false;
					}
		
					if (paragraph.getOptions() != null)
					{
						// paragraphs with options are rejected
						paragraph.getOptions();
						throw null;
					}
		
					// Moves down by the block height plus the paragraph's top margin.
					remainingWidth -= (item2.getWorkRect().getHeight() + item.getProperties().getTop());
		
				}
				else if (item instanceof Table2)
				{
					Table2 tbl = ((Types.cast(item, Table2.class)));
					double xBase = cursorX;
		
					double[] offsetX2 = new double[]{ cursorX };
					
					double[] offsetY2 = new double[]{ remainingWidth };
		
					boolean fitsAll = tbl.layoutRows(offsetX2, offsetY2, dryRun, availableWidth, baseline, context, useOffset, outputList);
		
					cursorX = offsetX2[0];
					remainingWidth = offsetY2[0];
					if (!fitsAll)
					{
						flushPending(currentIndex);
		
		
						// An unbreakable table that does not fit reports true.
						return !tbl.getBreakable();
					}
					// Each table starts at the same left edge, so cursorX is restored after the
					// rows move it.
					cursorX = xBase;
				}
				else if (item instanceof FormField)
				{
					FormField widget = ((Types.cast(item, FormField.class)));
		
					// Unmodified widgets are copied before being named, painted and registered.
					if (!widget.isModified())
					{
						widget = widget.copy();
					}
		
					Bounds widgetRegion = new Bounds(cursorX, remainingWidth, cursorX + widget.getBorderWidth(), remainingWidth - widget.getBorderHeight());
		
					// Non-button fields without a name get a generated Field_ name before
					// painting, so the field map below has a name to use.
					if (!(widget instanceof ButtonWidgetAppearance2) && widget.getPartialName() == null)
					{
						widget.setPartialName(StringHelper.concatAll("Field_", GuidFormatter.newGuid().toString()));
					}
		
					widget.paint(context, widgetRegion);
		
					widget.refreshAll();
					if (widget instanceof ButtonWidgetAppearance2)
					{
						ButtonWidgetAppearance2 button = ((Types.cast(widget, ButtonWidgetAppearance2.class)));
						FormField actualField = ((Types.cast(widget, ButtonWidgetAppearance2.class))).pendingStream;
		
						// The button's pendingStream field is registered with the page index only
						// when its name is not yet among the form's fields, and never in a dry run.
						if (!dryRun && context.graphicsState.getAcroForm().getField(actualField.getPartialName()) == null)
						{
							context.graphicsState.getAcroForm().addToPage(actualField, context.getPageIndex());
						}
		
						widget.refreshAll();
		
						if (button.getDictionary() != null)
						{
							FitChart label = button.getDictionary();
							OperatorList ops2 = new OperatorList(context.getResources().getResourceDictionary(), null);
							TextFragmentWriter writer2 = new TextFragmentWriter(context, ops2);
		
							// The label starts 5 units right of the button's right edge and spans
							// one button height downward.
							Bounds inner = new Bounds(cursorX + button.getWidth() + 5, remainingWidth, cursorX + lineWidth, remainingWidth - button.getHeight());
		
							TextLayout2 para = buildItem(label, inner);
		
							para.setAlignment(staffIndex);
		
							para.setVerticalAlign(2);
		
							if (!dryRun)
							{
								writer2.write(para);
							}
		
							// The label's operators are appended even in a dry run, though the
							// writer ran only outside a dry run.
							outputList.addRange(ops2.getItemList().toArray());
						}
					}
					else
					{
						if (!dryRun)
						{
							context.graphicsState.getAcroForm().addToPage(widget, context.getPageIndex());
		
						}
					}
		
					remainingWidth -= widget.getHeight();
				}
				else if (item instanceof pdf.graphics.GraphNode)
				{
					pdf.graphics.GraphNode shape = ((pdf.graphics.GraphNode)(item));
		
					if (shape.getTitle() != null)
					{
						// The title is inserted right after the shape, so it is laid out next.
						itemList.insertAt(currentIndex + 1, shape.getTitle());
					}
		
					double[] offsetX3 = new double[]{ cursorX };
					
					double[] offsetY3 = new double[]{ remainingWidth };
		
					boolean err = !pdf.graphics.PdfUtils.drawShape(shape, offsetX3, offsetY3, false, outputList, context);
					cursorX = offsetX3[0];
					remainingWidth = offsetY3[0];
					if (err)
					{
						return false;
					}
				}
		
				// Every item that completes also moves the cursor down by its top property.
				remainingWidth -= item.getProperties().getTop();
			}
			if (pendingItems.size() > 0)
			{
				outputList.addRange(pendingItems.toArray());
				pendingItems.clear();
				pendingCount = 0;
			}
			// After the last item the top spacing is subtracted once more.
			remainingWidth -= (spacing.getTop());
		}
		finally
		{
			scope.close();
		}
		return true;
	}

	final boolean hasPlacedFirst()
	{
		return firstPlaced;
	}

	/**
	 * Vertical position after layout; it equals the baseline when a paragraph produced overflow
	 * lines.
	 */
	final double getRemainingWidth()
	{
		return remainingWidth;
	}
}
