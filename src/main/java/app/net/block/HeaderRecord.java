/*
 * Reads a fixed header in order: a four-unit tag, which is turned into the format string, then the
 * platform, encoding and language as ints.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.array2.StringUtils2;

public class HeaderRecord {
	public String tableFormat;
	public int platformId;
	public int encodingId;
	public int language;
	public HeaderRecord(BinaryReader reader) {
		this.tableFormat = StringUtils2.fromChars(reader.readTag(4));
		this.platformId = reader.readInt();
		this.encodingId = reader.readInt();
		this.language = reader.readInt();
	}
}
