/*
 * Fills an operand from a colour-style record. begin, or readRecord for record id 1, reads a
 * 16-bit style id. enterStyle then resolves that style and the five table entries it references
 * (cap, pen, value, dash, size). From them it copies flags, cap/join nibbles, a pen-derived height
 * and aspect width, an angle, dash data and optional float references onto the operand. finish
 * appends the operand to the context's field.
 */
package app.protocol.handlers;

import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import app.model3.Operand;
import app.drawing.model.ColorStyle;
import app.drawing.model.CapSettings;
import app.drawing.model.TransformSettings;
import app.drawing.model.IntSize;
import app.model3.ModelValue;
import imaging.psd.core.engine.nodes.FloatProperty;
import app.image.convert.GradientHelper;

public class ImageDataHandler implements RecordVisitor<Operand> {

    // Resolves the style record and copies its referenced settings onto the operand.
    private static void enterStyle(Operand operand, GenerationContext context, int cssId) {
        // cssId arrives already masked to 0..65535 by both callers; the style's own ids are masked
        // here instead.
        ColorStyle style = context.getCache().getStyles().getValue(cssId);
        CapSettings capData = context.getCache().getCaps().getValue(style.getLineStyleId() & 0xFFFF);
        TransformSettings transformData = context.getCache().getTransforms().getValue(style.getPenId() & 0xFFFF);
        ModelValue colorTransform = context.getCache().getShapes().getValue(style.getColorId() & 0xFFFF);
        int[] miterLimit = context.getCache().getOffsets().getValue(style.getDashArrayId() & 0xFFFF);
        IntSize dashArray = context.getCache().getSizes().getValue(style.getArrowHeadsId() & 0xFFFF);

        operand.setFlags(capData.getSpec());
        // The low nibble of capAndJoin goes to intValue and the high nibble to tag; for 0x3A that
        // is 10 and 3.
        operand.setIntValue(capData.getCapAndJoin() & 0xFF & 0x0F);
        operand.setTag((capData.getCapAndJoin() & 0xFF & 0xF0) >> 4);
        operand.setValueRef(colorTransform);

        // One-element arrays serve as out-parameters that computeGradientDeltas fills.
        float[] xChange = {0.0f}, yChange = {0.0f};

        GradientHelper.computeGradientDeltas(transformData.getMatrix(), xChange, yChange);
        float x0 = xChange[0];
        float y0 = yChange[0];

        // Height is the pen width times the mean of the two deltas: width 2, x0 3, y0 1 gives 2 *
        // 4 / 2 = 4.
        operand.setHeight(transformData.getWidth() * (x0 + y0) / 2.0f);
        float ratio = 1.0f;
        // A zero y delta keeps the ratio at 1 instead of dividing by zero; in the example the
        // ratio is 3, and the width becomes 3 times the pen aspect.
        if (y0 != 0.0f) {
            ratio = x0 / y0;
        }
        operand.setWidth(ratio);
        operand.setWidth(operand.getWidth() * transformData.getAspect());
        operand.setNumber(transformData.getAngle());
        operand.setDashArray(miterLimit);

        // Id 0 means no reference, so in that case the source and target refs are left as they
        // were.
        if ((dashArray.getWidth() & 0xFFFF) > 0) {
            operand.setSourceRef(context.getCache().getArrows().getValue(dashArray.getWidth() & 0xFFFF));
        }
        if ((dashArray.getHeight() & 0xFFFF) > 0) {
            operand.setTargetRef(context.getCache().getArrows().getValue(dashArray.getHeight() & 0xFFFF));
        }
    }

    @Override
    public final void readRecord(GenerationContext context, Operand operand, byte recordId, int subOp) {
        if (recordId == 1) {
            int polyObjectId = context.getFactory().readInt16();
            enterStyle(operand, context, polyObjectId & 0xFFFF);
        }
    }

    @Override
    public final void begin(GenerationContext context, Operand operand) {
        int polyObjectId = context.getFactory().readInt16();
        enterStyle(operand, context, polyObjectId & 0xFFFF);
    }

    @Override
    public final void finish(GenerationContext context, Operand operand, int recordId) {
        context.getField().add(operand);
    }
}
