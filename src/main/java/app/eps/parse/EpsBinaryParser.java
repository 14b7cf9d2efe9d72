/*
 * Parses the binary-header EPS form, in which a 30-byte header gives the offset and length of the
 * PostScript, WMF and TIFF sections. Those sections are bounds-checked, the header checksum is
 * verified and the sections are copied out. The PostScript text is run line by line through the
 * inherited parseDscComment to fill an ArchiveEntry. toPostScriptComments then regenerates a
 * comment header from that entry, and init stores it together with the WMF and TIFF bytes. The
 * base class parse reaches parseEpsBytes through parseBinary once the magic bytes match.
 */
package app.eps.parse;

import app.array2.ByteConverter;
import app.array2.Convert;
import app.array2.StringUtils2;
import app.codec.payload.ArchiveEntry;
import app.codec.payload.ImageBase;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

public class EpsBinaryParser extends AbstractEpsParser {
  public static final byte[] MAGIC = {
      (byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6};

  @Override
  public byte[] getMagicBytes() {
    return MAGIC;
  }

  /**
   * Feeds each line to parseDscComment, which never returns false, so every line is read. The
   * reader is disposed even if a line throws. A result with no header line gives null.
   */
  public ArchiveEntry parsePostScript(final String eps, final ArchiveEntry metadata) {
    final CharReader reader = new CharReader(eps);
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        if (!this.parseDscComment(line, metadata)) {
          break;
        }
      }
    } finally {
      reader.dispose();
    }

    return StringUtils2.isNullOrEmpty(metadata.getHeader()) ? null : metadata;
  }

  /**
   * Builds DSC lines in a fixed order, only for fields that are set, followed by empty prolog and
   * setup sections. A null entry resets the parser before throwing.
   */
  public String toPostScriptComments(final ArchiveEntry metadata) {
    if (metadata == null) {
      this.reset();
      throw new ArgumentNullException(
          "Can't get PostScript string from null EPS binary object");
    }

    final TextBuilder stringBuilder = new TextBuilder();
    if (!StringUtils2.isNullOrEmpty(metadata.getHeader())) {
      // Header:
      stringBuilder.appendLine(StringUtils2.concatStrings("%!", metadata.getHeader()));
    }
    if (!StringUtils2.isNullOrEmpty(metadata.getCaption())) {
      // Title:
      stringBuilder.appendLine(StringUtils2.concatStrings("%%Title:", " ", metadata.getCaption()));
    }
    if (!StringUtils2.isNullOrEmpty(metadata.getCreator())) {
      // Creator:
      stringBuilder.appendLine(StringUtils2.concatStrings("%%Creator:", " ", metadata.getCreator()));
    }
    if (!StringUtils2.isNullOrEmpty(metadata.getName())) {
      // Creation Date:
      stringBuilder.appendLine(StringUtils2.concatStrings("%%CreationDate:", " ", metadata.getName()));
    }

    // The bounding box is rebuilt from the current points and written back with setMimeType, so
    // the output reflects bounds changed after parsing; for example bounds (0,0) and export bounds
    // (612,792) give '%%BoundingBox: 0 0 612 792'.
    if (metadata.getExportBounds() != null && metadata.getBoundsPoint() != null) {
      // Bounding Box:
      metadata.setMimeType(StringUtils2.formatInvariant("{0} {1} {2} {3}",
          metadata.getBoundsPoint().getX(),
          metadata.getBoundsPoint().getY(),
          metadata.getExportBounds().getX(),
          metadata.getExportBounds().getY()));
      stringBuilder.appendLine(StringUtils2.concatStrings("%%BoundingBox:", " ", metadata.getMimeType()));
    }

    if (metadata.getPages() != null) {
      // Pages:
      stringBuilder.appendLine(StringUtils2.concatObjects("%%Pages:", " ", metadata.getPages()));
    }

    stringBuilder.appendLine("%%EndComments");
    stringBuilder.appendLine("%%BeginProlog");
    stringBuilder.appendLine("%%EndProlog");
    stringBuilder.appendLine("%%BeginSetup");
    stringBuilder.appendLine("%%EndSetup");
    return stringBuilder.toString();
  }

  @Override
  protected final ImageBase parseBinary(final ByteStream stream) {
    // Reads the remaining stream into one array; parse has already set the position to 0.
    final byte[] epsBytes = new byte[(int) stream.length3()];
    stream.readBytes(epsBytes, 0, epsBytes.length);
    return this.parseEpsBytes(epsBytes);
  }

  protected final ImageBase parseEpsBytes(final byte[] epsBytes) {
    this.reset();

    // The 30 header bytes are the magic bytes, six 32-bit offset and length fields at offsets 4 to
    // 24, and a 16-bit checksum at offset 28.
    if (epsBytes.length < 30) {
      throw new ArgumentException(
          "EPS Binary byte array size is less than header size");
    }

    // Fail if there's any adjacent offset and length that would make the EPS incomplete.
    final long psOffset
        = ByteConverter.readUnsignedInt(epsBytes, 4);
    // Offsets and lengths are kept as unsigned 32-bit values in longs, so a sum such as offset
    // plus length cannot overflow before it is compared with the array size. The PostScript offset
    // must also lie past the header.
    final long psOffsetCheck = psOffset & 0xFFFFFFFFL;
    if (psOffsetCheck < 30) {
      throw new ArgumentException(
          "EPS Binary PostScript offset is less than header size");
    }
    final long psLength
        = ByteConverter.readUnsignedInt(epsBytes, 8);
    final long psLengthCheck = psLength & 0xFFFFFFFFL;
    if (epsBytes.length < psOffsetCheck + psLengthCheck) {
      throw new ArgumentException(
          "EPS Binary byte array size is less than needed for passed PostScript "
          + "section size and offset");
    }
    final long wmfOffset
        = ByteConverter.readUnsignedInt(epsBytes, 12);
    final long wmfLength
        = ByteConverter.readUnsignedInt(epsBytes, 16);
    final long wmfLengthCheck = wmfLength & 0xFFFFFFFFL;
    if (epsBytes.length < (wmfOffset & 0xFFFFFFFFL) + wmfLengthCheck) {
      throw new ArgumentException(
          "EPS Binary byte array size is less than needed for passed WMF section "
          + "size and offset");
    }
    final long tiffOffset
        = ByteConverter.readUnsignedInt(epsBytes, 20);
    final long tiffLength
        = ByteConverter.readUnsignedInt(epsBytes, 24);
    final long tiffLengthCheck = tiffLength & 0xFFFFFFFFL;
    if (epsBytes.length < (tiffOffset & 0xFFFFFFFFL) + tiffLengthCheck) {
      throw new ArgumentException(
          "EPS Binary byte array size is less than needed for passed TIFF section "
          + "size and offset");
    }

    // Get checksum
    int checksum = 0;
    // The checksum XORs the fourteen 16-bit words at offsets 0, 2 and so on up to 26. A stored value
    // of 0 or 0xFFFF passes whatever the computed value is.
    for (int i = 0; i < 28; i += 2) {
      checksum = (checksum & 0xFFFF ^ ByteConverter.readUnsignedShort(epsBytes, i) & 0xFFFF) & 0xFFFF;
    }
    final int checksum2
        = ByteConverter.readUnsignedShort(epsBytes, 28) & 0xFFFF;
    if (checksum2 != (checksum & 0xFFFF) && checksum2 != 0xFFFF && checksum2 != 0) {
      throw new ArgumentException("EPS Binary header checksum is invalid");
    }

    final byte[] psData = new byte[(int) psLength];
    final byte[] wmfData = new byte[(int) wmfLength];
    final byte[] tiffData = new byte[(int) tiffLength];

    ArchiveEntry metadata = null;

    // Without a PostScript section, parsing is skipped and a default entry is created below. With
    // one, a missing header line makes the whole result null.
    if (psLengthCheck > 0) {
      System.arraycopy(
          epsBytes,
          Convert.toInt32FromInt64(psOffset),
          psData,
          0,
          Convert.toInt32FromInt64(psLength));
      metadata = this.parsePostScript(
          TextCodec.getAscii().getString(psData, 0, psData.length),
          ArchiveEntry.create(false));
      if (metadata == null) {
        return null;
      } else {
        metadata.applyDefaults();
      }
    }

    // The WMF and TIFF sections are copied unchanged; when a length is zero its array stays empty.
    if (wmfLengthCheck > 0) {
      System.arraycopy(
          epsBytes,
          Convert.toInt32FromInt64(wmfOffset),
          wmfData,
          0,
          Convert.toInt32FromInt64(wmfLength));
    }

    if (tiffLengthCheck > 0) {
      System.arraycopy(epsBytes,
          Convert.toInt32FromInt64(tiffOffset),
          tiffData,
          0,
          Convert.toInt32FromInt64(tiffLength));
    }

    if (metadata == null) {
      metadata = ArchiveEntry.create(true);
    }
    // init receives comments regenerated from the parsed fields rather than the original
    // PostScript text.
    metadata.init(this.toPostScriptComments(metadata), wmfData, tiffData);

    return metadata;
  }
}
