/*
 * Handles a size-prefixed operand whose second integer selects how it is parsed. applyOperand
 * reads the size and kind and passes both to a helper for that kind. writeOperand builds the
 * payload in a separate in-memory buffer so its length is known before the size prefix is written,
 * and it uses counter.count to decide whether anything is emitted.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.file.ByteSink;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.AbstractValueNode;
import app.node.FrameSequence;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;

public class PayloadPacker extends PreviewStepBase {
   public PayloadPacker() {
   }

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      // dataSize and kind are consumed here, so each helper starts at the payload and gets both
      // values as arguments; every unlisted kind goes to HeaderWriter.
      int dataSize = reader.readInt32();
      int kind = reader.readInt32();
      switch(kind) {
         case 0:
            return JumpOffsetWriter.skip(nodes, reader, dataSize, kind);
         case 726027589:
            return CommentRecordUtil.readCommentRecord(nodes, reader, dataSize, kind, state);
         case 1128875079:
            return RecordDispatcher.dispatchRecord(nodes, reader, dataSize, kind);
         default:
            return HeaderWriter.writeHeader(nodes, reader, dataSize, kind);
      }
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      AbstractValueNode valueNode = ComponentLookup.findComponent(node, AbstractValueNode.class);
      ByteSink sink = new ByteSink();
      BinaryWriter payloadWriter = new BinaryWriter(sink);
      int flags = 0;

      try {
         // Only the 726027589 branch sets counter.count to 0. Kind 0 leaves it unchanged, so it is
         // written below only if the counter already held 0, giving a size of 4 and flags 0.
         switch(valueNode.compute()) {
            case 0:
               break;
            case 726027589:
               CommentRecordUtil.writeCommentRecord(node, payloadWriter, counter);
               flags = ComponentLookup.findComponent(node, FrameSequence.class).compute();
               counter.count = 0;
               break;
            default:
               counter.count = 2;
         }
      } finally {
         // Runs even when writing the record throws.
         payloadWriter.dispose();
      }

      if (counter.count == 0) {
         byte[] payload = sink.toByteArray();
         // pad the payload to a 4-byte boundary
         int padding = payload.length % 4;
         if (padding != 0) {
            // Example: a 10-byte payload gives 10 % 4 = 2, so padding is 2 and the size field is
            // 10 + 2 + 4 = 16, which covers the flags int and the padded payload.
            padding = 4 - padding;
         }

         writer.writeInt(payload.length + padding + 4);
         writer.writeInt(flags);
         writer.writeBytesRange(payload, 0, payload.length);
         if (padding != 0) {
            writer.writeBytes(new byte[padding]);
         }
      }

   }
}
