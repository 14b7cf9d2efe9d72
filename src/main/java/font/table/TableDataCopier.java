/*
 * Parses a top dictionary from a byte range. When that dictionary reports a private dictionary, it
 * reads and parses it from the shared stream and loads the local subroutine index it points to.
 * The results land in the context's header, metrics and hint states, and the final hint count is
 * mapped through the lookup into the outline state.
 */
package font.table;

import java.util.Arrays;

final class TableDataCopier {

  public TableDataCopier(final GsubTableReader lookupTable, final StreamReader in) {

    this.source = in;

    this.lookup = lookupTable;

    this.copier = new CffIndexLoader(in);
  }

  private StreamReader source;

  private GsubTableReader lookup;

  private CffIndexLoader copier;

  final void copyTableData(
    final FontContext context, final byte[] data, final int offset, final int count
  ) {

    AbstractFontProgram dictReader = new ComponentWriter();

    dictReader.setFontCache(new Type1DictParser(dictReader, context.getHeaderState(), false));

   dictReader.run(new ByteStream(data, offset, count));

    if(context.getHeaderState().privateOffset > 0 && context.getHeaderState().privateSize > 0) {

      // Seeks to the beginning of private dictionary.
      source.seek(context.getHeaderState().privateOffset);

      int length = (int) context.getHeaderState().privateSize;

      // The buffer starts at no more than 4096 bytes and doubles as needed, capped at length. For
      // 10000 bytes it grows from 4096 to 8192 and then to 10000.
      byte[] privateDict = new byte[Math.min(length, 4096)];

      for(int i = 0; i < length; i++) {

        if(i == privateDict.length) {

          privateDict = Arrays.copyOf(privateDict, (int) Math.min((long) length, 2L * i));
        }

        privateDict[i] = source.readByte();
      }

      dictReader = new ComponentWriter();

      dictReader.setFontCache(new PrivateDictParser(dictReader, context.getMetricsState()));

      dictReader.run(new ByteStream(privateDict));

      // Long.MIN_VALUE means no subroutine offset was parsed. Any other value is taken relative to
      // the start of the private dictionary.
      if(context.getMetricsState().lastTime != Long.MIN_VALUE) {

        source.seek(context.getHeaderState().privateOffset + context.getMetricsState().lastTime);

        copier.loadIndex(context.getHintState()); // Seek to local subroutines.
      }
    }

    context.getOutlineState().setValue(lookup.mapValue(context.getHintState().getCount()));
  }
}
