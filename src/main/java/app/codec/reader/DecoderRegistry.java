/*
 * Keeps a fixed table of tile decoders, built once when the class loads, and hands them out by
 * key. Each of the two fetcher sources is wrapped by the same ten factory kinds, and every decoder
 * is stored under the key it reports itself. Callers either fetch a decoder with getDecoder or go
 * straight to loading through load; both fail with a CacheException when the key has no entry.
 */
package app.codec.reader;

import app.collections2.HashDictionary;
import app.errors2.CacheException;
import app.psd.document.PsdHeader;
import app.task.factory.ChannelOneFactory;
import app.task.factory.ChannelZeroFactory;
import app.task.factory.TypeFourMediumFactory;
import app.task.factory.TypeFourSmallFactory;
import app.task.factory.TypeOneLargeFactory;
import app.task.factory.TypeOneMediumFactory;
import app.task.factory.TypeOneSmallFactory;
import app.task.factory.TypeThreeLargeFactory;
import app.task.factory.TypeThreeMediumFactory;
import app.task.factory.TypeThreeSmallFactory;
import app.task.factory.TypeTwoSmallFactory;
import app.task.factory.TypeZeroTinyFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public final class DecoderRegistry {

    private static final HashDictionary<ColorFormat, AsyncTileFetcher> decoders = new HashDictionary<>();

    static {
        ValueNode[] sources = {
                new ChannelZeroFactory(),
                new ChannelOneFactory()
        };
        // Ten slots per source, filled in blocks: source s occupies slots s*10 to s*10+9, so the
        // second source fills 10 to 19 and no slot is left null for the loop that follows.
        AsyncTileFetcher[] ordered = new AsyncTileFetcher[sources.length * 10];

        for (int s = 0, i = 0; s < sources.length; s++, i += 10) {
            ordered[i] = new TypeZeroTinyFactory(sources[s]);
            ordered[i + 1] = new TypeOneSmallFactory(sources[s]);
            ordered[i + 2] = new TypeOneMediumFactory(sources[s]);
            ordered[i + 3] = new TypeOneLargeFactory(sources[s]);
            ordered[i + 4] = new TypeTwoSmallFactory(sources[s]);
            ordered[i + 5] = new TypeThreeSmallFactory(sources[s]);
            ordered[i + 6] = new TypeThreeMediumFactory(sources[s]);
            ordered[i + 7] = new TypeThreeLargeFactory(sources[s]);
            ordered[i + 8] = new TypeFourSmallFactory(sources[s]);
            ordered[i + 9] = new TypeFourMediumFactory(sources[s]);
        }

        for (AsyncTileFetcher d : ordered) {
            decoders.put(d.getKey(), d);
        }
    }

    /**
     * The key is checked with containsKey first, so an unsupported combination of color mode,
     * compression and bit count fails here with a CacheException.
     */
    public static AsyncTileFetcher getDecoder(ColorFormat key) {
        if (!decoders.containsKey(key)) {
            throw new CacheException("The specified combination of color mode, compression method and bits count are not supported.");
        }

        return decoders.get(key);
    }

    /**
     * Looks up the decoder, which throws for an unknown key, and passes every argument unchanged
     * to its loadAsync.
     */
    public static SeekableSource load(ColorFormat key, SubStream streamContainer, long baseOffset, PsdHeader psdHeader, TextLayout2 binaryReader) {
        return getDecoder(key).loadAsync(streamContainer, baseOffset, psdHeader, binaryReader);
    }
}
