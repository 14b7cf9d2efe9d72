/*
 * Lazily derives a glyph set's bounding box from the points in its glyph table, and caches the
 * minimum x and maximum y read from that box. getGlyphTable builds the table once from the
 * factory, if one is set; getBounds walks the table's state, and getMinX and getMaxY read the
 * finished box. Each lazy value uses double-checked locking on its own lock object, and
 * -Double.MAX_VALUE marks a cached coordinate as not yet computed. setFactory clears the loaded
 * flag, so the next getGlyphTable call builds the table again.
 */
package font.table;

import java.util.Iterator;
import app.arrays.ValueProvider;
import app.collect.Types;

/**
 *  Glyph set whose bounds and glyph table are computed lazily.
 */
public class GlyphSet implements ValueProvider, Cloneable {
	
	private double fontSize;
	
	private double maxX;
	
	private int depth ;

	private volatile BoundingBox bounds;
	
	GlyphFactory factory;
	
	private int maxLevel;
	
	/**
	 * -Double.MAX_VALUE is the "not computed" marker that getMinX tests; setting this value back
	 * through setMinX makes the next call read the bounds again.
	 */
	private double minX = -Double.MAX_VALUE;

	private double maxY = -Double.MAX_VALUE;

	private Object boundsLock = new Object();

	private Object minXLock = new Object(); 
	
	private Object maxYLock = new Object();

	/**
	 * Starts as the shared DEFAULT instance, so getPayload returns null only if setPayload was
	 * given null.
	 */
	private GlyphSet.Payload payload = Payload.DEFAULT;
	
	/**
	 * Set true only inside getGlyphTable after the factory result is stored; setFactory resets it.
	 */
	private boolean loaded = false;

	private Object glyphTableLock = new Object();
	
	private GlyphMap scratch;
	
	private FontContext2 glyphTable;
	
	/**
	 * Bundles a lookup node, a coverage key and raw bytes for setPayload; it has no setters, so
	 * these three values only change by replacing the Payload.
	 */
	final static class Payload implements ValueProvider {
		
		public static Payload DEFAULT = new Payload(null, IntHolder2.ZERO, null);
		
		private byte[] data;
		
		private AbstractKey coverage;
		
		private StateNode lookup;
		
		public Payload(StateNode lookup, AbstractKey coverage, 
														byte[] data){
			this.data = data;
			this.lookup = lookup;
			this.coverage = coverage;
		}
		
		public final AbstractKey getCoverage(){
			return coverage;
		}
		
		public final StateNode getLookup(){
			return lookup;
		}
		
		public final byte[] getData(){
			return data;
		}

		@Override
		public Object getValue(){
			return new Payload(lookup, coverage, data);
		}
	}
	  
	public GlyphSet(){
		setDepth(0);
		scratch = new GlyphMap();
		glyphTable = new FontContext2();
	}

	public void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	
	public BoundingBox getBounds() {
		if (bounds == null){
			synchronized (boundsLock){
				if (bounds == null){
					
					BoundingBox box = new BoundingBox();
					
							
					if (box != null){
						
						double minX, maxX, minY, maxY;
						minX = minY = maxX = maxY = 0.0;
						// An empty state leaves all four edges at 0.0.
						int size = this.getGlyphTable().getState().size();
						if (size != 0){
							Iterator< MutablePoint> enumerator = this.getGlyphTable().getState().iterator();
							
							// Seeding min with MAX and max with -MAX lets the first point set
							// both; if no point has a recognized type, the box ends with xMin =
							// Double.MAX_VALUE and xMax = -Double.MAX_VALUE.
							minX = minY = Double.MAX_VALUE;
							
							maxX = maxY = -Double.MAX_VALUE;
							
							MutablePoint p=null; 
							
							double x, y;
							
							while (enumerator.hasNext()){
								
								p = enumerator.next();
								
								// Integer.MIN_VALUE marks "no coordinates"; a point whose x or y
								// equals that value is skipped as well.
								x = y = Integer.MIN_VALUE;
								
								// Types are tried in the order Point3, MovablePoint, RectShape; a
								// RectShape contributes its X3/Y3 corner.
								Point3 v3 = Types.tryCast(p, Point3.class);
								
								if (v3 != null){
									x = v3.getX();
									y = v3.getY();
								}else{
									MovablePoint v2 = Types.tryCast(p, MovablePoint.class);
									if (v2 != null){
										x = v2.getX();
										y = v2. getY();
									}
									else{
										RectShape v4 = Types.tryCast(p, RectShape.class);
										if (v4 != null){
											x = v4.getX3();
											y = v4.getY3();
										}
									}
								}
								// Example: points (2, 5) and (-1, 3) give xMin -1, xMax 2, yMin 3,
								// yMax 5.
								if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE){
									
									if (x < minX)
										minX = x;
									if (x > maxX)
										maxX = x;

									if (y < minY)
										minY = y;
									if (y > maxY)
										maxY = y;
									}
								}
						}
							box.xMin = minX;
							box.xMax = maxX;
							box.yMin = minY;
							box.yMax = maxY;
							this.bounds = box;
						}
				}
			}
		}	
		return bounds;
	}

	final void setPayload(Payload payloadValue) {
		payload = payloadValue;
	}

	
	public double getMinX() {
		if (minX == -Double.MAX_VALUE)
			synchronized (minXLock){
				if (minX == -Double.MAX_VALUE)
					minX = getBounds().xMin;
			}		
		return minX;
	}

	
	/**
	 * Without a factory this returns the table made by the constructor.
	 */
	public FontContext2 getGlyphTable() {
		if (getFactory() != null)
			if (!loaded)
				synchronized(glyphTableLock){
					if (!loaded){
						glyphTable = factory.create();
						loaded = true;
					}
				}
		return glyphTable;
		
	}

	public double getMaxY() {
		if (maxY == -Double.MAX_VALUE)
			synchronized (maxYLock){
				if (maxY == -Double.MAX_VALUE)
					maxY = getBounds().yMax;
			}		
		return maxY;
	}
	
	/**
	 * Unlike getMinX and getMaxY, this is not derived from the bounds; it stays 0.0 until setMaxX
	 * is called.
	 */
	public double getMaxX() {
		return maxX;
	}

	final Payload getPayload() {
		return this.payload;
	}

	final GlyphMap getScratch() {
		return scratch;
	}

	void setFactory(GlyphFactory factory) {
		this.factory = factory;
		this.loaded = false;
	}

	public double getFontSize() {
		return fontSize;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getDepth() {
		return this.depth;
	}

	GlyphFactory getFactory() {
		return this.factory;
	}

	public void setMinX(double minX) {
		this.minX = minX;
	}

	/**
	 * Setting null makes getBounds compute again on its next call; minX and maxY that are already
	 * cached are not refreshed.
	 */
	public void setBounds(BoundingBox bounds) {
		this.bounds = bounds;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	@Override
	public Object getValue() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
