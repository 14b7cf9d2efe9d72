/*
 * Supplies font metrics from a TableDirectory's tables. Advance widths come from hmtx, falling back
 * to hhea, and a lazily built bounding box comes from head. Units per em, ascent and descent come
 * from head and hhea. Integer keys are answered here and all other keys go to AbstractTally. Each
 * accessor returns a fixed default when the table it needs is missing.
 */
package font.table;

import app.arrays.Int32Helper;
import app.collect.Types;

public class FontMetrics2 extends AbstractTally{
	private volatile BoundingBox sharedBounds;
	private TableDirectory font;
	private java.lang.Object metricsLock;
	private java.lang.Object secondaryLock;
	
	FontMetrics2(TableDirectory font){
		super();
		metricsLock = new java.lang.Object();
		secondaryLock = new java.lang.Object();
		this.font = font;
		if(font != null && font.getCmapTable() != null){
			font.getCmapTable().selectSubtable(3, 1);
		}
	}
	
	@Override
	public double evaluate(AbstractKey key){
		IntHolder2 key2 = Types.castTo(key, IntHolder2.class);
		if(key2 != null){
			// With a single hmtx entry every glyph gets its width. Otherwise, with three entries,
			// key 1 returns entry 1's width and key 5 returns getWidth(). Without hmtx, hhea's
			// maximum is used. The & 0xffff reads widths as unsigned 16-bit values.
			if(font.getHmtxTable() != null && font.getHmtxTable().getHints().size() == 1){
				Glyph.HintList hints = font.getHmtxTable().getHints();
				return hints.get(0).position & 0xffff;
			}else if(null == font.getHmtxTable()){
				if(font.getHheaTable() != null)
				return font.getHheaTable().getAnchorCount() & 0xffff;
			}else if(key2.intValue() > font.getHmtxTable().getHints().size() - 1){
				//use last advance
				return font.getHmtxTable().getWidth() & 0xffff;
			}else{//get exact advance
				return font.getHmtxTable().getHints().get(key2.intValue()).position & 0xffff;
			}
			// Reached only when both hmtx and hhea are absent.
			return 0.0;
		}
		else{
			return super.evaluate(key);
		}
	}
	 
	@Override
	public BoundingBox newContext(){
		// The box is built once from head's extents, or as all zeros without head, and that same
		// instance is returned to every later caller.
		if(sharedBounds == null){
			synchronized(metricsLock){
				if(sharedBounds == null){
					sharedBounds = font.getHeadTable() != null ? 
					new BoundingBox(font.getHeadTable().getXMin(), font.getHeadTable().getYMin(), font.getHeadTable().getXMax(), font.getHeadTable().getYMax()) :
					new BoundingBox(0.0, 0.0, 0.0, 0.0);
				}
			}
		}
		return sharedBounds;
	}

    @Override
    public long getUnitsPerEm(){
        if (font.getHeadTable() == null) {
            // Without a head table, 1000 units per em is assumed.
            return 1000L;
        }
		return font.getHeadTable().getUnitsPerEm();
    }
    
    @Override
    public double usedCapacity(){
    	if(font.getHheaTable() != null)
    	return font.getHheaTable().getFirstIndex();
    	
    	return 0.0;
    }
    
    @Override
    public double freeCapacity(){
    	if(font.getHheaTable() != null)
    	return font.getHheaTable().getSecondIndex();
    	
    	return 0.0;
    }
    
    @Override
    final int indexOf(AbstractKey key){
    	IntHolder2 key2 = Types.castTo(key, IntHolder2.class);
		if(key2 != null){
			return Int32Helper.toInt32(key2.intValue());
		}else
        return key.hashCode();
    }
}
