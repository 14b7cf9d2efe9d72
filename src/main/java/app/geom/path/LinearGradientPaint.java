/*
 * Describes a two-colour or multi-stop linear gradient laid over a rectangle and turns it into a
 * LinearGradient paint. Every construction path resets the state, stores the two end colours,
 * works out a bounding rectangle and an angle, and then calls updateTransform. That method lays
 * the gradient axis along the rectangle's top edge, then rotates and stretches it about the
 * rectangle's centre. Colour stops come either from setColorBlend, which checks and normalizes
 * them, or from setRamp, which expands blend factors into stops and sends them down the same path.
 * createPaint builds the final gradient from a copy and maps the integer wrap mode to a
 * CycleMethod.
 */
package app.geom.path;

import app.array2.MathOps;
import app.array2.ObjectArray;
import app.canvas.ArgbColor;
import app.canvas.ColorSpaces;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.Point2;
import app.canvas.TransformedPaint;
import app.collections2.ResizableList;
import app.geom.transform.Geometry;
import app.geom.transform.TransformUtils;
import app.paint.gradient.CycleMethod;
import app.paint.gradient.LinearGradient;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.NullReferenceException;
import text.format.FormatException;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

    /**
     * Holds the gradient's geometry (bounds, angle, start and end points) and its colour model
     * (end colours, optional colour blend, optional ramp) as mutable state. Setters that change
     * colours null cachedContext so that a stale gradient is not kept.
     */
    public final class LinearGradientPaint extends TransformedPaint {
        @Override
        public final int getBrushType() {
            return 4;
        }

        /**
         * Wrap mode stored as an integer. createGradient maps 1 and 3 to REFLECT and 4 to
         * NO_CYCLE. Every other value, including the default 0, maps to REPEAT.
         */
        private int cycleMethod;
        /**
         * Passed straight to LinearGradient. createGradient sets both opacities back to 1 whenever
         * a colour blend or ramp supplies the stops.
         */
        private float startOpacity = 1f;
        private float endOpacity = 1f;
        /**
         * When true, and no ramp is active, createGradient runs each colour-blend colour through
         * ColorSpaces.getColor. The flag is also passed on to LinearGradient.
         */
        private boolean relative = false;
        private boolean normalizeRotation = false;
        /**
         * Set only by applyColorBlend. While true, createGradient takes its stops from colorBlend
         * instead of the two end colours.
         */
        private boolean hasColorBlend = false;
        /**
         * Set by setRamp when the ramp has more than one entry. createGradient clears it on the
         * instance it builds from.
         */
        private boolean rampEnabled = false;
        private boolean cacheInvalid = false;
        private boolean reservedFlag = false;
        /**
         * Rotation in degrees that updateTransform applies to the horizontal gradient axis.
         */
        private double angle = 45d;
        /**
         * Start and end points always lie on the top edge of bounds, at its left and right ends.
         * Any slant comes only from the transform.
         */
        private FloatPoint startPoint = new FloatPoint(0f, 0f);
        private FloatPoint endPoint = new FloatPoint(0f, 0f);

        /**
         * Rectangle the gradient is fitted to. Its width and height are divisors in
         * updateTransform, so they must not be zero there.
         */
        private FloatRect bounds = new FloatRect();
        private InterpolationColors colorBlend;
        /**
         * Positions (xs) paired with blend factors (ys) between the two end colours. reset() sets
         * it to a single entry (1, 1).
         */
        private FloatPairBuffer ramp;
        private ArgbColor startColor = new ArgbColor();
        private ArgbColor endColor = new ArgbColor();
        /**
         * Gradient last built by createPaint. It is set to null whenever colours or the blend
         * change.
         */
        private LinearGradient cachedContext = null;

        /**
         * The rectangle must have non-zero width and height. The angle is reduced modulo 360 by
         * initFromRect, and normalizeRotation selects the corner-adjusted transform in
         * updateTransform.
         */
        public LinearGradientPaint(FloatRect rect, ArgbColor startArgb, ArgbColor endArgb, float angleDegrees, boolean normalizeRotation) {
            checkRectangle(rect);
            initFromRect(rect, startArgb, endArgb, angleDegrees, normalizeRotation, 0);
        }

        private LinearGradientPaint(FloatRect rect, ArgbColor startArgb, ArgbColor endArgb, int linearGradientMode) {
            // Only modes 0 to 3 are accepted. angleFromMode turns them into 0, 90, 45 or 135
            // degrees.
            if (linearGradientMode < 0 || linearGradientMode > 3) {
                throw new FormatException("linearGradientMode");
            }
            checkRectangle(rect);
            initFromRect(rect, startArgb, endArgb, angleFromMode(linearGradientMode), false, 0);
        }

        /**
         * Gradient between two points. The colours are duplicated here, so the caller's ArgbColor
         * objects are never held by this paint.
         */
        public LinearGradientPaint(FloatPoint startPoint, FloatPoint endPoint, ArgbColor startArgb, ArgbColor endArgb) {
            this(Geometry.fromPoint(startPoint), Geometry.fromPoint(endPoint), startArgb.duplicate(), endArgb.duplicate());
        }

        /**
         * Turns both Geometry points into FloatPoints through Geometry.pushState and hands them to
         * initGeometry. Colours are duplicated before storage.
         */
        private LinearGradientPaint(Geometry point1, Geometry point2, ArgbColor startArgb, ArgbColor endArgb) {
            Point2 doublePoint1 = Geometry.getDouble(point1);
            Point2 doublePoint2 = Geometry.getDouble(point2);
            Point2 floatPoint1 = Geometry.getEnumValue(point1);
            Point2 floatPoint2 = Geometry.getEnumValue(point2);
            FloatPoint point = Geometry.pushState(point1);
            FloatPoint point12 = Geometry.pushState(point2);
            ArgbColor color5;
            ArgbColor color6;
            if (!doublePoint1.equals(doublePoint2) || !floatPoint1.equals(floatPoint2)) {
                color5 = startArgb.duplicate();
                color6 = endArgb.duplicate();
            } else {
                point = Geometry.pushState(point1);
                point12 = Geometry.pushState(point2);
                color5 = startArgb.duplicate();
                color6 = endArgb.duplicate();
            }

            initGeometry(point, point12, color5, color6, 0);

            // initGeometry does not clear the cache, so this constructor clears it itself.
            this.cachedContext = null;
        }

        /**
         * Derives bounds and angle from two points. The box spans both points with non-negative
         * extents, and mirror flags record which way the line runs. Example: (10,0) to (0,10)
         * gives width -10, so x becomes 0, width becomes 10 and mirrorX is set. The angle is then
         * atan(10/10) = 45, mirrored to 180-45 = 135 degrees.
         */
        private void initGeometry(FloatPoint point1, FloatPoint point2, ArgbColor param3, ArgbColor param5, int param6) {
            if (point1 == null || point2 == null) {
                throw new ArgumentException("Argument of 'point1' or 'point2' is invalid");
            }
            boolean mirrorX = false;
            boolean mirrorY = false;
            // reset() replaces bounds and the transform, so it must run before bounds is filled in
            // below.
            reset();
            cycleMethod = 0;
            startColor = ArgbColor.fromArgb(param3.getValue());
            endColor = ArgbColor.fromArgb(param5.getValue());
            normalizeRotation = false;
            bounds.setWidth(point2.getX() - point1.getX());
            bounds.setHeight(point2.getY() - point1.getY());
            bounds.setX(((bounds.getWidth() < 0f) ? point2.getX() : point1.getX()));
            bounds.setY(((bounds.getHeight() < 0f) ? point2.getY() : point1.getY()));
            if (bounds.getWidth() < 0f) {
                bounds.setWidth(-bounds.getWidth());
                mirrorX = true;
            }
            if (bounds.getHeight() < 0f) {
                bounds.setHeight(-bounds.getHeight());
                mirrorY = true;
            }
            // Horizontal line: the zero height is replaced by the width and the box is centred
            // vertically on the line. Example: (0,5) to (20,5) gives bounds (0,-5,20,20) and angle
            // 0, or 180 if the points run right to left.
            if (bounds.getHeight() >= -0.00001f && bounds.getHeight() <= 0.00001f) {
                bounds.setHeight(bounds.getWidth());
                bounds.setY(bounds.getY() - bounds.getHeight() / 2f);
                angle = (float) ((!mirrorX) ? 0d : 180d);
            } else if (bounds.getWidth() >= -0.00001f && bounds.getWidth() <= 0.00001f) {
                bounds.setWidth(bounds.getHeight());
                bounds.setX(bounds.getX() - bounds.getWidth() / 2f);
                angle = (float) ((!mirrorY) ? 90d : 270d);
            } else {
                // General case. atan of height over width gives the first-quadrant angle, and each
                // mirror flag reflects it into its own quadrant. mirrorX gives 180-a and mirrorY
                // gives 360-a; with both set, 45 becomes 225.
                double val = Math.toDegrees(Math.atan(bounds.getHeight() / bounds.getWidth()));
                if (mirrorX) val = 180d - val;
                val = mirrorY ? 360d - val : val;
                angle = val;
            }

            // The axis always starts at the top-left corner and ends at the top-right corner.
            // updateTransform supplies the actual direction.
            startPoint.setX(bounds.getX());
            startPoint.setY(bounds.getY());

            endPoint.setX(bounds.getX() + bounds.getWidth());
            endPoint.setY(bounds.getY());

            updateTransform();
        }

        /**
         * Maps mode 1 to 90, 2 to 45 and 3 to 135 degrees. Mode 0 and any other value give 0.
         */
        private static double angleFromMode(int i) {
            switch (i) {
                case 1: {
                    return 90d;
                }

                case 2: {
                    return 45d;
                }

                case 3: {
                    return 135d;
                }

                default: {
                    return 0d;
                }
            }
        }

        /**
         * Checks a colour blend and stores its normalized form. It needs at least two colours and
         * as many fractions as colours. After MathOps.roundTo to 7 places, the first fraction must
         * lie within about 1e-7 of 0 and the last within the same distance of 1.
         */
        private void applyColorBlend(InterpolationColors param) {
            if (param == null) {
                throw new ArgumentException("ColorBlend value can not be null");
            }
            if (param.getColors().length < 2) {
                throw new ArgumentException("ColorBlend's colors array length can not be less than 2");
            }
            if (param.getColors().length != param.getFractions().length) {
                throw new ArgumentException("ColorBlend's positions and colors arrays must have the same length");
            }

            if (MathOps.roundTo(MathOps.absFloat(param.getFractions()[0]), 7) > 0.0000001000000011f) {
                throw new ArgumentException("The ColorBlend's first position value must be equal to 0.0 (but have " + param.getFractions()[0] + ")");
            }

            if (MathOps.roundTo(MathOps.absFloat(param.getFractions()[param.getFractions().length - 1] - 1), 7) > 0.0000001000000011f) {
                throw new ArgumentException("The ColorBlend's last position value must be equal to 1.0");
            }

            // The stored blend is the result of normalizeColorBlend, not the caller's object.
            // Later changes to param do not reach this paint.
            this.colorBlend = normalizeColorBlend(param);
            this.hasColorBlend = true;
            this.cachedContext = null;
        }


        /**
         * Public entry to the private mode constructor, since that constructor's signature would
         * otherwise clash with the angle-based one.
         */
        public static LinearGradientPaint createWithMode(FloatRect bounds, ArgbColor startColor, ArgbColor endColor, int linearGradientMode) {
            return new LinearGradientPaint(bounds, startColor, endColor, linearGradientMode);
        }

        /**
         * Builds the transform that turns the horizontal top-edge axis into the requested
         * direction. Read from the point's side, the operations move the centre to the origin,
         * scale, rotate by angle and move back. The scale stretches the box so that the rotated
         * axis still spans the whole rectangle. Example: a 10x10 square at 45 degrees gives
         * rotated width 10*0.707+10*0.707 = 14.14, so scaleX = 1.414.
         */
        private void updateTransform() {
            final Point2D[] clockwiseZRotatedRecPoints = new Point2D[]{
                    new Point2D.Double(0, 0),
                    new Point2D.Double(0, 0),
                    new Point2D.Double(0, 0)
            };

            final Rectangle2D UpperLeftRotRect = new Rectangle2D.Double(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());

            final double angleRadian = Math.toRadians(angle);

            final double angleCos = Math.cos(angleRadian);
            final double angleSin = Math.sin(angleRadian);

            final double angleCosA = Math.abs(angleCos);
            final double angleSinA = Math.abs(angleSin);

            // Horizontal centre of the rectangle ...
            final double upperLeftRotCenterX = UpperLeftRotRect.getX() + (UpperLeftRotRect.getWidth() / 2);

            // Vertical centre of the rectangle ...
            final double upperLeftRotCenterY = UpperLeftRotRect.getY() + (UpperLeftRotRect.getHeight() / 2);

            // Width of the transform rectangle ...
            final double upperLeftRotatedWidth = UpperLeftRotRect.getWidth() * angleCosA + UpperLeftRotRect.getHeight() * angleSinA;

            // Height of the transform rectangle ...
            final double upperLeftRotatedHeight = UpperLeftRotRect.getWidth() * angleSinA + UpperLeftRotRect.getHeight() * angleCosA;

            // Scale of the transform rectangle width ...
            final double scaleX = upperLeftRotatedWidth / UpperLeftRotRect.getWidth();

            // Scale of the transform rectangle height ...
            final double scaleY = upperLeftRotatedHeight / UpperLeftRotRect.getHeight();

            // Starts from the current transform's AffineTransform. Both init paths call reset()
            // first, so this is the transform reset() installed.
            final AffineTransform transform = getTransform().getTransform();

            transform.translate(upperLeftRotCenterX, upperLeftRotCenterY);
            transform.rotate(angleRadian);
            transform.scale(scaleX, scaleY);
            transform.translate(-upperLeftRotCenterX, -upperLeftRotCenterY);

            setTransform(new Transform2D(transform));

            // Optional alternative that replaces the affine result with a Transform2D built from
            // the rectangle and three adjusted corners. It applies only when the angle is not a
            // multiple of 90 degrees, as judged by TransformUtils.isNearZero on sin and cos.
            if (normalizeRotation) {
                if (!TransformUtils.isNearZero(angleCos) && !TransformUtils.isNearZero(angleSin)) {
                    // Map three corners through the rotation, then adjust them per quadrant of the angle
                    clockwiseZRotatedRecPoints[0].setLocation(UpperLeftRotRect.getX(), UpperLeftRotRect.getY());
                    // The three corners are top-left, top-right and bottom-left. They are mapped
                    // through the affine transform just built.
                    clockwiseZRotatedRecPoints[1].setLocation(UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth(), UpperLeftRotRect.getY());
                    clockwiseZRotatedRecPoints[2].setLocation(UpperLeftRotRect.getX(), UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight());
                    TransformUtils.transformPoints(transform, clockwiseZRotatedRecPoints);

                    // The branch is chosen by the signs of sin and cos. For example, 30 degrees
                    // takes this branch, 120 the next, 210 the third, and 300 or -30 the last.
                    // Within each branch, every corner keeps one mapped coordinate and has the
                    // other moved onto a line with this slope through a rectangle corner.
                    if (angleSin > 0 && angleCos > 0) {
                        // The slope is the negative reciprocal of the tangent scaled by the aspect
                        // ratio width/height. It is perpendicular to the gradient direction in the
                        // rectangle's stretched coordinates.
                        final double slope = -1 / ((UpperLeftRotRect.getWidth() / UpperLeftRotRect.getHeight()) * Math.tan(angleRadian));

                        clockwiseZRotatedRecPoints[0].setLocation(clockwiseZRotatedRecPoints[0].getX(), (clockwiseZRotatedRecPoints[0].getX() - UpperLeftRotRect.getX()) * slope + UpperLeftRotRect.getY());
                        clockwiseZRotatedRecPoints[1].setLocation((clockwiseZRotatedRecPoints[1].getY() - (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight())) / slope + (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth()), clockwiseZRotatedRecPoints[1].getY());
                        clockwiseZRotatedRecPoints[2].setLocation((clockwiseZRotatedRecPoints[2].getY() - UpperLeftRotRect.getY()) / slope + UpperLeftRotRect.getX(), clockwiseZRotatedRecPoints[2].getY());
                    } else if (angleSin > 0 && angleCos < 0) {
                        // Second quadrant. The tangent is taken of the angle less 90 degrees, so
                        // it stays finite and positive.
                        final double slope = -1 / ((UpperLeftRotRect.getWidth() / UpperLeftRotRect.getHeight()) * Math.tan(angleRadian - Math.PI / 2));

                        clockwiseZRotatedRecPoints[0].setLocation((clockwiseZRotatedRecPoints[0].getY() - (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight())) / slope + (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth()), clockwiseZRotatedRecPoints[0].getY());
                        clockwiseZRotatedRecPoints[1].setLocation(clockwiseZRotatedRecPoints[1].getX(), (clockwiseZRotatedRecPoints[1].getX() - (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth())) * slope + (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight()));
                        clockwiseZRotatedRecPoints[2].setLocation(clockwiseZRotatedRecPoints[2].getX(), (slope * (clockwiseZRotatedRecPoints[2].getX() - UpperLeftRotRect.getX())) + UpperLeftRotRect.getY());
                    } else if (angleSin < 0 && angleCos < 0) {
                        final double slope = -1 / ((UpperLeftRotRect.getWidth() / UpperLeftRotRect.getHeight()) * Math.tan(angleRadian));

                        clockwiseZRotatedRecPoints[0].setLocation(clockwiseZRotatedRecPoints[0].getX(), (clockwiseZRotatedRecPoints[0].getX() - (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth())) * slope + (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight()));
                        clockwiseZRotatedRecPoints[1].setLocation((clockwiseZRotatedRecPoints[1].getY() - UpperLeftRotRect.getY()) / slope + UpperLeftRotRect.getX(), clockwiseZRotatedRecPoints[1].getY());
                        clockwiseZRotatedRecPoints[2].setLocation((clockwiseZRotatedRecPoints[2].getY() - (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight())) / slope + (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth()), clockwiseZRotatedRecPoints[2].getY());
                    } else {
                        // Fourth quadrant, which includes negative angles. The tangent is taken of
                        // the angle less 270 degrees.
                        final double slope = -1 / ((UpperLeftRotRect.getWidth() / UpperLeftRotRect.getHeight()) * Math.tan(angleRadian - 3 * Math.PI / 2));

                        clockwiseZRotatedRecPoints[0].setLocation((clockwiseZRotatedRecPoints[0].getY() - UpperLeftRotRect.getY()) / slope + UpperLeftRotRect.getX(), clockwiseZRotatedRecPoints[0].getY());
                        clockwiseZRotatedRecPoints[1].setLocation(clockwiseZRotatedRecPoints[1].getX(), (clockwiseZRotatedRecPoints[1].getX() - UpperLeftRotRect.getX()) * slope + UpperLeftRotRect.getY());
                        clockwiseZRotatedRecPoints[2].setLocation(clockwiseZRotatedRecPoints[2].getX(), (slope * (clockwiseZRotatedRecPoints[2].getX() - (UpperLeftRotRect.getX() + UpperLeftRotRect.getWidth()))) + (UpperLeftRotRect.getY() + UpperLeftRotRect.getHeight()));
                    }

                    // This replaces the affine transform set above. Only when normalizeRotation
                    // holds and the angle is not axis-aligned does the gradient use this
                    // corner-mapped transform.
                    setTransform(new Transform2D(new FloatRect((float) UpperLeftRotRect.getX(), (float) UpperLeftRotRect.getY(), (float) UpperLeftRotRect.getWidth(), (float) UpperLeftRotRect.getHeight()), new FloatPoint[]{new FloatPoint((float) clockwiseZRotatedRecPoints[0].getX(), (float) clockwiseZRotatedRecPoints[0].getY()), new FloatPoint((float) clockwiseZRotatedRecPoints[1].getX(), (float) clockwiseZRotatedRecPoints[1].getY()), new FloatPoint((float) clockwiseZRotatedRecPoints[2].getX(), (float) clockwiseZRotatedRecPoints[2].getY())}));
                }
            }
        }

        /**
         * Only exact zero is rejected. Negative extents pass this check.
         */
        private static void checkRectangle(FloatRect rect) {
            if (rect.getWidth() == 0 || rect.getHeight() == 0) {
                throw new ArgumentException("rectangle cannot have width or height equal to 0");
            }
        }

        /**
         * Sets up the paint from a rectangle. The angle is reduced with %, which keeps the sign:
         * 405 becomes 45 and -90 stays -90. A NaN angle becomes 0. The dummy argument is not read.
         */
        private void initFromRect(FloatRect rect, ArgbColor _startColor, ArgbColor _endColor, double angle, boolean normalizeRotation, int dummy) {
            reset();
            this.cycleMethod = 0;
            startColor = ArgbColor.fromArgb(_startColor.getValue());
            endColor = ArgbColor.fromArgb(_endColor.getValue());
            this.angle = (!Double.isNaN(angle)) ? angle % 360.0 : 0f;
            this.normalizeRotation = normalizeRotation;
            startPoint.setX(rect.getX());
            startPoint.setY(rect.getY());
            endPoint.setX(rect.getX() + rect.getWidth());
            endPoint.setY(rect.getY());
            // bounds must be set before updateTransform, which reads it through getBounds().
            bounds = rect.copyRect();
            updateTransform();
        }

        /**
         * Normalizes stops in two passes. The first pass keeps the first stop and drops a stop
         * only when both it and the next stop lie below the running maximum fraction. It keeps at
         * most one stop past 1.0 and stops there. The second pass turns each backward stop into a
         * stop at the previous fraction, and trims a stop past 1.0 to exactly 1.0.
         */
        private static InterpolationColors normalizeColorBlend(InterpolationColors param) {
            ArgbColor[] cArgbColors = param.getColors();
            float[] cFractions = param.getFractions();

            ArgbColor[] algbColor = new ArgbColor[cArgbColors.length];
            float[] flightCoordinates = new float[cFractions.length];

            algbColor[0] = cArgbColors[0];
            flightCoordinates[0] = cFractions[0];

            int i = 1;

            int pointer = 1;

            float prevFraction = flightCoordinates[0];
            while (i < cArgbColors.length) {
                // A fraction above 1 is kept as the last stop. The second pass then replaces it
                // with a colour interpolated at 1.0.
                if (cFractions[i] > 1.0f) {
                    algbColor[pointer] = cArgbColors[i];
                    flightCoordinates[pointer++] = cFractions[i];
                    break;
                }
                if (cFractions[i] > prevFraction) {
                    prevFraction = cFractions[i];
                }
                // Example for fractions [0, 0.6, 0.4, 1]: at 0.4 the running maximum is 0.6, but
                // the next fraction 1 is not below it, so 0.4 is kept.
                if (!(cFractions[i] < prevFraction) || i + 1 >= cArgbColors.length || !(cFractions[i + 1] < prevFraction)) {
                    algbColor[pointer] = cArgbColors[i];
                    flightCoordinates[pointer++] = cFractions[i];
                }
                i++;
            }


            ArgbColor[] NormalizedArgbColors = new ArgbColor[pointer];
            float[] NormalizedFractions = new float[pointer];

            int sreDen = 0;
            i = 0;

            while (i < pointer) {
                if (i != 0) {
                    int l0;
                    int l1;
                    float middle;
                    float numerator;
                    float denominator;
                    int a;
                    int b;
                    int val;
                    int g;
                    // A backward stop becomes a stop at the previous fraction. Its colour is
                    // blended from this stop towards the first later stop whose fraction exceeds
                    // the previous one. Continuing the example, 0.4 after 0.6 blends towards the
                    // stop at 1 by (0.6-0.4)/(1-0.4) = 1/3, giving stops [0, 0.6, 0.6, 1].
                    if (flightCoordinates[i] < flightCoordinates[i - 1]) {
                        // A fraction going backwards is blended towards the next larger fraction (or 1.0)
                        l0 = i - 1;
                        l1 = pointer - 1;
                        float upperFraction = 1.0f;
                        for (int j = i; j < pointer; j++) {
                            if (flightCoordinates[j] > flightCoordinates[l0]) {
                                l1 = j;
                                upperFraction = flightCoordinates[j];
                                break;
                            }
                        }

                        middle = (flightCoordinates[l0] - flightCoordinates[i]);
                        numerator = middle;
                        denominator = upperFraction - flightCoordinates[i];
                        numerator = numerator / denominator;

                        // Channel differences are taken on unsigned 0..255 values. The
                        // interpolated offsets are truncated by the int casts.
                        a = (algbColor[l1].getAlpha() & 0xFF) - (algbColor[i].getAlpha() & 0xFF);
                        b = (algbColor[l1].getRed() & 0xFF) - (algbColor[i].getRed() & 0xFF);
                        val = (algbColor[l1].getGreen() & 0xFF) - (algbColor[i].getGreen() & 0xFF);
                        g = (algbColor[l1].getBlue() & 0xFF) - (algbColor[i].getBlue() & 0xFF);

                        NormalizedFractions[sreDen] = flightCoordinates[l0];
                        NormalizedArgbColors[sreDen] = ArgbColor.fromArgbComponents((algbColor[i].getAlpha() & 0xFF) + (int) (a * numerator), (algbColor[i].getRed() & 0xFF) + (int) (b * numerator), (algbColor[i].getGreen() & 0xFF) + (int) (val * numerator), (algbColor[i].getBlue() & 0xFF) + (int) (g * numerator));
                    } else {
                        // Linear interpolation at position 1.0 between the previous stop and this
                        // one. Example: 0.8 to 1.2 gives t = 0.5. The loop then ends, so nothing
                        // past 1.0 survives.
                        if (flightCoordinates[i] > 1.0f) {
                            NormalizedFractions[sreDen] = 1.0f;
                            ArgbColor l2 = algbColor[i - 1].duplicate();
                            ArgbColor l3 = algbColor[i].duplicate();
                            float up0 = flightCoordinates[i - 1];
                            float up1 = flightCoordinates[i];
                            int da = (l3.getAlpha() & 0xFF) - (l2.getAlpha() & 0xFF);
                            int dr = (l3.getRed() & 0xFF) - (l2.getRed() & 0xFF);
                            int dg = (l3.getGreen() & 0xFF) - (l2.getGreen() & 0xFF);
                            int db = (l3.getBlue() & 0xFF) - (l2.getBlue() & 0xFF);
                            NormalizedFractions[sreDen] = 1.0f;
                            float t = (1.0f - up0) / (up1 - up0);
                            NormalizedArgbColors[sreDen] = ArgbColor.fromArgbComponents((l2.getAlpha() & 0xFF) + (int) (da * t), (l2.getRed() & 0xFF) + (int) (dr * t), (l2.getGreen() & 0xFF) + (int) (dg * t), (l2.getBlue() & 0xFF) + (int) (db * t));
                            sreDen++;
                            break;
                        }

                        NormalizedFractions[sreDen] = flightCoordinates[i];
                        NormalizedArgbColors[sreDen] = algbColor[i];
                    }
                } else {
                    NormalizedFractions[sreDen] = flightCoordinates[i];
                    NormalizedArgbColors[sreDen] = algbColor[i];
                }
                i++;
                sreDen++;
            }

            // Only the first sreDen entries were filled, so the result is trimmed to that length.
            InterpolationColors li = new InterpolationColors(sreDen);
            ArgbColor[] iis = new ArgbColor[sreDen];
            float[] fs = new float[sreDen];
            ObjectArray.copyElements(NormalizedArgbColors, iis, sreDen);
            System.arraycopy(NormalizedFractions, 0, fs, 0, sreDen);
            li.setColors(iis);
            li.setFractions(fs);

            return li;
        }

        /**
         * Restores the defaults: identity transform, empty bounds, angle 45, an empty colour blend
         * and a ramp of one (1, 1) pair. It leaves hasColorBlend, rampEnabled, the opacities and
         * the points untouched, and the init methods set the points afterwards.
         */
        private void reset() {
            cycleMethod = 0;
            setTransform(new Transform2D());
            bounds = new FloatRect();
            relative = false;
            angle = 45;
            normalizeRotation = false;
            colorBlend = new InterpolationColors(0);
            ramp = new FloatPairBuffer(1);
            ramp.forceYs(new float[]{1f});
            ramp.forceXs(new float[]{1f});
        }

        /**
         * Builds the LinearGradient from the given paint, which createPaint always passes as a
         * copy. By default there are two stops, at 0 and 1, with the end colours. A colour blend
         * takes priority over the ramp. Both of those branches write opacities and flags back onto
         * the paint they were given.
         */
        private static LinearGradient createGradient(LinearGradientPaint linearGradientPaint) {
            float[] colorBlendFractions = new float[]{0f, 1f};
            Color[] linearGradientColors = new Color[]{new Color(linearGradientPaint.startColor.getRed() & 0xFF, linearGradientPaint.startColor.getGreen() & 0xFF, linearGradientPaint.startColor.getBlue() & 0xFF, linearGradientPaint.startColor.getAlpha() & 0xFF), new Color(linearGradientPaint.endColor.getRed() & 0xFF, linearGradientPaint.endColor.getGreen() & 0xFF, linearGradientPaint.endColor.getBlue() & 0xFF, linearGradientPaint.endColor.getAlpha() & 0xFF)};
            int index;
            if (linearGradientPaint.hasColorBlend && linearGradientPaint.colorBlend.getColors() != null && linearGradientPaint.colorBlend.getColors().length > 0) {
                colorBlendFractions = new float[linearGradientPaint.colorBlend.getFractions().length];
                linearGradientColors = new Color[linearGradientPaint.colorBlend.getColors().length];
                for (index = 0; index < linearGradientPaint.colorBlend.getFractions().length; index++) {
                    colorBlendFractions[index] = linearGradientPaint.colorBlend.getFractions()[index];
                }
                for (index = 0; index < linearGradientPaint.colorBlend.getColors().length; index++) {
                    // Relative blend colours are passed through ColorSpaces.getColor only when no
                    // ramp is active.
                    ArgbColor _color = (!linearGradientPaint.rampEnabled && linearGradientPaint.isRelative()) ? ArgbColor.fromArgb(ColorSpaces.getColor(linearGradientPaint.colorBlend.getColors()[index].getValue())) : linearGradientPaint.colorBlend.getColors()[index];
                    linearGradientColors[index] = new Color(_color.getRed() & 0xFF, _color.getGreen() & 0xFF, _color.getBlue() & 0xFF, _color.getAlpha() & 0xFF);
                }
                linearGradientPaint.startOpacity = 1f;
                linearGradientPaint.endOpacity = 1f;
                linearGradientPaint.rampEnabled = false;

            } else if (linearGradientPaint.rampEnabled && linearGradientPaint.getRamp() != null) {
                colorBlendFractions = new float[linearGradientPaint.getRamp().getXs().length];
                linearGradientColors = new Color[linearGradientPaint.getRamp().getYs().length];
                for (index = 0; index < linearGradientPaint.getRamp().getXs().length; index++) {
                    colorBlendFractions[index] = linearGradientPaint.getRamp().getXs()[index];
                }
                float alpha = ((linearGradientPaint.endColor.getAlpha() & 0xFF) - (linearGradientPaint.startColor.getAlpha() & 0xFF));
                float red = ((linearGradientPaint.endColor.getRed() & 0xFF) - (linearGradientPaint.startColor.getRed() & 0xFF));
                float green = ((linearGradientPaint.endColor.getGreen() & 0xFF) - (linearGradientPaint.startColor.getGreen() & 0xFF));
                float blue = ((linearGradientPaint.endColor.getBlue() & 0xFF) - (linearGradientPaint.startColor.getBlue() & 0xFF));
                // Even-indexed entries are computed back from the end colour and odd ones forward
                // from the start colour. Both forms equal start + (end-start)*y up to rounding.
                // Example: alpha 0 to 255 with y = 0.5 gives 127 either way.
                boolean flag = true;
                index = 0;

                while (index < linearGradientPaint.getRamp().getYs().length) {
                    float y = linearGradientPaint.getRamp().getYs()[index];
                    try {
                        ArgbColor _color;
                        if (!flag) {
                            _color = ArgbColor.fromArgbComponents((int) ((float) (linearGradientPaint.startColor.getAlpha() & 0xFF) + alpha * y), (int) ((float) (linearGradientPaint.startColor.getRed() & 0xFF) + red * y), (int) ((float) (linearGradientPaint.startColor.getGreen() & 0xFF) + green * y), (int) ((float) (linearGradientPaint.startColor.getBlue() & 0xFF) + y * blue));
                        } else {
                            _color = ArgbColor.fromArgbComponents((int) ((float) (linearGradientPaint.endColor.getAlpha() & 0xFF) - alpha * (1f - y)), (int) ((float) (linearGradientPaint.endColor.getRed() & 0xFF) - red * (1f - y)), (int) ((float) (linearGradientPaint.endColor.getGreen() & 0xFF) - green * (1f - y)), (int) ((float) (linearGradientPaint.endColor.getBlue() & 0xFF) - (1f - y) * blue));
                        }
                        // If building a colour throws, that array slot keeps whatever it held
                        // before, which is null for this new array.
                        linearGradientColors[index] = ArgbColor.toAwtColorOrNull(_color);
                    } catch (Exception ex) {
                        // a colour that cannot be built stays unset
                    }
                    flag = !flag;
                    index++;
                }
                linearGradientPaint.startOpacity = 1f;
                linearGradientPaint.endOpacity = 1f;
            }
            CycleMethod _cycleMethod = CycleMethod.REPEAT;
            int cycleMethod = linearGradientPaint.cycleMethod;
            switch (cycleMethod) {
                case 1:
                case 3: {
                    _cycleMethod = CycleMethod.REFLECT;
                    break;
                }

                case 4: {
                    _cycleMethod = CycleMethod.NO_CYCLE;
                    break;
                }
            }
            // The axis endpoints are passed as copies along with the paint's current transform.
            FloatPoint fromPoint = linearGradientPaint.startPoint.duplicate();
            FloatPoint toPoint = linearGradientPaint.endPoint.duplicate();
            return new LinearGradient(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), colorBlendFractions, linearGradientColors, _cycleMethod, linearGradientPaint.startOpacity, linearGradientPaint.endOpacity, linearGradientPaint.relative, linearGradientPaint.getTransform().getTransform());
        }

        /**
         * Needs an array of at least two colours. Only the first two are used, as start and end,
         * and entries are copied by value.
         */
        public final void setColors(ArgbColor[] colors) {
            if (colors == null) {
                throw new ArgumentNullException("colors");
            }
            startColor = ArgbColor.fromArgb(colors[0].getValue());
            endColor = ArgbColor.fromArgb(colors[1].getValue());
            cachedContext = null;
        }

        @Override
        protected final Paint createPaint() {
            // Building from a copy keeps createGradient's writes to opacity and rampEnabled away
            // from this instance. The result is also kept in cachedContext.
            return this.cachedContext = createGradient((LinearGradientPaint) this.copy());
        }

        public final boolean isOpaque() {
            return false;
        }

        /**
         * Copies the duplicate's colour blend and ramp into new holders with cloned arrays, so
         * edits to one paint's stops cannot reach the other. Geometry, flags and points are copied
         * explicitly after that.
         */
        @Override
        public final Object copy() {
            LinearGradientPaint lgp = (LinearGradientPaint) this.duplicate();
            if (lgp.cachedContext != null) {
                lgp.cachedContext = null;
            }
            if (this.colorBlend != null) {
                lgp.colorBlend = new InterpolationColors();
                if (this.colorBlend.getColors() != null) {
                    lgp.colorBlend.setColors(this.colorBlend.getColors().clone());
                }
                if (this.colorBlend.getFractions() != null) {
                    lgp.colorBlend.setFractions(this.colorBlend.getFractions().clone());
                }
            }
            if (this.ramp != null) {
                lgp.ramp = new FloatPairBuffer();
                if (this.ramp.getYs() != null) {
                    lgp.ramp.forceYs(this.ramp.getYs().clone());
                }
                if (this.ramp.getXs() != null) {
                    lgp.ramp.forceXs(this.ramp.getXs().clone());
                }
            }
            // setColors on the copy also clears its cachedContext.
            lgp.setColors(this.getColors().clone());
            lgp.angle = this.angle;
            lgp.normalizeRotation = this.normalizeRotation;
            lgp.bounds = this.bounds.copyRect();
            lgp.hasColorBlend = this.hasColorBlend;
            lgp.startOpacity = this.startOpacity;
            lgp.endOpacity = this.endOpacity;
            lgp.relative = this.relative;
            lgp.cycleMethod = this.cycleMethod;
            lgp.startPoint = this.startPoint.duplicate();
            lgp.endPoint = this.endPoint.duplicate();
            return lgp;
        }

        public final Transform2D getTransform() {
            return super.getTransform();
        }

        /**
         * Returns two new ArgbColor objects filled from the stored colours. Changing them does not
         * alter this paint.
         */
        public final ArgbColor[] getColors() {
            ArgbColor[] clrs = new ArgbColor[]{new ArgbColor(), new ArgbColor()};
            startColor.copyInto(clrs[0]);
            endColor.copyInto(clrs[1]);
            return clrs;
        }

        /**
         * Returns the field itself. Setters called on it change this paint's bounds, but not the
         * transform until updateTransform runs again.
         */
        public final FloatRect getBounds() {
            return bounds;
        }

        /**
         * Accepts 0 to 3. Value 4 is rejected with ArgumentException before the range check, and
         * values outside 0..4 throw FormatException.
         */
        public final void setWrapMode(int param) {
            if (param == 4) {
                throw new ArgumentException("Argument 'value' is invalid");
            }
            if (param < 0 || param > 4) {
                throw new FormatException("value");
            }
            this.cycleMethod = param;
        }

        public final void setTransform(Transform2D param) {
            transformTo(param);
        }

        /**
         * Xs and ys must have equal length. With more than one entry, the first x must lie within
         * about 1e-7 of 0 and the last within the same distance of 1. Such a ramp is then expanded
         * into colour-blend stops: the integer part of each y counts full sweeps between the two
         * colours, and the fractional part gives a partial blend.
         */
        public final void setRamp(FloatPairBuffer param) {
            if (param == null) {
                throw new NullReferenceException("Value of 'value' cannot be null");
            }
            if (param.getXs().length != param.getYs().length) {
                throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
            }
            if (param.getXs().length > 1 && (MathOps.roundTo(MathOps.absFloat(param.getXs()[0]), 7) > 0.0000001000000011f || MathOps.roundTo(MathOps.absFloat(param.getXs()[param.getXs().length - 1] - 1), 7) > 0.0000001000000011f)) {
                throw new ArgumentException("Parameter's value is invalid");
            }
            FloatPairBuffer cRamp = new FloatPairBuffer();
            cRamp.forceYs(param.getYs().clone());
            cRamp.forceXs(param.getXs().clone());
            this.ramp = cRamp;
            // A ramp of zero or one entries is only stored. rampEnabled and the colour blend are
            // left unchanged.
            if (cRamp.getXs().length > 1) {
                this.rampEnabled = true;
                FloatPairBuffer cRamp2 = this.getRamp();
                ArgbColor color1 = this.getColors()[0];
                ArgbColor color2 = this.getColors()[1];
                float[] xs = cRamp2.getXs();
                float[] ys = cRamp2.getYs();
                InterpolationColors _colorBlend = new InterpolationColors();
                ResizableList<ArgbColor> colorsList = new ResizableList<ArgbColor>();
                ResizableList<Float> positionsList = new ResizableList<Float>();
                int c2a = ((color2.getAlpha() & 0xFF) - (color1.getAlpha() & 0xFF));
                int c2r = ((color2.getRed() & 0xFF) - (color1.getRed() & 0xFF));
                int c2g = ((color2.getGreen() & 0xFF) - (color1.getGreen() & 0xFF));
                int c2b = ((color2.getBlue() & 0xFF) - (color1.getBlue() & 0xFF));

                int i = 1;

                while (i < ys.length) {
                    int l0 = i - 1;
                    float x0 = xs[l0];
                    float x1 = xs[i];
                    float y0 = ys[l0];
                    float y1 = ys[i];
                    // Negative blend factors are rejected, so the truncating int casts below act
                    // as floor.
                    if (y0 < 0 || y1 < 0) {
                        throw new NotImplementedException("Support for factors < 0 is not implemented now");
                    }
                    int intY0 = (int) y0;
                    float yFracFactorY0 = y0 - intY0;
                    int intY1 = (int) y1;
                    float yFracFactorY1 = y1 - intY1;
                    ArgbColor colorX0;
                    // The segment's first stop takes the blended colour if y0 has a fractional
                    // part. Otherwise it takes color1 when rising and color2 when falling.
                    if (yFracFactorY0 > 0) {
                        positionsList.add(x0);
                        colorX0 = ArgbColor.fromArgbComponents(((color1.getAlpha() & 0xFF) + (int) (c2a * yFracFactorY0)), ((color1.getRed() & 0xFF) + (int) (c2r * yFracFactorY0)), ((color1.getGreen() & 0xFF) + (int) (c2g * yFracFactorY0)), ((color1.getBlue() & 0xFF) + (int) (c2b * yFracFactorY0)));

                    } else {
                        positionsList.add(x0);
                        colorX0 = (y0 < y1) ? color1 : color2;
                    }
                    colorsList.add(colorX0);

                    float deltaY = y1 - y0;
                    float deltaX = x1 - x0;

                    ArgbColor l3;
                    // One hard edge is added for each whole unit of change in y, spaced
                    // deltaX/|deltaY| apart. Each edge is two stops at the same x that switch
                    // between the colours. Example: xs [0,1] and ys [0,2] give positions [0, 0.5,
                    // 0.5, 1, 1, 1] with colours [c1, c2, c1, c2, c1, c2].
                    if (MathOps.absFloat(deltaY) >= 1) {
                        float absStep = (deltaX / Math.abs(deltaY));

                        if (yFracFactorY0 > 0) {
                            if (deltaY > 0) {
                                // When y0 is fractional, x0 is moved back to where y would have
                                // crossed the previous integer, so that the edges land where y
                                // crosses an integer.
                                x0 -= yFracFactorY0 * absStep;
                            } else {
                                x0 -= (1 - yFracFactorY0) * absStep;
                            }
                        }

                        for (int j = 0; j < (int) Math.abs(deltaY); j++) {
                            x0 += absStep;
                            positionsList.add(x0);
                            l3 = (deltaY > 0) ? color2 : color1;
                            colorsList.add(l3);

                            positionsList.add(x0);
                            l3 = (deltaY > 0) ? color1 : color2;
                            colorsList.add(l3);
                        }
                    } else if (y0 != 0 && y0 != 1 && intY0 != intY1) {
                        float absStep = (deltaX / Math.abs(deltaY));

                        if (yFracFactorY0 > 0) {
                            if (deltaY > 0) {
                                x0 -= yFracFactorY0 * absStep;
                            } else {
                                x0 -= (1 - yFracFactorY0) * absStep;
                            }
                        }

                        x0 += absStep;
                        positionsList.add(x0);
                        l3 = (deltaY > 0) ? color2 : color1;
                        colorsList.add(l3);

                        positionsList.add(x0);
                        l3 = (deltaY > 0) ? color1 : color2;
                        colorsList.add(l3);
                    }
                    ArgbColor colorX1;
                    // The segment's last stop mirrors the first: a blended colour if y1 is
                    // fractional, otherwise the colour the sweep ends on.
                    if (yFracFactorY1 > 0) {
                        positionsList.add(x1);
                        colorX1 = ArgbColor.fromArgbComponents(((color1.getAlpha() & 0xFF) + (int) (c2a * yFracFactorY1)), ((color1.getRed() & 0xFF) + (int) (c2r * yFracFactorY1)), ((color1.getGreen() & 0xFF) + (int) (c2g * yFracFactorY1)), ((color1.getBlue() & 0xFF) + (int) (c2b * yFracFactorY1)));
                    } else {
                        positionsList.add(x1);
                        colorX1 = (y0 < y1) ? color2 : color1;
                    }
                    colorsList.add(colorX1);

                    i++;
                }

                float[] _positions = new float[positionsList.size()];

                for (i = 0; i < _positions.length; i++) {
                    _positions[i] = (float) (positionsList.get5(i));
                }
                _colorBlend.setFractions(_positions);
                _colorBlend.setColors(colorsList.toArray(new ArgbColor[0]));
                // The generated stops go through the same checks and normalization as
                // setColorBlend. The ramp itself stays stored.
                this.applyColorBlend(_colorBlend);
            }
        }

        /**
         * Returns a new buffer with cloned arrays, or null once setColorBlend has cleared the
         * ramp.
         */
        public final FloatPairBuffer getRamp() {
            if (ramp == null) {
                return null;
            }
            FloatPairBuffer cRamp = new FloatPairBuffer();
            cRamp.forceYs(ramp.getYs().clone());
            cRamp.forceXs(ramp.getXs().clone());
            return cRamp;
        }

        public final void setRelative(boolean param) {
            this.relative = param;
        }

        /**
         * Ramp data is dropped after the blend is accepted, so getRamp returns null afterwards. If
         * validation throws, the ramp is kept.
         */
        public final void setColorBlend(InterpolationColors param) {
            this.applyColorBlend(param);
            this.ramp = null;
        }

        public final boolean isRelative() {
            return this.relative;
        }
    }
