/*
 * Reads one object record from a binary stream into an Item and stores that item in the document
 * root's item list. The record starts with an int id, then a label size for version 1300 and
 * later, then a short record type. The type picks one of several byte layouts, while the document
 * version and unit size decide which fields exist, how wide integers are and how many bytes are
 * skipped. Types 7, 8, 9, 10 and 11 build an ImageSpec, types 1, 7 and 8 read dimension entries,
 * and type 2 fills a Layout with placements. All fields are consumed before the id is
 * range-checked, so the reader advances even when the item is dropped.
 */
package app.dicom.element;

import imaging.geometry2.Dimensions;
import imaging.geometry2.ImageSpec;
import imaging.geometry2.Layout;
import imaging.geometry2.Placement;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import app.version.ColorConverter;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class ObjectRecordHandler extends SectionHandler {

    @Override
    public void parse (BinaryReader reader, RiffDocumentLoader doc, Element2 obj, int index) {
        // When the cast yields null the method returns before reading anything, so the reader
        // position is unchanged.
        Item labeledObj = TypeUtil.castTo(obj, Item.class);
        if (labeledObj == null) {
            return;
        }
        // This id is used only at the end, as the index into the root's item list.
        int id = reader.readInt();
        // The label size stays 0 before version 1300, and every later size comparison sits behind
        // a version 1300 check, so older files never take the size-specific skips.
        short labelSize = 0;
        // These defaults mean setNextSibling and setFirstChild always get an object, even for
        // record types that read no entry.
        Dimensions brush = new Dimensions();
        if (doc.getVersion() >= 1300) {
            reader.getSource().seek(4L, 1);
            labelSize = reader.readShort();
            reader.getSource().seek(2L, 1);
        }
        short recordType = reader.readShort();
        Dimensions secondEntry = new Dimensions();
        Layout font = new Layout();
        ImageSpec label = null;
        double offsetX = 0.0D;
        double offsetY = 0.0D;
        double rotation = 0.0D;
        // Record types with no case read nothing more, which leaves label null, font empty and
        // both entries at their defaults.
        switch (recordType) {
            case 9: {
                // Before version 600 a type-9 record is stored as type 10, because setFlags
                // receives the rewritten value.
                if (doc.getVersion() < 600) {
                    recordType = (short) 10;
                }
                reader.getSource().seek(2L, 1);
                // used as the image id by files older than version 600
                int fallbackId = reader.readSizedInt(doc.getUnitSize());
                if (doc.getVersion() >= 1600) {
                    reader.getSource().seek(26L, 1);
                } else if (doc.getVersion() >= 1300) {
                    reader.getSource().seek(2L, 1);
                }
                int width = reader.readSizedInt(doc.getUnitSize());
                int height = reader.readSizedInt(doc.getUnitSize());
                // Offsets exist only before version 900 and are stored in hundredths, so a raw 250
                // gives 2.5. Later versions skip the 4 bytes, and the offsets stay 0.
                if (doc.getVersion() < 900) {
                    offsetX = reader.readShort() / 100.0D;
                    offsetY = reader.readShort() / 100.0D;
                } else {
                    reader.getSource().seek(4L, 1);
                }
                // The rotation is also in hundredths, so a raw 9000 gives 90.0.
                rotation = reader.readShort() / 100.0D;
                byte flags = reader.readByte();
                // Sizes are scaled by 1000 before version 600 and by 254000 from then on. For
                // example, a width of 2000 in an old file and 508000 in a newer one both give 2.0.
                double dW = width / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                double dH = height / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                boolean relative = false;
                // Before version 900, flag bit 0x4 switches to hundredths and marks the size as
                // relative, so a width of 150 gives 1.5. The 0xFF mask does not change the bit
                // test.
                if (((flags & 0xFF & 0x4) != 0) && doc.getVersion() < 900) {
                    dW = width / 100.0D;
                    dH = height / 100.0D;
                    relative = true;
                }
                reader.getSource().seek((doc.getVersion() >= 1300) ? 17L : 21L, 1);
                // From version 600 the image id is read after the skipped block; older files fall
                // back to the earlier value.
                int imageId = (doc.getVersion() >= 600) ? reader.readSizedInt(doc.getUnitSize()) : fallbackId;
                label = new ImageSpec(imageId, dW, dH, relative, offsetX, offsetY, rotation, flags);
                break;
            }


            case 7:
            // Unlike types 9 and 10, the image id here is a plain int and the sizes go through
            // readIntBySize instead of readSizedInt.
            case 8: {
                if (doc.getVersion() >= 1300) {
                    reader.getSource().seek(8L, 1);
                } else {
                    reader.getSource().seek(2L, 1);
                }
                int imageId = reader.readInt();
                int w = reader.readIntBySize(doc.getUnitSize());
                int h = reader.readIntBySize(doc.getUnitSize());
                if (doc.getVersion() < 900) {
                    offsetX = reader.readShort() / 100.0D;
                    offsetY = reader.readShort() / 100.0D;
                } else {
                    reader.getSource().seek(4L, 1);
                }
                rotation = reader.readShort() / 100.0D;
                byte flags = reader.readByte();
                double dW = w / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                double dH = h / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                // The two branches differ only in the relative argument; the same bit-0x4 rule as
                // in case 9 applies.
                if (((flags & 0xFF & 0x4) != 0) && doc.getVersion() < 900) {
                    dW = w / 100.0D;
                    dH = h / 100.0D;
                    label = new ImageSpec(imageId, dW, dH, true, offsetX, offsetY, rotation, flags);
                } else {
                    label = new ImageSpec(imageId, dW, dH, false, offsetX, offsetY, rotation, flags);
                }
                reader.getSource().seek((doc.getVersion() >= 1300) ? 6L : 1L, 1);
                // The first dimension entry follows the image fields and becomes the next-sibling
                // value.
                brush = reader.readEntry(doc.getVersion());
                if (doc.getVersion() >= 1300) {
                    // In version 1300 and later, a label size of 148, or 140 from version 1600,
                    // means a 31-byte gap before the second entry; any other size gives 10 bytes.
                    if (labelSize == 148 || (doc.getVersion() >= 1600 && labelSize == 140)) {
                        reader.getSource().seek(31L, 1);
                    } else {
                        reader.getSource().seek(10L, 1);
                    }
                }
                secondEntry = reader.readEntry(doc.getVersion());
                break;
            }


            // Type 1 carries only one dimension entry, which becomes the next-sibling value.
            case 1:
                reader.getSource().seek((doc.getVersion() >= 1300) ? 13L : 2L, 1);
                brush = reader.readEntry(doc.getVersion());
                break;


            case 11: {
                // As with type 9, a type-11 record is stored as type 10 before version 600.
                if (doc.getVersion() < 600) {
                    recordType = (short) 10;
                }
                if (doc.getVersion() >= 1300) {
                    // Only a label size of 398 adds the longer 36-byte gap; other sizes skip 1
                    // byte.
                    if (labelSize == 398) {
                        reader.getSource().seek(36L, 1);
                    } else {
                        reader.getSource().seek(1L, 1);
                    }
                } else {
                    reader.getSource().seek(2L, 1);
                }
                // For version 600 and later this first id is replaced by the one read after the
                // 17- or 21-byte skip.
                int imageId = reader.readInt();
                if (doc.getVersion() >= 600) {
                    int width2 = reader.readSizedInt(doc.getUnitSize());
                    int height2 = reader.readSizedInt(doc.getUnitSize());
                    if (doc.getVersion() < 900) {
                        offsetX = reader.readShort() / 100.0D;
                        offsetY = reader.readShort() / 100.0D;
                    } else {
                        reader.getSource().seek(4L, 1);
                    }
                    rotation = reader.readShort() / 100.0D;
                    byte flags = reader.readByte();
                    // This branch runs only from version 600, so the divisor is always 254000.
                    double dW = width2 / 254000.0D;
                    double dH = height2 / 254000.0D;
                    boolean relative = false;
                    if (((flags & 0xFF & 0x4) != 0) && doc.getVersion() < 900) {
                        dW = width2 / 100.0D;
                        dH = height2 / 100.0D;
                        relative = true;
                    }
                    reader.getSource().seek((doc.getVersion() >= 1300) ? 17L : 21L, 1);
                    imageId = reader.readSizedInt(doc.getUnitSize());
                    label = new ImageSpec(imageId, dW, dH, relative, offsetX, offsetY, rotation, flags);
                } else {
                    // Before version 600 no size fields are read: the spec gets unit sizes, is
                    // marked relative, has flags 0 and keeps offsets and rotation at 0.
                    label = new ImageSpec(imageId, 1.0D, 1.0D, true, offsetX, offsetY, rotation, (byte) 0);
                }
                break;
            }


            case 10: {
                if (doc.getVersion() >= 1300) {
                    // In version 1300 and later, a label size of 78 means a 28-byte gap instead of
                    // 4.
                    if (labelSize == 78) {
                        reader.getSource().seek(28L, 1);
                    } else {
                        reader.getSource().seek(4L, 1);
                    }
                } else {
                    reader.getSource().seek(2L, 1);
                }
                // used as the image id by files older than version 600
                int fallbackId = reader.readSizedInt(doc.getUnitSize());
                int width = reader.readSizedInt(doc.getUnitSize());
                int height = reader.readSizedInt(doc.getUnitSize());
                if (doc.getVersion() < 900) {
                    offsetX = reader.readShort() / 100.0D;
                    offsetY = reader.readShort() / 100.0D;
                } else {
                    reader.getSource().seek(4L, 1);
                }
                rotation = reader.readShort() / 100.0D;
                byte flags = reader.readByte();
                double dW = width / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                double dH = height / ((doc.getVersion() < 600) ? 1000.0D : 254000.0D);
                boolean relative = false;
                if (((flags & 0xFF & 0x4) != 0) && doc.getVersion() < 900) {
                    dW = width / 100.0D;
                    dH = height / 100.0D;
                    relative = true;
                }
                if (doc.getVersion() >= 1300) {
                    reader.getSource().seek(17L, 1);
                } else {
                    reader.getSource().seek(21L, 1);
                }
                int imageId = (doc.getVersion() >= 600) ? reader.readSizedInt(doc.getUnitSize()) : fallbackId;
                label = new ImageSpec(imageId, dW, dH, relative, offsetX, offsetY, rotation, flags);
                break;
            }


            // Type 2 fills font: an unsigned order byte, an offset read by readAngle, an offset
            // byte in hundredths, and then a list of placements. The other values read here are
            // discarded.
            case 2: {
                reader.getSource().seek((doc.getVersion() >= 1300) ? 8L : 2L, 1);
                font.setOrder(reader.readByte() & 0xFF);
                // skipped fields whose layout depends on the version
                if (doc.getVersion() >= 1300) {
                    reader.getSource().seek(17L, 1);
                    reader.readShort();
                } else if (doc.getVersion() >= 600) {
                    reader.getSource().seek(19L, 1);
                    reader.readInt();
                } else {
                    reader.getSource().seek(11L, 1);
                    reader.readShort();
                }
                font.setOffsetY(reader.readAngle(doc.getUnitSize()));
                reader.readIntBySize(doc.getUnitSize());
                reader.readIntBySize(doc.getUnitSize());
                if (doc.getVersion() >= 600) {
                    reader.getSource().seek(2L, 1);
                }
                reader.readSizedInt(doc.getUnitSize());
                // The byte is unsigned in hundredths, so 75 gives 0.75.
                font.setOffsetX((reader.readByte() & 0xFF) / 100.0D);
                reader.getSource().seek(1L, 1);
                // The count is cut to a short, and a count of zero or below adds no placements.
                short count = (short) reader.readSizedInt(doc.getUnitSize());
                if (doc.getVersion() >= 1300) {
                    reader.getSource().seek(3L, 1);
                }
                for (int i = 0; i < count; i++) {
                    Placement placement = new Placement();
                    placement.setDimensions(reader.readEntry(doc.getVersion()));
                    // Each placement's entry is converted to ARGB with the document's color
                    // profiles, and the result is written back through setWidth.
                    placement.getDimensions().setWidth(ColorConverter.toArgb(placement.getDimensions(), doc.getProfiles()));
                    if (doc.getVersion() >= 1300) {
                        // In version 1300 and later, the padding after each entry depends on the
                        // label size: 158, or 298 from version 1600, skips 26 bytes; other sizes
                        // skip 5.
                        if (labelSize == 158 || (doc.getVersion() >= 1600 && labelSize == 298)) {
                            reader.getSource().seek(26L, 1);
                        } else {
                            reader.getSource().seek(5L, 1);
                        }
                    }
                    // The scale is an unsigned byte in hundredths, so 200 gives 2.0.
                    placement.setScale((reader.readByte() & 0xFF) / 100.0D);
                    if (doc.getVersion() >= 1300) {
                        reader.getSource().seek(6L, 1);
                    }
                    font.getPlacements().add(placement);
                }
                break;
            }
        }

        // Negative ids or ids past the current list size drop the parsed data, so set below only
        // replaces an existing slot.
        if (id < 0 || id >= doc.getRoot().getItems().size()) {
            return;
        }
        labeledObj.setOrder(id);
        labeledObj.setFlags(recordType);
        labeledObj.setNextSibling(brush);
        // The converted ARGB value is stored with setWidth on the same entry object passed to
        // setNextSibling; the first child below gets the same treatment.
        labeledObj.getNextSibling().setWidth(ColorConverter.toArgb(brush, doc.getProfiles()));
        labeledObj.setFirstChild(secondEntry);
        labeledObj.getFirstChild().setWidth(ColorConverter.toArgb(secondEntry, doc.getProfiles()));
        labeledObj.setBrush(font);
        labeledObj.setLabel(label);
        // The item overwrites whatever is stored under id; the size check above keeps new ids out.
        doc.getRoot().getItems().put(id, labeledObj);
    }
}
