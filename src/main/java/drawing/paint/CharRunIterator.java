/*
 * Splits a string into maximal runs of whitespace and non-whitespace characters, judged by
 * CharCaseTables.isWhitespace. hasNext does the work: it builds the next run and advances index.
 * getCurrentRun and next then return that run without moving. For example, "ab  c" yields "ab", "
 * " and "c".
 */
package drawing.paint;

import app.array2.CharCaseTables;
import app.collections2.ObjectIterator;
import app.encoding.TextBuilder;

public class CharRunIterator implements ObjectIterator {
	private String text;
	/**
	 * index is the last character consumed. At -1 nothing is consumed yet, so an empty string
	 * reports no runs at once.
	 */
	private int length, index = -1;
	private Run currentRun;
	
	public CharRunIterator( String text_in ) {
		this.text = text_in;
		length = text.length();
	}
	
	public Run getCurrentRun() { return currentRun; }
	@Override
	public void dispose(){ text = null; }
	
	public static class Run {
		private boolean spaceRun;
		private TextBuilder buffer;
		
		public Run( boolean spaceRun_in ) {
			buffer = new TextBuilder();
			this.spaceRun = spaceRun_in; }
		public String getText() { return buffer.toString(); }
		
		final void append( char char_in ) {
			buffer.appendChar( char_in ); }
		public boolean isSpace() { return spaceRun; }}
	
	@Override
	public Object next(){ return getCurrentRun(); } 
	@Override
	public boolean hasNext() {
		if( index == (length-1) ) {
			return false; }
		
		char c = text.charAt( ++index );
		currentRun = new Run( CharCaseTables.isWhitespace( c ) );
		currentRun.append( c );
		
		boolean charLoaded = true;
		char[] fetched = new char[1];
		fetched[0] = '\0';
		
		// extend the run while the following characters are of the same kind
		while( charLoaded ) {
			// Looks one character ahead. At the end of the text the loop stops. On a change of
			// kind it returns with index still on the run's last character, so the next call
			// starts the new run.
			if( index+1 < length ) {
				charLoaded = true;
				fetched[0] = text.charAt( index+1 );
			} else {
				fetched[0] = '\0';
				charLoaded = false; } 
			
			if( charLoaded ) {
				char nextChar = fetched[0];
				boolean cs = CharCaseTables.isWhitespace( nextChar );
				if( ( currentRun.isSpace() && cs ) || 
						( !currentRun.isSpace() && !cs ) ) {
					++index;
					currentRun.append( nextChar );
				} else { return true; }}}
		return true;				
	}
	
	@Override
	public void remove() { throw new UnsupportedOperationException(); }}
