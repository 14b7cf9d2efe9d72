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
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.codec.model.Cursor2;
import app.codec.model.Frame;
import app.codec.model.Geometry;
import app.codec.model.Label;
import app.imaging.Measurable;
import app.node.BaseNode;
import app.node.ClipNode;
import app.node.CountSlot;
import app.node.ExtraNode;
import app.node.FlagNode2;
import app.node.FlagSlot;
import app.node.IntArrayNode;
import app.node.IntValueRecord;
import app.node.LinkNode2;
import app.node.PointListNode;
import app.node.RefIntNode;
import app.node.RefIntNodeB;
import app.node.SpriteGroupNode;
import app.node.TableDirectory;
import app.node.TextNode;
import app.opcodes.OpcodeRegistry;
import app.render.emf.DrawList;
import app.render.emf.EmfRenderer;
import bytecode.transform.ops.TableSwitchHandler;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import graphics.convert.LegacyFontConverter;
import image.watermark.WatermarkRenderer;

import java.util.Iterator;

public class BranchOffsetFixer extends RecordEncoder<TableDirectory> {
   public BranchOffsetFixer(SubStream stream) {
      super(stream);
   }

   /**
    * The header is two 4-byte ints, getWidth then size(), which matches the 8 returned by
    * getRecordHeaderSize.
    */
   private static void writeNodeHeader(BinaryWriter writer, TableDirectory node) {
      writer.writeInt(node.getWidth());
      writer.writeInt(node.size());
   }

   /**
    * Stores the header size (8) plus the given size as the record size, through setIndex.
    */
   @Override
   protected final void writeHeader(Measurable measurable, int size) {
      TableDirectory node = (TableDirectory)measurable;
      node.setIndex(8 + size);
   }

   @Override
   protected final void writeBody(BinaryWriter output, TableDirectory node) {
      writeNodeHeader(output, node);
   }

   @Override
   public int getRecordSize() {
      return 8;
   }

   /**
    * Because of this reset, encoding always starts from position 0. A flags value of 0 is raised
    * to 1 before writeFrameHeader adds depth to it.
    */
   private void initFrame(TextNode clip) {
      this.stream.setPosition(0);
      if (clip.getStyle().getMode() == 0) {
         clip.getStyle().setMode((short)1);
      }
   }

   /**
    * The one-element arrays act as out parameters for layoutWatermark. Returns null when layout
    * fails, which tells the caller to add no records. Otherwise it returns a fixed run of setup
    * records, then one SpriteGroupNode per laid-out line.
    */
   private static TableDirectory[] buildInstructions(EmfRenderer frame) {
      FloatSize topRight = new FloatSize();
      Size pageDims = frame.getSurface().getStyle().getKeyHeader();
      FloatSize outerBox = new FloatSize(pageDims.getWidth(), pageDims.getHeight());
      String[][] lines = new String[][]{null};
      int[] sideBearing = new int[]{0};
      int[] lineCount = new int[]{0};
      MeasuredFont[] fonts = new MeasuredFont[]{null};
      FloatSize[] glyphs = new FloatSize[]{topRight};
      FloatPoint[][] anchors = new FloatPoint[][]{null};
      ArgbColor[] colors = new ArgbColor[]{null};
      ArgbColor[] polygons = new ArgbColor[]{null};
      boolean laidOut = WatermarkRenderer.layoutWatermark(outerBox, frame, new ArgbColor(frame.getSettings().getArgb()), lines, sideBearing, lineCount, fonts, glyphs, anchors, colors, polygons);
      String[] lineTexts = lines[0];
      MeasuredFont plainFont = fonts[0];
      // glyphs[0] starts as topRight itself, so this copy changes topRight only if layout put a
      // different FloatSize in the slot.
      glyphs[0].copyInto(topRight);
      FloatPoint[] lineAnchors = anchors[0];
      ArgbColor logicalSize = colors[0];
      ArgbColor screenSize = polygons[0];
      if (!laidOut) {
         return null;
      } else {
         ObjectList<TableDirectory> plan = new ObjectList<TableDirectory>();
         plan.add(new ExtraNode());
         LinkNode2 frameTag = new LinkNode2();
         frameTag.visitLink(new Size(1, 1));
         plan.add(frameTag);
         PointListNode regionTag = new PointListNode();
         regionTag.applyPointsTo(new Size(1, 1));
         plan.add(regionTag);
         CountSlot colorTag = new CountSlot();
         colorTag.setCount(screenSize.getArgb());
         plan.add(colorTag);
         IntValueRecord opacityTag = new IntValueRecord();
         opacityTag.setValue(2);
         plan.add(opacityTag);
         ClipNode placeTag = new ClipNode();
         placeTag.setDepth(0);
         placeTag.setClip(new Cursor2());
         placeTag.getClip().setHeight(logicalSize.getArgb());
         placeTag.getClip().setWidth(0);
         placeTag.getClip().drainBufferInto(new Point2(1, 1));
         plan.add(placeTag);
         // Marker flags 0, 1 and 2 are set here, but relocateJumps renumbers every FlagSlot it
         // reaches through its marker branch before encoding.
         FlagSlot openFilter = new FlagSlot();
         openFilter.setFlag(0);
         plan.add(openFilter);
         RefIntNode colorMatrix = new RefIntNode();
         colorMatrix.setCount(1);
         colorMatrix.setHelper(new Geometry());
         colorMatrix.getHelper().setHeight(screenSize.getArgb());
         colorMatrix.getHelper().setWidth(0);
         plan.add(colorMatrix);
         FlagSlot closeFilter = new FlagSlot();
         closeFilter.setFlag(1);
         plan.add(closeFilter);
         Frame placeFilter = new Frame();
         placeFilter.setLabel(plainFont.getFontName());
         placeFilter.setPriority(TypeUtil.toInt(topRight.getHeight()));
         RefIntNodeB placeFilterTag = new RefIntNodeB();
         placeFilterTag.setCount(2);
         placeFilterTag.setHelper(placeFilter);
         plan.add(placeFilterTag);
         FlagSlot endTag = new FlagSlot();
         endTag.setFlag(2);
         plan.add(endTag);
         FlagNode2 fontSizeTag = new FlagNode2();
         fontSizeTag.setFlag(logicalSize.getArgb());
         plan.add(fontSizeTag);
         // The font is built from placeFilter, which holds the layout font's name and the extent
         // height as priority, and is used to measure each line.
         MeasuredFont font = LegacyFontConverter.convertLegacyFont(placeFilter);
         float nextY = 0.0F;
         for (int i = 0; i < lineTexts.length; i++) {
            FloatSize gbox = font.createOutline(lineTexts[i]);
            // Push a line down when it would overlap the one above.
            if (i > 0 && nextY > lineAnchors[i].getY()) {
               lineAnchors[i].setY(nextY);
            }

            Rect2 stroke = new Rect2(
               TypeUtil.toInt(lineAnchors[i].getX()),
               TypeUtil.toInt(lineAnchors[i].getY()),
               TypeUtil.toInt(gbox.getWidth()),
               TypeUtil.toInt(gbox.getHeight())
            );
            SpriteGroupNode placeGroup = new SpriteGroupNode();
            placeGroup.applyPositionTo(stroke);
            placeGroup.setMaterial(new Label());
            placeGroup.getMaterial().setName(lineTexts[i]);
            placeGroup.getMaterial().setRevision(lineTexts[i].length());
            placeGroup.getMaterial()
               .copyBufferStateInto(new Point2(TypeUtil.toInt(lineAnchors[i].getX()), TypeUtil.toInt(lineAnchors[i].getY())));
            placeGroup.setIndex(2);
            placeGroup.setScale(1.0F);
            placeGroup.setOpacity(1.0F);
            plan.add(placeGroup);
            nextY = lineAnchors[i].getY() + gbox.getHeight() * 1.2F;
         }

         return (TableDirectory[]) plan.toArray(new TableDirectory[0]);
      }
   }

   // Renumbers the object indices of the added records, starting at baseDepth[0].
   private static void relocateJumps(TableDirectory[] assembled, int[] baseDepth) {
      // baseDepth is a running counter. Each marker takes its current value and then increments
      // it, and a handle record takes the value at its position. Starting at 5 with the order
      // above, the three markers get 5, 6 and 7, and the counter ends at 8.
      for (TableDirectory node : assembled) {
         if (TypeUtil.isInstance(node, BaseNode.class)) {
            switch (node.getWidth()) {
               case 38:
                  TypeUtil.cast(node, ClipNode.class).setDepth(baseDepth[0]);
                  break;
               case 39:
                  TypeUtil.cast(node, RefIntNode.class).setCount(baseDepth[0]);
                  break;
               case 82:
                  TypeUtil.cast(node, RefIntNodeB.class).setCount(baseDepth[0]);
            }
         } else if (TypeUtil.isInstance(node, FlagSlot.class)) {
            TypeUtil.cast(node, FlagSlot.class).setFlag(baseDepth[0]);
            baseDepth[0]++;
         }
      }
   }

   /**
    * clipped means the stream needs no new terminator. Otherwise an IntArrayNode of size 20
    * is written and counted in tagNumber.
    */
   private void writeFrameHeader(EmfRenderer frame, boolean clipped, int tagNumber, int depth) {
      if (!clipped) {
         TableDirectory frameBaseCtrl = new IntArrayNode();
         frameBaseCtrl.setIndex(20);
         writeNodeHeader(this.output, frameBaseCtrl);
         new TableSwitchHandler().applyStep(frameBaseCtrl, this.output, null);
         tagNumber++;
      }

      // Patch the totals kept at offset 48 of the header.
      long r = this.stream.getPosition();
      // The saved position r is the total length written. It is stored as an unsigned 32-bit
      // value, then the record count and flags plus depth follow, and the stream returns to r.
      this.stream.seek(48L, 0);
      this.output.writeIntFromLong(r & 4294967295L);
      this.output.writeIntFromLong(tagNumber & 4294967295L);
      this.output.writeInt(frame.getSurface().getStyle().getMode() + depth);
      this.stream.seek(r, 0);
   }

   public void computeFrames(EmfRenderer frame) {
      if (frame.isOpen()) {
         this.initFrame(frame.getSurface());
         TableDirectory[] watermarks = buildInstructions(frame);
         DrawList frameList = frame.getCommands();
         int ilength = frameList.size();
         // A trailing terminator is skipped when generated records will follow, because
         // writeFrameHeader writes a fresh one after them.
         boolean fileClipped = ilength > 0 && TypeUtil.isInstance(frameList.get(ilength - 1), IntArrayNode.class);
         if (watermarks != null && fileClipped) {
            ilength--;
         }

         int tagLength = 0;

         // Only records that encodeRecord reports as written are counted in tagLength.
         for (int i = 0; i < ilength; i++) {
            TableDirectory node = (TableDirectory)frameList.get(i);
            if (this.encodeRecord(OpcodeRegistry.forOpcode(node.getWidth()), node)) {
               tagLength++;
            }
         }

         int depth = 0;
         int flag = -1;
         // Keeps the flag of the last FlagSlot in the list; if there is none, flag stays -1
         // and numbering starts at 0.
         if (watermarks != null) {
            Iterator iterator = frameList.iterator();
            while (iterator.hasNext()) {
               Object part = iterator.next();
               if (TypeUtil.isInstance(part, FlagSlot.class)) {
                  FlagSlot tag = TypeUtil.cast(part, FlagSlot.class);
                  flag = tag.getFlag();
               }
            }

            flag++;
            int[] lengthHolder = new int[]{flag};
            relocateJumps(watermarks, lengthHolder);
            // depth is how many markers relocateJumps numbered, which is the counter's advance.
            depth = lengthHolder[0] - flag;

            for (TableDirectory nodex : watermarks) {
               if (this.encodeRecord(OpcodeRegistry.forOpcode(nodex.getWidth()), nodex)) {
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
         synchronized (frame.getStream().value()) {
            this.initFrame(frame.getSurface());
            frame.getStream().seek(frame.getSurface().size(), 0);
            // The surface record is encoded first, which is why tagNumber starts at 1.
            this.encodeRecord(OpcodeRegistry.forOpcode(frame.getSurface().getWidth()), frame.getSurface());
            TableDirectory[] watermarks = buildInstructions(frame);
            int tagNumber = 1;
            int flag = -1;
            boolean NA = false;
            EmfRecordReader reader = new EmfRecordReader(frame.getStream());

            for (reader.startRun(frame.getSurface()); !reader.isFinished(); ) {
               TableDirectory node = reader.readRecord();
               if (node != null) {
                  // With generated records, reading stops before the terminator so that
                  // writeFrameHeader can append a new one. Without them, the terminator is encoded
                  // and NA stops a second one from being written.
                  if (TypeUtil.isInstance(node, IntArrayNode.class)) {
                     if (watermarks != null) {
                        break;
                     }

                     NA = true;
                  }

                  if (this.encodeRecord(OpcodeRegistry.forOpcode(node.getWidth()), node)) {
                     tagNumber++;
                     // Only encoded markers update flag, so skipped markers do not affect the
                     // numbering.
                     if (TypeUtil.isInstance(node, FlagSlot.class)) {
                        FlagSlot btag = TypeUtil.cast(node, FlagSlot.class);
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

               for (TableDirectory node : watermarks) {
                  if (this.encodeRecord(OpcodeRegistry.forOpcode(node.getWidth()), node)) {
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
