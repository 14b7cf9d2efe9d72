/*
 * Builds a stroke style from an operand record: the colour comes from the injected colour
 * converter and the width from the record's height, then flag bit 4, the int value and the tag
 * each adjust dashes, caps and phase.
 */
package color.transform;

import drawing.paint.ArgbColor;
import drawing.paint.StrokeStyle;
import app.model3.ModelValue;
import app.model3.Operand;

/**
 * Provides style conversion operations.
 */
public class StyleConverter implements Converter<Operand, StrokeStyle> {

    /**
     * Turns the record's value reference into the stroke colour; the record itself is never passed
     * to it.
     */
    private final Converter<ModelValue, ArgbColor> delegate;

    public StyleConverter(Converter<ModelValue, ArgbColor> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final StrokeStyle convert(Operand record) {
        StrokeStyle style = new StrokeStyle(
                this.delegate.convert(record.getValueRef()),
                record.getHeight());

        // Only a record with bit 4 set gets dash style 5 and a dash array; otherwise the dash
        // settings are left as StrokeStyle creates them.
        if ((record.getFlags() & 4) == 4) {
            style.setDashStyle(5);

            int[] dashArray = record.getDashArray();
            float[] dashes = new float[dashArray.length];

            for (int index = 0; index < dashes.length; index++) {
                dashes[index] = dashArray[index];
            }

            style.setDashes(dashes);
        }

        // Values 1 and 2 map to each other's codes, 2 and 1; any value outside 0 to 2 leaves both
        // caps unchanged.
        switch (record.getIntValue()) {
            case 0:
                style.setEndCap(0);
                style.setLineCap(0);
                break;
            case 1:
                style.setEndCap(2);
                style.setLineCap(2);
                break;
            case 2:
                style.setEndCap(1);
                style.setLineCap(1);
                break;
        }

        // Only tag 0 also sets a miter limit of 100; tags outside 0 to 2 change nothing.
        switch (record.getTag()) {
            case 0:
                style.setPhaseIndex(0);
                style.setMiterLimit(100.0F);
                break;
            case 1:
                style.setPhaseIndex(2);
                break;
            case 2:
                style.setPhaseIndex(1);
                break;
        }

        return style;
    }
}
