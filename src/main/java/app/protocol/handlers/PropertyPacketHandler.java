/*
 * Decodes one fixed-layout property packet into an object entry. It reads a colour-space index,
 * two 32-bit sizes, four 16-bit fields and three table indices, scales the numeric fields, looks
 * the indices up in the context's cache tables, and writes the results into the entry and its
 * graphics state. begin and readRecord (for record id 1) do the same decoding. They differ only in
 * a three-byte skip after the colour-space index and in the divisor used for the two sizes when
 * flag bit 4 is clear. finish stamps the entry with the handler's type id and registers it on the
 * context's field, so it must run after the packet has been decoded.
 */
package app.protocol.handlers;

import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import app.model3.ObjectEntry;
import app.model3.GraphicsState;
import app.model3.ModelValue;
import imaging.psd.core.engine.nodes.MetadataEntry;

public class PropertyPacketHandler implements RecordVisitor<ObjectEntry> {

    /**
     * Copied into every entry in finish as its ordinal; fixed for the life of the handler
     * instance.
     */
    private final int typeId;

    public PropertyPacketHandler(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Creates the state lazily and attaches it, so a second decode on the same entry overwrites
     * fields on the existing state object instead of replacing it.
     */
    private static GraphicsState getOrCreateState(ObjectEntry entry) {
        GraphicsState state = entry.getState();
        if (state == null) {
            state = new GraphicsState();
            entry.setState(state);
        }
        return state;
    }

    @Override
    public final void readRecord(GenerationContext context, ObjectEntry entry, byte recordId, int subOp) {
        // Any other record id is ignored and leaves the entry untouched.
        if (recordId == 1) {
            int colorSpaceIdx = context.getFactory().readInt16();
            // Only this path seeks past three bytes here; begin reads the sizes straight after the
            // index.
            context.getType().seek(3L, 1);
            int widthRaw = context.getFactory().readInt();
            int heightRaw = context.getFactory().readInt();
            // Masking turns the signed short into 0..65535, so a stored 0xFFFF gives 655.35 after
            // dividing by 100 rather than -0.01.
            int lineWidthRaw = context.getFactory().readInt16() & 0xFFFF;
            int fontSizeRaw = context.getFactory().readInt16() & 0xFFFF;
            int alphaRaw = context.getFactory().readInt16() & 0xFFFF;
            int flagsRaw = context.getFactory().readInt16();
            context.getType().seek(1L, 1);

            int flags = flagsRaw & 0xFFFF;
            boolean useScaling = (flags & 4) > 0;
            // flag 4 selects the divisor applied to the two raw sizes
            float unit = useScaling ? 100.0f : 254000f;

            // Example: widthRaw 50800 with bit 4 clear gives 50800 / 254000 = 0.2; with bit 4 set
            // it gives 508.0.
            float width = (float) widthRaw / unit;
            float height = (float) heightRaw / unit;
            float lineWidth = lineWidthRaw / 100.0f;
            float fontSize = fontSizeRaw / 100.0f;
            float alpha = alphaRaw / 100.0f;

            int firstIdx = context.getFactory().readInt16();
            int secondIdx = context.getFactory().readInt16();
            // third index is read but not used
            context.getFactory().readInt16();

            // Indices are masked at lookup time, so a raw short of -1 looks up slot 65535.
            entry.setFirst(context.getCache().getShapes().getValue(firstIdx & 0xFFFF));
            entry.setSecond(context.getCache().getShapes().getValue(secondIdx & 0xFFFF));

            GraphicsState state = getOrCreateState(entry);
            state.setColorSpace(context.getCache().getFills().getValue(colorSpaceIdx & 0xFFFF));
            state.setLineWidth(lineWidth);
            state.setFontSize(fontSize);
            state.setAlpha(alpha);
            // The scaled width and height are stored as miter limit and spacing, and the scaling
            // flag itself becomes the dashed flag.
            state.setMiterLimit(width);
            state.setSpacing(height);
            state.setDashed(useScaling);
            // Example: flags 0x0005 gives blend mode 1, visible false and the divide-by-100 branch
            // for the sizes.
            state.setBlendMode((flags & 1) > 0 ? 1 : 0);
            state.setVisible((flags & 2) > 0);
        }
    }

    @Override
    public final void begin(GenerationContext context, ObjectEntry entry) {
        int colorSpaceIdx = context.getFactory().readInt16();
        int widthRaw = context.getFactory().readInt();
        int heightRaw = context.getFactory().readInt();
        int lineWidthRaw = context.getFactory().readInt16() & 0xFFFF;
        int fontSizeRaw = context.getFactory().readInt16() & 0xFFFF;
        int alphaRaw = context.getFactory().readInt16() & 0xFFFF;
        int flagsRaw = context.getFactory().readInt16();
        context.getType().seek(1L, 1);

        int flags = flagsRaw & 0xFFFF;
        boolean useScaling = (flags & 4) > 0;
        // flag 4 selects the divisor applied to the two raw sizes
        float unit = useScaling ? 100.0f : 1000f;

        // With bit 4 clear this path divides by 1000, so widthRaw 50800 gives 50.8 here against
        // 0.2 in readRecord.
        float width = (float) widthRaw / unit;
        float height = (float) heightRaw / unit;
        float lineWidth = lineWidthRaw / 100.0f;
        float fontSize = fontSizeRaw / 100.0f;
        float alpha = alphaRaw / 100.0f;

        int firstIdx = context.getFactory().readInt16();
        int secondIdx = context.getFactory().readInt16();
        // third index is read but not used
        context.getFactory().readInt16();

        entry.setFirst(context.getCache().getShapes().getValue(firstIdx & 0xFFFF));
        entry.setSecond(context.getCache().getShapes().getValue(secondIdx & 0xFFFF));

        GraphicsState state = getOrCreateState(entry);
        state.setColorSpace(context.getCache().getFills().getValue(colorSpaceIdx & 0xFFFF));
        state.setLineWidth(lineWidth);
        state.setFontSize(fontSize);
        state.setAlpha(alpha);
        state.setMiterLimit(width);
        state.setSpacing(height);
        state.setDashed(useScaling);
        state.setBlendMode((flags & 1) > 0 ? 1 : 0);
        state.setVisible((flags & 2) > 0);
    }

    @Override
    public final void finish(GenerationContext context, ObjectEntry entry, int recordId) {
        // The ordinal is set before registration, so the registered entry already carries the type
        // id.
        entry.setOrdinal(typeId);
        context.getField().addEntry(entry);
    }
}
