/*
 * Wraps a PDF info dictionary and exposes its string and date entries through typed getters and
 * setters. String reads go through getInfoString and writes through putOrRemove, so passing null
 * to a setter deletes its key. Dates are written as PDF date strings built by PdfObjectFactory and
 * parsed back on every read. The offset setters rebuild an already stored date with a new offset,
 * so that entry must exist first. A static per-thread flag, shared by every instance on the same
 * thread, is raised by modification-date writes and by setModificationDateSet, and reported by
 * isModificationDateSet.
 */
package app.document.model;

import pdf.factory.PdfObjectFactory;
import app.arrays.Attributes;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.TimeSpan;
import imaging.exceptions.ImageLoadException;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.DateValue;

public class DocumentInfoImpl implements DocumentInfo {
    // Per-thread flag, set once the modification date has been changed.
    private static ThreadLocal<Boolean> LOCK = new ThreadLocal<>();
    /**
     * Every read and write goes straight to this dictionary and nothing is cached, so changes made
     * elsewhere are seen at once.
     */
    private PdfDictionary dictionary;

    public DocumentInfoImpl(PdfDictionary dictionary) {
        // Rejecting null here means no later method has to check the dictionary.
        if (dictionary == null)
            throw new NullArgumentException("dictionary");

        this.dictionary = dictionary;
    }

    /**
     * A null value removes the key instead of storing anything, which is how every setter clears
     * its entry.
     */
    private void putOrRemove(String name, String value) {
        if (value != null) {
            dictionary.putEntry(name, PdfObjectFactory.toPdfString(value, dictionary));
        } else
            dictionary.remove(name);
    }

    /**
     * Seeds the thread's flag with false on its first read so the unboxing never meets null; the
     * lock is on the class, but the value stays per thread.
     */
    private static synchronized boolean readDirtyFlag() {
        if (LOCK.get() == null)
            LOCK.set(false);

        return LOCK.get();
    }

    /**
     * Picks the text by object kind: a string is resolved through asText, a name object gives
     * its name object's name, and anything else uses toString; a missing key yields null.
     */
    private String getInfoString(String name) {
        PdfObject obj = dictionary.getValueOf(name);
        if (obj != null) {
            if (obj.isString()) {
                return obj.asText().getString();
            } else {
                if (obj.isName()) {
                    return obj.getNameObject().getName();
                } else {
                    return obj.toString();
                }
            }
        } else return null;
    }

    @Override
    public String getProducer() {
        return getInfoString("Producer");
    }

    @Override
    public void setCreationDate(Attributes date) {
        // Kind 1 is rejected before anything is written, so the dictionary is unchanged when this
        // throws.
        if (date.getKind() == 1)
            throw new OutOfRangeException("Should be specified local time");

        putOrRemove("CreationDate", PdfObjectFactory.createDateValue(date,
                PdfObjectFactory.getDateOptions(dictionary)).getPdfString().toString());
    }

    @Override
    public void setAuthor(String author) {
        putOrRemove("Author", author);
    }

    @Override
    public TimeSpan getCreationDateOffset() {
        // Throws rather than returning null when the entry is absent, and returns only the offset
        // part of the parsed date.
        if (!dictionary.hasEntry("CreationDate"))
            throw new ImageLoadException("CreationDate value is empty");

        return PdfObjectFactory.parseDate(dictionary.getEntry("CreationDate")
                .asText()).getOffset();
    }

    @Override
    public void setModificationDate(Attributes date) {
        if (date.getKind() == 1)
            throw new OutOfRangeException("Should be specified local time");

        putOrRemove("ModDate", PdfObjectFactory.createDateValue(date,
                PdfObjectFactory.getDateOptions(dictionary))
                .getPdfString().toString());
        // Set only after the write succeeds, so a thrown OutOfRangeException leaves the flag as it
        // was.
        LOCK.set(true);
    }

    @Override
    public String getAuthor() {
        return getInfoString("Author");
    }

    @Override
    public String getSubject() {
        return getInfoString("Subject");
    }

    @Override
    public Attributes getCreationDate() {
        // Parses the stored CreationDate string and keeps only its date value, dropping the
        // offset.
        if (!dictionary.hasEntry("CreationDate"))
            throw new ImageLoadException("CreationDate value is empty");

        return PdfObjectFactory.parseDate(dictionary.getEntry("CreationDate")
                .asText()).getValue();
    }

    @Override
    public PdfDictionary getDictionary() {
        return dictionary;
    }

    @Override
    public void setCreator(String creator) {
        putOrRemove("Creator", creator);
    }

    @Override
    public String getCreator() {
        return getInfoString("Creator");
    }

    @Override
    public TimeSpan getModificationDateOffset() {
        if (!dictionary.hasEntry("ModDate"))
            throw new ImageLoadException("ModDate value is empty");

        return PdfObjectFactory.parseDate(dictionary.getEntry("ModDate")
                .asText()).getOffset();
    }

    @Override
    public String getKeywords() {
        return getInfoString("Keywords");
    }

    @Override
    public String getTitle() {
        return getInfoString("Title");
    }

    @Override
    public void setModificationDateSet(boolean set) {
        // Overwrites the same per-thread flag that isModificationDateSet reports, for every
        // instance on this thread.
        LOCK.set(set);
    }

    @Override
    public void setCreationDateOffset(TimeSpan offset) {
        // Reads the CreationDate entry through getCreationDate, so this throws
        // ImageLoadException when the entry is missing; the date value is kept and only its offset
        // is replaced.
        DateValue dateValue = PdfObjectFactory.createDateValue(this.getCreationDate()
                , PdfObjectFactory.getDateOptions(dictionary));

        dateValue.setOffset(offset);
        this.putOrRemove("CreationDate", dateValue.getPdfString().toString());
    }

    @Override
    public boolean isModificationDateSet() {
        return readDirtyFlag();
    }

    @Override
    public void setSubject(String subject) {
        putOrRemove("Subject", subject);
    }

    @Override
    public Attributes getModificationDate() {
        // Throws when ModDate is absent, so a caller must check or catch before reading.
        if (!dictionary.hasEntry("ModDate"))
            throw new ImageLoadException("ModDate value is empty");

        return PdfObjectFactory.parseDate(dictionary.getEntry("ModDate")
                .asText()).getValue();
    }

    @Override
    public void setModificationDateOffset(TimeSpan offset) {
        // Takes its date from the ModDate entry through getModificationDate, so ModDate must already
        // be stored before its offset can change.
        DateValue dateValue = PdfObjectFactory.createDateValue(this.getModificationDate()
                , PdfObjectFactory.getDateOptions(dictionary));

        dateValue.setOffset(offset);
        this.putOrRemove("ModDate", dateValue.getPdfString().toString());
        // Like setModificationDate, an offset change to ModDate raises the per-thread flag.
        LOCK.set(true);
    }

    @Override
    public void setTitle(String title) {
        putOrRemove("Title", title);
    }

    @Override
    public void setKeywords(String keywords) {
        putOrRemove("Keywords", keywords);
    }

    /**
     * Writes the Producer key, which is the key getProducer reads.
     */
    public void setProducer(String producer) {
        putOrRemove("Producer", producer);
    }
}
