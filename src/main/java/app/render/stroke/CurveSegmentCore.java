/*
 * Stroker whose closePath2 draws nothing: it resets both tangents to (1, 0), clears each outline's
 * box and bounds, then closes.
 */
package app.render.stroke;

import render.stroke.Outline;
import render.stroke.PathDasher;

public class CurveSegmentCore extends CurveSegmentBase {
	public CurveSegmentCore(PathDasher dasher) {
		super(dasher);
	}

	@Override
	public void closePath2() {
		state.tangent1.setX(1.0F);
		state.tangent1.setY(0.0F);
		state.tangent2.setX(1.0F);
		state.tangent2.setY(0.0F);

		for (Outline o : segments) {
			o.box.reset();
			o.bounds.reset();
		}
		close();
	}
}
