/*
 * Recognises an EPS variant by its leading bytes and reads metadata from DSC comment lines one at
 * a time, collecting an embedded Photoshop image-resource block along the way. parse resets state,
 * rewinds the stream, checks the magic bytes without consuming them and hands off to a subclass's
 * parseBinary; in EpsBinaryParser that method feeds the text lines into parseDscComment. Between a
 * %BeginPhotoshop: line and a %EndPhotoshop line, hex lines are decoded into resourceBlock. At the
 * end marker the block is checked and its thumbnail becomes the image's cached stream.
 * buildPhotoshopComments does the reverse, turning that cached stream back into comment lines.
 */
package app.eps.parse;

import app.array2.Convert;
import app.array2.DateTime;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.array2.UnsignedBytes;
import app.codec.payload.ImageBase;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.file.ByteSink;
import app.file.ByteStream;
import app.image.jpeg.thumb.JpegImage;
import app.imaging.photoshop.ImageResource;
import app.imaging.photoshop.PhotoshopThumbnail;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import app.util.primitive.ByteList;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.FormatException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

import java.text.DateFormat;
import java.text.ParseException;

public abstract class AbstractEpsParser {
  /**
   * Holds the decoded bytes of the hex lines between the Photoshop begin and end markers; its size
   * is compared against metadataSize when the end marker arrives.
   */
  private final ByteList resourceBlock = new ByteList();
  /**
   * beginFound and endFound track the Photoshop block and stay set until reset, so a second
   * BeginPhotoshop in the same parse throws even after the block has been closed.
   */
  private boolean beginFound = false;
  private boolean endFound = false;
  private int metadataSize = 0;

  public abstract byte[] getMagicBytes();

  /**
   * Checks the magic bytes at the current position and always restores that position, so the
   * caller can read from the same spot afterwards whether or not the bytes matched.
   */
  public boolean matchesMagic(final ByteStream stream) {
    final long startPos = stream.position2();
    final byte[] magicBytes = this.getMagicBytes();
    final int magicLen = magicBytes.length;

    if (stream.position2() + magicLen > stream.length3()) {
      // If there's no enough length for this to be valid, don't bother actually checking.
      return false;
    }

    for (int i = 0; i < magicLen; ++i) {
      // Each magic byte is masked to 0..255 so that bytes such as 0xC5 compare as unsigned values
      // rather than as negative Java bytes.
      if ((magicBytes[i] & 0xFF) != stream.readByte()) {
        stream.setPosition(startPos);
        return false;
      }
    }

    stream.setPosition(startPos);
    return true;
  }

  /**
   * Handles one DSC line and always returns true, so callers that stop on false never stop early.
   * Photoshop markers and hex lines are tried first. Otherwise only the first matching header,
   * title, creator, date, pages or bounding-box line fills its field, because each branch requires
   * that field to still be empty. Every throw is preceded by reset so the parser can be reused.
   */
  public boolean parseDscComment(final String line, final ImageBase imageBase) {
    if (StringUtils2.startsWith(line, "%BeginPhotoshop:")) {
      if (this.beginFound) {
        this.reset();
        throw new ArgumentException("BeginPhotoshop DSC comment appears more than once");
      }

      // The size is the text left after the marker is removed; for example '%BeginPhotoshop: 6400'
      // gives 6400, and the block must then decode to exactly 6400 bytes.
      this.metadataSize = NumberOps.parseInt(StringUtils2.trim(StringUtils2.replace(line, "%BeginPhotoshop:", StringUtils2.Empty)));
      this.resourceBlock.clear();

      this.beginFound = true;
      return true;
    } else if (StringUtils2.startsWith(line, "%EndPhotoshop")) {
      if (!this.beginFound) {
        this.reset();
        throw new ArgumentException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
      }
      if (this.endFound) {
        this.reset();
        throw new ArgumentException("EndPhotoshop DSC comment appears more than once");
      }

      this.endFound = true;

      // An empty block means no hex lines arrived between the markers.
      if (this.resourceBlock.size() == 0) {
        this.reset();
        throw new ArgumentException("Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
      }
      if (this.resourceBlock.size() != this.metadataSize) {
        this.reset();
        throw new ArgumentException(StringUtils2.formatInvariant("BeginPhotoshop metadata size argument was {0}, but actual size is {1}",
            Integer.valueOf(this.metadataSize),
            Integer.valueOf(this.resourceBlock.size())));
      }

      final ResizableList<ImageResource> imageResources
          = ImageResource.parse(this.resourceBlock.toArray());
      final int numResources = imageResources.size();
      // Only the first resource with id 1033 or 1036 is used, because the loop breaks after it;
      // any later matching resources are ignored.
      for (int i = 0; i < numResources; ++i) {
        final ImageResource imageResource = imageResources.get5(i);
        if (imageResource.getResourceId() == 1033 || imageResource.getResourceId() == 1036) {
          // Only read thumbnail resource (1036 or 1033)
          final PhotoshopThumbnail thumbnail
              = PhotoshopThumbnail.fromBytes(imageResource.getData());
          // This call must come before buildPhotoshopComments, which reads the cached image back.
          // That method always writes id 1036, so a 1033 resource is stored back as 1036.
          imageBase.setCachedStream(TypeUtil.cast(Image2.loadFrom(new ByteSink(thumbnail.getJpegData())), JpegImage.class));
          final TextBuilder stringBuilder = new TextBuilder();
          final String[] psLines = buildPhotoshopComments(imageBase);
          for (final String psLine : psLines) {
            stringBuilder.appendLine(psLine);
          }

          // Raw data holds the regenerated Photoshop comment lines as encoded text, one per line.
          imageBase.setRawData(TextCodec.getAscii().getBytes(stringBuilder.toString()));
          break;
        }
      }

      return true;
    } else if (this.beginFound && !this.endFound
        && StringUtils2.startsWith(line, "%")
        && !StringUtils2.startsWith(line, "%!")
        && !StringUtils2.startsWith(line, "%%")) {
      // Hex lines are recognised only while the block is open, and only when they match '%' but
      // not '%!' or '%%'. Every '%' is removed and the rest is trimmed, so '% 0A1B' yields '0A1B'
      // and appends the bytes 0x0A and 0x1B.
      final String text = StringUtils2.trim(StringUtils2.replace(line, "%", StringUtils2.Empty));
      final int textLen = text.length();
      // At most 255 hex characters are accepted per line.
      if (textLen > 255) {
        this.reset();
        throw new ArgumentOutOfRangeException(StringUtils2.concatStrings("Hex string length max value is 255, actual is ",
            NumberOps.toRadixString(textLen)));
      }
      // Characters are taken in pairs, and each pair is parsed in base 16 into one byte.
      for (int i = 0; i < textLen; i += 2) {
        final String str = StringUtils2.substring(text, i, 2);
        final byte thisByte = Convert.toByteFromStringRadix(str, 16);
        this.resourceBlock.append(thisByte);
      }

      return true;
    }

    // An '(atend)' value is skipped and leaves the field empty, so a later line for the same field
    // can still fill it.
    if (StringUtils2.isNullOrEmpty(imageBase.getHeader())
        && StringUtils2.startsWith(line, "%!")) {
      final String header = StringUtils2.trim(
          StringUtils2.replace(line, "%!", StringUtils2.Empty));
      if (!"(atend)".equals(header)) {
        imageBase.setHeader(header);
      }
    } else if (StringUtils2.isNullOrEmpty(imageBase.getName())
        && StringUtils2.startsWith(line, "%%CreationDate:")) {
      final String creationDate = StringUtils2.trim(
          StringUtils2.replace(line, "%%CreationDate:", StringUtils2.Empty));
      if (!"(atend)".equals(creationDate)) {
        imageBase.setName(creationDate);
        // The name keeps the raw text; the parentheses are stripped and the rest is parsed with
        // the default-locale date format.
        final String dateStr = StringUtils2.replace(
            StringUtils2.replace(creationDate, "(", StringUtils2.Empty), ")", StringUtils2.Empty);
        final DateTime dateTime = DateTime.empty();

        try {
          imageBase.setOptions(DateTime.fromDate(DateFormat.getDateInstance().parse(dateStr)));
        } catch (final FormatException | ParseException ex) {
          imageBase.setOptions(dateTime);
          imageBase.setName(dateTime.toString());
        }
      }
    } else if (StringUtils2.isNullOrEmpty(imageBase.getCaption())
        && StringUtils2.startsWith(line, "%%Title:")) {
      final String title = StringUtils2.trim(
          StringUtils2.replace(line, "%%Title:", StringUtils2.Empty));
      if (!"(atend)".equals(title)) {
        imageBase.setCaption(title);
      }
    } else if (StringUtils2.isNullOrEmpty(imageBase.getCreator())
        && StringUtils2.startsWith(line, "%%Creator:")) {
      final String creator = StringUtils2.trim(
          StringUtils2.replace(line, "%%Creator:", StringUtils2.Empty));
      if (!"(atend)".equals(creator)) {
        imageBase.setCreator(creator);
      }
    } else if (imageBase.getPages() == null
        && StringUtils2.startsWith(line, "%%Pages:")) {
      final String pages = StringUtils2.trim(
          StringUtils2.replace(line, "%%Pages:", StringUtils2.Empty));
      if (!"(atend)".equals(pages)) {
        imageBase
            .setPageNumber(NumberOps.parseInt(pages));
      }
    } else if (imageBase.getBoundsPoint().isZero() && imageBase.getExportBounds().isZero()
        && StringUtils2.startsWith(line, "%%BoundingBox:")) {

      final String bounds = StringUtils2.trim(
          StringUtils2.replace(line, "%%BoundingBox:", StringUtils2.Empty));
      // Unlike the other fields, a deferred '(atend)' bounding box is rejected outright.
      if ("(atend)".equals(bounds)) {
        this.reset();
        throw new ArgumentException(StringUtils2.concatStrings(
            "BoundingBox arguments are not valid. BoundingBox line: ", line));
      } else {
        // The raw argument string is stored with setMimeType before it is validated.
        imageBase.setMimeType(bounds);
        final String[] boundsArray = StringUtils2.splitChar(bounds, ' ');
        final String[] formattedBounds = new String[4];
        int arrayIndex = 0;
        // Empty parts produced by repeated spaces are skipped, so only actual values are counted
        // toward the four required.
        for (final String boundsPart : boundsArray) {
          if (!StringUtils2.isNullOrEmpty(boundsPart)) {
            formattedBounds[arrayIndex] = boundsPart;
            arrayIndex += 1;
          }
        }
        if (arrayIndex < 4) {
          this.reset();
          throw new ArgumentException(StringUtils2.concatStrings(
              "BoundingBox arguments are not valid. BoundingBox line: ", line));
        } else {
          // The first two numbers become bounds and the last two become export bounds; for example
          // '0 0 612 792' gives (0,0) and (612,792).
          imageBase.setBounds(new Point2(
              NumberOps.parseInt(formattedBounds[0]),
              NumberOps.parseInt(formattedBounds[1])));
          imageBase.setExportBounds(new Point2(
              NumberOps.parseInt(formattedBounds[2]),
              NumberOps.parseInt(formattedBounds[3])));
        }
      }
    }

    return true;
  }

  public ImageBase parse(final ByteStream stream) {
    // Resetting first stops flags and bytes from an earlier parse from leaking in. The stream is
    // rewound because the magic bytes must be at offset 0, and matchesMagic leaves the position
    // there for parseBinary.
    this.reset();
    stream.setPosition(0);
    return this.matchesMagic(stream) ? this.parseBinary(stream) : null;
  }

  protected abstract ImageBase parseBinary(ByteStream stream);

  public void reset() {
    this.metadataSize = 0;
    this.beginFound = false;
    this.endFound = false;
    this.resourceBlock.clear();
  }

  /**
   * Emits a '%BeginPhotoshop:' line with the byte count, then the resource bytes as hex with 32
   * bytes (64 characters) per '% ' line, then '%EndPhotoshop'. Without a cached image the array is
   * empty. For 70 bytes the output is the begin line, data lines of 32, 32 and 6 bytes, and the
   * end line.
   */
  protected static String[] buildPhotoshopComments(final ImageBase imageBase) {
    final ResizableList<String> psLines = new ResizableList<>();

    //Photoshop comments
    if (imageBase.getCachedStream() != null) {
      final PhotoshopThumbnail photoshopThumbnail
          = new PhotoshopThumbnail(imageBase.getCachedStream());
      final ImageResource imageResource = new ImageResource((short) 1036, photoshopThumbnail.toBytes());
      final byte[] imageResourceBytes = imageResource.toBytes();
      final int imageResourceBytesLength = imageResourceBytes.length;
      psLines.add5(StringUtils2.concatStrings("%BeginPhotoshop:", " ",
          NumberOps.toRadixString(imageResourceBytesLength)));

      // lineIndex starts at 0, the begin line, and is incremented just before each new data line
      // is added, so it always indexes the line currently being filled.
      int lineIndex = 0;
      for (int i = 0; i < imageResourceBytesLength; ++i) {
        final String hex = UnsignedBytes.formatHex(imageResourceBytes[i], "X2");
        if (i % 32 == 0) {
          ++lineIndex;
          psLines.add5(StringUtils2.concatStrings("% ", hex));
        } else {
          psLines.set2(lineIndex, psLines.get5(lineIndex) + hex);
        }
      }

      psLines.add5("%EndPhotoshop");
    }

    return psLines.toArray(new String[0]);
  }
}
