/*
 * Declares the read and write accessors for document metadata. It covers text fields such as
 * author, title, subject, keywords, creator and producer, and dates held as Attributes. It also
 * covers the offsets of those dates held as TimeSpan, a flag for a modification date already
 * set, and the backing PdfDictionary.
 */
package app.document.model;

import app.arrays.Attributes;
import app.arrays.TimeSpan;
import app.codec.number.PdfDictionary;

public interface DocumentInfo {

    String getProducer();

    boolean isModificationDateSet();

    String getCreator();

    void setCreationDateOffset(TimeSpan offset);

    void setModificationDateOffset(TimeSpan offset);

    TimeSpan getModificationDateOffset();

    void setModificationDateSet(boolean set);

    void setTitle(String title);

    String getTitle();

    PdfDictionary getDictionary();

    TimeSpan getCreationDateOffset();

    String getKeywords();

    void setSubject(String subject);

    Attributes getCreationDate();

    void setKeywords(String keywords);

    String getAuthor();

    void setModificationDate(Attributes date);

    void setCreationDate(Attributes date);

    void setAuthor(String author);

    void setCreator(String creator);

    Attributes getModificationDate();

    String getSubject();
}
