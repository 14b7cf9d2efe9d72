/*
 * Encodes a frame's records into the output, each behind an 8-byte header, and can append
 * generated records that place text lines from a layout. computeFrames is the entry point. It
 * resets the bit position and encodes the existing records, taken from the in-memory command list
 * when the frame is open and otherwise read back from the locked source. It then renumbers and
 * encodes the generated records. writeFrameHeader always runs last: it may append a terminator,
 * then seeks back to patch the totals into the header.
 */
package app.bytecode.writer;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.bytecode.core.graphics.common.Dimension;
import app.bytecode.core.graphics.common.IntPoint;
import app.bytecode.core.graphics.common.IntRect;
import app.bytecode.core.graphics.common.OutputTarget;
import app.bytecode.core.graphics.common.RecordList;
import app.bytecode.core.graphics.document.DocumentFrame;
import app.bytecode.core.graphics.export.impl.drawing.ColorValue;
import app.bytecode.core.graphics.export.impl.drawing.FontInfo;
import app.bytecode.core.graphics.export.impl.fonts.FontConverter;
import app.bytecode.core.graphics.export.impl.geometry.Anchor;
import app.bytecode.core.graphics.export.impl.geometry.Extent;
import app.bytecode.core.graphics.export.impl.handlers.RecordHandlers;
import app.codec.model.RecordBase;
import app.bytecode.core.graphics.export.impl.serializers.RecordSerializer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.bytecode.core.graphics.export.impl.util.Casts;
import app.bytecode.core.graphics.export.impl.watermark.WatermarkLayout;
import app.bytecode.core.graphics.objects.Clip;
import app.bytecode.core.graphics.objects.ColorHelper;
import app.bytecode.core.graphics.objects.FilterSettings;
import app.bytecode.core.graphics.objects.Material;
import app.bytecode.core.graphics.records.BeginRecord;
import app.bytecode.core.graphics.records.ColorMatrixRecord;
import app.bytecode.core.graphics.records.ColorRecord;
import app.bytecode.core.graphics.records.EmfRecord;
import app.bytecode.core.graphics.records.FilterRecord;
import app.bytecode.core.graphics.records.FontSizeRecord;
import app.bytecode.core.graphics.records.FrameRecord;
import app.bytecode.core.graphics.records.HandleRecord;
import app.bytecode.core.graphics.records.HeaderRecord;
import app.bytecode.core.graphics.records.MarkerRecord;
import app.bytecode.core.graphics.records.OpacityRecord;
import app.bytecode.core.graphics.records.PlaceGroupRecord;
import app.bytecode.core.graphics.records.PlaceRecord;
import app.bytecode.core.graphics.records.RegionRecord;
import app.bytecode.core.graphics.records.TerminatorRecord;

import java.util.Iterator;

public class BranchOffsetFixer extends RecordEncoder {
   public BranchOffsetFixer(OutputTarget stream) {
      super(stream);
   }

   /**
    * The header is two 4-byte ints, getWidth then size(), which matches the 8 returned by
    * getRecordHeaderSize.
    */
   private static void writeNodeHeader(BinaryWriter writer, EmfRecord node) {
      writer.writeInt(node.getWidth());
      writer.writeInt(node.size());
   }

   /**
    * Stores the header size (8) plus the given size through setWidth on the record.
    */
   @Override
   protected final void writeHeader(RecordBase measurable, int size) {
      EmfRecord node = (EmfRecord)measurable;
      node.setWidth(8 + size);
   }

   @Override
   protected final void writeOperand(BinaryWriter output, RecordBase tag) {
      EmfRecord node = (EmfRecord)tag;
      writeNodeHeader(output, node);
   }

   @Override
   public int getRecordHeaderSize() {
      return 8;
   }

   /**
    * Because of this reset, encoding always starts from position 0. A flags value of 0 is raised
    * to 1 before writeFrameHeader adds depth to it.
    */
   private void initFrame(HeaderRecord clip) {
      this.bitPos.position = 0;
      if (clip.getHeader().getFlags() == 0) {
         clip.getHeader().setFlags((short)1);
      }
   }

   /**
    * The one-element arrays act as out parameters for layoutWatermark. Returns null when layout
    * fails, which tells the caller to add no records. Otherwise it returns a fixed run of setup
    * records, then one PlaceGroupRecord per laid-out line.
    */
   private static EmfRecord[] buildInstructions(DocumentFrame frame) {
      Extent topRight = new Extent();
      Dimension pageDims = frame.getSurface().getHeader().getSize();
      Extent outerBox = new Extent(pageDims.getWidth(), pageDims.getHeight());
      String[][] lines = new String[][]{null};
      int[] sideBearing = new int[]{0};
      int[] lineCount = new int[]{0};
      FontInfo[] fonts = new FontInfo[]{null};
      Extent[] glyphs = new Extent[]{topRight};
      Anchor[][] anchors = new Anchor[][]{null};
      ColorValue[] colors = new ColorValue[]{null};
      ColorValue[] polygons = new ColorValue[]{null};
      boolean laidOut = WatermarkLayout.layoutWatermark(outerBox, frame, new ColorValue(frame.getOptions().getTextColor()), lines, sideBearing, lineCount, fonts, glyphs, anchors, colors, polygons);
      String[] lineTexts = lines[0];
      FontInfo plainFont = fonts[0];
      // glyphs[0] starts as topRight itself, so this copy changes topRight only if layout put a
      // different Extent in the slot.
      glyphs[0].copyInto(topRight);
      Anchor[] lineAnchors = anchors[0];
      ColorValue logicalSize = colors[0];
      ColorValue screenSize = polygons[0];
      if (!laidOut) {
         return null;
      } else {
         ObjectList<EmfRecord> plan = new ObjectList<EmfRecord>();
         plan.add(new BeginRecord());
         FrameRecord frameTag = new FrameRecord();
         frameTag.visitLink(new Dimension(1, 1));
         plan.add(frameTag);
         RegionRecord regionTag = new RegionRecord();
         regionTag.applyPointsTo(new Dimension(1, 1));
         plan.add(regionTag);
         ColorRecord colorTag = new ColorRecord();
         colorTag.setCount(screenSize.getArgb());
         plan.add(colorTag);
         OpacityRecord opacityTag = new OpacityRecord();
         opacityTag.setValue(2);
         plan.add(opacityTag);
         PlaceRecord placeTag = new PlaceRecord();
         placeTag.setDepth(0);
         placeTag.setClip(new Clip());
         placeTag.getClip().setValue(logicalSize.getArgb());
         placeTag.getClip().setClipFlag(0);
         placeTag.getClip().drainBufferInto(new IntPoint(1, 1));
         plan.add(placeTag);
         // Marker flags 0, 1 and 2 are set here, but relocateJumps renumbers every MarkerRecord it
         // reaches through its marker branch before encoding.
         MarkerRecord openFilter = new MarkerRecord();
         openFilter.setFlag(0);
         plan.add(openFilter);
         ColorMatrixRecord colorMatrix = new ColorMatrixRecord();
         colorMatrix.setCount(1);
         colorMatrix.setHelper(new ColorHelper());
         colorMatrix.getHelper().setValue(screenSize.getArgb());
         colorMatrix.getHelper().setFlag(0);
         plan.add(colorMatrix);
         MarkerRecord closeFilter = new MarkerRecord();
         closeFilter.setFlag(1);
         plan.add(closeFilter);
         FilterSettings placeFilter = new FilterSettings();
         placeFilter.setLabel(plainFont.getFontName());
         placeFilter.setPriority(Casts.toInt(topRight.getHeight()));
         FilterRecord placeFilterTag = new FilterRecord();
         placeFilterTag.setCount(2);
         placeFilterTag.setHelper(placeFilter);
         plan.add(placeFilterTag);
         MarkerRecord endTag = new MarkerRecord();
         endTag.setFlag(2);
         plan.add(endTag);
         FontSizeRecord fontSizeTag = new FontSizeRecord();
         fontSizeTag.setSize(logicalSize.getArgb());
         plan.add(fontSizeTag);
         // The font is built from placeFilter, which holds the layout font's name and the extent
         // height as priority, and is used to measure each line.
         FontInfo font = FontConverter.convertLegacyFont(placeFilter);
         float nextY = 0.0F;
         for (int i = 0; i < lineTexts.length; i++) {
            Extent gbox = font.createOutline(lineTexts[i]);
            // Push a line down when it would overlap the one above.
            if (i > 0 && nextY > lineAnchors[i].getY()) {
               lineAnchors[i].setY(nextY);
            }

            IntRect stroke = new IntRect(
               Casts.toInt(lineAnchors[i].getX()),
               Casts.toInt(lineAnchors[i].getY()),
               Casts.toInt(gbox.getWidth()),
               Casts.toInt(gbox.getHeight())
            );
            PlaceGroupRecord placeGroup = new PlaceGroupRecord();
            placeGroup.applyPositionTo(stroke);
            placeGroup.setMaterial(new Material());
            placeGroup.getMaterial().setName(lineTexts[i]);
            placeGroup.getMaterial().setSize(lineTexts[i].length());
            placeGroup.getMaterial()
               .setLocation(new IntPoint(Casts.toInt(lineAnchors[i].getX()), Casts.toInt(lineAnchors[i].getY())));
            placeGroup.setIndex(2);
            placeGroup.setScale(1.0F);
            placeGroup.setOpacity(1.0F);
            plan.add(placeGroup);
            nextY = lineAnchors[i].getY() + gbox.getHeight() * 1.2F;
         }

         return plan.<EmfRecord>toArray(new EmfRecord[0]);
      }
   }

   // Renumbers the object indices of the added records, starting at baseDepth[0].
   private static void relocateJumps(EmfRecord[] assembled, int[] baseDepth) {
      // baseDepth is a running counter. Each marker takes its current value and then increments
      // it, and a handle record takes the value at its position. Starting at 5 with the order
      // above, the three markers get 5, 6 and 7, and the counter ends at 8.
      for (EmfRecord node : assembled) {
         if (Casts.isInstance(node, HandleRecord.class)) {
            switch (node.getWidth()) {
               case 38:
                  Casts.cast(node, PlaceRecord.class).setDepth(baseDepth[0]);
                  break;
               case 39:
                  Casts.cast(node, ColorMatrixRecord.class).setCount(baseDepth[0]);
                  break;
               case 82:
                  Casts.cast(node, FilterRecord.class).setCount(baseDepth[0]);
            }
         } else if (Casts.isInstance(node, MarkerRecord.class)) {
            Casts.cast(node, MarkerRecord.class).setFlag(baseDepth[0]);
            baseDepth[0]++;
         }
      }
   }

   /**
    * clipped means the stream needs no new terminator. Otherwise a TerminatorRecord with width 20
    * is written and counted in tagNumber.
    */
   private void writeFrameHeader(DocumentFrame frame, boolean clipped, int tagNumber, int depth) {
      if (!clipped) {
         EmfRecord frameBaseCtrl = new TerminatorRecord();
         frameBaseCtrl.setWidth(20);
         writeNodeHeader(this.output, frameBaseCtrl);
         new RecordSerializer().build(frameBaseCtrl, this.output, null);
         tagNumber++;
      }

      // Patch the totals kept at offset 48 of the header.
      long r = this.stream.getPosition();
      // The saved position r is the total length written. It is stored as an unsigned 32-bit
      // value, then the record count and flags plus depth follow, and the stream returns to r.
      this.stream.seek(48L, 0);
      this.output.writeIntFromLong(r & 4294967295L);
      this.output.writeIntFromLong(tagNumber & 4294967295L);
      this.output.writeInt(frame.getSurface().getHeader().getFlags() + depth);
      this.stream.tryWriteStream(r);
   }

   public void computeFrames(DocumentFrame frame) {
      if (frame.isOpen()) {
         this.initFrame(frame.getSurface());
         EmfRecord[] watermarks = buildInstructions(frame);
         RecordList frameList = frame.getCommands();
         int ilength = frameList.size();
         // A trailing terminator is skipped when generated records will follow, because
         // writeFrameHeader writes a fresh one after them.
         boolean fileClipped = Casts.isInstance(frameList.get(ilength - 1), TerminatorRecord.class);
         if (watermarks != null && fileClipped) {
            ilength--;
         }

         int tagLength = 0;

         // Only records that encodeRecord reports as written are counted in tagLength.
         for (int i = 0; i < ilength; i++) {
            EmfRecord node = (EmfRecord)frameList.get(i);
            if (this.encodeRecord(RecordHandlers.forOpcode(node.getWidth()), node)) {
               tagLength++;
            }
         }

         int depth = 0;
         int flag = -1;
         // Keeps the flag of the last MarkerRecord in the list; if there is none, flag stays -1
         // and numbering starts at 0.
         if (watermarks != null) {
            Iterator iterator = frameList.recordIterator();
            while (iterator.hasNext()) {
               Object part = iterator.next();
               if (Casts.isInstance(part, MarkerRecord.class)) {
                  MarkerRecord tag = Casts.cast(part, MarkerRecord.class);
                  flag = tag.getFlag();
               }
            }

            flag++;
            int[] lengthHolder = new int[]{flag};
            relocateJumps(watermarks, lengthHolder);
            // depth is how many markers relocateJumps numbered, which is the counter's advance.
            depth = lengthHolder[0] - flag;

            for (EmfRecord nodex : watermarks) {
               if (this.encodeRecord(RecordHandlers.forOpcode(nodex.getWidth()), nodex)) {
                  tagLength++;
               }
            }

            // fileClipped is cleared so that a terminator is always written after the generated
            // records.
            ilength += watermarks.length;
            fileClipped = false;
         }

         // No terminator is added for an empty list, when nothing was encoded, or when the
         // original list already ended in one.
         this.writeFrameHeader(frame, ilength == 0 || tagLength == 0 || fileClipped, tagLength, depth);
      } else {
         // The whole read-and-encode pass holds the lock, so the source position set by seek stays
         // valid while records are read.
         synchronized (frame.getLock().value()) {
            this.initFrame(frame.getSurface());
            frame.getLock().seek(frame.getSurface().getLength(), 0);
            // The surface record is encoded first, which is why tagNumber starts at 1.
            this.encodeRecord(RecordHandlers.forOpcode(frame.getSurface().getOffset()), frame.getSurface());
            EmfRecord[] watermarks = buildInstructions(frame);
            int tagNumber = 1;
            int flag = -1;
            boolean NA = false;
            EmfRecordReader reader = new EmfRecordReader(frame.getLock());

            for (reader.startRun(frame.getSurface()); !reader.isFinished(); ) {
               EmfRecord node = reader.readRecord();
               if (node != null) {
                  // With generated records, reading stops before the terminator so that
                  // writeFrameHeader can append a new one. Without them, the terminator is encoded
                  // and NA stops a second one from being written.
                  if (Casts.isInstance(node, TerminatorRecord.class)) {
                     if (watermarks != null) {
                        break;
                     }

                     NA = true;
                  }

                  if (this.encodeRecord(RecordHandlers.forOpcode(node.getWidth()), node)) {
                     tagNumber++;
                     // Only encoded markers update flag, so skipped markers do not affect the
                     // numbering.
                     if (Casts.isInstance(node, MarkerRecord.class)) {
                        MarkerRecord btag = Casts.cast(node, MarkerRecord.class);
                        flag = btag.getFlag();
                     }
                  }
               }
            }

            reader.reset();
            int depth;
            int encodedCount;
            if (watermarks != null) {
               flag++;
               int[] lengthHolder = new int[]{flag};
               relocateJumps(watermarks, lengthHolder);
               depth = lengthHolder[0] - flag;
               // encodedCount counts encoded records, while tagNumber counts every generated
               // record whether or not it was encoded.
               encodedCount = tagNumber;

               for (EmfRecord node : watermarks) {
                  if (this.encodeRecord(RecordHandlers.forOpcode(node.getWidth()), node)) {
                     encodedCount++;
                  }
               }

               tagNumber += watermarks.length;
               // Cleared so that a terminator follows the generated records.
               NA = false;
            } else {
               depth = 0;
               encodedCount = tagNumber;
            }

            this.writeFrameHeader(frame, tagNumber == 0 || encodedCount == 0 || NA, encodedCount, depth);
         }
      }
   }
}
