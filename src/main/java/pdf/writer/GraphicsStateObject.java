/*
 * Holds one ExtGState's stroke and fill opacity and writes them as a dictionary with /Type
 * /ExtGState. equals and hashCode depend only on the two alphas, so two objects with the same pair
 * compare equal whatever their context.
 */
package pdf.writer;

/**
 * Represents an ExtGState that carries only stroke and fill alpha constants, written under the
 * {@code /CA} (stroke) and {@code /ca} (fill) keys.
 */
final class GraphicsStateObject extends PdfObject {
    /**
     * Stroke opacity written under the {@code /CA} key, {@code 1.0f} by default.
     */
    private float strokeAlpha;
    /**
     * Fill opacity written under the {@code /ca} key, {@code 1.0f} by default.
     */
    private float fillAlpha;
    /**
     * Constructs a {@link GraphicsStateObject} with fully opaque stroke and fill alpha.
     *
     * @param context owning document registry
     */
    GraphicsStateObject(DocumentContext context) {
        super(context);
        this.strokeAlpha = 1.0F;
        this.fillAlpha = 1.0F;
    }

    @Override
    public final void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/ExtGState");
        // When the context reports the serializer ready, both keys are written as 1.0 whatever
        // alphas were set; otherwise the stored values are written.
        if (context.isSerializerReady()) {
            writer.writeNameValue("/CA", "1.0");
            writer.writeNameValue("/ca", "1.0");
        }
        else {
            writer.writeNameFloat("/CA", strokeAlpha);
            writer.writeNameFloat("/ca", fillAlpha);
        }

        writer.writeDictEnd();
        writer.endObject();
    }

    /**
     * Sets the stroke alpha constant ({@code /CA} entry).
     *
     * @param opacity stroke alpha
     */
    final void setStrokeAlpha(float opacity) {
        this.strokeAlpha = opacity;
    }

    @Override
    final int resourceType() {
        return 3;
    }

    /**
     * Sets the fill alpha constant ({@code /ca} entry).
     *
     * @param opacity fill alpha
     */
    final void setFillAlpha(float opacity) {
        this.fillAlpha = opacity;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != null && other instanceof GraphicsStateObject) {
            var stateObject = (GraphicsStateObject)other;
            // Only the two alphas are compared; the owning context plays no part in equality.
            return this.strokeAlpha == stateObject.strokeAlpha && this.fillAlpha == stateObject.fillAlpha;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // XOR of the two bit patterns gives equal hashes for equal alpha pairs. Swapping the
        // values also gives the same hash: stroke 0.5 with fill 1.0 hashes like stroke 1.0 with
        // fill 0.5.
        return Float.floatToIntBits(fillAlpha) ^ Float.floatToIntBits(strokeAlpha);
    }
}
