/*
 * Reads a size-bounded run of length-prefixed records from the context's type stream and
 * dispatches each one by its kind code. A kind either goes to readRecordsOfType with a fixed record
 * class and handler, or makes a call on the context's field object. The two public readers each
 * check a leading tag, read a size and hand it to walkInstructions. After each record the stream
 * seeks to the end computed for that record, so where the next record starts never depends on how
 * much a handler consumed.
 */
package bytecode.walk;

import app.collect.Box;
import app.net.codec.handlers.ItemSlotHandler;
import app.net.codec.handlers.PlayerStateHandler;
import app.net.codec.handlers.VehicleStateHandler;
import app.net.codec.handlers.SoundHandler;
import app.net.codec.handlers.LongValueHandler;
import app.net.codec.handlers.ScoreboardHandler;
import app.net.codec.handlers.ListHandler;
import app.net.codec.handlers.VertexArrayHandler;
import app.net.codec.handlers.ReferenceHandler;
import app.net.codec.handlers.PixelCopier;
import app.net.codec.handlers.LockProvider;
import app.net.codec.handlers.AttributeCopier;
import app.net.codec.handlers.EntityHandler;
import app.array2.MathOps;
import text.io.TextCodec;
import app.image.convert.StreamHelper;
import codegen.context.GenerationContext;
import app.drawing.model.BrushSettings;
import app.drawing.model.Frame;
import app.drawing.model.PenSettings;
import app.drawing.model.StyleHolder;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.ColorAdjustments;
import imaging.psd.core.engine.nodes.MetadataEntry;
import imaging.psd.core.engine.nodes.PointData;
import imaging.psd.core.engine.nodes.SchemaNode;
import app.model3.BoundingBox;

public class AttributeReader extends TextCodec {
    /**
     * Each handler is created once per reader and reused for every record of its kind; kinds 13,
     * 17 and 111 all read Box records, each with its own handler.
     */
    private final SoundHandler stringHandler = new SoundHandler();
    private final PixelCopier intHandler = new PixelCopier();
    private final VehicleStateHandler longHandler = new VehicleStateHandler();
    private final PlayerStateHandler floatHandler = new PlayerStateHandler();
    private final EntityHandler entityHandler = new EntityHandler();
    private final AttributeCopier classHandler = new AttributeCopier();
    private final LongValueHandler methodHandler = new LongValueHandler();
    private final ListHandler annotationHandler = new ListHandler();
    private final VertexArrayHandler arrayHandler = new VertexArrayHandler();
    private final ItemSlotHandler enumHandler = new ItemSlotHandler();
    private final ScoreboardHandler fieldHandler = new ScoreboardHandler();
    private final LockProvider typeHandler = new LockProvider();
    private final ReferenceHandler invokeHandler = new ReferenceHandler();

    /**
     * Stops at the stream's end or size bytes past the starting position, whichever comes first; a
     * record that starts before that limit is still dispatched even if its length runs past it.
     */
    private void walkInstructions(GenerationContext context, long size) {
        // The mask reads size as unsigned 32-bit, so a size of -1 gives a limit 4294967295 bytes
        // ahead instead of one byte behind.
        long end = context.getType().getPosition() + (size & 4294967295L);

        while(!StreamHelper.isAtEnd(context.getType()) && context.getType().getPosition() < end) {
            long recordStart = context.getType().getPosition();
            // A negative short length means the real length follows as an int.
            int length = context.getFactory().readShort();
            // Header size for each length form: 4 for a short length plus a short kind, and 8 when
            // an int length follows the negative short.
            int sizeShortOffset = 4;
            if(length < 0) {
                length = context.getFactory().readInt();
                sizeShortOffset = 8;
            }

            // Clamping guarantees forward progress. A record at 100 with length 0 or 2 resumes at
            // 104, and a negative int length in the long form resumes 8 bytes on.
            if(length < sizeShortOffset) {
                length = sizeShortOffset;
            }

            long nextInstructionPosition = recordStart + length;
            short instructionKind = MathOps.absShort(context.getFactory().readShort());
            // Unlisted kinds fall through to default and are skipped whole by the seek; kinds 10,
            // 12 and 14 never call readRecordsOfType.
            switch(instructionKind) {
                case 9:
                    this.readRecordsOfType(Frame.class, context, this.stringHandler, 0);
                    break;
                case 10:
                    context.getField().clearRule();
                    break;
                case 11:
                    this.readRecordsOfType(BrushSettings.class, context, this.intHandler, 0);
                    break;
                case 12:
                    context.getField().popOptions();
                    break;
                case 13:
                    this.readRecordsOfType(Box.class, context, this.annotationHandler, 0);
                    break;
                case 14:
                    context.getField().popObject();
                    break;
                case 17:
                    this.readRecordsOfType(Box.class, context, this.invokeHandler, 0);
                    break;
                case 65:
                    this.readRecordsOfType(SchemaNode.class, context, this.arrayHandler, 0);
                    break;
                case 66:
                    // Kinds 66, 67, 68, 69 and 72 open a fresh context on the field object before
                    // reading their record.
                    context.getField().resetContext();
                    this.readRecordsOfType(ColorAdjustments.class, context, this.floatHandler, 0);
                    break;
                case 67:
                    context.getField().resetContext();
                    this.readRecordsOfType(ArrayContainer.class, context, this.entityHandler, 0);
                    break;
                case 68:
                    context.getField().resetContext();
                    this.readRecordsOfType(PointData.class, context, this.longHandler, 0);
                    break;
                case 69:
                    context.getField().resetContext();
                    this.readRecordsOfType(MetadataEntry.class, context, this.classHandler, 0);
                    break;
                case 72:
                    context.getField().resetContext();
                    this.readRecordsOfType(StyleHolder.class, context, this.fieldHandler, 0);
                    break;
                case 85:
                    this.readRecordsOfType(PenSettings.class, context, this.enumHandler, 0);
                    break;
                case 99:
                    this.readRecordsOfType(BoundingBox.class, context, this.typeHandler, 0);
                    break;
                case 111:
                    // This record may say where the next one starts.
                    Box box = this.readRecordsOfType(Box.class, context, this.methodHandler, 0);
                    // The cast assumes a set Box holds a Long. The position is taken only if it
                    // lies past recordStart, so the walk never moves back: with recordStart 100, a
                    // value of 80 is ignored.
                    if(box.isSet()) {
                        long position = ((Long)box.get()).longValue();
                        if(position > recordStart) {
                            nextInstructionPosition = position;
                        }
                    }
                    break;
                default:
                    break;
            }

            // Seeking here resynchronises the stream whatever the handler read.
            context.getType().seek(nextInstructionPosition, 0);
        }

    }

    // Tag 1701273968 is "page" read as a little-endian int.
    public final void readCodeAttribute(GenerationContext ctx) {
        // On a mismatch the tag stays consumed and no size is read; otherwise the next tag gives
        // the byte count.
        if((ctx.getFactory().readTag() & 4294967295L) == 1701273968L) {
            long size = ctx.getFactory().readTag();
            this.walkInstructions(ctx, size);
        }

    }

    // Tag 1668248176 is "proc" read as a little-endian int.
    public final void readFieldAttribute(GenerationContext ctx) {
        // Same flow as readCodeAttribute, with a different expected tag.
        if((ctx.getFactory().readTag() & 4294967295L) == 1668248176L) {
            long size = ctx.getFactory().readTag();
            this.walkInstructions(ctx, size);
        }

    }
}
