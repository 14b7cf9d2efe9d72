/*
 * Measures text for one font at one size. In mode 1 it asks FontInfo directly. In any other mode
 * it splits the text into whitespace and non-whitespace runs with CharRunIterator and adds up the
 * run widths. The vertical metrics are computed once in the constructor, and getLineHeight and
 * createOutline combine them with the measured width.
 */
package drawing.paint;

import app.array2.StringUtils2;
import app.canvas.FloatSize;
import app.codec.stream.FontInfo;
import app.codec.stream.FontMetricsUtil;
import psd.error.ArgumentNullException;

public class MeasuredFont {
	private FontInfo font;
	private float size;
	private int flags;
	private float ascent, descent, leading;
	private int mode; /// 1 = measure with the font directly; otherwise measure run by run
	private float spaceWidth;

	public MeasuredFont( float size_in, int flags_in, FontInfo font_in ){
		this( size_in, flags_in, font_in, 1 );
	}
	public MeasuredFont( float size_in, int flags_in, FontInfo font_in, int mode_in ){
		super();
		if ( font_in == null ) {
			throw new ArgumentNullException( "trueTypeFont" );
		}
		this.font = font_in;
		this.size = size_in;
		this.flags = flags_in;
		// The three vertical metrics are fixed here, all at size_in: ascent scales getWeight,
		// descent scales getMaxY and leading scales getDpi.
		ascent = font_in.scaleUnits(font_in.getWeight(), size_in );
		descent = font.scaleUnits(font.getMaxY(), size_in );
		leading = font_in.scaleUnits(font_in.getDpi(), size_in );
		mode = mode_in;
		// spaceWidth is computed only in mode 2 and stays 0 otherwise. The two 1000 factors
		// cancel, leaving 1.1 times the x-height over the cap height; for example, 0.5 and 0.7
		// give 0.55 / 0.7 ≈ 0.786.
		if ( (mode == 2) ) {
			float capWidth;
			capWidth = FontMetricsUtil.getCapHeight( font ) * 1000;
			float xWidth;
			xWidth = FontMetricsUtil.getXHeight( font ) * 1000;
			spaceWidth = ( xWidth + 0.1F * xWidth )/( capWidth );
		}
	} 
	public FontInfo getFont(){
		return font; }
	public float stringWidth( String text_in ){
		if( (mode == 1) ) {
			return ( font.stringWidth(text_in, size ) ); }
		return rangeWidth( text_in, 0, (( text_in.length() )));
	}
	public int getMode(){ return mode; }
	/**
	 * Outside mode 1, the range from startIndex up to endIndex is cut out and walked run by run.
	 * Whitespace runs are measured upper-cased and multiplied by spaceWidth, so in modes other
	 * than 1 or 2 they add nothing.
	 */
	public float rangeWidth( String text_in, int startIndex, int endIndex ){
		float stringWidth;
		if( (mode == 1) ) {
			stringWidth = font.measureRange(text_in, startIndex, endIndex, size );
			return ( stringWidth );
		}
		float scaledWidth = 0.0f;
		CharRunIterator iterator = new CharRunIterator( StringUtils2.substring( text_in, startIndex, endIndex ) );
		while( iterator.hasNext() ) {
			CharRunIterator.Run currentRun = iterator.getCurrentRun();
			// Example: a whitespace run the font reports as 4 wide, with spaceWidth 0.786, adds 4
			// × 1000 × 0.786, and the division by 1000 below leaves about 3.14.
			float adjustedWidth = ((( !currentRun.isSpace())? (((font.stringWidth(currentRun.getText(), size ))) * 1000.0f) : (spaceWidth * (((font.stringWidth(StringUtils2.toUpperInvariant(currentRun.getText()), size ))) * 1000.0f))) );
			scaledWidth += adjustedWidth;
		}
		scaledWidth /= (1000.0f );
		return scaledWidth;
	}
	public float getSize(){ return size; }
	public float getDescent(){ return descent; }
	/**
	 * Only later measurement uses the new size; ascent, descent and leading keep their constructor
	 * values.
	 */
	public void setSize( float value ){
		 size = value; }
	public FloatSize createOutline( String text )
	{
		return new FloatSize( stringWidth( text ), getLineHeight() );
	}

	public float getAscent(){ return ascent; }
	public float getSpaceWidth(){ return spaceWidth; }
	public boolean isBitOneSet(){ return (flags & 1) != 0; }
	public int getFlags(){ return flags; }
	public String getFontName(){ return font.getFamilyName(); }

	/**
	 * Leading is not part of this height.
	 */
	public float getLineHeight(){
		return ascent + descent; }
	public boolean isBitTwoSet(){
		return (flags & 2) != 0; }
}
