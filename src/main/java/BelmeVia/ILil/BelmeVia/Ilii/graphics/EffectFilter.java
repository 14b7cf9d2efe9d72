/*
 * Applies pixel effects to a raster image. Contrast and brightness build a per-value filter and
 * run it through FilterCache while holding the lock monitor and the exclusive lock, then write the
 * stream. applyPixels hands pixels to a NodeVisitor callback if there is one. Otherwise it visits
 * them through a GlyphRaster projection and then calls finishFilter, which runs the subclass's
 * processPixels and onFinish. RowOperation does the same projection work row by row, and its
 * finish also ends in finishFilter.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import css.values.filters.FloatFilter;
import css.values.filters.IntFilter;
import css.values.quantize.PaletteQuantizer;
import app.geometry.CropRowProcessor;
import app.geometry.ElementVisitor;
import app.geometry.FilterCache;
import app.geometry.IntRowConsumer;
import app.geometry.NodeVisitor;
import app.geometry.Projectable;
import imaging.engine.internal.core.common.base.pipeline.RegionFiller;
import app.geometry.ThreeIntHandler;
import app.raster.cache.GlyphRaster;
import css.values.counters.ValueOps;
import app.arrays.TypeUtil;
import app.array2.Disposable;
import app.lib.core.internal.failures.RecordFailure;

public abstract class EffectFilter extends AbstractRasterImage
{
	/**
	 * Handler told about each fillRegion call before the region is filled; null means nobody is
	 * told.
	 */
	private ThreeIntHandler callback;

	/**
	 * Applies a FloatFilter over the image bounds through FilterCache. The filter is disposed even if
	 * applying throws, and any RuntimeException is rethrown wrapped in RecordFailure. The outer
	 * finally releases the lock also when checkNotDisposed throws.
	 */
	public void setContrast(final float contrast)
	{
		synchronized (lock)
		{
			try
			{
				acquireLock(true);
				checkNotDisposed();
				try
				{
					final FloatFilter valueConvert = new FloatFilter(this, this.getBounds3(), contrast);
					try
					{
						ValueOps.addToCounter(this, 1);
						ValueOps.setCounter(this, 4);
						FilterCache.applyCached(this, this.getBounds3(), valueConvert);
					}
					finally
					{
						valueConvert.dispose();
					}
					// Runs only when applying did not throw, since it sits after the inner
					// finally.
					writeStreamInternal(true);
				}
				catch (final RuntimeException e)
				{
					throw new RecordFailure("Can't change contrast.", e);
				}
			}
			finally
			{
				releaseLock(true);
			}
		}
	}

	protected EffectFilter()
	{
	}

	protected EffectFilter(final TextLayout2 source)
	{
		super(source);
	}

	@Override
    protected final void applyPixels(final Rect2 bounds, final int[] pixels)
	{
        if (this.getCallback() instanceof NodeVisitor)
		{
			if (pixels != null)
			{
                ((NodeVisitor) this.getCallback()).visit(bounds, pixels);
			}
			return;
		}
		if (Rect2.sameAs(bounds, this.getBounds3()) && this.isVisibleInContainer())
		{
            this.setLayout(PaletteQuantizer.quantizePalette(pixels, bounds, 8));
		}
		Projectable projection = null;
		try
		{
			final GlyphRaster raster = new GlyphRaster(getWidth(), getHeight(), getDataSource(), this.getCache());
			// until the projection exists, the raster itself is released on failure
			projection = raster;
			projection = raster.createProjection(this);
			if (!Rect2.sameAs(bounds, this.getBounds3()))
			{
                // For a partial region, FilterCache first drives a CropRowProcessor over the
                // projection before the region's pixels are visited.
                FilterCache.applyCached(this, this.getBounds3(), new CropRowProcessor(projection));
			}
			projection.visit(bounds, pixels);
            finishFilter(projection, getWidth(), getHeight());
		}
		catch (final Throwable e)
		{
			// Disposes the projection, or the bare raster if createProjection failed, then
			// rethrows the original throwable.
			if (projection instanceof Disposable)
			{
				((Disposable) projection).dispose();
			}
			throw e;
		}
	}

	@Override
    public void fillRegion(final int x, final int y, final int color)
	{
		try
		{
			synchronized (lock)
			{
				acquireLock(true);
				try
				{
					// Reading the field once means the null check and the call see the same
					// handler.
					final ThreeIntHandler handler = this.callback;
					if (handler != null)
					{
						handler.accept(x, y, color);
					}
					RegionFiller.fill(this, x, y, color);
					writeStreamInternal(true);
				}
				finally
				{
					writeStreamInternal(true);
				}
			}
		}
		finally
		{
			releaseLock(true);
		}
	}

	@Override
	public final void prepare()
	{
		synchronized (lock)
		{
			try
			{
				acquireLock(true);
                FilterCache.applyCached(this, this.getBounds3(), new CropRowProcessor(this));
			}
			finally
			{
                releaseLock(true);
			}
		}
	}

	private void finishFilter(final ImageRenderer projected, final int w, final int h)
	{
		try
		{
            wrapCallback(projected);
			if (projected != null)
			{
                processPixels(w, h);
			}
            onFinish();
		}
		finally
		{
            writeStreamInternal(true);
		}
	}

	/**
	 * Empty hook run after processPixels and before the stream write.
	 */
	protected void onFinish()
	{
	}

	/**
	 * Callers feed rows through processRow, then call finish once.
	 */
	public final IntRowConsumer createOperation(final int w, final int h)
	{
		return new EffectFilter.RowOperation(this, w, h);
	}

	@Override
	protected void onSourceChanged(final TextLayout2 oldNode, final TextLayout2 newNode)
	{
		// The callback is adapted to ElementVisitor; if that gives non-null, it sees the new node
		// before the base handler runs.
		final ElementVisitor sourceChangedCallback = TypeUtil.applyStyleName(this.getCallback(), ElementVisitor.class);
		if (sourceChangedCallback != null)
		{
            sourceChangedCallback.visit(newNode);
		}
		super.onSourceChanged(oldNode, newNode);
	}

	@Override
    public final boolean isOpen()
	{
        return this.getCallback() instanceof NodeVisitor;
	}

	/**
	 * Called by finishFilter with width and height, only when a projection exists.
	 */
	protected abstract void processPixels(final int width, final int height);

	public final void setCallback(final ThreeIntHandler callback)
	{
		this.callback = callback;
	}

	public void setBrightness(final int brightness)
	{
		synchronized (lock)
		{
			try
			{
				acquireLock(true);
				checkNotDisposed();
				try
				{
					final IntFilter valueConvert = new IntFilter(this, this.getBounds3(), brightness);
					try
					{
						ValueOps.addToCounter(this, 1);
						ValueOps.setCounter(this, 4);
						FilterCache.applyCached(this, this.getBounds3(), valueConvert);
					}
					finally
					{
						valueConvert.dispose();
					}
					writeStreamInternal(true);
				}
				catch (final RuntimeException e)
				{
					throw new RecordFailure("Can't change brigthness.", e);
				}
			}
			finally
			{
				releaseLock(true);
			}
		}
	}

	/**
	 * Owns a projection built in the constructor. finish hands it to the owner's finishFilter. If
	 * finish never runs, releaseResources disposes it.
	 */
	static final class RowOperation extends DisposableResource implements IntRowConsumer
	{
		private final EffectFilter owner;
		private Projectable operation;
		private int height;
		private int width;

		RowOperation(final EffectFilter owner, final int w, final int h)
		{
			this.owner = owner;
			this.height = h;
			this.width = w;
			Projectable created = null;
			try
			{
				// Passes null as the data source, where applyPixels passes getDataSource().
				final GlyphRaster raster = new GlyphRaster(this.width, this.height, null, owner.getCache());
				// until the projection exists, the raster itself is released on failure
				created = raster;
				created = raster.createProjection(owner);
				this.operation = created;
			}
			catch (final Throwable e)
			{
				if (TypeUtil.isInstance(created, Disposable.class))
				{
					((Disposable) created).dispose();
				}
				throw e;
			}
		}

		@Override
		public final void processRow(final int[] pixels, final Rect2 bounds, final Point2 location, final Point2 offset)
		{
            this.operation.visit(bounds, pixels);
		}

		@Override
		public final void finish()
		{
            this.owner.finishFilter(this.operation, this.width, this.height);
			// Cleared so that releaseResources no longer disposes a projection finishFilter has
			// already consumed.
			this.operation = null;
		}

		@Override
		protected final void releaseResources()
		{
            if (this.operation instanceof Disposable)
			{
                ((Disposable) this.operation).dispose();
			}
			super.releaseResources();
		}
	}
}
