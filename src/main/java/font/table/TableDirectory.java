/*
 * Collects the parsed tables of one font, one field per table tag, and keeps a list of the tags
 * whose setters have been called. Instances come only from create or copyOf, because the
 * constructor is private. copyOf builds a directory that shares most tables and the tag list with
 * its source. It wraps only the glyf and loca tables in new objects.
 */
package font.table;

import app.collections.generic.GrowableList;

/**
 * Holds the tables of a font and the tags of the tables that were set.
 */
public class TableDirectory
{
	/**
	 * The 'head' table.
	 */
	private GlyphData headTable;

	/**
	 * Gets the 'head' table.
	 * @return the value of GlyphData
	 */
	public GlyphData getHeadTable() {
		return headTable;
	}

	/**
	 * Sets the 'head' table.
	 * @param value the value of GlyphData
	 */
	final void setHeadTable(GlyphData value) {
		headTable = value;
		// Every setter passes its tag to loadedTags even when the value is null, so the list
		// records setter calls rather than tables that are present.
		loadedTags.add3("head");
	}

	/**
	 * Tags of the tables that were set.
	 */
	private GrowableList<String> loadedTags;

	/**
	 * the value of GlyphRange
	 */
	private GlyphRange tableDirectory;

	/**
	 * The 'name' table.
	 */
	private NameTable2 nameTable;

	/**
	 * Gets the 'name' table.
	 * @return the value of NameTable2
	 */
	public NameTable2 getNameTable() {
		return nameTable;
	}

	/**
	 * Sets the 'name' table.
	 * @param value the value of NameTable2
	 */
	public void setNameTable(NameTable2 value) {
		// Unlike the head setter this one is public, as are the OS/2, post and cmap setters; the
		// remaining setters are package-private.
		nameTable = value;
		loadedTags.add3("name");
	}

	/**
	 * The 'OS/2' table.
	 */
	private HeadTable os2Table;

	/**
	 * Gets the 'OS/2' table.
	 * @return the value of HeadTable
	 */
	public HeadTable getOs2Table() {
		return os2Table;
	}

	/**
	 * Sets the 'OS/2' table.
	 * @param value the value of HeadTable
	 */
	public void setOs2Table(HeadTable value) {
		os2Table = value;
		loadedTags.add3("OS/2");
	}

	/**
	 * The 'post' table.
	 */
	private PostTable postTable;

	/**
	 * Gets the 'post' table.
	 * @return the value of PostTable
	 */
	public PostTable getPostTable() {
		return postTable;
	}

	/**
	 * Sets the 'post' table.
	 * @param value the value of PostTable
	 */
	public void setPostTable(PostTable value) {
		postTable = value;
		loadedTags.add3("post");
	}

	/**
	 * The 'cmap' table.
	 */
	private CmapTable cmapTable;

	/**
	 * Gets the 'cmap' table.
	 * @return the value of CmapTable
	 */
	public CmapTable getCmapTable() {
		return cmapTable;
	}

	/**
	 * Sets the 'cmap' table.
	 * @param value the value of CmapTable
	 */
	public void setCmapTable(CmapTable value) {
		cmapTable = value;
		loadedTags.add3("cmap");
	}

	/**
	 * The 'kern' table.
	 */
	private ClassDefTable2 kerningTable;

	/**
	 * Gets the 'kern' table.
	 * @return the value of ClassDefTable2
	 */
	public ClassDefTable2 getKerningTable() {
		return kerningTable;
	}

	/**
	 * Sets the 'kern' table.
	 * @param value the value of ClassDefTable2
	 */
	final void setKerningTable(ClassDefTable2 value) {
		// Replacing a table only swaps the field and records the tag again; the previous table
		// object is left untouched.
		kerningTable = value;
		loadedTags.add3("kern");
	}

	/**
	 * The 'loca' table.
	 */
	private GlyphOutlineParser locaTable;

	/**
	 * Gets the 'loca' table.
	 * @return the value of GlyphOutlineParser
	 */
	public GlyphOutlineParser getLocaTable() {
		return locaTable;
	}

	/**
	 * Sets the 'loca' table.
	 * @param value the value of GlyphOutlineParser
	 */
	final void setLocaTable(GlyphOutlineParser value) {
		locaTable = value;
		loadedTags.add3("loca");
	}

	/**
	 * The 'glyf' table.
	 */
	private GlyphSubrEncoder glyfTable;

	/**
	 * Gets the 'glyf' table.
	 * @return the value of GlyphSubrEncoder
	 */
	public GlyphSubrEncoder getGlyfTable() {
		return glyfTable;
	}

	/**
	 * Sets the 'glyf' table.
	 * @param value the value of GlyphSubrEncoder
	 */
	final void setGlyfTable(GlyphSubrEncoder value) {
		glyfTable = value;
		loadedTags.add3("glyf");
	}

	/**
	 * The 'cff' table.
	 */
	private EmbeddedFontTable cffTable;

	/**
	 * Gets the 'cff' table.
	 * @return the value of EmbeddedFontTable
	 */
	public EmbeddedFontTable getCffTable() {
		return cffTable;
	}

	/**
	 * Sets the 'cff' table.
	 * @param value the value of EmbeddedFontTable
	 */
	final void setCffTable(EmbeddedFontTable value) {
		cffTable = value;
		loadedTags.add3("cff");
	}

	/**
	 * The 'maxp' table.
	 */
	private OS2Table maxpTable;

	/**
	 * Gets the 'maxp' table.
	 * @return the value of OS2Table
	 */
	public OS2Table getMaxpTable() {
		return maxpTable;
	}

	/**
	 * Sets the 'maxp' table.
	 * @param value the value of OS2Table
	 */
	final void setMaxpTable(OS2Table value) {
		maxpTable = value;
		loadedTags.add3("maxp");
	}

	/**
	 * The 'hhea' table.
	 */
	private AttachmentTable hheaTable;

	/**
	 * Gets the 'hhea' table.
	 * @return the value of AttachmentTable
	 */
	public AttachmentTable getHheaTable() {
		return hheaTable;
	}

	/**
	 * Sets the 'hhea' table.
	 * @param value the value of AttachmentTable
	 */
	final void setHheaTable(AttachmentTable value) {
		hheaTable = value;
		loadedTags.add3("hhea");
	}

	/**
	 * The 'hmtx' table.
	 */
	private Glyph hmtxTable;

	/**
	 * Gets the 'hmtx' table.
	 * @return the value of Glyph
	 */
	public Glyph getHmtxTable() {
		return hmtxTable;
	}

	/**
	 * Sets the 'hmtx' table.
	 * @param value the value of Glyph
	 */
	final void setHmtxTable(Glyph value) {
		hmtxTable = value;
		loadedTags.add3("hmtx");
	}

	/**
	 * The 'fpgm' table.
	 */
	private LazyGlyphTable fpgmTable;

	/**
	 * Gets the 'fpgm' table.
	 * @return the value of LazyGlyphTable
	 */
	public LazyGlyphTable getFpgmTable() {
		return fpgmTable;
	}

	/**
	 * Sets the 'fpgm' table.
	 * @param value the value of LazyGlyphTable
	 */
	final void setFpgmTable(LazyGlyphTable value) {
		fpgmTable = value;
		loadedTags.add3("fpgm");
	}

	/**
	 * The 'prep' table.
	 */
	private DeflatedTable prepTable;

	/**
	 * Gets the 'prep' table.
	 * @return the value of DeflatedTable
	 */
	public DeflatedTable getPrepTable() {
		return prepTable;
	}

	/**
	 * Sets the 'prep' table.
	 * @param value the value of DeflatedTable
	 */
	final void setPrepTable(DeflatedTable value) {
		prepTable = value;
		loadedTags.add3("prep");
	}

	/**
	 * The 'cvt' table.
	 */
	private CompressedCharStrings cvtTable;

	/**
	 * Gets the 'cvt' table.
	 * @return the value of CompressedCharStrings
	 */
	public CompressedCharStrings getCvtTable() {
		return cvtTable;
	}

	/**
	 * Sets the 'cvt' table.
	 * @param value the value of CompressedCharStrings
	 */
	final void setCvtTable(CompressedCharStrings value) {
		cvtTable = value;
		loadedTags.add3("cvt");
	}

	/**
	 * The 'GDEF' table.
	 */
	private ChainContextSubtable gdefTable;

	/**
	 * Gets the 'GDEF' table.
	 * @return the value of ChainContextSubtable
	 */
	public ChainContextSubtable getGdefTable() {
		return gdefTable;
	}

	/**
	 * Sets the 'GDEF' table.
	 * @param value the value of ChainContextSubtable
	 */
	final void setGdefTable(ChainContextSubtable value) {
		gdefTable = value;
		loadedTags.add3("GDEF");
	}

	/**
	 * The 'GSUB' table.
	 */
	private GlyphOffsetTable gsubTable;

	/**
	 * Gets the 'GSUB' table.
	 * @return the value of GlyphOffsetTable
	 */
	public GlyphOffsetTable getGsubTable() {
		return gsubTable;
	}

	/**
	 * Sets the 'GSUB' table.
	 * @param value the value of GlyphOffsetTable
	 */
	final void setGsubTable(GlyphOffsetTable value) {
		gsubTable = value;
		loadedTags.add3("GSUB");
	}

	/**
	 * The 'GPOS' table.
	 */
	private BlockTable gposTable;

	/**
	 * Gets the 'GPOS' table.
	 * @return the value of BlockTable
	 */
	public BlockTable getGposTable() {
		return gposTable;
	}

	/**
	 * Sets the 'GPOS' table.
	 * @param value the value of BlockTable
	 */
	final void setGposTable(BlockTable value) {
		gposTable = value;
		loadedTags.add3("GPOS");
	}

	/**
	 * Initializes a new instance of the TableDirectory class.
	 */
	private TableDirectory()
	{
		// The list is created before any setter can run, because every setter adds to it.
		loadedTags = new GrowableList<String>();
	}

	/**
	 * Creates an empty table directory.
	 * @return the return value
	 */
	static TableDirectory create()
	{
		// The sole way to get an empty directory; copyOf also starts from it.
		return new TableDirectory();
	}

	/**
	 * Get tableDirectory.
	 * @return the value of GlyphRange
	 */
	final GlyphRange getTableDirectory() {
		return tableDirectory;
	}

	/**
	 * Set table source
	 * @param value the value of GlyphRange
	 */
	final void setTableDirectory(GlyphRange value) {
		// This is the only assignment of the table source; copyOf does not carry it over, so a
		// copy starts with it null.
		tableDirectory = value;
	}

	/**
	 * Copy an instance
	 * @param other the value of TableDirectory
	 * @return the return value
	 */
	static TableDirectory copyOf(TableDirectory other)
	{
		// create leaves every table null and the tag list empty; each setter below then adds one
		// tag to the new list.
		TableDirectory dir = TableDirectory.create();
		// Each table is read from the source through its getter, nulls included, so an unset
		// source table stays unset in the copy, but its tag is still added.
		dir.setHeadTable(other.getHeadTable());
		dir.setNameTable(other.getNameTable());
		dir.setMaxpTable(other.getMaxpTable());
		// The glyf and loca tables are wrapped in new objects built from the source's tables, so
		// the copy's getters return the wrappers; every other table is shared by reference with
		// the source.
		dir.setGlyfTable(new SubsetGlyphTable(other.getGlyfTable()));
		dir.setLocaTable(new CachedCharTable(other.getLocaTable()));
		dir.setCmapTable(other.getCmapTable());
		dir.setHheaTable(other.getHheaTable());
		dir.setHmtxTable(other.getHmtxTable());
		dir.setPostTable(other.getPostTable());
		dir.setKerningTable(other.getKerningTable());
		dir.setCffTable(other.getCffTable());
		dir.setCvtTable(other.getCvtTable());
		dir.setFpgmTable(other.getFpgmTable());
		dir.setPrepTable(other.getPrepTable());
		// The OS/2 setter is public, so a caller can later point the copy's field at another table
		// without changing the source's field.
		dir.setOs2Table(other.getOs2Table());
		dir.setGdefTable(other.getGdefTable());
		dir.setGsubTable(other.getGsubTable());
		dir.setGposTable(other.getGposTable());
		// Shares the list of loaded table tags with the source
		dir.loadedTags = other.loadedTags;
		// Because the list was replaced just above, the eighteen tags added by the setters are
		// discarded, and any later setter on either directory adds to the one list both now hold.
		return dir;
	}
}
