/*
 * Reads and writes an IndexedReferenceObject as an int index followed by a record handled by
 * RecordParser. readBlock stores the result in nodes[0], and applyStep writes the index before the
 * record, the same order readBlock reads them.
 */
package bytecode.transform.ops;

import app.audio.decoder.RecordParser;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.IndexedReferenceObject;

public class PairWrapHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      IndexedReferenceObject reference = new IndexedReferenceObject(nodes[0]);
      reference.setIndex(reader.readInt32());
      reference.setReference(RecordParser.readRecord(reader));
      nodes[0] = reference;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      // A plain cast is used here, so a node of any other type fails with ClassCastException.
      IndexedReferenceObject reference = (IndexedReferenceObject) node;
      writer.writeInt(reference.getIndex());
      RecordParser.writeRecord(writer, reference.getReference());
   }
}
