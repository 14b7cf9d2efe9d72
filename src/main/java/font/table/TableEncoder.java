/*
 * Re-encodes each run of a table's data through a dictionary parser that reports glyphs to the
 * marker, and keeps each run's output as a chunk. All the chunks are then serialized into one byte
 * array.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

final class TableEncoder {

  public TableEncoder() {}

  public static byte[] encode (TableMarker marker, TableData table) {

    ChunkWriter chunks = new ChunkWriter(table.getKind());

    int offset = 0, length = 0;

    for(int i = 0; i < table.getCount(); i++) {

      // The one-element arrays serve as out parameters for findRun and start with the previous
      // run's offset and length.
      int[] off = new int[] {offset}, len = new int[] {length};

      table.findRun(i, off, len);

      offset = off[0]; length = len[0];

      AbstractFontProgram writer = new ComponentWriter();

      Type1DictParser reader = new Type1DictParser(writer, new FontState(), true);

      reader.setGlyphSink(marker);

      writer.setFontCache(reader);

      writer.run(new ByteStream(table.getData(), offset, length));

      reader.buffer().seek(0, 0);
      reader.buffer().closeStream();

      chunks.append(reader.buffer().toArray());
    }

    ByteArrayBuffer array = new ByteArrayBuffer();
    try {
      ByteSink sink = new ByteSink(array);

      TableSerializer writer = new TableSerializer(sink);

      writer.write(chunks.build(), 0);

      array.closeStream();

      return array.toArray();
    }
    finally {

      // The buffer is disposed even when serialization throws.
      array.dispose();
    }
  }
}
