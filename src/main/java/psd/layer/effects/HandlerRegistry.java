/*
 * Picks a reader for the next block in a byte stream and lets it build the KeyedBlock. A fixed
 * list of CurveTagVisitor handlers is filled once when the class loads. readBlock calls
 * findHandler, which asks each handler in turn whether it accepts a SubStream over the input. The
 * chosen handler's create then reads the block through a second SubStream.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * A registry of {@link CurveTagVisitor} handlers used to identify and read
 * an identified {@link KeyedBlock}.
 *
 */
public final class HandlerRegistry {

    /**
     * Shared by all callers and never changed after the static block, so registration order alone
     * fixes the probing priority.
     */
    private static final app.collections2.ResizableList<CurveTagVisitor> handlers = new app.collections2.ResizableList<>();

    static
    {
        handlers.addItem(new app.format.boxes.TextReader());
        handlers.addItem(new app.format.boxes.ResourceFormatB());
        handlers.addItem(new app.format.boxes.ResourceFormatA());
        handlers.addItem(new app.format.boxes.FlagReader());
        handlers.addItem(new app.format.boxes.IntReader());
        handlers.addItem(new app.format.boxes.SizeReader());
        handlers.addItem(new app.format.boxes.ContainerReader());
        handlers.addItem(new app.format.boxes.ResourceFormatC());
        handlers.addItem(new app.format.boxes.ListReader());
    }

    /**
     * Determines an identified {@link KeyedBlock}.
     *
     * @param stream
     *        The stream to read from.
     * @return The determined block handler or {@code null} if the handler could
     *         not be determined.
     */
    private static CurveTagVisitor findHandler(app.file.ByteStream stream) {
        SubStream sub = new SubStream(stream);
        try {
            CurveTagVisitor recognized = null;
            // Probes from the last registered handler backwards, so ListReader is asked first and
            // TextReader last; the first handler that accepts wins.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                CurveTagVisitor handler = handlers.getItem(i);
            	// Rewinds before each probe so every handler starts from the same point, whatever
            	// an earlier accepts call consumed.
            	sub.rewind();
            	if (handler.accepts(sub)) {
                    recognized = handler;
                    break;
                }
            }

            sub.rewind();
            return recognized;
        } finally {
            sub.close();
        }
    }

    /**
     * Reads an identified {@link KeyedBlock} from a stream.
     *
     * @param stream
     *        The stream to read from.
     * @return The block that was read or {@code null} if the block could not be
     *         read.
     */
    public static KeyedBlock readBlock(app.file.ByteStream stream) {
        CurveTagVisitor handler = findHandler(stream);
        if (handler != null) {
            SubStream sub = new SubStream(stream);
            try {
                return handler.create(sub);
            } finally {
                sub.close();
            }
        }

        return null;
    }
}
