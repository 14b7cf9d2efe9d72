/*
 * Builds, for every component listed in the scan, an in-place filter that expands one subsampled
 * short sample into a 2x2 output cell, and stores it in a map keyed by scan component id for
 * getUpsampler. The constructor resolves each scan id to a frame component. It then compares the
 * component's horizontal and vertical sampling factors with the frame's getWidth() and getOffset()
 * values, and picks a filter for a ratio of 1 or 2 on each axis. All filters use the same
 * addressing: the sample index is rowOutOffset times stride plus col, and the row below sits one
 * stride further on.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.errors2.CacheRuntimeException;
import app.collections2.HashDictionary;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.array.ArrayAccessor;
import psd.error.NotSupportedException;
import app.jpeg.IntMath;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameComponent;
import app.array2.MessageFormat;

public class ComponentUpsamplers {	
	/**
	 * Keyed by scan component id; a repeated id in the scan replaces the earlier filter.
	 */
	private final HashDictionary<Integer, ShortPlaneRowFilter> upsamplers = new HashDictionary<>();
	
	public ComponentUpsamplers(DecodeContext context) {
		
		int fullw = context.getFrame().getWidth();
		// Row stride of the upsampled plane
		int stride = IntMath.roundUp(context.getFrame().getStride() & 0xffff, fullw);
						
		FrameComponent[] components = context.getFrame().getComponents();
		
		int samplerWidth = 0;
		int samplerHeight = 0;
		int componentId;
						
		ShortPlaneRowFilter rowFilter; 
		
		int[] componentIds = context.getScan().componentIds;
		
		for(int i=0; i<componentIds.length; i++) {			
			componentId = componentIds[i];
			
			FrameComponent component = null;
			// Frame component ids are compared by their low 8 bits, and the first match wins.
			for(int c=0; c<components.length; c++) {
				if ((components[c].getId() & 0xff) == componentId) {
					component = components[c];					
					break;
				}
			}
			
			// A scan id with no matching frame component aborts construction, so no partly filled
			// map is ever returned.
			if (component == null) {
				throw new AppFailure(MessageFormat.Empty, new IoFailure("Corrupted Jpeg scan component id definition. Cannot load image."));
			}
			
			samplerWidth = (component.getHSampling() & 0xff);
			int fullh = context.getFrame().getOffset();
			samplerHeight = (component.getVSampling() & 0xff);
			
			// Component already on the full sampling grid
			if(samplerWidth == fullw && samplerHeight == fullh) {
				rowFilter = new NoopUpsampler();
			}			
			// Horizontally subsampled: copy each sample to its right neighbour
			else if(samplerWidth<<1 == fullw && samplerHeight == fullh) {
				rowFilter = new ColumnCopyUpsampler(stride);				
			}
			// Vertically subsampled: copy each sample pair to the row below
			else if (samplerWidth == fullw && samplerHeight<<1 == fullh) {
				rowFilter = new RowCopyUpsampler(stride);				
			}
			// Subsampled both ways: replicate each sample into a 2x2 block
			else if(samplerWidth<<1 == fullw && samplerHeight<<1 == fullh) {
				rowFilter = new ReplicateUpsampler(stride);
			}
			else {
				// Any other ratio, including a factor of 3 or a component factor above the frame
				// value, is rejected.
				throw new CacheRuntimeException("Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
			}
			
			upsamplers.put(componentId, rowFilter);
		}		
	}
	
	public ShortPlaneRowFilter getUpsampler(int componentId) {
		return upsamplers.get(componentId);
	}
	
	/**
	 * Copies the sample at (col, rowOutOffset) into its right, lower and lower-right neighbours;
	 * e.g. stride 16, row 2, col 4 reads index 36 and writes 37, 52 and 53.
	 */
	static final class ReplicateUpsampler implements ShortPlaneRowFilter {
		
		private final int stride;
		
		public ReplicateUpsampler(int stride) {
			this.stride = stride;
		}
		
		@Override
		public final void apply(ArrayAccessor<Short> rowIn, int col, int rowOutOffset) {
			
			final int idx = rowOutOffset*stride + col;
			final int idx2 = stride + idx; 
			
			Short c = rowIn.getObject(idx);
			
			rowIn.setObject(idx+1, c);
			rowIn.setObject(idx2, c);
			rowIn.setObject(idx2+1, c);
		}
	}
	
	/**
	 * Copies the horizontal pair at idx and idx+1 into the same two columns one stride below.
	 */
	static final class RowCopyUpsampler implements ShortPlaneRowFilter {
		
		private final int stride;
		
		public RowCopyUpsampler(int stride) {
			this.stride = stride;
		}
		
		@Override
		public final void apply(ArrayAccessor<Short> rowIn, int col, int rowOutOffset) {
			final int idx = rowOutOffset*stride + col;
			final int idx2 = stride + idx; 
			
			rowIn.setObject(idx2, rowIn.getObject(idx));
			rowIn.setObject(idx2+1, rowIn.getObject(idx+1));
		}
	}
	
	/**
	 * Copies the left sample of the current row, and of the row below, into the sample to its
	 * right.
	 */
	static final class ColumnCopyUpsampler implements ShortPlaneRowFilter {
		
		private final int stride;
		
		public ColumnCopyUpsampler(int stride) {
			this.stride = stride;
		}
		
		@Override
		public final void apply(ArrayAccessor<Short> rowIn, int col, int rowOutOffset) {
			final int idx = rowOutOffset*stride + col;
			final int idx2 = stride + idx; 			
			
			rowIn.setObject(idx+1, rowIn.getObject(idx));
			rowIn.setObject(idx2+1, rowIn.getObject(idx2));
		}
	}
	
	static final class NoopUpsampler implements ShortPlaneRowFilter {
		@Override
		public final void apply(ArrayAccessor<Short> rowOut, int rowInOffset, int yRead) {
			
		}
	}
	
}
