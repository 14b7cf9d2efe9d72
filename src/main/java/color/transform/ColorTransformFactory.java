/*
 * Chooses a NodeFactory for an object entry according to the entry's ordinal. The injected
 * ModelValue-to-ArgbColor converter turns the entry's color values into colors. Ordinals 2, 3, 5,
 * 6 and 7 build real factories from the entry's state, resources, colors and the shared Point3
 * context. When a required paint or color is missing, and for ordinal 8 or any unlisted ordinal, a
 * ProfileTransformFactory holding a fixed color is returned instead.
 */
package color.transform;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import copying.Copier;
import drawing.paint.ArgbColor;
import app.render.node.NodeFactory;
import app.render.node.ProfileConverter;
import app.render.node.ProfileLookupFactory;
import app.render.node.ProfileTransformFactory;
import app.render.node.ShadowLayerNode;
import app.render.node.ShadowNode;
import app.render.node.ShadowNodeFactory;
import app.model3.GraphicsState;
import app.model3.ModelValue;
import app.model3.ObjectEntry;

public class ColorTransformFactory implements Converter<ObjectEntry, NodeFactory> {

    /**
     * The converter is shared by ordinals 2, 3 and 5: it is applied directly for 2 and 5 and
     * handed on unconverted for 3.
     */
    private final Converter<ModelValue, ArgbColor> converter;
    private final Point3 context;
    private final Copier nestedFactory;

    public ColorTransformFactory(final Converter<ModelValue, ArgbColor> converter,
                                 final Point3 context, final Copier factory) {
        this.converter = converter;
        this.context = context;
        nestedFactory = factory;
    }

    @Override
    public final NodeFactory convert(final ObjectEntry key) {
        final NodeFactory nodeFact;
        // Every fallback uses its own color: yellow for 5, dark green for 6, red for 7, magenta
        // for 8 and blue otherwise. The color of a placeholder therefore shows which branch
        // produced it.
        switch (key.getOrdinal()) {
            case 2:
                nodeFact = new ProfileLookupFactory(converter.convert(key.getSecond()));
                break;
            case 3:
                // ShadowNodeFactory receives the converter itself together with the entry info,
                // not an already converted color.
                nodeFact = new ShadowNodeFactory(key.getInfo(), converter);
                break;
            case 5:
                final GraphicsState secondState = key.getState();
                final Matrix fop = key.getResources();
                final ModelValue color = key.getSecond();
                final ModelValue above = key.getFirst();
                // Both colors are converted only on the else path, so these null checks keep
                // converter.convert from ever being handed a null first or second value.
                if (secondState.getColorSpace() == null || color == null || above == null) {
                    nodeFact = new ProfileTransformFactory(ArgbColor.YELLOW);
                } else {
                    nodeFact = new ShadowLayerNode(secondState, fop, converter.convert(color), converter.convert(above), context);
                }
                break;
            case 6:
                final GraphicsState singleState = key.getState();
                final Matrix resources = key.getResources();
                // Ordinal 6 needs only the state's paint field. It uses no colors and passes the
                // context but not the converter.
                if (singleState.getColorSpace() == null) {
                    nodeFact = new ProfileTransformFactory(ArgbColor.DARK_GREEN);
                } else {
                    nodeFact = new ProfileConverter(singleState, resources, context);
                }
                break;
            case 7:
                final GraphicsState state = key.getState();
                final Matrix field = key.getResources();
                // Unlike ordinals 5 and 6, this test uses getPaint rather than getColorSpace.
                if (state.getPaint() == null) {
                    nodeFact = new ProfileTransformFactory(ArgbColor.RED);
                } else {
                    // Only this branch uses the nested Copier given to the constructor.
                    nodeFact = new ShadowNode(state, field,
                            context, nestedFactory);
                }
                break;
            case 8:
                nodeFact = new ProfileTransformFactory(ArgbColor.MAGENTA);
                break;
            default:
                nodeFact = new ProfileTransformFactory(ArgbColor.BLUE);
                break;
        }
        return nodeFact;
    }
}
