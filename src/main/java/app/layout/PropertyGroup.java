/*
 * Acts as one combined style for a FitChart's items. Each setter marks its property as set, stores
 * the value locally and pushes it to every item's properties. Each getter returns the local value
 * when it is marked, otherwise the first item's value, otherwise a default. Stroke and visibility
 * changes are not pushed to items; when mode is 1 they run a PathSegment layout instead.
 * copyProperties wraps a batch of setters in the copying flag, so flushPending trims the
 * container's items only once per batch, and a converter registered on the container re-applies
 * stroke and visibility whenever it runs.
 */
package app.layout;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import app.paths.layout.PathSegment;
import app.render.color.Color2;

public final class PropertyGroup extends Style {
	/**
	 * While copying is true, copied records whether flushPending has already trimmed during the
	 * current copyProperties call; copyProperties resets it to false at its start.
	 */
	private boolean copying = false;
	private boolean copied = false;
	/**
	 * Every forwarding loop and fallback getter reads this container's items, which are addressed
	 * from index 1, since getAt(1) serves as the first item.
	 */
	FitChart container;

	public PropertyGroup(FitChart container) {
		this.container = container;

		// The local class reaches this group through dataObject, so the converter always updates
		// the instance built here.
		PropertyGroup dataObject = this;
		// Re-applies the stroke and visibility settings when the container notifies a change
		class Converter extends TypedConverter {
			@Override
			public final void handle(Object value, EmptyValue context) {
				// Only properties that were explicitly marked are re-applied; an unset stroke or
				// visibility causes no layout.
				if (dataObject.hasStroke()) {
					dataObject.setStroke(dataObject.stroke);
				}

				if (dataObject.hasVisible()) {
					dataObject.setVisible(dataObject.visible);
				}
			}
		}
		;
		// The converter is attached before any stroke or visibility is set, so notifications do
		// nothing until those flags are marked.
		container.listeners.addHandler(new Converter());

		// The mode is copied from the container once, here; setStroke and setVisible lay out paths
		// only when it equals 1.
		this.mode = container.mode;
	}

	// Trims the container's items once per copy operation, or on every call outside of one
	private void flushPending() {
		// The condition reduces to copying && copied. Outside a copy it is always false, so every
		// call trims. During a copy only the first call passes: for example, setAnchor trims, then
		// setStrokeWidth in the same copy returns here.
		boolean shouldSkip = this.copying && (!this.copying || this.copied);
		if (shouldSkip) {
			return;
		}

		try {
			if (this.container.getItems().size() > 0) {
				this.container.trimItems();
				this.container.setTitle(this.container.getTitle());
			}
		} finally {
			// Set in finally so that a failing trim still counts as the one flush for the current
			// copy.
			this.copied = true;
		}
	}

	/**
	 * Items are walked from 1 through size inclusive, matching the 1-based getAt; with no items
	 * only the local value and its mark change.
	 */
	@Override
	public final void setOpacity(float value) {
		this.markOpacity(true);
		this.opacity = value;
		if (this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setOpacity(value);
			}
		}
	}

	/**
	 * Returns the width field when it is marked, otherwise the first item's font size, otherwise
	 * 0.
	 */
	@Override
	public final float getFontSize() {
		if (this.hasFontSize()) {
			return this.fontSize;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getFontSize()
					: 0.0F;
		}
	}

	@Override
	public final void copyFrom(Style target) {
		this.copyProperties(target, false);
	}

	@Override
	public final float getStrokeWidth() {
		if (this.hasStrokeWidth()) {
			return this.strokeWidth;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getStrokeWidth()
					: 0.0F;
		}
	}

	@Override
	public final void setFillColor(Color2 value) {
		this.markFillColor(true);
		this.fillColor = value;
		if (this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setFillColor(value);
			}
		}
	}

	/**
	 * Unlike the float getters, an unmarked font with no items gives null rather than a default,
	 * so callers must handle null.
	 */
	@Override
	public final AcroFont getFill() {
		if (this.hasFont()) {
			return this.font;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getFill()
					: null;
		}
	}

	@Override
	public final float getDashLength() {
		if (this.hasDashLength()) {
			return this.dashLength;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getDashLength()
					: 0.0F;
		}
	}

	/**
	 * Forwards the value as the base class stored it, read back through super.getRotation, not the
	 * raw argument; applyRotation sets the same base value without telling the container.
	 */
	@Override
	final void setAlphaPresent(int value) {
		super.setAlphaPresent(value);
		this.container.setWeight(super.getAlphaPresent());
	}

	@Override
	public final void setAnchor(AcroFont value) {
		this.markFont(true);
		this.font = value;
		// The anchor is stored before the flush and the flush runs before forwarding, so items
		// receive the value after any trim.
		this.flushPending();
		if (this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setAnchor(value);
			}
		}

	}

	@Override
	public final void setZIndex(int value) {
		this.markZIndex(true);
		this.zIndex = value;
		this.flushPending();
		if (this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setZIndex(value);
			}
		}

	}

	@Override
	final int getAlphaPresent() {
		return super.getAlphaPresent();
	}

	@Override
	public final float getOpacity() {
		if (this.hasOpacity()) {
			return this.opacity;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getOpacity()
					: 0.0F;
		}
	}

	/**
	 * In mode 1 the layout start is recomputed from the resolved stroke color, the first item's
	 * segment start point, the collected points and the container's bounds.
	 */
	@Override
	public final void setStroke(Color2 value) {
		super.markStroke(true);
		this.stroke = value;
		if (this.mode == 1 && this.container.getItems().size() > 0) {
			// foundIndex and liCount are one-element arrays handed to collectPoints; their
			// contents are not read again here.
			int[] foundIndex = {0};
			int[] liCount = {0};
			PathSegment.layoutStart(this.container.fitSpec,
					Style.toFunction(value),
					this.container.getItems().fetchItem(1).getLayer().processor,
					this.container.collectPoints(foundIndex, liCount),
					this.container.getBounds().getLeft(),
					this.container.getBounds().getTop(),
					this.container.getBounds().getWidth(),
					this.container.getBounds().getHeight());
		}

	}

	@Override
	public final void setStrokeWidth(float value) {
		this.markStrokeWidth(true);
		// The stroke width is kept in y, which getY returns while hasY holds, and copyProperties
		// feeds target.getY into this setter.
		this.strokeWidth = value;
		this.flushPending();
		if (this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setStrokeWidth(value);
			}
		}

	}

	@Override
	final double measure(String path) {
		return this.container.getItems().size() > 0
				? this.container.getItems().fetchItem(1).getViewport().measure(path)
				: 0.0D;
	}

	@Override
	public final int getLineCap() {
		return super.getLineCap();
	}

	/**
	 * Counts i from 0 and addresses item i+1, which covers the same items 1..size as the 1-based
	 * loops elsewhere.
	 */
	@Override
	public final void setDashLength(float value) {
		this.markDashLength(true);
		this.dashLength = value;
		if (this.container.getItems().size() > 0) {
			int i = 0;

			for (int upperBound = this.container.getItems().size(); i < upperBound; ++i) {
				this.container.getItems().fetchItem(i + 1).getViewport().setDashLength(value);
			}
		}

	}

	/**
	 * After the base class stores the value, the container is resized from getLayer, which reads
	 * that base value back.
	 */
	@Override
	public final void setLineCap(int value) {
		super.setLineCap(value);
		this.container.setSizeInternal(this.getLineCap());
	}

	@Override
	public final void setFontSize(float value) {
		this.markFontSize(true);
		this.fontSize = value;
		if (this.container.getItems().size() > 0) {
			int i = 0;

			for (int upperBound = this.container.getItems().size(); i < upperBound; ++i) {
				this.container.getItems().fetchItem(i + 1).getViewport().setFontSize(value);
			}
		}

	}

	/**
	 * With skipIdentity false, every marked property is copied from target; with true, only
	 * stroke, visibility, layer and rotation are copied. Each copy happens only when target has
	 * the matching flag, so properties left unset on target leave this group unchanged.
	 */
	public final void copyProperties(Style target, boolean skipIdentity) {
		// Starts a batch so that only the first flushing setter that runs (anchor, stroke width or
		// z-index) trims the container's items.
		this.copying = true;
		this.copied = false;

		try {
			if (!skipIdentity) {
				if (target.hasFont()) {
					this.setAnchor(target.getFill());
				}

				if (target.hasStrokeWidth()) {
					this.setStrokeWidth(target.getStrokeWidth());
				}

				if (target.hasFontSize()) {
					this.setFontSize(target.getFontSize());
				}

				if (target.hasFillColor()) {
					this.setFillColor(target.getFillColor());
				}

				if (target.hasOpacity()) {
					this.setOpacity(target.getOpacity());
				}

				if (target.hasDashLength()) {
					this.setDashLength(target.getDashLength());
				}

				if (target.hasTransform()) {
					this.setDashPattern(target.getDashPattern());
				}

				if (target.hasAlpha()) {
					// Mirrors this class's own pairing: hasAlpha gates the copy, getAlpha
					// returns the alpha field and setAlpha stores into alpha.
					this.setAlpha(target.getAlpha());
				}

				if (target.hasZIndex()) {
					this.setZIndex(target.zIndex);
				}
			}

			if (target.hasStroke()) {
				this.setStroke(target.stroke);
			}

			// Visibility is assigned straight to the field, so unlike setVisible this neither
			// marks visibility nor runs the mode-1 layout.
			if (target.hasVisible()) {
				this.visible = target.visible;
			}

			if (target.hasLineCap()) {
				this.setLineCap(target.getLineCap());
			}

			if (target.hasAlphaPresent()) {
				this.setAlphaPresent(target.getAlphaPresent());
			}
		} finally {
			// Clears copying even when a setter throws, so later single setters flush again;
			// copied is left as it is until the next copy resets it.
			this.copying = false;
		}

	}

	/**
	 * Sets the base rotation without calling container.setWeight, unlike setAlphaPresent.
	 */
	final void applyRotation(int value) {
		super.setAlphaPresent(value);
	}

	@Override
	public final float getAlpha() {
		if (this.hasAlpha()) {
			return this.alpha;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getAlpha()
					: 0.0F;
		}
	}

	@Override
	public final void setAlpha(float value) {
		this.markAlpha(true);
		this.alpha = value;
		if (this.container.getItems().size() > 0) {
			int i = 0;

			for (int upperBound = this.container.getItems().size(); i < upperBound; ++i) {
				this.container.getItems().fetchItem(i + 1).getViewport().setAlpha(value);
			}
		}

	}

	/**
	 * The transform is kept in bounds, which getPadding returns while hasPadding holds, and is
	 * forwarded to items 1..size.
	 */
	@Override
	final void setDashPattern(AffineTransform2D value) {
		this.markTransform(true);
		this.dashPattern = value;
		if (this.container.getItems().size() > 0 && this.container.getItems().size() > 0) {
			for (int i = 1; i <= this.container.getItems().size(); ++i) {
				this.container.getItems().fetchItem(i).getViewport().setDashPattern(value);
			}
		}

	}

	/**
	 * Falls back to the first item's fill color, and with no items to a Color2 built from 0, so a
	 * new object is returned on each such call.
	 */
	@Override
	public final Color2 getFillColor() {
		if (this.hasFillColor()) {
			return this.fillColor;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getFillColor()
					: new Color2(0);
		}
	}

	/**
	 * Unlike setStroke, this layout uses the container's view bounds and the stored fraction
	 * field, not getFillColor, so an unmarked fill is not taken from the items.
	 */
	@Override
	public final void setVisible(boolean value) {
		this.markVisible(true);
		this.visible = value;
		if (this.mode == 1 && this.container.getItems().size() > 0) {
			Bounds bounds = this.container.getViewBounds();
			int[] foundIndex = {0};
			int[] liCount = {0};
			PathSegment.layoutEnd(this.container.fitSpec,
					this.container.getItems().fetchItem(1).getLayer().processor,
					this.container.collectPoints(foundIndex, liCount),
					bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight(),
					Style.toFunction(this.fillColor));
		}

	}

	/**
	 * Sets the base layer value without resizing the container, unlike setLineCap.
	 */
	final void applyLayer(int value) {
		super.setLineCap(value);
	}

	/**
	 * Returns a new AffineTransform2D when there is neither a marked local value nor any item.
	 */
	@Override
	final AffineTransform2D getDashPattern() {
		if (this.hasTransform()) {
			return this.dashPattern;
		} else {
			return this.container.getItems().size() > 0
					? this.container.getItems().fetchItem(1).getViewport().getDashPattern()
					: new AffineTransform2D();
		}
	}

	/**
	 * getDouble and measure keep no local value; they always come from the first item, or 0 when
	 * there are no items.
	 */
	@Override
	final float getDouble() {
		return this.container.getItems().size() > 0
				? this.container.getItems().fetchItem(1).getViewport().getDouble()
				: 0.0F;
	}
}
