/*
 * A mutable record of an image entry's label, title, author, comment, type, index, file name,
 * preview and thumbnail data, and two GuidFormatter attribute sets. loadAll builds one copy of
 * each entry held in the codec encoder map.
 */
package app.image.metafile;

import app.array2.GuidFormatter;
import app.image.formats.ImageCodec;

import java.util.HashMap;

public final class ImageEntry implements Cloneable {

	/**
	 * Created with the entry, so the getter never returns null unless loadAll replaces it.
	 */
	private GuidFormatter primaryAttributes = new GuidFormatter();
	private String comment;
	private GuidFormatter secondaryAttributes = new GuidFormatter();
	private String label;
	private String title;
	private String author;
	private int type;
	private byte[][] previewData;
	private byte[][] thumbnailData;
	private int index;
    private String fileName;


    public final void setLabel(String label) {
		this.label = label;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final GuidFormatter getPrimaryAttributes() {
		return this.primaryAttributes;
	}

	public final void copyPrimaryAttributesTo(GuidFormatter ii) {
		// Calls copyTo on the argument and passes this entry's own attribute object.
		ii.copyTo(this.primaryAttributes);
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setThumbnailData(byte[][] thumbnailData) {
		this.thumbnailData = thumbnailData;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getType() {
		return this.type;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setPreviewData(byte[][] previewData) {
		this.previewData = previewData;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getComment() {
		return this.comment;
	}

	public final GuidFormatter getSecondaryAttributes() {
		return this.secondaryAttributes;
	}

	public final void copySecondaryAttributesTo(GuidFormatter ii) {
		ii.copyTo(this.secondaryAttributes);
	}

	// copies of all registered entries
	public static ImageEntry[] loadAll() {
		// Every value in the encoder map is cast to ImageEntry, so any other value type throws
		// ClassCastException. An empty map yields an empty array.
		HashMap map = ImageCodec.getEncoderMap();
		ImageEntry[] allRes = new ImageEntry[map.size()];
		int i = 0;
		for (Object value : map.values()) {
			ImageEntry entry = (ImageEntry) value;
			// Fields are assigned one by one, so the attribute objects and byte arrays are shared
			// with the registered entry, not duplicated. The array order follows the HashMap's
			// iteration order.
			allRes[i] = new ImageEntry();
			allRes[i].primaryAttributes = entry.primaryAttributes;
			allRes[i].secondaryAttributes = entry.secondaryAttributes;
			allRes[i].label = entry.label;
			allRes[i].author = entry.author;
			allRes[i].type = entry.type;
			allRes[i].title = entry.title;
			allRes[i].fileName = entry.fileName;
			allRes[i].comment = entry.comment;
			allRes[i].thumbnailData = entry.thumbnailData;
			allRes[i].previewData = entry.previewData;
			allRes[i].index = entry.index;
			i++;
		}

		return allRes;
	}

}
