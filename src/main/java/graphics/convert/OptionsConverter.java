/*
 * Builds a StrokeStyle from StyleData. Without a brush, the result is a default-colored stroke and
 * the pen data is never read. With a brush, the converted paint and the pen width form the stroke.
 * When the pen data carries an AnimationClip, its dash and line-geometry settings are copied
 * across as well.
 */
package graphics.convert;

import app.anim.AnimationClip;
import app.anim.StyleData;
import drawing.paint.ArgbColor;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;

/**
 * StyleData style settings.
 */
public final class OptionsConverter {
    /**
     * Converts StyleData settings to {@link StrokeStyle}.
     */
    public static StrokeStyle toSettings(StyleData settings) {
        Paint2 fill = null;
        AnimationClip animClip = null;
        StrokeStyle penSettings;

        // settings must be non-null, and getPenData must be non-null whenever a brush is present.
        if (settings.getCounter() != null) {
            fill = BrushFactory.createBrush(settings.getCounter());
            penSettings = new StrokeStyle(fill, settings.getClip().getLimit());

            if (settings.getClip().getClip() != null) {
                animClip = settings.getClip().getClip();

                // Styles 0 to 4 carry over unchanged, any other value falls back to 0
                switch (animClip.getOrder()) {
                    case 1:
                        penSettings.setDashStyle(1);
                        break;
                    case 2:
                        penSettings.setDashStyle(2);
                        break;
                    case 3:
                        penSettings.setDashStyle(3);
                        break;
                    case 4:
                        penSettings.setDashStyle(4);
                        break;
                    default:
                        penSettings.setDashStyle(0);
                        break;
                }

                // The offset is copied whatever dash style was chosen above.
                penSettings.setDashOffset(animClip.getWeight());

                // A pattern with fewer than two values is ignored, leaving the stroke's own
                // pattern. For example, [3] is skipped while [3, 1] is applied.
                if ((animClip.getSamples() != null) && (animClip.getSamples().getValues() != null) &&
                    (animClip.getSamples().getValues().length > 1)) {
                    penSettings.setDashes(animClip.getSamples().getValues());
                }

                // Only the presence of the array object is checked here, not its values.
                if (animClip.getCurve() != null) {
                    penSettings.setCustomDashes(animClip.getCurve().getValues());
                }

                // Caps, join, miter limit, alignment and dash cap are passed through without any
                // range check.
                penSettings.setLineCap(animClip.getStartFrame());
                penSettings.setEndCap(animClip.getDuration());
                penSettings.setPhaseIndex(animClip.getLoopCount());
                penSettings.setMiterLimit(animClip.getSpeed());
                penSettings.setJoin(animClip.getFlags());
                penSettings.setBlend(animClip.getPriority());
            }
        } else {
            // Without a brush, pen width and optional data are ignored entirely.
            penSettings = new StrokeStyle(ArgbColor.EMPTY);
        }

        return penSettings;
    }
}
