/*
 * One stop of an SVG radial gradient while SvgStyleParser reads it: the stop's colour, which
 * parseColor copies in, and its opacity. A stop without stop-color stays black and one without
 * stop-opacity stays opaque, as SVG defaults them.
 */
package app.css;

import app.canvas.ArgbColor;

final class StopInfo {
	ArgbColor color = new ArgbColor();
	float opacity = 1.0f;
}
