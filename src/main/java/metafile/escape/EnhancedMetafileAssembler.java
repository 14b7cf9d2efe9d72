/*
 * Reassembles embedded enhanced metafiles from a sequence of metafile records. fromEscapeRecords
 * walks the records and collects consecutive escape records of function 15 whose payload is
 * recognized as enhanced-metafile data. The first non-matching record after such a run hands the
 * run to combineRecords. combineRecords checks the run against the first record's counts, joins
 * the payload bytes in order and parses the result as one metafile.
 */
package metafile.escape;

import app.errors.MappingException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class EnhancedMetafileAssembler {
    public static List<BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile> fromEscapeRecords(
        Collection<BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord> records) {
        // Holds the parts of the current run; it is cleared after each run is combined, so runs
        // never mix.
        List<MetafileEscapeRecord> escapeRecords = new ArrayList<>();
        List<BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile> metafiles = new ArrayList<>();
        // Stays true while a run is open, so that the next non-matching record knows it must close
        // the run.
        boolean enhancedMetafileProcessing = false;
        Iterator<BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord record = iterator.next();
            EscapeRecord escapeRecord = null;
            if (record instanceof EscapeRecord) {
                escapeRecord = (EscapeRecord) record;
            }

            // Escape function 15 carries the parts of an embedded enhanced metafile
            if (escapeRecord != null
                && escapeRecord.getRecordType() == 15
                && MetafileEscapeRecord.isEnhancedMetafileData(escapeRecord.enterStyle())) {
                MetafileEscapeRecord mappedRecord = new MetafileEscapeRecord(escapeRecord.enterStyle());
                if (!mappedRecord.isValid()) {
                    throw new MappingException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
                }
                escapeRecords.add(mappedRecord);
                enhancedMetafileProcessing = true;
                // Skipping the flush step below lets consecutive parts pile up into one run.
                continue;
            }

            // Only the first record after a run closes it; later non-matching records pass through
            // with no effect.
            if (enhancedMetafileProcessing) {
                metafiles.add(combineRecords(escapeRecords));
                escapeRecords.clear();
                enhancedMetafileProcessing = false;
            }
        }
        if (enhancedMetafileProcessing) {
            metafiles.add(combineRecords(escapeRecords));
        }
        return metafiles;
    }

    private static BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile combineRecords(List<MetafileEscapeRecord> escapeRecords) {
        // The first part carries the run's totals: limit must equal the number of parts, and
        // pixelFormat gives the total byte size.
        MetafileEscapeRecord first = escapeRecords.get(0);
        if (escapeRecords.size() != first.limit) {
            throw new MappingException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        }

        long declaredSize = first.pixelFormat;
        // The part sizes are summed in a long. For parts of 100 and 50 bytes, availableSize is
        // 150, so a declared size of 120 passes this check and 200 fails it.
        long availableSize = 0;
        for (MetafileEscapeRecord record : escapeRecords) {
            availableSize += record.enterStyle;
        }
        if (declaredSize < 0 || declaredSize > Integer.MAX_VALUE || declaredSize > availableSize) {
            throw new MappingException("Invalid size of META_ESCAPE_ENHANCED_METAFILE data.");
        }
        int metafileSize = (int) declaredSize;
        byte[] metafileData = new byte[metafileSize];
        int offset = 0;
        for (MetafileEscapeRecord record : escapeRecords) {
            // Keeps each copy inside the buffer. With a declared size of 120 and parts of 100 and
            // 50, the second part fails here, since 150 > 120.
            if (record.enterStyle + offset > metafileSize) {
                throw new MappingException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            }
            System.arraycopy(record.data, 0, metafileData, offset, (int) record.enterStyle);
            offset += record.enterStyle;
        }
        return new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile(new ByteArrayInputStream(metafileData));
    }
}
