/*
 * Walks a scene tree and folds every number it meets into one running minimum and maximum: point x
 * and y, size width and height, all four rectangle edges, and a few scalar values. reset clears
 * the state and starts the walk at a root. Each visit method reads its element's geometry and
 * passes each number to extendRange. Elements that contain others recurse by calling accept on
 * their shape or owner. All axes share a single range, and getMinValue and getMaxValue stay 0
 * after a walk that found nothing, so isInitialized tells a real range from an empty one.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2F;
import app.collections2.ResizableList;
import css.values.ComponentLookup;
import drawing.paint.ColorScheme;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.StyledBase;
import app.arrays.TypeUtil;

public class RangeVisitor extends ElementVisitor {
	private float minValue;
	private float maxValue;
	/**
	 * False until the first value arrives, which means minValue and maxValue hold no data yet.
	 */
	private boolean initialized;
	/**
	 * The first value sets both bounds, and later values only widen them; for 5, -2, 9 the range
	 * goes 5..5, then -2..5, then -2..9.
	 */
	private void extendRange(float value) {
		if (!initialized) {
			initialized = true;
			minValue = value;
			maxValue = value;
			return;
		}
		if (value < minValue) minValue = value;
		if (value > maxValue) maxValue = value;
	}
	
	/**
	 * Width and height land in the same range as coordinates, not a separate size range.
	 */
	private void includePoint(FloatSize p) {
		extendRange(p.getWidth());
		extendRange(p.getHeight());
	}
	
	private void includeLabelSet(Point2F il) {
		extendRange(il.getX());
		extendRange(il.getY());
	}

	private void includeKey(ValueKey key) {
		includeBounds(key.getBounds());
	}
	
	@Override
	public void visitMarker(Marker bar) {
		includeLabelSet(bar.getAnchor());
	}
	
	@Override
	public boolean visitDataOverlay(DataOverlay key) { return true; }

	@Override
	public void visitShapeElement(ShapeElement g) {
		if (g.getImage() != null) {
			g.getImage();
		}
		if (g.getFill() != null) {
			ValueKey key = g.getFill();
			includeKey(key);
		}
		if (g.getShape() != null) {
			g.getShape().accept(this);
		}
	}

	@Override
	public void visitPointPath(PointPath g) {
		ResizableList<FloatPoint> points = g.getPoints();
		int size = points.size();
		for (int i = 0; i < size; i++) {
			includeLabelSet(points.get5(i));
		}
	}

	@Override
	public void visitGlyphGroup(GlyphGroup g) {
		if (g.getImage() != null) {
			g.getImage();
		}
		if (g.getEffect() != null) {
			extendRange(g.getEffect().getWidth());
		}
		if (g.getPaint() != null) {
			Paint2 p = g.getPaint();
			// Only paints that cast to StyledBase are examined; kind 3 is read as an Outline
			// for its bounds, and kind 4 as a ColorScheme whose primary point is added and whose
			// owner is walked too.
			StyledBase prm = TypeUtil.tryCast(p, StyledBase.class);
			if (prm != null) {
				prm.getParameters();
				int kind = p.getKind();
				if (kind == 3) {
					includeBounds(((Outline) p).getConverter());
				} else if (kind == 4) {
					ColorScheme edit = (ColorScheme) p;
					includeLabelSet(edit.getPrimary());
					edit.getOwner().accept(this);
				}
			}
		}
		if (g.getShape() != null) {
			g.getShape().accept(this);
		}
	}

	@Override
	public void visitEditableImage(EditableImage t) {
		if (t.getFillStyle() != null) {
			includeKey(t.getFillStyle());
		}
		includeLabelSet(t.getOrigin());
		includePoint(t.getTarget());
	}

	@Override
	public void visitTextLabel(TextLabel t) {
		includeLabelSet(t.getLabelSet());
	}

	@Override
	public void visitLabelSet(LabelSet t) {
		includeLabelSet(t.getLocation());
	}
	
	@Override
	public void visitTextLabel2(TextLabel2 s) {
		includeLabelSet(s.getLocation());
		includePoint(s.getOffset());
	}

	@Override
	public void visitBezierPatch(BezierPatch l) {
		includeLabelSet(l.getCorners().getLeftHandle());
		includeLabelSet(l.getCorners().getAnchor());
		includeLabelSet(l.getCorners().getRightHandle());
		includeLabelSet(l.getCorners().getRightAnchor());
	}
	
	@Override
	public void visitTextNode(TextNode p) {
		if (p.getShape() != null) {
			p.getShape().accept(this);
		}
		if (p.getImage() != null) {
			p.getImage();
		}
		if (p.getOwner() != null) {
			p.getOwner();
		}
		includeLabelSet(p.getMetrics());
		includePoint(p.getScale());
	}
	
	@Override
	public void visitSizedNode(SizedNode t) {
		includeLabelSet(t.getLocation());
		extendRange(t.getSize());
	}

	/**
	 * Clearing before the walk is required, because without it a second call would keep widening
	 * the previous range.
	 */
	public void reset(SceneNode root) {
		minValue = 0;
		maxValue = 0;
		initialized = false;
		root.accept(this);
	}
	
	public boolean isInitialized() {
		return this.initialized;
	}

	public float getMinValue() {
		return this.minValue;
	}

	public float getMaxValue() {
		return this.maxValue;
	}


	/**
	 * The order of the four edges does not matter, since min and max give the same result in any
	 * order.
	 */
	public void includeBounds(FloatRect bj) {
		extendRange(bj.getMinY());
		extendRange(bj.getMinX());
		extendRange(bj.getMaxX());
		extendRange(bj.getMaxY());
	}
}
