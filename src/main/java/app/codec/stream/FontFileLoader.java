/*
 * Reads TrueType and OpenType font files, single fonts and "ttcf" collections, for the font cache,
 * and writes the subsets that embedded fonts and glyph outlines need. loadEntries lists every face
 * of a source as (family name, full name) pairs; loadFontFile parses the face with a given full
 * name into a FontInfo: names, head, hhea, OS/2, post and maxp values, the cmap and the glyph
 * metrics. buildGlyphSubset turns the glyf outlines of the mapped glyphs into GlyphPathBuilders
 * keyed by their subset glyph id. writeTrueType writes a TrueType font holding only the mapped
 * glyphs (and the components of composite ones): abbreviated, it keeps every glyph id and the
 * original cmap and empties the glyphs not used; otherwise it renumbers the glyphs as the mapping
 * gives them and, when asked, adds a cmap built from the character mapping. writeCff writes the
 * CFF program of an OpenType font as it is.
 */
package app.codec.stream;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.collections.Hashtable2;
import app.file.ByteSink;
import app.file.ByteStream;
import canvas.model.IntObjectMap;
import cmap.CmapSubtable;
import psd.error.InvalidOperationException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each method rebuilds what it needs from the byte array it is given or fetches, with no instance
 * fields. The same FontInfo can therefore be read for outlines and written as a subset in any
 * order.
 */
public final class FontFileLoader
{
    /**
     * Compared with the first four bytes read as a signed big-endian int by s32. Any other start,
     * including a plain TrueType or OpenType header, is read as a single face at offset 0.
     */
    private static final int COLLECTION_SIGNATURE = 0x74746366; // "ttcf"

    // composite glyph flags
    private static final int ARG_1_AND_2_ARE_WORDS = 0x0001;
    /**
     * Only addOutline reads this flag; componentLength ignores it because it changes no field
     * size.
     */
    private static final int ARGS_ARE_XY_VALUES = 0x0002;
    /**
     * addOutline and componentLength test the three scale flags in the same order. If a record
     * sets more than one, the first found decides how many bytes follow, so the two methods must
     * stay in step.
     */
    private static final int WE_HAVE_A_SCALE = 0x0008;
    /**
     * The loops in addOutline, components and remapComponents go on while this bit is set in the
     * record just read.
     */
    private static final int MORE_COMPONENTS = 0x0020;
    private static final int WE_HAVE_AN_X_AND_Y_SCALE = 0x0040;
    private static final int WE_HAVE_A_TWO_BY_TWO = 0x0080;

    // ---------------------------------------------------------------- reading

    /**
     * One entry per full name of every face in the source, each paired with the family name of
     * the same language and bound to the source. Sources that are font files count as installed.
     */
    FontEntry[] loadEntries(TableSource source)
    {
        // The whole file is read into memory once. Face and table offsets are absolute positions
        // in this array, so every face of a collection is parsed from the same buffer.
        byte[] data = readAll(source);
        List<FontEntry> entries = new ArrayList<FontEntry>();
        // Each face adds its own entries and nothing is deduplicated, so one family can appear
        // once per face and language.
        for (int faceOffset : getFaceOffsets(data))
        {
            // A face without a name table gets an empty NameTable; the null check skips faces for
            // which getLocalizedNames returns null.
            FontEntry[] names = readNames(data, readDirectory(data, faceOffset)).getLocalizedNames();
            if (names != null)
            {
                for (FontEntry entry : names)
                {
                    entry.setFont(source);
                    entry.setInstalled(source instanceof FontNameEntry);
                    entries.add(entry);
                }
            }
        }
        return entries.toArray(new FontEntry[0]);
    }

    /**
     * Parses the face of the source whose full name, in any language, is fullName; an empty name
     * takes the first face.
     */
    public FontInfo loadFontFile(TableSource source, String fullName)
    {
        // Faces are tried in file order and the first match wins, so when a collection repeats a
        // full name the earlier face is returned.
        byte[] data = readAll(source);
        for (int faceOffset : getFaceOffsets(data))
        {
            Map<String, int[]> tables = readDirectory(data, faceOffset);
            NameTable names = readNames(data, tables);
            // An empty name returns the first face before any names are compared; a null fullName
            // throws NullPointerException here.
            if (fullName.isEmpty())
            {
                return createFontInfo(source, data, faceOffset, tables, names);
            }
            // Name id 4 is the full font name. Its strings in every stored language are compared,
            // so a match in any language selects the face.
            String[] fullNames = names.getAllNames(4);
            if (fullNames != null)
            {
                for (String name : fullNames)
                {
                    if (name.equals(fullName))
                    {
                        return createFontInfo(source, data, faceOffset, tables, names);
                    }
                }
            }
        }
        throw new InvalidOperationException("The font source has no face named " + fullName + ".");
    }

    private static FontInfo createFontInfo(TableSource source, byte[] data, int faceOffset,
            Map<String, int[]> tables, NameTable names)
    {
        FontInfo info = new FontInfo();
        info.setSource(source);
        // The bytes are kept on the info, so fontBytes finds them later and outlines and subsets
        // need not reread the source.
        info.setFontBytes(data);
        info.setTableOffset(faceOffset);
        // The tag has a trailing space, as four-byte table tags do; writeCff looks up the same
        // key.
        if (tables.containsKey("CFF "))
        {
            info.markCff(true);
        }
        info.loadNames(names);

        // Head offsets read: 18 unitsPerEm, 36 xMin, 40 and 42 xMax and yMax, 44 macStyle; Glyphs
        // reads 50 indexToLocFormat.
        int head = table(tables, "head")[0];
        int unitsPerEm = u16(data, head + 18);
        info.setUnitsPerEm(unitsPerEm);
        info.setXMin(s16(data, head + 36));
        info.setMaxX(s16(data, head + 40));
        info.setMaxY(s16(data, head + 42));
        // macStyle bit 0 is bold and bit 1 italic; this value stands only when the font has no
        // OS/2 table.
        int style = u16(data, head + 44) & 3;

        int hhea = table(tables, "hhea")[0];
        int ascent = s16(data, hhea + 4);
        // hhea stores the descender as a negative number and it is negated here. For example,
        // ascender 800 and descender -200 with lineGap 0 give descent 200 and leading 1000.
        int descent = -s16(data, hhea + 6);
        int lineGap = s16(data, hhea + 8);
        // numberOfHMetrics is how many hmtx records carry their own advance width; writeTrueType
        // rewrites this same field.
        int numberOfHMetrics = u16(data, hhea + 34);

        if (tables.containsKey("OS/2"))
        {
            int os2 = tables.get("OS/2")[0];
            int version = u16(data, os2);
            int weightClass = u16(data, os2 + 4);
            info.setWeightClass((short) weightClass);
            info.setWeight(weightClass);
            // fsSelection replaces the macStyle value, remapped to the same encoding of bit 0 bold
            // and bit 1 italic; fsSelection 0x21 gives style 3.
            int selection = u16(data, os2 + 62);
            // fsSelection: bit 0 italic, bit 5 bold
            style = ((selection & 0x20) != 0 ? 1 : 0) | ((selection & 0x01) != 0 ? 2 : 0);
            // xHeight and capHeight sit at offsets 86 and 88, so both version 2 or later and a
            // table of at least 90 bytes are needed before they are read.
            if (version >= 2 && tables.get("OS/2")[1] >= 90)
            {
                info.setXHeight(s16(data, os2 + 86));
                info.setCapHeight(s16(data, os2 + 88));
            }
        }
        info.setAscent(ascent);
        info.setDescent(descent);
        info.setLineGap(lineGap);
        info.setLeading(ascent + descent + lineGap);
        info.setStyleFlags(style);
        // Only bit 0 sets bold; italic stays in the style flags alone.
        info.setBold((style & 1) != 0);

        if (tables.containsKey("post"))
        {
            // italicAngle is a 16.16 fixed value; its integer part is kept
            info.setItalicAngle(s32(data, tables.get("post")[0] + 4) >> 16);
        }

        // maxp numGlyphs at offset 4. Glyphs reads the same value, so loca is read as having
        // numGlyphs + 1 entries.
        int numGlyphs = u16(data, table(tables, "maxp")[0] + 4);
        info.setNumGlyphs(numGlyphs);

        // readerAt places a reader at the table's first byte; a font without cmap or hmtx throws
        // InvalidOperationException from table().
        CmapTable cmap = new CmapTable(readerAt(data, tables, "cmap"));
        info.setFontData(cmap);
        MetricsTable metrics = new MetricsTable(readerAt(data, tables, "hmtx"), numberOfHMetrics, numGlyphs);
        CmapSubtable best = cmap.getBestSubtable();
        // When cmap has no usable subtable, the glyph map is a new GlyphLookup(false) rather than
        // null.
        info.setGlyphMap(best != null ? best.buildMapping(metrics) : new GlyphLookup(false));
        return info;
    }

    // ---------------------------------------------------------------- outlines

    /**
     * The outline of every mapped glyph, keyed by its subset glyph id. CFF fonts have no glyf
     * table, so their builders stay empty.
     */
    Hashtable2 buildGlyphSubset(FontInfo font, IntObjectMap glyphIds, int unitsPerEm)
    {
        Hashtable2 subset = new Hashtable2();
        // Glyphs parses the directory once for the whole loop.
        Glyphs glyphs = new Glyphs(font);
        for (int i = 0; i < glyphIds.size(); i++)
        {
            // A builder is made and stored for every entry, even without outlines, so each subset
            // id always has a key in the result.
            GlyphPathBuilder builder = new GlyphPathBuilder(unitsPerEm);
            if (glyphs.hasOutlines())
            {
                // glyphIds maps original id (key) to subset id (value). The outline is read by
                // original id and stored under the subset id, starting from the identity matrix at
                // depth 0.
                addOutline(glyphs, glyphIds.keyAt(i), builder.getSegments(), new double[] { 1, 0, 0, 1, 0, 0 }, 0);
            }
            subset.putEntry(toInt(glyphIds.valueAt(i)), builder);
        }
        return subset;
    }

    /** Adds the points of one glyph, transformed by m (a b c d e f), composites flattened. */
    private static void addOutline(Glyphs glyphs, int glyphId, GlyphRunBuilder out, double[] m, int depth)
    {
        byte[] data = glyphs.data;
        int start = glyphs.glyphStart(glyphId);
        // A glyph's data ends where the next loca entry begins. glyphStart gives 0 for ids out of
        // range, so such glyphs get a length below 10 and are skipped.
        int end = glyphs.glyphStart(glyphId + 1);
        // Under ten bytes there is no glyph header, as for an empty glyph. The depth limit of 16
        // stops composites that refer back to themselves from recursing forever.
        if (end - start < 10 || depth > 16)
        {
            return;
        }
        // numberOfContours: zero or more is a simple glyph, negative a composite.
        int contours = s16(data, start);
        if (contours >= 0)
        {
            // Skips the ten-byte header of contour count and bounding box to reach the
            // endPtsOfContours array.
            int p = start + 10;
            int[] endPoints = new int[contours];
            for (int i = 0; i < contours; i++)
            {
                endPoints[i] = u16(data, p);
                p += 2;
            }
            // The last contour's end index plus one is the point count; end points 3 and 7 give 8
            // points.
            int pointCount = contours == 0 ? 0 : endPoints[contours - 1] + 1;
            // Skips the instruction length field and the instructions, landing on the flags.
            p += 2 + u16(data, p); // instructions
            byte[] flags = new byte[pointCount];
            for (int i = 0; i < pointCount; i++)
            {
                byte flag = data[p++];
                flags[i] = flag;
                // Flag bit 3 means the next byte repeats this flag that many more times. The i + 1
                // bound keeps a large count from writing past the flag array.
                if ((flag & 0x08) != 0)
                {
                    int repeat = data[p++] & 0xFF;
                    for (int r = 0; r < repeat && i + 1 < pointCount; r++)
                    {
                        flags[++i] = flag;
                    }
                }
            }
            int[] xs = new int[pointCount];
            int[] ys = new int[pointCount];
            int value = 0;
            for (int i = 0; i < pointCount; i++)
            {
                int flag = flags[i];
                // Bit 1 means a one-byte x delta, positive when bit 4 is set. Without bit 1, bit 4
                // set means x repeats the previous value and clear means a signed 16-bit delta.
                // Deltas accumulate: 100 then -20 give x values 100 and 80.
                if ((flag & 0x02) != 0)
                {
                    int delta = data[p++] & 0xFF;
                    value += (flag & 0x10) != 0 ? delta : -delta;
                }
                else if ((flag & 0x10) == 0)
                {
                    value += s16(data, p);
                    p += 2;
                }
                xs[i] = value;
            }
            // y is decoded the same way with bits 2 and 5, starting again from zero, because every
            // x byte comes before any y byte.
            value = 0;
            for (int i = 0; i < pointCount; i++)
            {
                int flag = flags[i];
                if ((flag & 0x04) != 0)
                {
                    int delta = data[p++] & 0xFF;
                    value += (flag & 0x20) != 0 ? delta : -delta;
                }
                else if ((flag & 0x20) == 0)
                {
                    value += s16(data, p);
                    p += 2;
                }
                ys[i] = value;
            }
            int contour = 0;
            for (int i = 0; i < pointCount; i++)
            {
                // Marks the point that closes the current contour so the builder can end it there.
                boolean endOfContour = contour < contours && i == endPoints[contour];
                if (endOfContour)
                {
                    contour++;
                }
                // Applies the matrix as x' = a x + c y + e and y' = b x + d y + f, rounded to
                // whole font units.
                int x = (int) Math.round(m[0] * xs[i] + m[2] * ys[i] + m[4]);
                int y = (int) Math.round(m[1] * xs[i] + m[3] * ys[i] + m[5]);
                // Flag bit 0 marks an on-curve point; the others are quadratic control points.
                out.addGlyph(x, y, (flags[i] & 0x01) != 0, endOfContour);
            }
            return;
        }
        // Composite glyph: after the header comes a run of component records, each with flags,
        // glyph id, two arguments and an optional scale.
        int p = start + 10;
        int flags;
        do
        {
            flags = u16(data, p);
            int component = u16(data, p + 2);
            p += 4;
            int arg1;
            int arg2;
            if ((flags & ARG_1_AND_2_ARE_WORDS) != 0)
            {
                arg1 = s16(data, p);
                arg2 = s16(data, p + 2);
                p += 4;
            }
            else
            {
                // Byte arguments are signed, and Java's byte widening keeps the sign, so 0xFF
                // becomes -1.
                arg1 = data[p];
                arg2 = data[p + 1];
                p += 2;
            }
            double a = 1, b = 0, c = 0, d = 1;
            if ((flags & WE_HAVE_A_SCALE) != 0)
            {
                // F2Dot14 values, where 0x4000 is 1.0.
                a = d = f2dot14(data, p);
                p += 2;
            }
            else if ((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0)
            {
                a = f2dot14(data, p);
                d = f2dot14(data, p + 2);
                p += 4;
            }
            else if ((flags & WE_HAVE_A_TWO_BY_TWO) != 0)
            {
                a = f2dot14(data, p);
                b = f2dot14(data, p + 2);
                c = f2dot14(data, p + 4);
                d = f2dot14(data, p + 6);
                p += 8;
            }
            // Point-matching components (offsets given as point numbers) are placed unshifted.
            double dx = (flags & ARGS_ARE_XY_VALUES) != 0 ? arg1 : 0;
            double dy = (flags & ARGS_ARE_XY_VALUES) != 0 ? arg2 : 0;
            // Composes the component's transform with the parent's, applying the component first
            // and then m, so nested composites accumulate. A parent offset e of 100 and a
            // component dx of 50 with identity scale give e = 150.
            double[] composed = {
                    a * m[0] + b * m[2], a * m[1] + b * m[3],
                    c * m[0] + d * m[2], c * m[1] + d * m[3],
                    dx * m[0] + dy * m[2] + m[4], dx * m[1] + dy * m[3] + m[5] };
            // depth + 1 counts the nesting so the guard's limit applies.
            addOutline(glyphs, component, out, composed, depth + 1);
        }
        while ((flags & MORE_COMPONENTS) != 0);
    }

    // ---------------------------------------------------------------- writing

    /** Writes the CFF program of an OpenType font. */
    void writeCff(FontInfo font, ByteStream writer)
    {
        // fontBytes takes the bytes kept on the FontInfo and rereads the source only when none are
        // kept.
        byte[] data = fontBytes(font);
        // The stored face offset selects the directory, so a collection face works too; a font
        // without CFF throws.
        int[] cff = table(readDirectory(data, font.getTableOffset()), "CFF ");
        // Writes the table bytes unchanged: cff[1] bytes from offset cff[0].
        writer.write(data, cff[0], cff[1]);
    }

    /**
     * Writes a TrueType font with the glyphs of glyphIds (original id to subset id) and the
     * components they use.
     */
    void writeTrueType(FontInfo font, IntObjectMap charToGlyph, IntObjectMap glyphIds, ByteStream writer,
            boolean abbreviate, boolean generateCmap)
    {
        byte[] data = fontBytes(font);
        Map<String, int[]> tables = readDirectory(data, font.getTableOffset());
        Glyphs glyphs = new Glyphs(font);
        int numGlyphs = glyphs.numGlyphs;

        // order[newId] = old id
        List<Integer> order = new ArrayList<Integer>();
        Map<Integer, Integer> newIds = new LinkedHashMap<Integer, Integer>();
        // Abbreviated, every old id keeps its position, so the original cmap and component
        // references stay valid without rewriting.
        if (abbreviate)
        {
            for (int i = 0; i < numGlyphs; i++)
            {
                order.add(i);
            }
        }
        else
        {
            // each glyph goes to the id the mapping gives it; ids nobody takes stay empty (-1)
            for (int i = 0; i < glyphIds.size(); i++)
            {
                int newId = toInt(glyphIds.valueAt(i));
                // Grows order with -1 up to the requested id; mapping {5→0, 9→3} gives order [5,
                // -1, -1, 9]. When two originals map to the same new id, order keeps the later
                // one.
                while (order.size() <= newId)
                {
                    order.add(-1);
                }
                order.set(newId, glyphIds.keyAt(i));
                newIds.put(glyphIds.keyAt(i), newId);
            }
        }
        // the glyphs kept with their outlines: the mapped ones, then the components they use
        boolean[] used = new boolean[Math.max(numGlyphs, 1)];
        // A stack of glyph ids to visit: the mapped originals, plus glyph 0, the .notdef glyph a
        // font keeps first.
        List<Integer> pending = new ArrayList<Integer>();
        for (int i = 0; i < glyphIds.size(); i++)
        {
            pending.add(glyphIds.keyAt(i));
        }
        pending.add(0);
        while (!pending.isEmpty())
        {
            // Popping from the end makes the walk depth-first. The used check stops any glyph
            // being expanded twice, which also ends cycles among components.
            int gid = pending.remove(pending.size() - 1);
            // Ids outside the font, such as a component naming a glyph at or past numGlyphs, are
            // skipped.
            if (gid < 0 || gid >= numGlyphs || used[gid])
            {
                continue;
            }
            used[gid] = true;
            for (int component : glyphs.components(gid))
            {
                pending.add(component);
                // A component missing from the mapping gets the next id after all the others: with
                // order of length 4, the first such component becomes id 4. remapComponents later
                // writes these ids into the copied composites.
                if (!abbreviate && !newIds.containsKey(component))
                {
                    newIds.put(component, order.size());
                    order.add(component);
                }
            }
        }

        int count = order.size();
        ByteArrayOutputStream glyf = new ByteArrayOutputStream();
        // loca has one entry more than there are glyphs so the last offset closes the last glyph.
        // Entries are 32-bit, matching the long-offset flag set in head.
        byte[] loca = new byte[(count + 1) * 4];
        byte[] hmtx = new byte[count * 4];
        for (int newId = 0; newId < count; newId++)
        {
            int oldId = order.get(newId);
            // glyf's current length is this glyph's start; a glyph written without data starts
            // where the next one does, so it is empty.
            putU32(loca, newId * 4, glyf.size());
            // Empty slots (-1), and glyphs not reached when abbreviated, are written with no
            // outline.
            if (glyphs.hasOutlines() && oldId >= 0 && oldId < numGlyphs && used[oldId])
            {
                int start = glyphs.glyphStart(oldId);
                byte[] bytes = java.util.Arrays.copyOfRange(data, start, glyphs.glyphStart(oldId + 1));
                if (!abbreviate)
                {
                    // Only renumbered subsets rewrite component ids, and they change the copy,
                    // never the source bytes.
                    glyphs.remapComponents(bytes, newIds);
                }
                glyf.write(bytes, 0, bytes.length);
                // Pads every glyph to a multiple of four bytes so each loca offset stays aligned.
                while ((glyf.size() & 3) != 0)
                {
                    glyf.write(0);
                }
            }
            // An empty slot takes glyph 0's metrics. Every glyph gets its own full record, which
            // is why hhea's numberOfHMetrics becomes count.
            int[] metric = glyphs.metric(Math.max(oldId, 0));
            putU16(hmtx, newId * 4, metric[0]);
            putU16(hmtx, newId * 4 + 2, metric[1]);
        }
        putU32(loca, count * 4, glyf.size());

        Map<String, byte[]> out = new TreeMap<String, byte[]>();
        byte[] head = copy(data, table(tables, "head"));
        // Offset 8 is checkSumAdjustment. It is zeroed before checksums are taken, and assemble
        // fills it in once the whole font is laid out.
        putU32(head, 8, 0);
        putU16(head, 50, 1); // long loca offsets
        out.put("head", head);
        byte[] hhea = copy(data, table(tables, "hhea"));
        putU16(hhea, 34, count);
        out.put("hhea", hhea);
        byte[] maxp = copy(data, table(tables, "maxp"));
        putU16(maxp, 4, count);
        out.put("maxp", maxp);
        out.put("hmtx", hmtx);
        out.put("loca", loca);
        out.put("glyf", glyf.toByteArray());
        // Only the 32-byte post header is kept, and switching it to version 3.0 drops the
        // glyph-name data.
        if (tables.containsKey("post") && table(tables, "post")[1] >= 32)
        {
            // version 3.0: no glyph names
            byte[] post = java.util.Arrays.copyOfRange(data, tables.get("post")[0], tables.get("post")[0] + 32);
            putU32(post, 0, 0x00030000);
            out.put("post", post);
        }
        // Hinting tables, OS/2 and name are copied unchanged; the TreeMap keeps tags sorted for
        // the directory.
        for (String tag : new String[] { "cvt ", "fpgm", "prep", "OS/2", "name" })
        {
            if (tables.containsKey(tag))
            {
                out.put(tag, copy(data, tables.get(tag)));
            }
        }
        // A generated cmap takes precedence. Otherwise only the abbreviated font copies the
        // original cmap, whose glyph ids still hold, and a renumbered font gets no cmap.
        if (generateCmap)
        {
            out.put("cmap", buildCmap(charToGlyph));
        }
        else if (abbreviate && tables.containsKey("cmap"))
        {
            out.put("cmap", copy(data, tables.get("cmap")));
        }

        byte[] font2 = assemble(out);
        writer.write(font2, 0, font2.length);
    }

    /** A cmap with one format 4 subtable (Windows, Unicode BMP), one segment per character. */
    private static byte[] buildCmap(IntObjectMap charToGlyph)
    {
        // Keys are cut to 16 bits, so codes above the BMP fold onto BMP codes. The TreeMap sorts
        // codes in ascending order and keeps the last glyph for a repeated code.
        TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
        for (int i = 0; i < charToGlyph.size(); i++)
        {
            map.put(charToGlyph.keyAt(i) & 0xFFFF, toInt(charToGlyph.valueAt(i)));
        }
        // The last segment has to end at 0xFFFF; here it maps to glyph 0.
        map.put(0xFFFF, 0);
        int segCount = map.size();
        // The format 4 header is 14 bytes, then a 2-byte pad and four arrays of segCount 16-bit
        // values, hence 16 + 8 per segment. Three characters plus the final segment give 4
        // segments and 48 bytes.
        int length = 16 + segCount * 8;
        byte[] sub = new byte[length];
        putU16(sub, 0, 4);
        putU16(sub, 2, length);
        // searchRange is twice the largest power of two not above segCount. For 4 segments it is
        // 8, entrySelector log2(4) = 2 and rangeShift 8 - 8 = 0.
        int searchRange = 2 * Integer.highestOneBit(segCount);
        putU16(sub, 6, segCount * 2);
        putU16(sub, 8, searchRange);
        putU16(sub, 10, Integer.numberOfTrailingZeros(searchRange / 2));
        putU16(sub, 12, segCount * 2 - searchRange);
        int i = 0;
        for (Map.Entry<Integer, Integer> e : map.entrySet())
        {
            int code = e.getKey();
            // Start and end codes are equal, so each segment holds one character. idDelta is kept
            // mod 65536: code 0x41 to glyph 3 gives (3 - 65) & 0xFFFF = 65474, which added to 0x41
            // wraps back to 3.
            putU16(sub, 14 + i * 2, code);                          // endCode
            putU16(sub, 16 + segCount * 2 + i * 2, code);           // startCode
            putU16(sub, 16 + segCount * 4 + i * 2, (e.getValue() - code) & 0xFFFF); // idDelta
            i++;                                                   // idRangeOffset stays 0
        }
        // The cmap header is version 0 with one encoding record (platform 3, encoding 1) that
        // points to offset 12, where the subtable follows.
        byte[] cmap = new byte[12 + length];
        putU16(cmap, 2, 1);
        putU16(cmap, 4, 3);
        putU16(cmap, 6, 1);
        putU32(cmap, 8, 12);
        System.arraycopy(sub, 0, cmap, 12, length);
        return cmap;
    }

    /** Lays the tables out 4-byte aligned behind a directory sorted by tag, with checksums. */
    private static byte[] assemble(Map<String, byte[]> tables)
    {
        int numTables = tables.size();
        // A 12-byte offset table plus a 16-byte record per table; table data begins right after
        // them.
        int offset = 12 + 16 * numTables;
        int total = offset;
        for (byte[] t : tables.values())
        {
            // Each table is padded to a multiple of 4, so 54 bytes take up 56.
            total += (t.length + 3) & ~3;
        }
        byte[] font = new byte[total];
        // 0x00010000 is the sfnt version for TrueType outlines.
        putU32(font, 0, 0x00010000);
        putU16(font, 4, numTables);
        // searchRange is 16 times the largest power of two not above numTables. With 9 tables it
        // is 128, entrySelector 3 and rangeShift 144 - 128 = 16.
        int searchRange = 16 * Integer.highestOneBit(numTables);
        putU16(font, 6, searchRange);
        putU16(font, 8, Integer.numberOfTrailingZeros(Integer.highestOneBit(numTables)));
        putU16(font, 10, numTables * 16 - searchRange);
        int record = 12;
        int headOffset = -1;
        // Tables are laid out in the map's iteration order; writeTrueType passes a TreeMap, so
        // tags come out sorted.
        for (Map.Entry<String, byte[]> e : tables.entrySet())
        {
            byte[] t = e.getValue();
            byte[] tag = e.getKey().getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(tag, 0, font, record, 4);
            // Each checksum covers the table padded with zeros; head's is taken while
            // checkSumAdjustment is still zero.
            putU32(font, record + 4, checksum(t, 0, t.length));
            putU32(font, record + 8, offset);
            putU32(font, record + 12, t.length);
            System.arraycopy(t, 0, font, offset, t.length);
            if ("head".equals(e.getKey()))
            {
                headOffset = offset;
            }
            record += 16;
            offset += (t.length + 3) & ~3;
        }
        if (headOffset >= 0)
        {
            // The whole-font sum is taken after all records and tables are in place.
            // checkSumAdjustment is set to the format's constant minus that sum, computed in long
            // and truncated back to 32 bits.
            putU32(font, headOffset + 8, (int) (0xB1B0AFBAL - (checksum(font, 0, font.length) & 0xFFFFFFFFL)));
        }
        return font;
    }

    // ---------------------------------------------------------------- glyph table access

    /** The glyf, loca and hmtx data of one face. */
    private static final class Glyphs
    {
        final byte[] data;
        final int numGlyphs;
        /**
         * {offset, length} from the directory, or null when the table is absent.
         */
        private final int[] glyf;
        private final int[] loca;
        /**
         * From head's indexToLocFormat: nonzero means 32-bit loca entries holding byte offsets,
         * zero means 16-bit entries holding half the offset.
         */
        private final boolean longLoca;
        private final int[] hmtx;
        private final int numberOfHMetrics;

        Glyphs(FontInfo font)
        {
            this.data = fontBytes(font);
            Map<String, int[]> tables = readDirectory(data, font.getTableOffset());
            this.numGlyphs = u16(data, table(tables, "maxp")[0] + 4);
            this.glyf = tables.get("glyf");
            this.loca = tables.get("loca");
            this.longLoca = u16(data, table(tables, "head")[0] + 50) != 0;
            this.hmtx = tables.get("hmtx");
            this.numberOfHMetrics = u16(data, table(tables, "hhea")[0] + 34);
        }

        boolean hasOutlines()
        {
            return glyf != null && loca != null;
        }

        /** The offset of a glyph's data in the font; glyphStart(id + 1) is where it ends. */
        int glyphStart(int glyphId)
        {
            // Id numGlyphs is allowed because it reads the final loca entry, the end of the last
            // glyph; other out-of-range ids give 0.
            if (!hasOutlines() || glyphId < 0 || glyphId > numGlyphs)
            {
                return 0;
            }
            // Short entries hold half the offset, so a stored 0x0010 means byte 32 into glyf.
            int offset = longLoca ? s32(data, loca[0] + glyphId * 4) : u16(data, loca[0] + glyphId * 2) * 2;
            return glyf[0] + offset;
        }

        /** Advance width and left side bearing. */
        int[] metric(int glyphId)
        {
            if (hmtx == null || numberOfHMetrics == 0)
            {
                return new int[] { 0, 0 };
            }
            // Glyphs at or past numberOfHMetrics share the last advance width and take their side
            // bearings from the array after the long records. With 3 long records, glyph 5 reads
            // its bearing at hmtx + 12 + 4.
            int last = Math.min(glyphId, numberOfHMetrics - 1);
            int advance = u16(data, hmtx[0] + last * 4);
            int lsb = glyphId < numberOfHMetrics
                    ? u16(data, hmtx[0] + glyphId * 4 + 2)
                    : u16(data, hmtx[0] + numberOfHMetrics * 4 + (glyphId - numberOfHMetrics) * 2);
            return new int[] { advance, lsb };
        }

        /** The glyph ids a composite glyph uses; none for a simple glyph. */
        List<Integer> components(int glyphId)
        {
            List<Integer> result = new ArrayList<Integer>();
            int start = glyphStart(glyphId);
            // Empty glyphs (under 10 bytes) and simple glyphs (nonnegative contour count) have no
            // components.
            if (glyphStart(glyphId + 1) - start < 10 || s16(data, start) >= 0)
            {
                return result;
            }
            int p = start + 10;
            int flags;
            do
            {
                flags = u16(data, p);
                // The glyph index follows the flags in each record; componentLength gives the
                // record size to step to the next one.
                result.add(u16(data, p + 2));
                p += componentLength(flags);
            }
            while ((flags & MORE_COMPONENTS) != 0);
            return result;
        }

        /** Rewrites the component glyph ids of a composite glyph's copied bytes. */
        void remapComponents(byte[] bytes, Map<Integer, Integer> newIds)
        {
            if (bytes.length < 10 || s16(bytes, 0) >= 0)
            {
                return;
            }
            int p = 10;
            int flags;
            do
            {
                flags = u16(bytes, p);
                Integer mapped = newIds.get(u16(bytes, p + 2));
                // An id missing from newIds is written as 0.
                putU16(bytes, p + 2, mapped != null ? mapped : 0);
                p += componentLength(flags);
            }
            while ((flags & MORE_COMPONENTS) != 0);
        }

        private static int componentLength(int flags)
        {
            // 4 bytes of flags and glyph index, then two arguments of 2 bytes each as words or 1
            // byte each, then 2, 4 or 8 bytes of F2Dot14 scale. Word arguments with one scale give
            // 4 + 4 + 2 = 10.
            int length = 4 + ((flags & ARG_1_AND_2_ARE_WORDS) != 0 ? 4 : 2);
            if ((flags & WE_HAVE_A_SCALE) != 0)
            {
                length += 2;
            }
            else if ((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0)
            {
                length += 4;
            }
            else if ((flags & WE_HAVE_A_TWO_BY_TWO) != 0)
            {
                length += 8;
            }
            return length;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] fontBytes(FontInfo font)
    {
        byte[] data = font.getFontBytes();
        return data != null ? data : readAll(font.getSource());
    }

    private static byte[] readAll(TableSource source)
    {
        // The stream is closed in finally, whether the read succeeds or throws.
        ByteStream stream = source.getTable();
        try
        {
            // The array size is fixed from getLength, cast to int.
            byte[] data = new byte[(int) stream.getLength()];
            int read = 0;
            while (read < data.length)
            {
                int n = stream.readBytes(data, read, data.length - read);
                // A stream that ends early stops the loop, and the rest of the array stays zero
                // and is returned as it is.
                if (n <= 0)
                {
                    break;
                }
                read += n;
            }
            return data;
        }
        finally
        {
            stream.close();
        }
    }

    /** The offset of every face: one for a single font, one per entry of a collection. */
    private static int[] getFaceOffsets(byte[] data)
    {
        // Collection header: tag, version, font count at 8, then one 32-bit face offset per font
        // from 12.
        if (data.length >= 12 && s32(data, 0) == COLLECTION_SIGNATURE)
        {
            int count = s32(data, 8);
            int[] offsets = new int[count];
            for (int i = 0; i < count; i++)
            {
                offsets[i] = s32(data, 12 + i * 4);
            }
            return offsets;
        }
        return new int[] { 0 };
    }

    /** Table tag to {offset, length}. */
    private static Map<String, int[]> readDirectory(byte[] data, int faceOffset)
    {
        // Keeps directory order; a repeated tag keeps the last record.
        Map<String, int[]> tables = new LinkedHashMap<String, int[]>();
        int numTables = u16(data, faceOffset + 4);
        for (int i = 0; i < numTables; i++)
        {
            int record = faceOffset + 12 + i * 16;
            String tag = new String(data, record, 4, StandardCharsets.ISO_8859_1);
            int offset = s32(data, record + 8);
            int length = s32(data, record + 12);
            // Records reaching outside the data are dropped, so lookups treat those tables as
            // absent, and table() throws for required ones.
            if (offset >= 0 && length >= 0 && offset + length <= data.length)
            {
                tables.put(tag, new int[] { offset, length });
            }
        }
        return tables;
    }

    private static int[] table(Map<String, int[]> tables, String tag)
    {
        int[] t = tables.get(tag);
        if (t == null)
        {
            throw new InvalidOperationException("The font has no '" + tag + "' table.");
        }
        return t;
    }

    private static BinaryReader readerAt(byte[] data, Map<String, int[]> tables, String tag)
    {
        // The reader sees the whole font array, positioned at the table's first byte.
        ByteSink sink = new ByteSink(data);
        sink.setPosition(table(tables, tag)[0]);
        return new BinaryReader(sink);
    }

    /** Names of platform 3 (UTF-16) and platform 0 (Unicode) records, by name and language id. */
    private static NameTable readNames(byte[] data, Map<String, int[]> tables)
    {
        NameTable names = new NameTable();
        int[] name = tables.get("name");
        if (name == null)
        {
            return names;
        }
        int base = name[0];
        // Name table header: count at 2 and string storage offset at 4, relative to the table,
        // with 12-byte records starting at 6.
        int count = u16(data, base + 2);
        int strings = base + u16(data, base + 4);
        for (int i = 0; i < count; i++)
        {
            int record = base + 6 + i * 12;
            int platformId = u16(data, record);
            int languageId = u16(data, record + 4);
            int nameId = u16(data, record + 6);
            int length = u16(data, record + 8);
            int offset = strings + u16(data, record + 10);
            // Strings that would run past the end of the data are skipped.
            if (offset + length > data.length)
            {
                continue;
            }
            if (platformId == 3 || platformId == 0)
            {
                // Platform 0 records are filed under language 1033 whatever their language id;
                // platform 3 records keep theirs.
                names.addName(nameId, platformId == 3 ? languageId : 1033,
                        new String(data, offset, length, StandardCharsets.UTF_16BE));
            }
            else if (platformId == 1 && languageId == 0)
            {
                // Macintosh English names, for fonts without Windows records
                names.addName(nameId, 1033, new String(data, offset, length, StandardCharsets.ISO_8859_1));
            }
        }
        return names;
    }

    private static int toInt(Object value)
    {
        // Map values are boxed numbers; a value that is not a Number throws ClassCastException.
        return ((Number) value).intValue();
    }

    private static byte[] copy(byte[] data, int[] table)
    {
        return java.util.Arrays.copyOfRange(data, table[0], table[0] + table[1]);
    }

    private static int u16(byte[] data, int offset)
    {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static int s16(byte[] data, int offset)
    {
        // The short cast sign-extends, so 0xFFFE gives -2.
        return (short) u16(data, offset);
    }

    private static int s32(byte[] data, int offset)
    {
        // Read as signed, so values of 2^31 or more come out negative.
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    private static double f2dot14(byte[] data, int offset)
    {
        // F2Dot14 divides by 2^14: 0xC000 gives -1.0 and 0x2000 gives 0.5.
        return s16(data, offset) / 16384.0;
    }

    private static void putU16(byte[] data, int offset, int value)
    {
        // Only the low 16 bits are stored, big-endian.
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    private static void putU32(byte[] data, int offset, int value)
    {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /** Sum of big-endian 32-bit words, the last one padded with zeros. */
    private static int checksum(byte[] data, int offset, int length)
    {
        // The int sum wraps mod 2^32, giving the same bits as an unsigned 32-bit sum.
        int sum = 0;
        for (int i = 0; i < length; i += 4)
        {
            int word = 0;
            for (int j = 0; j < 4; j++)
            {
                // Missing trailing bytes count as zero, so the three bytes 01 02 03 make the word
                // 0x01020300.
                word = (word << 8) | (i + j < length ? data[offset + i + j] & 0xFF : 0);
            }
            sum += word;
        }
        return sum;
    }
}
