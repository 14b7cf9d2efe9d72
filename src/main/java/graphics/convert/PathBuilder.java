/*
 * Turns a region's rectangles into one drawing path. Each rectangle is added as plain bounds, or,
 * when a non-identity transform is given, as a shape converted through that transform. A null
 * region throws, and an empty one returns null instead of an empty path.
 */
package graphics.convert;

import app.canvas.DrawOp;
import app.codec.model.TableSection;
import app.graphics.bezier.TypeMappers;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import drawing.paint.Matrix;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;

public final class PathBuilder {
	public static DrawOp buildPath(TableSection regionData,
			Matrix transform) {
		if (regionData == null) {
			throw new ArgumentOutOfRangeException("regionData");
		}

		Rect2[] rects = regionData.getItems();

		// The item count must equal the count recorded by the section's writer; any mismatch is
		// rejected as corrupt input.
		if (rects.length != regionData.getWriter().getCount()) {
			throw new ArgumentException("Corrupted data.", "regionData");
		}

		if (rects.length == 0) {
			return null;
		}

		DrawOp path = new DrawOp();
		path.reset();

		if (transform == null || transform.isIdentity()) {
			for (int i = 0; i < rects.length; ++i) {
				// Bounds as they are.
				path.addRectangle(TypeMappers.toBounds(rects[i]));
			}
		} else {
			for (int i = 0; i < rects.length; ++i) {
				// Bounds with the transformation applied.
				path.addShape(RectangleConverter
						.convertRectangleBounds(rects[i], transform));
			}
		}

		return path;
	}

}
