/*
 * Holds the mutable state for drawing one glyph: the current, start, control and end points,
 * counters, line width, a transform array, three unit vectors, fill and stroke interpolators,
 * scale, a hint map and an operand stack. The constructor sets the transform and scale to zero,
 * normalizes each vector to (1, 0), and starts precision, depth and level at 1.
 */
package font.table;

final class CharState {

	GlyphPair currentPoint;
	GlyphPair startPoint;
	GlyphPair controlPoint;
	GlyphPair endPoint;
	int pointCount;
	int alphaPresent;
	int curveCount;
	int depth;
	int precision;
	int level;
	double lineWidth;
	double[] transform;
	UnitVector matrixA;
	UnitVector matrixB;
	UnitVector matrixC;
	Interpolator fillColor;
	Interpolator strokeColor;
	double scaleX;
	double scaleY;
	boolean hinted;
	PostScriptStack stack;
	app.collections2.HashDictionary<Integer, Integer> hintMap;

	public CharState() {
		this.stack = new PostScriptStack();
		this.hintMap = new app.collections2.HashDictionary<Integer, Integer>();
		this.transform = new double[(4)];
		for (int i = 0; i < 4; i++) {
			this.transform[i] = 0.0;
		}
		this.matrixA = new UnitVector();
		this.matrixA.normalize(1.0, 0.0);
		this.matrixB = new UnitVector();
		this.matrixB.normalize(1.0, 0.0);
		this.matrixC = new UnitVector();
		this.matrixC.normalize(1.0, 0.0);
		this.fillColor = new AddOperation();
		this.strokeColor = new AddOperation();
		this.scaleX = 0.0;
		this.scaleY = 0.0;
		this.hinted = true;
		this.precision = 1;
		this.depth = 1;
		this.level = 1;
	}
}
