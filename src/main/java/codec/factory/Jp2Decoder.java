/*
 * Chooses a stream decoder by checking the signature at the start of the byte stream: a container
 * signature selects a Document (mode 1) and a codestream signature selects a PassthroughValidator
 * (mode 0). The constructor then makes sure the decoder's read context has a model and gives it a
 * new IntIndexRange with right and top indices at 0, which getParams returns from the model
 * itself.
 */
package codec.factory;

import app.stream.codec.PassthroughValidator;
import app.stream.codec.ReadContext;
import app.stream.codec.IntIndexRange;
import app.stream.codec.ModelFile;
import app.array2.MessageFormat;
import psd.error.SystemException;
import gif.encode.frame.LabelFrame;
import app.file.ByteStream;

public class Jp2Decoder {
  public Jp2Decoder(ByteStream stream) {
    // A one-element array lets detectFormat report the mode while its return value reports
    // success.
    int[] modeOut = { mode };

    // Passing true makes an unrecognised header throw SystemException here instead of returning
    // false.
    detectFormat(stream, true, modeOut);
    mode = modeOut[0];

    StreamDecoder dec;
    switch (mode) {
      case 0: {
        dec = new PassthroughValidator();
        break;
      }
      case 1: {
        dec = new Document();
        break;
      }
      default: {
        throw new LabelFrame("No appropriative decoder for decoding found.");
      }
    }

    decoder = dec;

    ReadContext ctx = decoder.getContext();
    if (ctx.getModelFile() == null) {
      ctx.setModelFile(new ModelFile());
    }

    // Any bounds already on the model are replaced, not reused.
    ctx.getModelFile().setBounds(new IntIndexRange());

    IntIndexRange range = ctx.getModelFile().getBounds();
    range.setRightIndex(0);
    range.setTopIndex(0);
  }

  public IntIndexRange getParams() {
    return this.decoder.getContext().getModelFile().getBounds();
  }

  public StreamDecoder getDecoder() {
    return decoder;
  }

  // Sets mode[0] to 1 for a JP2 container signature and to 0 for a raw J2K codestream.
  public static boolean detectFormat(ByteStream stream, boolean strict, int[] mode) {
    byte[] sig1 = { 13, 10, -121, 10 };
    byte[] sig2 = { -1, 79, -1, 81 };
    byte[] sig3 = { 0, 0, 0, 12 };

    int value;
    mode[0] = 0;
    byte[] prefix;
    byte[] header;
    // Rewinding both before and after the read leaves the stream at offset 0, so the chosen
    // decoder starts from the first byte.
    stream.seek(0L, 0);
    header = new byte[12];
    stream.readBytes(header, 0, header.length);
    stream.seek(0L, 0);
    prefix = new byte[4];
    System.arraycopy(header, 0, prefix, 0, 4);
    String empty = MessageFormat.Empty;
    // Mode 1 comes from a full twelve-byte match or from either four-byte container prefix, and
    // mode 0 comes only from the codestream prefix.
    if (!java.util.Arrays.equals(header, new byte[] { 0, 0, 0, 12, 106, 80, 32, 32, 13, 10, -121, 10 }) &&
      !java.util.Arrays.equals(prefix, sig1) &&
      !java.util.Arrays.equals(prefix, sig3)) {
      if (!java.util.Arrays.equals(prefix, sig2)) {
        if (!strict) {
          return false;
        }
        throw new SystemException("File header is invalid or is not supported. Supported jp2 and j2k headers.");
      }

      value = 0;
    }
    else {
      value = 1;
    }

    mode[0] = value;
    return true;
  }

  private int mode;
  private StreamDecoder decoder;
}
