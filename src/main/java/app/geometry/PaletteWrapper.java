/*
 * Wraps a TextLayout2 and memoizes its getBreak lookups, forwarding every other call unchanged to
 * the wrapped object. The constructor checks whether any value from getBreaks has a top byte other
 * than 255, and uses getLineCount to choose a byte, short or int sized cache. Caches chosen when
 * every top byte is 255 key lookups on the low 24 bits only. The others key on the full int value.
 * Every cache extends AbstractPaletteView, which supports only getBreak, so the caches are reached
 * only through getBreak.
 */
package app.geometry;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.NotImplementedException;

public final class PaletteWrapper implements TextLayout2
{
    /**
     * Memoizing view used only for getBreak; it can also be the raw palette when a wrap factory
     * fell back.
     */
    private final TextLayout2 paletteCache;
    private final TextLayout2 sourcePalette;

    public PaletteWrapper(TextLayout2 palette)
    {
        int[] breaks = palette.getBreaks();
        boolean hasAlphaChannel = false;
        for (int value : breaks)
        {
            // A top byte other than 255 means lookups must keep all 32 bits as the key.
            if ((value >>> 24) != 255)
            {
                hasAlphaChannel = true;
                break;
            }
        }

        // The line count bounds the results, so 256 or fewer fit in an unsigned byte and 65536 or
        // fewer in an unsigned short.
        if (palette.getLineCount() <= 256)
        {
            paletteCache = hasAlphaChannel
                    ? ByteLookupCache.wrap(palette)
                    : new MaskedIntCache(palette);
        }
        else if (palette.getLineCount() <= 65536)
        {
            paletteCache = hasAlphaChannel
                    ? ShortLookupCache.wrap(palette)
                    : new MaskedShortCache(palette);
        }
        else
        {
            paletteCache = hasAlphaChannel
                    ? IntLookupCache.wrap(palette)
                    : new MaskedIntLookupCache(palette);
        }

        sourcePalette = palette;
    }

    @Override
    public final int[] getBreaks()
    {
        return sourcePalette.getBreaks();
    }

    @Override
    public final int getBreak(int argbValue)
    {
        return paletteCache.getBreak(argbValue);
    }

    @Override
    public final int getLineWidth(int index)
    {
        return sourcePalette.getLineWidth(index);
    }

    @Override
    public final int getLineCount()
    {
        return sourcePalette.getLineCount();
    }

    @Override
    public final Color2 getRun(int index)
    {
        return sourcePalette.getRun(index);
    }

    @Override
    public final Color2[] getRuns()
    {
        return sourcePalette.getRuns();
    }

    @Override
    public final boolean isWrapped()
    {
        return sourcePalette.isWrapped();
    }

    /**
     * Caches results as bytes for palettes with at most 256 lines, keyed on the full int argument.
     */
    static final class ByteLookupCache extends AbstractPaletteView
    {
        private final HashDictionary<Integer, Byte> cache = new HashDictionary<>();

        private ByteLookupCache(TextLayout2 palette)
        {
            super(palette);
        }

        /**
         * Falls back to the uncached palette if building the cache raises OutOfMemoryError.
         */
        public static TextLayout2 wrap(TextLayout2 palette)
        {
            try
            {
                return new ByteLookupCache(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public final int getBreak(int i)
        {
            // One-element array used as an out parameter by tryGetValue; on a miss its value is
            // replaced by the delegate's result.
            Byte[] cached = {0};
            boolean flag = !this.cache.tryGetValue(i, cached);
            byte value = cached[0];

            if (flag)
            {
                value = (byte)this.delegate.getBreak(i);
                this.cache.add(i, Byte.valueOf(value));
            }

            // Masks to undo sign extension: a delegate result of 200 is stored as the byte -56 and
            // returned as 200.
            return value & 255;
        }
    }

    static final class ShortLookupCache extends AbstractPaletteView
    {
        private HashDictionary<Integer, Short> cache;

        private ShortLookupCache(TextLayout2 palette)
        {
            super(palette);
            this.cache = new HashDictionary<>();
        }

        public static TextLayout2 wrap(TextLayout2 palette)
        {
            try
            {
                return new ShortLookupCache(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public final int getBreak(int i)
        {
            Short[] cached = {0};
            boolean flag = !this.cache.tryGetValue(Integer.valueOf(i), cached);
            short value = cached[0];

            if (flag)
            {
                value = (short)this.delegate.getBreak(i);
                this.cache.add(Integer.valueOf(i), Short.valueOf(value));
            }

            // A result of 40000 is stored as the short -25536 and masking returns 40000.
            return value & 0xFFFF;
        }
    }

    static final class IntLookupCache extends AbstractPaletteView
    {
        private HashDictionary<Integer, Integer> cache;

        private IntLookupCache(TextLayout2 palette)
        {
            super(palette);
            this.cache = new HashDictionary<>();
        }

        public static TextLayout2 wrap(TextLayout2 palette)
        {
            try
            {
                return new IntLookupCache(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public final int getBreak(int i)
        {
            // Stores the full int, so no masking is needed on return.
            Integer[] cached = {0};
            boolean flag = !this.cache.tryGetValue(Integer.valueOf(i), cached);
            int value = cached[0];

            if (flag)
            {
                value = this.delegate.getBreak(i);

                this.cache.add(Integer.valueOf(i), Integer.valueOf(value));
            }

            return value;
        }
    }

    /**
     * Cache for palettes with at most 256 lines, used when every top byte from getBreaks is 255.
     * It is backed by a HashStore.
     */
    static final class MaskedIntCache extends AbstractPaletteView
    {
        private HashStore<Integer, Integer> cache;

        public MaskedIntCache(TextLayout2 palette)
        {
            super(palette);
            this.cache = new HashStore<>();
        }

        @Override
        public final int getBreak(int i)
        {
            // Palette has no alpha, so lookups are keyed by the RGB part only
            int index = i & 0xFFFFFF;
            int result;

            Integer[] cached = {0};
            boolean notFound = !this.cache.tryGet(index, cached);

            if (notFound)
            {
                // The delegate still receives the full argument, and only the low 8 bits of its
                // answer are kept.
                result = this.delegate.getBreak(i) & 0xFF;
                this.cache.put(index, result);
            }
            else
            {
                result = cached[0];
            }

            return result;
        }
    }

    static final class MaskedShortCache extends AbstractPaletteView
    {
        private HashDictionary<Integer, Short> cache;

        public MaskedShortCache(TextLayout2 palette)
        {
            super(palette);
            this.cache = new HashDictionary<>();
        }

        @Override
        public final int getBreak(int i)
        {
            // Arguments differing only in the top byte, such as 0xFF112233 and 0x80112233, share
            // the key 0x112233, so only the first lookup reaches the delegate.
            int index = i & 0xFFFFFF;

            Short[] cached = {0};
            boolean flag = !this.cache.tryGetValue(Integer.valueOf(index), cached);
            short value = cached[0];

            if (flag)
            {
                value = (short)this.delegate.getBreak(i);
                this.cache.add(index, value);
            }

            return value & 0xFFFF;
        }
    }

    static final class MaskedIntLookupCache extends AbstractPaletteView
    {
        private HashDictionary<Integer, Integer> cache;

        public MaskedIntLookupCache(TextLayout2 palette)
        {
            super(palette);
            this.cache = new HashDictionary<>();
        }

        @Override
        public final int getBreak(int i)
        {
            int index = i & 0xFFFFFF;
            Integer[] cached = {0};
            boolean flag = !this.cache.tryGetValue(index, cached);
            int value = cached[0];

            if (flag)
            {
                value = this.delegate.getBreak(i);
                this.cache.add(index, value);
            }

            return value;
        }
    }

    /**
     * Base for the caches: it holds the wrapped palette as delegate and throws
     * NotImplementedException for every member except getBreak.
     */
    abstract static class AbstractPaletteView implements TextLayout2
    {
        protected final TextLayout2 delegate;

        protected AbstractPaletteView(TextLayout2 palette)
        {
            this.delegate = palette;
        }

        @Override
        public int[] getBreaks()
        {
            throw new NotImplementedException();
        }

        @Override
        public int getLineWidth(int i)
        {
            throw new NotImplementedException();
        }

        @Override
        public int getLineCount()
        {
            throw new NotImplementedException();
        }

        @Override
        public Color2 getRun(int i)
        {
            throw new NotImplementedException();
        }

        @Override
        public Color2[] getRuns()
        {
            throw new NotImplementedException();
        }

        @Override
        public boolean isWrapped()
        {
            throw new NotImplementedException();
        }
    }
}
