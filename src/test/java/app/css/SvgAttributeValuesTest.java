package app.css;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.canvas.FloatSize;
import svg.element2.SvgElement;

import org.junit.Test;

/**
 * SVG attribute values: a transform list applies every step by its own name, an em length follows
 * the font size of the element it is resolved on, and an rgb() percentage scales to 0-255.
 */
public class SvgAttributeValuesTest {

    @Test
    public void transformListAppliesEachStepByItsName() {
        SvgTransformParser parser = new SvgTransformParser(new LengthResolver());
        // The second "(2)" must be taken as the translate's arguments, not the scale's again.
        assertArrayEquals(new float[] {2, 0, 0, 2, 4, 0},
                parser.parseTransform("scale(2) translate(2)", new FloatSize(100, 100)).getElements(), 0.001f);
        // Steps may be separated by a comma.
        assertArrayEquals(new float[] {3, 0, 0, 3, 10, 20},
                parser.parseTransform("translate(10,20),scale(3)", new FloatSize(100, 100)).getElements(), 0.001f);
    }

    @Test
    public void emLengthFollowsTheFontSizeOfEachElement() {
        LengthResolver lengths = new LengthResolver();
        assertEquals(20f, lengths.resolveLength("2em", "x", withFontSize("10")), 0.001f);
        assertEquals(40f, lengths.resolveLength("2em", "x", withFontSize("20")), 0.001f);
    }

    @Test
    public void rgbPercentagesScaleToTheFullChannel() {
        SvgStyleParser styles = new SvgStyleParser(null, new LengthResolver(), null);
        assertEquals(0xFFFF007F, styles.parseColor("rgb(100%,0%,50%)").getValue());
    }

    @Test
    public void borrowedCornerRadiusIsClampedToHalfItsSide() {
        ShapeConverter shapes = new ShapeConverter(new LengthResolver(), null);
        // Only rx on a wide short rect: ry borrows 30 but the height allows 10.
        assertEquals(10f, firstArc(shapes, "100", "20", "rx").getLeftHandle().getY(), 0.001f);
        // Only ry on a narrow tall rect: rx borrows 30 but the width allows 10.
        assertEquals(10f, firstArc(shapes, "20", "100", "ry").getRightAnchor().getX(), 0.001f);
    }

    // The top-left corner arc runs from (x, y+ry) to (x+rx, y).
    private static app.chart.layout.CubicSegment firstArc(ShapeConverter shapes, String w, String h, String radius) {
        SvgElement rect = new SvgElement();
        rect.attributes.replaceEntry("x", "0");
        rect.attributes.replaceEntry("y", "0");
        rect.attributes.replaceEntry("width", w);
        rect.attributes.replaceEntry("height", h);
        rect.attributes.replaceEntry(radius, "30");
        app.chart.layout.PathGroup path = shapes.rectToPath(rect, new FloatSize(200, 200));
        return ((app.chart.layout.BezierPatch) path.getChild(0)).getCorners();
    }

    private static SvgElement withFontSize(String size) {
        SvgElement element = new SvgElement();
        element.attributes.replaceEntry("font-size", size);
        return element;
    }
}
