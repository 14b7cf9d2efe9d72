/*
 * Keeps a label's text, selection range, anchor point and cursor point, and works in two modes
 * chosen by state. While state is 0 the label only holds its values and matches the viewport fill
 * font to new text. Once attachLayer sets state to 1, every setter first runs commitPending and
 * then pushes its value to the PathSegment layer. Every change reaches the listeners in
 * changeDispatcher through changeListener, and text changes also reach pointDispatcher through
 * pointListener.
 */
package app.layout;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import app.codec.number.CosDocument;
import app.collect.ItemList;
import app.paths.layout.PathSegment;
import pdf.fonts.select.FontSelector;

public final class EditableLabel {

	/**
 * Returns the anchor point of this label.
 * 
 * @return The anchor point.
 */
	public final Point2D2 getAnchor() {
		return this.anchor;
	}

	/**
	 * Splits the layer at the current selection only while attached, and only once. The outer
	 * check skips the lock after applied is set, and nothing here clears applied, so later calls
	 * do nothing.
	 */
	final void commitPending() {
		try {
			if (state == 1) {
				if (!applied) {
					synchronized (lock) {
						// Checked again under the lock so the layer is updated only once
						if (!applied) {
							// One-element array that splitAt fills as an out-parameter.
							PathSegment[] splittedTextChild = { null };
							if (layer.splitAt(
									selStart,
									selEnd,
									splittedTextChild))
							{
								// Resets selection
								selStart = 0;
								selEnd = text.length() - 1;
							}

							applied = true;
						}
					}
				}
			}
		} catch (ArgumentOutOfRangeException e) {
			applied = true;
		}
	}

	private static final String EMPTY_TEXT = "";

	
	/**
 * Returns the text of this label.
 */
	public final String getText() {
		return this.text;
	}

	private int selStart = 0;

	final int getSelStart() {
		return this.selStart;
	}

	final CosDocument getStyle() {
		return this.style;
	}

	private int selEnd = 0;

	final int getSelEnd() {
		return this.selEnd;
	}

	final double measureText() {
		return this.getViewport().textWidth(this.getText());
	}

	final void refreshLayer() {
		if (this.state == 1) {
			this.layer.getChildren();
		}
	}

	
	private String text;

	/**
 * Sets the text of this label.
 * 
 * @param value The text to set.
 */
	public final void setText(String value) {
		commitPending();
		this.text = value;
		selStart = 0;
		// The value must be non-null because its length is read. The selection is reset to span
		// the whole text, so "abc" gives 0 to 2 and "" gives 0 to 0.
		selEnd = text.length() > 0 ? text.length() - 1 : 0;
		if (this.state == 1) {
			this.layer.setText(value);
		}
		else {
			Style currentViewport = this.getViewport();
			if (currentViewport.getFill() != null) {
				AcroFont[] matchedFont = { null };
				// selectFont writes its match into matchedFont[0], and the fill is replaced only
				// when the call returns false.
				boolean newMatch = !FontSelector.selectFont(
						value,
						currentViewport.getFill(),
						matchedFont);
				AcroFont font1 = matchedFont[0];
				if (newMatch) {
					// Changes the fill property
					currentViewport.setFill(font1);
				}
			}
		}
		
		if (this.changeListener != null) {
			this.changeListener.handle(this, EmptyValue.EMPTY);
		}
		
		if (this.pointListener != null) {
			this.pointListener.handle(this, EmptyValue.EMPTY);
		}
		

	}

	int zoom = 1;

	

	private Style viewport;

	/**
 * Returns the style used to measure characters of this label.
 * 
 * @return The viewport style.
 */
	public final Style getViewport() {
		return this.viewport;
	}

	/**
	 * The text state of this label, over its viewport style.
	 */
	public final TextState getTextState() {
		return new TextState(this.viewport);
	}

	private CosDocument style;

	/**
 * Sets the style used to measure characters of this label.
 * 
 * @param value The value to set.
 */
	public final void setViewport(Style value) {
		this.viewport = value;
	}

	private boolean applied;

	

	private Point2D2 anchor;

	/**
	 * Stays 0 until attachLayer runs, then becomes 1; setters, commitPending and refreshLayer
	 * touch the layer only at 1.
	 */
	int state;

	/**
	 * Runs from the constructor body after every field initializer, so anchorListener,
	 * cursorListener and changeListener already exist when they are registered and when setText
	 * fires.
	 */
	private void init(String text) {
		this.state = 0;

		this.viewport = new Style(this);
		this.viewport.fillChanged.addHandler(anchorListener);
		this.viewport.strokeChanged.addHandler(cursorListener);

		this.anchor = new Point2D2(0.0, 0.0);
		this.cursor = new Point2D2(0.0, 0.0);
		this.setText(text);
	}

	/**
	 * Reads in the layer's text, anchor and cursor while state is still 0, so nothing is written
	 * back. After state becomes 1, the earlier text and anchor are reapplied and so pushed into
	 * the layer, while the cursor keeps the layer's value.
	 */
	final void attachLayer(final PathSegment layer) {
		String oldText = this.getText();
		Point2D2 oldAnchor = this.getAnchor();
		// Take over the text and offsets of the layer
		setText(layer.getTextBuffer().getSourceText());
		setAnchor(new Point2D2(layer.getOffsetX(0), layer
				.getOffsetY(0)));
		setCursor(new Point2D2(layer.getOffsetX(0), layer
				.offsetAt(0)));
		// From here on changes are passed on to the layer
		this.state = 1;
		this.layer = layer;
		this.getViewport().bindSegment(layer);
		// Restore the previous text and anchor point
		this.setText(oldText);
		this.setAnchor(oldAnchor);
	}

	private PathSegment layer;

	final PathSegment getLayer() {
		return layer;
	}

	/**
	 * Forwards the viewport's fillChanged event to changeListener, with this label as the sender.
	 */
	private TypedConverter anchorListener = new TypedConverter() {
		@Override
		public final void handle(Object sender, EmptyValue e) {
			final EditableLabel label = EditableLabel.this;
			if (label.changeListener != null) {
				label.changeListener.handle(EditableLabel.this, EmptyValue.EMPTY);
			}
		}
	};

	
	
	private Point2D2 cursor;

	private TypedConverter cursorListener = new TypedConverter() {
		@Override
		public final void handle(Object sender, EmptyValue e) {
			EditableLabel label = EditableLabel.this;
			if (label.changeListener != null)
				label.changeListener.handle(EditableLabel.this, EmptyValue.EMPTY);
		}
	};

	public EditableLabel() {
		init(EMPTY_TEXT);
	}

	/**
	 * Commits any pending split, stores the point and moves the layer when attached, passing 1 as
	 * the last argument where setCursor passes 0. It then notifies change listeners.
	 */
	public final void setAnchor(Point2D2 value) {
		this.commitPending();
		this.anchor = value;
		if (this.state == 1) {
			this.layer.updateTransform(
					(float) this.anchor.getHorizontal(),
					(float) this.anchor.getVertical(),
					1);
		}
		if (this.changeListener != null) {
			this.changeListener.handle(this, EmptyValue.EMPTY);
		}
	}

	

	/**
	 * Fires when the text, the anchor, the cursor or the viewport has been changed.
	 */
	TypedConverter changeListener;
	/**
	 * Listeners notified through {@link #changeListener}.
	 */
	final ItemList<TypedConverter> changeDispatcher = new ItemList<TypedConverter>() {
		{
			// Set in the instance initializer, so changeListener is non-null once the label is
			// built; it calls each listener in items in order.
			changeListener = new TypedConverter() {
				@Override
				public final void handle(Object sender, EmptyValue e) {
					for (TypedConverter item : items) {
						item.handle(sender, e);
					}
				}
			};
		}
	};

	
	/**
	 * Fires when the text has been set.
	 */
	TypedConverter pointListener;
	/**
	 * Listeners notified through {@link #pointListener}.
	 */
	final ItemList<TypedConverter> pointDispatcher = new ItemList<TypedConverter>() {
		{
			// Does the same fan-out over pointDispatcher's items; only setText fires it.
			pointListener = new TypedConverter() {
				@Override
				public final void handle(Object sender, EmptyValue e) {
					for (TypedConverter item : items) {
						item.handle(sender, e);
					}
				}
			};
		}
	};

	public final void setCursor(Point2D2 value) {
		this.commitPending();
		this.cursor = value;
		if (this.state == 1) {
			this.layer.updateTransform(
					(float) cursor.getHorizontal(),
					(float) cursor.getVertical(),
					0);
		}
		if (this.changeListener != null) {
			this.changeListener.handle(this, EmptyValue.EMPTY);
		}
	}

	/**
	 * Guards only the split in commitPending.
	 */
	private Object lock = new Object();

}
