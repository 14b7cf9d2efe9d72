/*
 * Holds a fixed table of ten shared tuning records, indexed by level 0 through 9. forLevel returns
 * the shared instance itself, so writing to its public fields changes the result of every later
 * lookup for that level.
 */
package app.lib.core.model.internal.common.deflate;

public class DeflateConfig
  {
    private DeflateConfig(int goodLength, int maxLazy, int niceLength, int maxChain, int func)
    {
      good_length = goodLength;
      max_lazy = maxLazy;
      nice_length = niceLength;
      max_chain = maxChain;
      f = func;
    }

    public int good_length;
    public int max_lazy;
    public int nice_length;
    public int max_chain;
    public int f;


    public static final DeflateConfig[] CONFIG_TABLE = new DeflateConfig[] {
        new DeflateConfig(0, 0, 0, 0, 0),
        new DeflateConfig(4, 4, 8, 4, 1),
        new DeflateConfig(4, 5, 16, 8, 1),
        new DeflateConfig(4, 6, 32, 32, 1),
        new DeflateConfig(4, 4, 16, 16, 2),
        new DeflateConfig(8, 16, 32, 32, 2),
        new DeflateConfig(8, 16, 128, 128, 2),
        new DeflateConfig(8, 32, 128, 256, 2),
        new DeflateConfig(32, 128, 258, 1024, 2),
        new DeflateConfig(32, 258, 258, 4096, 2)};

    /**
     * There is no range check, so a level outside 0..9 throws ArrayIndexOutOfBoundsException from
     * the array access.
     */
    public static DeflateConfig forLevel (int level) {
        return CONFIG_TABLE[level];
    }
  }
