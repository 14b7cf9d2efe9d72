/*
 * Declares a single callback that fills an SVG element from a shape element, an integer dimension
 * and an array of sizes.
 */
package app.imaging.core.common.render.engine.generator;

import app.canvas.FloatSize;
import app.canvas.IntDimension;
import app.chart.layout.ShapeElement;
import svg.element2.SvgElement;

public interface ClassGenerator
{
	public void generate(SvgElement svgElement, ShapeElement shapeElement, IntDimension dimension, FloatSize[] sizes);
}
