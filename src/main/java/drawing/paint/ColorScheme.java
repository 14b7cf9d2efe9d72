/*
 * Holds a gradient paint for a GlyphGroup owner: a color array, an accent color and two points.
 * Both points are written through copyTo into Point2F instances this object creates, so the
 * getters return those inner instances rather than the caller's.
 */
package drawing.paint;

import app.canvas.Point2F;
import app.chart.layout.GlyphGroup;

public class ColorScheme extends GradientPaint {
	private ArgbColor colors[];
	private ArgbColor accent;
	private Point2F primary = new Point2F();
	private Point2F secondary = new Point2F();
	private GlyphGroup owner;

	public ColorScheme(GlyphGroup owner, Point2F primary) {
		super(4);
		this.owner = owner;
		primary.copyTo(this.primary);
	}

	/**
	 * The array is stored by reference, so later changes the caller makes to it show through
	 * getColors.
	 */
	public void setColors(ArgbColor colors[]) {
		this.colors = colors;
	}

	public ArgbColor[] getColors() {
		return this.colors;
	}

	/**
	 * The colours around the path; the same as setColors.
	 */
	public void setSurroundColors(ArgbColor colors[]) {
		setColors(colors);
	}

	public void bindSecondary(Point2F secondary) {
		secondary.copyTo(this.secondary);
	}

	public void setAccent(ArgbColor accent) {
		this.accent = accent;
	}

	public Point2F getPrimary() {
		return primary;
	}

	public Point2F getSecondary() {
		return secondary;
	}

	public void bindPrimary(Point2F primary) {
		primary.copyTo(this.primary);
	}

	public ArgbColor getAccent() {
		return this.accent;
	}

	public GlyphGroup getOwner() {
		return this.owner;
	}
}
