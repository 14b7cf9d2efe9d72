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

    dictReader.enterStyle(new Type1DictParser(dictReader, context.getHeaderState(), false));

   dictReader.run(new ByteStream(data, offset, count));

    if(context.getHeaderState().offset > 0 && context.getHeaderState().length > 0) {

      // Seeks to the beginning of private dictionary.
      source.seek(context.getHeaderState().offset);

      int length = (int) context.getHeaderState().length;

      byte[] privateDict = new byte[Math.min(length, 4096)];

      for(int i = 0; i < length; i++) {

        if(i == privateDict.length) {

          privateDict = Arrays.copyOf(privateDict, (int) Math.min((long) length, 2L * i));
        }

        privateDict[i] = source.readByte();
      }

      dictReader = new ComponentReader();

      dictReader.enterStyle(new PrivateDictParser(dictReader, context.getMetricsState()));

      dictReader.run(new ByteStream(privateDict));

      if(context.getMetricsState().value != Long.MIN_VALUE) {

        source.seek(context.getHeaderState().offset + context.getMetricsState().value);

        copier.loadIndex(context.getHintState()); // Seek to local subroutines.
      }
    }

    context.getOutlineState().setLength(lookup.mapValue(context.getHintState().getIndex()));
  }
}
