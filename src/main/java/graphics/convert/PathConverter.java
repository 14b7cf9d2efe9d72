/*
 * Builds figure groups from a point array and a type array. Each type's low nibble marks a point
 * as a path start (0), a polyline point (1) or a cubic point (3), and bit 3 of the high nibble
 * marks a closed path. buildFigures walks the points, collects runs of one command into subpaths,
 * and starts a new PathGroup at each start point; convertPath supplies the arrays from layer data.
 */
package graphics.convert;

import app.anim.LayerInfo;
import app.anim.NibblePair;
import app.canvas.FloatPoint;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.collections2.ResizableList;
import app.render.geometry.CoordinateConverter;
import app.arrays.TypeUtil;

public final class PathConverter {
	private static void addSubpath(PathGroup path,
			ResizableList<FloatPoint> data, int type) {

		switch (type) {
		case 0x3:
			path.addCubics(data
					.toArray(new FloatPoint[0]));
			break;

		case 0x1:
			// A polyline run needs at least two points, so a single leftover point is dropped.
			// Command values other than 1 and 3 add nothing.
			if (data.size() > 1) {
				path.addPolyline(data
						.toArray(new FloatPoint[0]));
			}
			break;
		}

	}

	public static GlyphGroup convertPath(LayerInfo pathData) {
		// Flag 0x1000 yields no figures.
		if ((pathData.getLayerCount() & 0x1000) == 0x1000) {
			return null;
		}

		FloatPoint[] points = CoordinateConverter
				.convertAll(pathData.getChannels());
		NibblePair[] types = TypeUtil.cast(
				pathData.getLayers(), NibblePair[].class);

		return buildFigures(points, types);
	}

	public static GlyphGroup buildFigures(FloatPoint[] points,
			NibblePair[] types) {
		GlyphGroup figures = new GlyphGroup();
		figures.setLevel(1);

		ResizableList<FloatPoint> data = new ResizableList<FloatPoint>();

		PathGroup path = null;

		int lastCommand = 0;
		int lastType = 0;

		// The types array must be at least as long as points, since it is indexed in step with
		// them.
		for (int i = 0; i < points.length; ++i) {
			// If type of point has been changed than
			// the current subpath has been ended.
			if (lastCommand != 0
					&& lastCommand != types[i].getLow()) {
				addSubpath(path, data, lastCommand);
				data.clear();

				// Continue new subpath with last point of last type.
				if (types[i].getLow() != 0
						&& i > 0) {
					data.add5(points[i - 1].duplicate());
				}
			}

			// A new path should be started
			if (types[i].getLow() == 0) {
				data.clear();

				// Close and save old path.
				if (path != null && path.getPointCount() > 0) {
					// The closed flag comes from the high nibble of the last point added to the
					// path being saved.
					path.setClosed((lastType & 0x0008) == 0x0008);
					figures.addPath(path);
				}

				// Init a new path.
				path = new PathGroup();
			}

			// Add the current point.
			data.add5(points[i].duplicate());

			lastCommand = types[i].getLow();
			lastType = types[i].getHigh();
		}

		// Add the last subpath.
		if (data.size() > 0) {
			addSubpath(path, data, lastCommand);
		}

		// Close and save final path.
		if (path != null && path.getPointCount() > 0) {
			path.setClosed((lastType & 0x0008) == 0x0008);
			figures.addPath(path);
		}

		return figures;
	}
}
