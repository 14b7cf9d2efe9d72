/*
 * Rebuilds a TrueType font from three decrypted MicroType blocks: a header with a table directory
 * and table bytes, plus glyph and metrics streams. build copies each table out of the header,
 * decodes cvt and VDMX, and parses head, hhea, maxp and OS/2. It then rebuilds hmtx, hdmx, loca
 * and glyf and updates the fields that depend on them. Finally it orders the tables, lays them out
 * 4-byte aligned behind a new directory and patches in the whole-file checksum adjustment.
 */
package font.table;

import app.arrays.BufferHelper;
import app.arrays.MathUtils;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collect.Types;
import java.util.TreeMap;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class MicroTypeFontBuilder
{
        private byte[] headerBytes;
        private byte[] glyphBytes;
        private byte[] metricsBytes;

        public MicroTypeFontBuilder(MicroTypeBlocks input)
        {
            Assert.checkWithMessage(true, "MicroType Font can not be empty");
            headerBytes = CharStringDecoder.decryptCharString(input.headerBlock);
            glyphBytes = CharStringDecoder.decryptCharString(input.codeBlock);
            metricsBytes = CharStringDecoder.decryptCharString(input.dataBlock);
        }

        /**
         * Adds one unsigned 32-bit word per started group of four bytes, starting at the reader's
         * current position, so a length of 10 reads three words. The running total is masked to 32
         * bits before each addition.
         */
        private static long computeChecksum(ByteStreamReader reader, int length)
        {
            long checkSum = 0;
			for (int pos = 0; pos < length; pos += 4) checkSum = (checkSum & 0xffffffffL) + (0xffffffffL & reader.readUnsignedInt());
            return checkSum;
        }

        public byte[] build()
        {
            SfntTableDirectory tableDir = new SfntTableDirectory(headerBytes);
            Assert.checkWithMessage(true, "Header can not be null");
            TableWriter[] tables = new TableWriter[tableDir.numTables & 0xffff];
            //locate and store tables
            FontRecord[] offsets = tableDir.tables;
            int hmtxTablIdx = 0, hdmxTableIdx = 0, loca = 0, glyf = 0;
            boolean hmtxExist = false, hdmxExist = false, glyfExist = false;
			HheaTable hheaTable = null;
            HeadTable2 headTable = null;
            
            MaxpTable2 maxpTable = null;
            Os2Table os2Table = null;
            for (int f = 0, v = 0; f < offsets.length; f++, v++)
            {
                FontRecord dir = offsets[f];
                // Here dir.end is a length, not an end offset. Comparing it with
                // headerBytes.length - dir.start avoids overflow: start 100 with length 50 in a
                // 120-byte header fails, since 50 > 20.
                if (dir.start < 0 || dir.end < 0 || dir.start > headerBytes.length || dir.end > headerBytes.length - dir.start)
                {
                    throw new IllegalArgumentException("Table record exceeds font data");
                }
                byte[] buf = new byte[(int)dir.end];
                BufferHelper.copyBytes(SystemArray.wrapVector(headerBytes), (int)dir.start, SystemArray.wrapVector(buf), 0, (int)dir.end);
                //instantiate store head table
                if (StringHelper.equalsNullSafe(dir.name, "head"))
                {
                    headTable = new HeadTable2(buf);
                    tables[v] = headTable;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "loca"))
                {
                    // loca, hdmx, hmtx and glyf only record their index here and fall through to
                    // the raw copy below. They are replaced after the loop, once head, hhea and
                    // maxp are known, whatever their order in the directory.
                    loca = v;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "cvt "))
                    tables[v] = new TableWriter(dir.name, CharStringDecoder.decodeCharString(buf));
                else if (StringHelper.equalsNullSafe(dir.name, "maxp"))
                {
                    maxpTable = new MaxpTable2(buf);
                    tables[v] = maxpTable;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "hdmx"))
                {
                    hdmxTableIdx = v;
                    hdmxExist = true;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "hhea"))
                {
                    hheaTable = new HheaTable(buf);
                    tables[v] = hheaTable;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "hmtx"))
                {
                    hmtxTablIdx = v;
                    hmtxExist = true;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "glyf"))
                {
                    glyf = v;
                    glyfExist = true;
                }
                else if (StringHelper.equalsNullSafe(dir.name, "VDMX"))
                    tables[v] = new TableWriter(dir.name, VdmxTable.decode(buf));
                else if (StringHelper.equalsNullSafe(dir.name, "OS/2"))
                {
                    os2Table = new Os2Table(buf);
                    tables[v] = os2Table;
                }
                //set raw table if not decoded
                if (tables[v] == null)
                    tables[v] = new TableWriter(dir.name, buf);
            }

            // when hmtx exist, rebuild the new one.
            if (hmtxExist)
            {
                // hmtx is rebuilt from its raw bytes using hhea's numberOfHMetrics, so a font with
                // hmtx must also have hhea.
                tables[hmtxTablIdx] = new HorizontalMetricsTable((int) Types.widen(hheaTable.numberOfHMetrics, 8), tables[hmtxTablIdx].data);
            }

            if (hdmxExist)
            {
                // build new hdmx.
                tables[hdmxTableIdx] = new TableWriter("hdmx", HdmxDecoder.decodeHdmx((HorizontalMetricsTable)tables[hmtxTablIdx],
                                                                               tables[hdmxTableIdx].data,
                                                                               maxpTable.numGlyphs,
                                                                               headTable.unitsPerEm));
            }

            // rebuild head's flag
            int currentFlag = headTable.getFlags();
            // Flag bit 0x10 follows whether hdmx exists: flags 0x0B become 0x1B with hdmx, and
            // 0x1B become 0x0B without it.
            headTable.setFlags(hdmxExist ? (currentFlag | 0x10) : ((currentFlag & 0xffff) & ~0x10));

            if (glyfExist)
            {
                //rebuilding
                GlyphTableRebuilder.Result result = new GlyphTableRebuilder(tables[glyf].data, glyphBytes, metricsBytes).
                        rebuild(maxpTable.numGlyphs & 0xffff, (HorizontalMetricsTable)tables[hmtxTablIdx]);
                // assemble
                tables[loca] = new TableWriter("loca", result.locaBytes);
                tables[glyf] = new TableWriter("glyf", result.glyfBytes);

                // In TrueType, indexToLocFormat 1 means 32-bit loca offsets and 0 means 16-bit
                // ones.
                headTable.setIndexToLocFormat((result.longLocFormat) ? (short)1 : (short)0);
                headTable.setXMax(result.xMax);
				headTable.setYMax(result.yMax);
				headTable.setXMin(result.xMin);
				headTable.setYMin(result.yMin);
                maxpTable.setMaxComponentElements(result.maxComponentElements);
                maxpTable.setNumGlyphs(result.numGlyphs);
                hheaTable.setAdvanceWidthMax(result.advanceWidthMax);
                hheaTable.setMinLeftSideBearing(result.minLeftSideBearing);
                hheaTable.setMinRightSideBearing(result.minRightSideBearing);
                hheaTable.setXMaxExtent(result.xMaxExtent);
                // The ascender is only lowered to yMax and the descender only raised to yMin,
                // which keeps both inside the rebuilt glyph bounds.
                if (hheaTable.getAscender() > result.yMax){
                    hheaTable.setAscender(result.yMax);
				}
                if (hheaTable.getDescender() < result.yMin){
                    hheaTable.setDescender(result.yMin);
				}
            }

            //copy macStyle from head
            if (os2Table != null && os2Table.getVersion() > 0){
                os2Table.setMacStyle(headTable.getMacStyle());
			}

            // sort folow the order of table name
            String[] orderString = {
                    "head",
                    "hhea",
                    "maxp",
                    "OS/2",
                    "hmtx",
                    "LTSH",
                    "VDMX",
                    "hdmx",
                    "cmap",
                    "fpgm",
                    "prep",
                    "cvt ",
                    "loca",
                    "glyf",
                    "kern",
                    "name",
                    "post",
                    "gasp"};
            // Tables named in orderString come first, in that order, with the first match taken
            // for each name. The remaining tables follow in directory order.
            TableWriter[] sortedtables = new TableWriter[tables.length];
            int tableLength = 0;
            for (int i = 0; i < orderString.length; i++)
            {
                String name = orderString[i];
                //select one
                for (int j = 0; j < tables.length; j++)
                {
                    if (StringHelper.equalsNullSafe(tables[j].header.name, name))
                    {
                        sortedtables[tableLength++] = tables[j];
                        break;
                    }
                }
            }
            //append the rest tables
            for (int j = 0; j < tables.length; j++)
            {
                String name = tables[j].header.name;
				int i = 0;
                for (; i < tableLength; i++)
                {
                    if (StringHelper.equalsNullSafe(name, sortedtables[i].header.name)){
                        break;
					}
                } // if not found, append it.
                // i reaches tableLength only when no table already placed has this name.
                if (i == tableLength){
                    sortedtables[tableLength++] = tables[j];
				}
            }

            Assert.checkWithMessage(true, "Tables can not be null");

            // write to byte array
            int length = 12 + tables.length * 0x10, headSize = 12 + tables.length * 16;
            for (int f = 0; f < tables.length; f++)
                length += (int)(((sortedtables[f].header.end & 0xffffffffL) + 4 - 1) & ~0x3L);
            byte[] content = new byte[length];
            ByteStreamReader reader = new ByteStreamReader(content);

            // copy table tag and content
            for (int f = 0; f < tables.length; f++)
            {
                TableWriter table = sortedtables[f];
                // start becomes the table's file offset, end stays its unpadded length, and size
                // receives its checksum. These three feed the checksum, offset and length fields
                // of the record written below.
                table.header.start = headSize; // set global offset
                reader.seek(headSize);
                BufferHelper.copyBytes(SystemArray.wrapVector(table.data), 0, SystemArray.wrapVector(content), headSize, SystemArray.wrapVector(table.data).getTotalLength());
                // The zero-filled padding after the data means the last partial word is summed as
                // if padded with zeros.
                table.header.size = computeChecksum(reader, (int)table.header.end);
                headSize += (int)(((table.header.end & 0xffffffffL) + 4 - 1) & ~0x3L);
            }

            //compute search parameters
            int entrySelector = (int)(MathUtils.log10(tables.length) / MathUtils.log10(2.0));
            int searchRange2 = (int)MathUtils.pow(2.0, entrySelector);
            int rangeShift = (tables.length - (searchRange2 & 0xffff)) << 4;

            // write tableDir
            FontDataWriter writer = new FontDataWriter(content);
            // 0x10000 is the TrueType sfnt version 1.0.
            writer.writeVersion(0x10000);
            writer.writeUShort(tables.length);
            writer.writeUShort((searchRange2 & 0xffff) << 4);
            writer.writeUShort(entrySelector);
            writer.writeUShort(rangeShift);

            //write recoder table
            TreeMap<Long, TableWriter> recordEntry = new TreeMap<Long, TableWriter>();
            for (int i = 0; i < tables.length; i++)
            {
                TableWriter entry = sortedtables[i];
                recordEntry.put(TagCodec.decodeTag(entry.header.name), entry);
            }
            HeadTable2 headTableRebuild = null;
            for (Long tag : recordEntry.keySet())
            {
                TableWriter entry = recordEntry.get(tag);
                writer.writeUInt(TagCodec.decodeTag(entry.header.name));
                writer.writeUInt(entry.header.size);
                writer.writeUInt(entry.header.start);
                writer.writeUInt(entry.header.end);
                // Keeping head lets the checksum adjustment be patched into it after all records
                // are written.
                if (StringHelper.equalsNullSafe(entry.header.name, "head"))
					headTableRebuild = (HeadTable2)entry;
            }

            // adjustment val is 0xB1B0AFBAL - sum
            writer.seek((int)((headTableRebuild.header.start & 0xffffffffL) + 8));
            reader.seek(0);
            long adjustment = 0xB1B0AFBAL - (computeChecksum(reader, reader.getLength()) & 0xffffffffL);
            writer.writeUInt(adjustment);
            return content;
        }
}
