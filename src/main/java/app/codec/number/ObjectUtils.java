/*
 * Small static helpers for checking an encoding context and for stripping a PdfStringModel wrapper
 * from a value.
 */
package app.codec.number;

/**
 * Helper methods for PDF objects.
 */
public class ObjectUtils {

    /**
     * True only when the context is not sealed and is locked; a sealed context is rejected before
     * its lock state is read.
     */
    public static boolean isUsable(codec.state.ContextStack context) {
        if (context.isSealed()) {
            return false;
        }
        return context.isLocked();
    }

    /**
     * A PdfStringModel is replaced by its getValue result cast to PdfObject; any other value,
     * including null, comes back unchanged.
     */
    public static PdfObject unwrapValue(PdfObject value) {
        return value instanceof PdfStringModel ? (PdfObject) value.getValue() : value;
    }
}
