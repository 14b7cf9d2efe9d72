/*
 * Builds a drawable outline from one glyph's decoded TrueType-style point data and makes deep
 * copies of that data. The public arrays are filled by the caller, or set to empty arrays by
 * empty(). create() then reduces each flag to its on-curve bit, checks every contour end against
 * the usable point count, and walks each contour. It emits a start point, then straight or cubic
 * segments, then a closing point. Quadratic runs of off-curve points become cubics through implied
 * midpoints. get2() copies the arrays into a new instance so the copy's flags and coordinates can
 * change without touching the source.
 */
package font.table;

import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.arrays.ValueProvider;

final class GlyphNode extends GlyphFactory implements ValueProvider
{
	/**
	 * Per-point flags; create() overwrites them in place so that only bit 0 (1 = on-curve) is
	 * left.
	 */
	public byte[] onCurve;
	public int mark;
	/**
	 * Index of the last point of each contour, read as an unsigned 16-bit value; each entry must
	 * be at least the previous entry plus one and below availablePointCount(), or create() throws.
	 */
	public int[] endPoints;
	public byte[] instructions;
	/**
	 * Point coordinates indexed by point number; they are read only up to the bound that
	 * availablePointCount() allows.
	 */
	public double[] xs;
	public double[] ys;
	/**
	 * Only allocated and copied here, never read by the outline code.
	 */
	public boolean[] touched;
	public boolean[] hinted;
	/**
	 * Declared number of points; the smaller of this and the array lengths bounds every index that
	 * create() uses.
	 */
	public int pointCount;

	private GlyphNode()
	{
	}

	/**
	 * Leaves every array null, so the caller must assign endPoints, onCurve, xs, ys, hinted and
	 * touched before calling create() or get2(), which dereference them.
	 */
	public static GlyphNode allocate()
	{
		return new GlyphNode();
	}

	/**
	 * A glyph with no contours and no points: create() then adds nothing to the path returned by
	 * the base class, and get2() copies zero-length arrays.
	 */
	public static GlyphNode empty()
	{
		GlyphNode glyphData = new GlyphNode();
		glyphData.mark              = 0;
		glyphData.endPoints = new int[0];
		glyphData.onCurve  = new byte[0];
		glyphData.pointCount  = 0;
		glyphData.xs = new double[0];
		glyphData.ys = new double[0];
		glyphData.touched               = new boolean[0];
		glyphData.hinted            = new boolean[0];
		glyphData.instructions = new byte[0];
		return glyphData;
	}

	/**
	 * Turns each contour into path items: one Point3 start, then MovablePoint for straight steps
	 * or RectShape cubics, then a Point2 back at the start coordinates.
	 */
	@Override
	public final FontContext2 create()
	{
		FontContext2 glyph = super.create();

		// End point of the previous contour; -1 before the first contour.
		int endPtIndex;
		endPtIndex = -1;
		int startPt;
		boolean weHaveAMove = false;

		// Keep only the on-curve bit of each point's flags.
		for (int pt = 0; pt < this.pointCount && pt < this.onCurve.length; pt++)
		{
			// Because this loop changes the field itself, the original flag bits are gone after
			// the first call.
			this.onCurve[pt] = ((byte) (1 & this.onCurve[pt])); // Keep only bit 0x1.
		}

		// Computed after the flag loop; every contour end below is checked against it so that the
		// xs, ys and onCurve reads stay in bounds.
		int pointLimit = availablePointCount();

		for (int contour = 0; contour < this.endPoints.length; contour++)
		{
			startPt = endPtIndex + 1;

			int contourEnd = this.endPoints[contour] & 0xFFFF;
			// For example, with endPoints {3, 2} the second contour starts at 4 with end 2, so an
			// exception is thrown; a negative int masks to a large value and fails against
			// pointLimit.
			if (contourEnd < startPt || contourEnd >= pointLimit)
			{
				throw new FontParseException5("Invalid contour end point in glyph data.");
			}

			double startX = 0d, startY = 0d; // coordinates of the contour's move-to point.

			weHaveAMove = false;
			// Start decoding points.
			for (int index = startPt, ptRec; index <= (this.endPoints[contour] & 0xFFFF); index++)
			{
				// Is this the starting point and we do not yet have a MOVE_TO?
				if (index == startPt && ! weHaveAMove)
				{
					// When the first point is off-curve and the last is on-curve, the last point is the start.
					if (((this.onCurve[index] & 0xFF & 0x1) == 0) && ((this.onCurve[this.endPoints[contour] & 0xFFFF] & 0xFF & 0x1) != 0))
					{
						// First point off-curve and last on-curve, so the last point becomes the
						// start. Stepping index back makes the loop's increment revisit startPt as
						// an ordinary point, with previousPt wrapping to the contour end.
						startX = this.xs[this.endPoints[contour] & 0xFFFF];
						startY = this.ys[this.endPoints[contour] & 0xFFFF];
						glyph.getState().add(new Point3(startX, startY));
						// Step back so the first point is processed again as a regular point.
						index = index - 1;

					}
					else
					{
						// Otherwise the first point is the start.
						startX = this.xs[index];
						// This branch also runs when both the first and last points are off-curve,
						// so the first point's coordinates are used as the start.
						startY = this.ys[index];
						glyph.getState().add(new Point3(startX, startY));
					}

					weHaveAMove = true;
				}
				else
				{
					// Number of consecutive off-curve points starting at the current point.
					int offCurveCount = 0;

					// Point before the current one.
					ptRec = index - 1;

					// The point before the contour's first point is its last point.
					int previousPt;
					// ptRec equals endPtIndex only for the contour's first point; the previous
					// point then wraps round to the contour's last point.
					if (ptRec == endPtIndex)
					{
						previousPt = this.endPoints[contour] & 0xFFFF;
					}
					else
					{
						previousPt = ptRec;
					}

					// On-curve point where the segment ends.
					int nextOnPt = index;

					// An off-curve point starts a run: index moves forward past the whole run and
					// stops on the next on-curve point. The loop's own increment then steps past
					// that point, so it is used up as the segment's end.
					if ((this.onCurve[index] & 0xFF & 0x1) == 0)
					{
						index += 1;
						offCurveCount = 0x1;

						// Look on till we find the next on-curve point.
						while (index != (this.endPoints[contour] & 0xFFFF) + 1) // Values are inclusive.
						{
							if ((this.onCurve[index] & 0xFF & 0x1) != 0)
							{
								break;
							}

							index++;
							offCurveCount++;
						}
						// The run reached the contour end, so the curve closes onto the start
						// point instead; index is then end+1 and the outer loop stops.
						if (index == (this.endPoints[contour] & 0xFFFF) + 1)
						{
							// Hit the end without an on-curve point: the segment ends at the start point.
							nextOnPt = startPt;
						}
						else
						{
							nextOnPt = index;
						}
					}

					// An on-curve point directly after the previous point gives a straight line to
					// it, and index is not advanced here.
					if (offCurveCount == 0)
					{
						// No control point, just a straight line to this point.
						glyph.getState().add(new MovablePoint(this.xs[nextOnPt], this.ys[nextOnPt]));
					}
					else if (offCurveCount == 1)
					{
						// A single off-curve point: the quadratic curve as a cubic one.
						double controlx, controlY;
						// Quadratic to cubic: with previous (0,0), control (3,3) and next (6,0),
						// the controls are ((0+6)/3, (0+6)/3) = (2,2) and ((6+6)/3, (6+0)/3) =
						// (4,2). The point at ptRec + 1 is the first off-curve point of the run.
						controlx    = (this.xs[previousPt] + 2.0d * this.xs[ptRec + 1]) / 3.0d;
						controlY = (this.ys[previousPt] + 2.0d * this.ys[ptRec + 1]) / 3.0d;
						glyph.getState().add(new RectShape(controlx, controlY,
								(2.0d * this.xs[ptRec + 1] + this.xs[nextOnPt]) / 3.0d,
								(2.0d * this.ys[ptRec + 1] + this.ys[nextOnPt]) / 3.0d,
								this.xs[nextOnPt],
								this.ys[nextOnPt]));
					}
					else if (offCurveCount == 2)
					{
						double cpA_x, cpA_y, cpB_x, cpB_y;
						// Two off-curve points give a single cubic. cpA extends the line from the
						// previous point through the first off-curve point by a third, and cpB
						// does the same from the next on-curve point through the second off-curve
						// point.
						cpA_x = (-this.xs[previousPt] + 4.0d * this.xs[ptRec + 1]) / 3.0d;
						cpA_y = (-this.ys[previousPt] + 4.0d * this.ys[ptRec + 1]) / 3.0d;
						cpB_x = (4.0d * this.xs[ptRec + 2] - this.xs[nextOnPt]) / 3.0d;
						cpB_y = (4.0d * this.ys[ptRec + 2] - this.ys[nextOnPt]) / 3.0d;
						glyph.getState().add(new RectShape(cpA_x, cpA_y, cpB_x, cpB_y,
								this.xs[nextOnPt],
								this.ys[nextOnPt]));
					}
					else if (offCurveCount == 3)
					{
						double cpA_x, cpA_y, cpB_x, cpB_y;
						double cpC_x, cpC_y, cpD_x, cpD_y;
						double cpE_x, cpE_y, cpF_x, cpF_y;
						double aP_x, aP_y, aP2_x, aP2_y;
						// Three off-curve points give three cubics that join at the midpoints of
						// the off-curve pairs. Each cubic's controls lie two thirds of the way
						// from its ends toward the quadratic control, which yields the 5/6 and 1/6
						// weights. This is the general case below, written out for three points.
						aP_x = (this.xs[ptRec + 1] + this.xs[ptRec + 2]) / 2.0d;
						aP_y = (this.ys[ptRec + 1] + this.ys[ptRec + 2]) / 2.0d;
						aP2_x = (this.xs[ptRec + 3] + this.xs[ptRec + 2]) / 2.0d;
						aP2_y = (this.ys[ptRec + 3] + this.ys[ptRec + 2]) / 2.0d;
						cpA_x = (this.xs[previousPt] + 2.0d * this.xs[ptRec + 1]) / 3.0d;
						cpA_y = (this.ys[previousPt] + 2.0d * this.ys[ptRec + 1]) / 3.0d;
						cpB_x = (5.0d * this.xs[ptRec + 1] + this.xs[ptRec + 2]) / 6.0d;
						cpB_y = (5.0d * this.ys[ptRec + 1] + this.ys[ptRec + 2]) / 6.0d;
						cpC_x = (this.xs[ptRec + 1] + 5.0d * this.xs[ptRec + 2]) / 6.0d;
						cpC_y = (this.ys[ptRec + 1] + 5.0d * this.ys[ptRec + 2]) / 6.0d;
						cpD_x = (5.0d * this.xs[ptRec + 2] + this.xs[ptRec + 3]) / 6.0d;
						cpD_y = (5.0d * this.ys[ptRec + 2] + this.ys[ptRec + 3]) / 6.0d;
						cpE_x = (this.xs[ptRec + 2] + 5.0d * this.xs[ptRec + 3]) / 6.0d;
						cpE_y = (this.ys[ptRec + 2] + 5.0d * this.ys[ptRec + 3]) / 6.0d;
						cpF_x = (2.0d * this.xs[ptRec + 3] + this.xs[nextOnPt]) / 3.0d;
						cpF_y = (2.0d * this.ys[ptRec + 3] + this.ys[nextOnPt]) / 3.0d;
						glyph.getState().add(new RectShape(cpA_x, cpA_y, cpB_x, cpB_y, aP_x, aP_y));
						glyph.getState().add(new RectShape(cpC_x, cpC_y, cpD_x, cpD_y, aP2_x, aP2_y));
						glyph.getState().add(new RectShape(cpE_x, cpE_y, cpF_x, cpF_y,
								this.xs[nextOnPt],
								this.ys[nextOnPt]));
					}
					else
					{
						// Multiple off-curve points: implied on-curve points lie midway between them.
						double aP_x                = (this.xs[ptRec + 1] + this.xs[ptRec + 2]) / 2.0d;
						double aP_y                = (this.ys[ptRec + 1] + this.ys[ptRec + 2]) / 2.0d;
						// The first cubic runs from the previous point toward the first midpoint,
						// for example previous x 0, off-curve x 6 and 12: cp1a = 4, cp1b = 7,
						// midpoint = 9.
						double cp1a_x                = (this.xs[previousPt] + 2.0d * this.xs[ptRec + 1]) / 3.0d;
						double cp1a_y                = (this.ys[previousPt] + 2.0d * this.ys[ptRec + 1]) / 3.0d;
						double cp1b_x                = (5.0d * this.xs[ptRec + 1] + this.xs[ptRec + 2]) / 6.0d;
						double cp1b_y                = (5.0d * this.ys[ptRec + 1] + this.ys[ptRec + 2]) / 6.0d;
						// First segment.
						glyph.getState()
								.add(new RectShape(cp1a_x, cp1a_y, cp1b_x, cp1b_y, aP_x, aP_y));
						// Middle segments.
						int lastOffPt = ptRec + offCurveCount;
						// Each pass draws the curve from the midpoint before ptX to the midpoint
						// after it, with ptX as the quadratic control; for a run of n points this
						// adds n-2 segments.
						for (int ptX = ptRec + 2; ptX <= lastOffPt - 1; ptX++)
						{
							double cp2a_x = (this.xs[ptX - 1] + 5.0d * this.xs[ptX]) / 6.0d;
							double cp2a_y = (this.ys[ptX - 1] + 5.0d * this.ys[ptX]) / 6.0d;
							double cp2b_x = (5.0d * this.xs[ptX] + this.xs[ptX + 1]) / 6.0d;
							double cp2b_y = (5.0d * this.ys[ptX] + this.ys[ptX + 1]) / 6.0d;
							aP_x = (this.xs[ptX] + this.xs[ptX + 1]) / 2.0d;
							aP_y = (this.ys[ptX] + this.ys[ptX + 1]) / 2.0d;
							glyph.getState().add(new RectShape(cp2a_x, cp2a_y, cp2b_x, cp2b_y, aP_x, aP_y));
						}
						// Last segment ends at the next on-curve point.
						double cpN1_x                = (this.xs[lastOffPt - 1] + 5.0d * this.xs[lastOffPt]) / 6.0d;
						double cpN1_y                = (this.ys[lastOffPt - 1] + 5.0d * this.ys[lastOffPt]) / 6.0d;
						// The final cubic runs from the last midpoint to nextOnPt, which is the
						// start point when the run wrapped.
						double cpN2_x                = (2.0d * this.xs[lastOffPt] + this.xs[nextOnPt]) / 3.0d;
						double cpN2_y                = (2.0d * this.ys[lastOffPt] + this.ys[nextOnPt]) / 3.0d;
						glyph.getState()
								.add(new RectShape(cpN1_x, cpN1_y, cpN2_x, cpN2_y,
										this.xs[nextOnPt], this.ys[nextOnPt]));
					}
				}
			}
			// Stored so that the next contour starts right after this one and the first-point wrap
			// test sees this contour's end.
			endPtIndex = this.endPoints[contour] & 0xFFFF;

			// Close the contour at its start point.
			glyph.getState().add(new Point2(startX, startY));
		}
		return glyph;
	}

	private int availablePointCount()
	{
		// The smallest of the four sizes, e.g. pointCount 10 with xs of length 8 gives 8.
		return Math.min(this.pointCount,
				Math.min(this.onCurve.length, Math.min(this.xs.length, this.ys.length)));
	}

	@Override
	public final Object getValue() { return get2(); }

	public final Object get2()
	{
		// Deep copy: new arrays of the same lengths are filled through BufferHelper, and
		// pointCount and mark are copied by value.
		GlyphNode copy = new GlyphNode();

		int[] newEndPoints;
		byte[] newOnCurve;
		double[] newXs;
		double[] newYs;
		byte[] newInstructions;

		newEndPoints = new int[this.endPoints.length];
		newOnCurve = new byte[this.onCurve.length];
		newXs = new double[this.xs.length];
		newYs = new double[this.ys.length];
		// When instructions is null the copy keeps null rather than an empty array.
		if (this.instructions != null)
		{
			newInstructions = new byte[this.instructions.length];
			BufferHelper.copyBytes(SystemArray.wrapVector(this.instructions),
					0,
					SystemArray.wrapVector(newInstructions),
					0, this.instructions.length);
			copy.instructions = newInstructions;
		}

		copy.hinted                = new boolean[this.hinted.length];
		copy.touched               = new boolean[this.touched.length];

		// Deep copy of the array contents.
		BufferHelper.copyBytes(SystemArray.wrapVector(this.endPoints) ,
				0, SystemArray.wrapVector(newEndPoints), 0, this.endPoints.length<<2);
		BufferHelper.copyBytes(SystemArray.wrapVector(this.onCurve) ,
				0, SystemArray.wrapVector(newOnCurve), 0, this.onCurve.length);
		// The count for each coordinate array is its length shifted left by 3, i.e. times 8; for
		// example 5 doubles give 40.
		BufferHelper.copyBytes(SystemArray.wrapVector(this.xs) ,
				0, SystemArray.wrapVector(newXs), 0, this.xs.length<<3);
		BufferHelper.copyBytes(SystemArray.wrapVector(this.ys) ,
				0, SystemArray.wrapVector(newYs), 0, this.ys.length<<3);
		BufferHelper.copyBytes(SystemArray.wrapVector(this.hinted) ,
				0, SystemArray.wrapVector(copy.hinted), 0, this.hinted.length);
		BufferHelper.copyBytes(SystemArray.wrapVector(this.touched) ,
				0, SystemArray.wrapVector(copy.touched), 0, this.touched.length);

		copy.endPoints = newEndPoints;
		copy.onCurve = newOnCurve;
		copy.xs = newXs;
		copy.ys = newYs;

		copy.pointCount = this.pointCount;
		copy.mark = this.mark;
		return ((Object) copy);
	}

}
