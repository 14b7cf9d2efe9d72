/*
 * Builds a copyable settings object that holds one enabled flag. The flag stays false unless the
 * image reports exactly 4 estimated bytes; in that case the image is cast to GifImage and the flag
 * copies whether its active frame is interlaced. The nested class supplies cloning and value equality
 * over that single flag.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import css.values.Copyable;
import app.array2.ObjectUtil;
import app.gif.block.GifImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public final class ExportSettingsFactory
{
	public static ExportSettings createSettings(Image2 image)
	{
		ExportSettings settings = new ExportSettings();
		// The byte estimate is narrowed to int before the comparison. An estimate of 4 selects the
		// GIF branch, and any other value leaves enabled at its default of false.
		if((int) image.getEstimatedBytes() == 4)
		{
			GifImage gif = TypeUtil.cast(image, GifImage.class);
			settings.setEnabled(gif.getActiveFrame().isInterlaced());
		}
		return settings;
	}
	
	static final class ExportSettings extends Copyable<ExportSettings>
	{
		private void copyTo(ExportSettings target)
		{
			target.enabled = this.enabled;
		}

		@Override
		public final Object clone()
		{
			// A fresh instance receives the flag through copyTo, so a clone always equals its
			// source.
			ExportSettings clone = new ExportSettings();
			this.copyTo(clone);
			return clone;
		}

		@Override
		public final boolean equals(Object obj)
		{
			// Null never equals, and the same reference always does. Otherwise only another
			// ExportSettings with the same flag is equal.
			if (ObjectUtil.isSame(null,obj))
			{
				return false;
			}
			if (ObjectUtil.isSame(this,obj))
			{
				return true;
			}
			if ((obj instanceof ExportSettings) == false)
			{
				return false;
			}
			return ((ExportSettings) obj).enabled == this.enabled;
		}

		@Override
		public final int hashCode()
		{
			return super.hashCode();
		}

		@Override
		public final void assign(Object source)
		{
			copyTo((ExportSettings) source);
		}

		private boolean enabled;
		public final void setEnabled(boolean value)
		{
			this.enabled = value;
		}
		public final boolean isEnabled()
		{
			return enabled;
		}
	}
}
