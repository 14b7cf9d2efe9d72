/*
 * Builds glyph outlines into a GlyphSet, which also holds the offsets and the shared state list.
 * Point and curve commands go into currentPath. finishPath and endPathIfOpen move that list into
 * the context's scratch list. Matrix, line and point records go straight into the glyph table
 * state. Offsets set through setOffset are added to coordinates at the time each command is added.
 */
package font.table;

import app.arrays.SystemArray;

final class GlyphPathBuilder {

	private NodeList2 currentPath = new NodeList2();

	/** The current glyph context */
	private GlyphSet context;

	public GlyphPathBuilder(GlyphSet glyphSet) {
		new TableTags();

		this.context = glyphSet;

		// The context's max level is fixed at 1000 for every builder created on it.
		glyphSet.setMaxLevel(1000);
	}

	public final void addCommand(AffineMatrix2 m) {
		RectShape info = new RectShape(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
		context.getGlyphTable().getState().add(info);
	}

	/** The hint entries of the path being built. */
	final NodeList2 getEntries() {
		return currentPath;
	}

	public final GlyphSet getContext() {
		return context;
	}

	public final void lineTo(double x, double y) {
		// x is shifted by the context's max-Y value, while moveTo shifts x by min-X.
		currentPath.add(new DoublePoint(x + context.getMaxY(), y));
	}

	public final void addClosePath(DoublePoint3 p) {
		Point2 point = new Point2(p.getX(), p.getY());
		context.getGlyphTable().getState().add(point);
	}

	public final void addLine(DoublePair pair) {
		Point3 point = new Point3(pair.getFirst(), pair.getSecond());
		context.getGlyphTable().getState().add(point);
	}

	public final void addPoint(Point4 p) {
		MovablePoint point = new MovablePoint(p.getX(), p.getY());
		context.getGlyphTable().getState().add(point);
	}

	public final void finishPath() {
		// A fresh list replaces the stored one, so later commands never change a path already
		// handed to scratch.
		context.getScratch().add(currentPath);
		currentPath = new NodeList2();
	}

	public final void moveTo(double x, double y) {
		currentPath.add(new PathPoint(x + context.getMinX(), y));
	}

	public final void setOffset(double x, double y) {
		context.setMinX(x);
		context.setMaxY(y);
	}

	public final void endPathIfOpen() {
		if (currentPath != null) {
			context.getScratch().add(currentPath);
		}
		// Leaves currentPath null, so any command that adds to it must come after a new list is
		// assigned.
		currentPath = null;
	}

	public final void addCurveSet(double[][] xs, double[][] ys) {
		// Only even positions of each row are shifted, so in a row {1,2,3} only 1 and 3 change.
		for (int i = 0; i < SystemArray.wrapArray(xs, 1, true).getTotalLength(); i++) {
			for (int i1 = 0; i1 < SystemArray.wrapVector(xs[i]).getTotalLength(); i1++) {
				if (i1 % 2 == 0) {
					xs[i][i1] = xs[i][i1] + context.getMaxY();
				}
			}
		}
		// ys rows get the min-X shift, the reverse of the xs rows.
		for (int i = 0; i < SystemArray.wrapArray(ys, 1, true).getTotalLength(); i++) {
			for (int i1 = 0; i1 < SystemArray.wrapVector(ys[i]).getTotalLength(); i1++) {
				if (i1 % 2 == 0) {
					ys[i][i1] = ys[i][i1] + context.getMinX();
				}
			}
		}
		PathBuilder l = new PathBuilder(xs, ys);
		currentPath.add(l);
	}

	public final void setPenOrigin(double x, double y) {
		context.setMaxX(x);
		context.setFontSize(y);
	}
}
