/*
 * Collects numbered entries through the inherited add methods and turns them into bytes in
 * toByteArray. The output has a header and a directory built from the stored entries, with fixed
 * default values added for any numbers that are missing. When a pattern image is set, a second
 * six-entry directory follows, and the image's own drawn bytes are placed at a 4-byte aligned
 * position. Replacing the pattern disposes the previous one when a Disposable can be obtained for
 * it.
 */
package app.format.registry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.Disposable;
import app.array2.ObjectArray;
import app.collections2.ResizableList;
import app.file.ByteSink;
import app.io.binary.BinaryEncoder;
import app.tiff.value.UndefinedValue;
import app.tiff.value.UnsignedIntArrayValue;
import app.tiff.value.UnsignedRationalArrayValue;
import app.tiff.value.UshortArrayValue;
import app.arrays.TypeUtil;
import image.jpeg.Rational;
import image.jpeg.TiffDataType;
import image.tiff.predictor.IfdWriter;

public final class StreamEncoder extends ItemRegistryAccessor {
  /**
   * Image that toByteArray draws after the directories; while it is null, no second directory is
   * written.
   */
  private AbstractRasterImage pattern;

  public final void setPattern(AbstractRasterImage image){
    AbstractRasterImage current = this.pattern;
    // Same instance: returning here stops setPattern from disposing the image it is about to keep.
    if(current == image) { 
        return; 
    }

    // The outgoing image is disposed only when TypeUtil.applyStyleName returns a Disposable for
    // it.
    Disposable oldDisposable = TypeUtil.applyStyleName(current, Disposable.class);
    if (oldDisposable != null) {
      oldDisposable.dispose();
    }

    this.pattern = image;
  }

  public final void writeEndPath(Rational rational){
    // Stored under number 283; toByteArray adds its own default for 283 only when hasEntry finds
    // no such entry.
    addTypedEntry(283, rational, -1);
  }

  public final AbstractRasterImage getPattern(){
    return pattern;
  }

  public final void writeText(String string){
    // Stored under number 306 with -1 as the last argument, as the other write methods do.
    addNamedEntry(306, string, -1);
  }

  public final void writeStrokePath(Rational rational){
    // Stored under number 282; an entry set here replaces the 96 default that toByteArray would
    // otherwise add.
    addTypedEntry(282, rational, -1);
  }

  public final void writeLineWidth(int i){
    // Stored under number 296; without it, toByteArray adds a default value of 2.
    addIntEntry(296, i, -1);
  }

  public final byte[] toByteArray(){
    // All output goes to this SubStream over a ByteSink, which the finally block disposes whether
    // encoding returns or throws.
    SubStream sub = new SubStream(new ByteSink(), true);
    try {
            BinaryEncoder binaryEncoder = new BinaryEncoder(sub);
            // Wrapped in resizable lists so that defaults can be appended; entriesR and entriesS
            // become the first two arrays given to IfdWriter.
            ResizableList entriesR = new ResizableList(ObjectArray.asGenericList(getAllEntries()));
            ResizableList entriesS = new ResizableList(ObjectArray.asGenericList(getPendingEntries()));
            TiffDataType[] additionalEntries = getActiveEntries();

            // A default is added only when hasEntry finds no entry with that number, so values set
            // earlier win; 282, 283, 296 and 531 go to entriesR, while 36864, 37121 and 40961 go
            // to entriesS.
            if (!hasEntry(282)) {
              UnsignedRationalArrayValue tiffDataType = new UnsignedRationalArrayValue(282);
              tiffDataType.setData(new Rational[]{new Rational(96L)});
              entriesR.addItem(tiffDataType);
            }

            if (!hasEntry(283)) {
              UnsignedRationalArrayValue tiffDataType = new UnsignedRationalArrayValue(283);
              tiffDataType.setData(new Rational[]{new Rational(96L)});
              entriesR.addItem(tiffDataType);
            }

            if (!hasEntry(296)) {
              UshortArrayValue tiffDataType = new UshortArrayValue(296);
              tiffDataType.setShortValues(new int[]{2});
              entriesR.addItem(tiffDataType);
            }

            if (!hasEntry(531)) {
              UshortArrayValue tiffDataType = new UshortArrayValue(531);
              tiffDataType.setShortValues(new int[]{1});
              entriesR.addItem(tiffDataType);
            }

            if (!hasEntry(36864)) {
              UndefinedValue tiffDataType = new UndefinedValue(36864);
              tiffDataType.setBytes(new byte[]{});
              entriesS.addItem(tiffDataType);
            }

            if (!hasEntry(37121)) {
              UndefinedValue tiffDataType = new UndefinedValue(37121);
              tiffDataType.setBytes(new byte[]{});
              entriesS.addItem(tiffDataType);
            }

            if (!hasEntry(40961)) {
              UshortArrayValue tiffDataType = new UshortArrayValue(40961);
              tiffDataType.setShortValues(new int[]{1});
              entriesS.addItem(tiffDataType);
            }

            IfdWriter ifdWriter = new IfdWriter((TiffDataType[])entriesR.toArray(new TiffDataType[0]), (TiffDataType[])entriesS.toArray(new TiffDataType[0]), additionalEntries, null);
            // The first directory's data position is getIfdSize plus the bytes already written by
            // the header; the last argument is true only when no pattern follows.
            IfdWriter.writeHeader(binaryEncoder);
            long posm = ifdWriter.getIfdSize();
            ifdWriter.writeTo(binaryEncoder, posm + binaryEncoder.getSize(), this.pattern == null);
            if (this.pattern != null) {
              // Second directory: 6 for 259, 72/1 for 282 and 283, and 2 for 296, plus zero
              // placeholders for 513 and 514 that are set once the image has been drawn.
              TiffDataType[] tiffDataTypes = new TiffDataType[6];

              UshortArrayValue res = new UshortArrayValue(259);
              res.setShortValues(new int[]{6});
              tiffDataTypes[0] = res;

              UnsignedRationalArrayValue xres = new UnsignedRationalArrayValue(282);
              xres.setData(new Rational[]{new Rational(72L, 1L)});
              tiffDataTypes[1] = xres;

              UnsignedRationalArrayValue yres = new UnsignedRationalArrayValue(283);
              yres.setData(new Rational[]{new Rational(72L, 1L)});
              tiffDataTypes[2] = yres;

              UshortArrayValue unit = new UshortArrayValue(296);
              unit.setShortValues(new int[]{2});
              tiffDataTypes[3] = unit;

              UnsignedIntArrayValue fileOffsets = new UnsignedIntArrayValue(513);
              fileOffsets.setData(new long[]{0L});
              tiffDataTypes[4] = fileOffsets;

              UnsignedIntArrayValue fileSizes = new UnsignedIntArrayValue(514);
              fileSizes.setData(new long[]{0L});
              tiffDataTypes[5] = fileSizes;

              IfdWriter ifdWriter0 = new IfdWriter(tiffDataTypes, null, null, null);
              long posl = ifdWriter0.getIfdSize();
              long l = binaryEncoder.getSize();
              // The image data would start right after this directory, at the current size plus
              // the directory size.
              long l1 = posl + l;
              // Pad the image data offset to a multiple of 4
              posl = 4L - l1 % 4L;
              // posl equals 4 when l1 is already aligned, so no padding is added; for example, l1
              // = 130 gives posl = 2 and l1 = 132, while l1 = 128 gives posl = 4 and stays 128.
              if (posl != 4L) {
                l1 += posl;
              }
              // Seeking to l1 lets the image be drawn past where the directory will go; its length
              // is the change in position afterwards.
              sub.setPosition(l1);
              this.pattern.draw(sub.getStream());
              posl = sub.getPosition() - l1;
              // The real offset and length replace the zero placeholders in the same entry objects
              // that ifdWriter0 was built from.
              fileOffsets.setData(new long[]{TypeUtil.convertTo(l1, 11)});
              fileSizes.setData(new long[]{TypeUtil.convertTo(posl, 11)});
              // Writes l, the encoder size measured before this second directory, then the
              // directory itself, with l1 + posl (the end of the image data) as its position
              // argument.
              binaryEncoder.writeLongDirect(l);
              ifdWriter0.writeTo(binaryEncoder, l1 + posl, true);
            }

            // Returns everything written to the SubStream, including the image bytes placed after
            // the directories.
            return sub.readAll();
    } finally {
        sub.dispose();
    }
  }
}
