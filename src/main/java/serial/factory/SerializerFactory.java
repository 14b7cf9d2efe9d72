/*
 * Chooses which cap object to build for one end of a stroke from the cap code on the state's pen.
 * The start flag selects the start-cap or end-cap value everywhere it matters. A null result means
 * no object is built, and it comes from the n flag, an unlisted code or a failed custom-cap
 * lookup, so callers must handle null.
 */
package serial.factory;

import app.canvas.Pen;
import psd.error.ArgumentException;
import app.graphics.outline.ShapeState;
import drawing.pathtransform.OutlinePathDrawer;
import drawing.pathtransform.StrokeOutlineDrawer;
import app.psd.shapes.ArrowEnds;
import app.psd.shapes.CircleHead;
import app.psd.shapes.DiamondHead;
import app.psd.shapes.EllipseShape;
import app.psd.shapes.HexagonShape;
import app.psd.shapes.OpenHead;
import app.psd.shapes.RectangleHead;
import app.psd.shapes.ScaledHead;
import app.psd.shapes.TriangleHead;
import app.psd.shapes.TriangleShape;

public class SerializerFactory
{
    public static ValueSerializerSpec createSerializer(ShapeState state, boolean n, boolean start)
    {
        // When n is true, nothing is built whatever the pen says.
        if (n) return null;
        
        Pen shape = state.getScale().getTarget();
        
        int spec = start ? shape.getStartCap() : shape.getEndCap();
        return switch (spec)
        {
            // 255 selects a custom cap
            case 255 ->
            {
                try
                {
                    var customCap = start ? shape.getCustomStartCap() : shape.getCustomEndCap();

                    // A final custom cap gets a StrokeOutlineDrawer built from the whole state;
                    // any other custom cap gets an OutlinePathDrawer from only the transform and
                    // scale.
                    if (customCap.hasStrokePath())
                    {
                        yield new StrokeOutlineDrawer(state);
                    } else
                    {
                        yield new OutlinePathDrawer(state.getTransform(), state.getScale());
                    }
                } catch (ArgumentException e)
                {
                    // An ArgumentException while fetching the custom cap is swallowed and yields
                    // null.
                    yield null;
                }
            }
            case 17 -> new ScaledHead();
            case 18 -> new CircleHead(shape.getWidth());
            case 19 -> new TriangleHead(state.getTransform(), state.getScale());
            case 20 -> new HexagonShape();
            // Codes 3, 2 and 1 each pick a plain shape when the pen transform is the identity;
            // otherwise they pick a sized head built from half the pen's width and the pen
            // transform, so a width of 10 gives 5.0.
            case 3 ->
            {
                yield shape.getTransform().isIdentity() ? new TriangleShape() : new OpenHead(shape.getWidth() / 2.0F, shape.getTransform().getTransform());
            }
            case 2 ->
            {
                yield shape.getTransform().isIdentity() ? new EllipseShape() : new ArrowEnds(shape.getWidth() / 2.0F, shape.getTransform().getTransform());
            }
            case 1 ->
            {
                yield shape.getTransform().isIdentity() ? new DiamondHead() : new RectangleHead(shape.getWidth() / 2.0F, shape.getTransform().getTransform());
            }
            // Any code not listed, such as 0, yields null.
            default -> null;
        };
    }
}
