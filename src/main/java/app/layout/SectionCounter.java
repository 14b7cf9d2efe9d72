/*
 * Builds hierarchical section numbers such as "2.4.1" from one running counter per level, stored
 * in a shared table keyed by level starting at 1. Each formatNumber call advances the requested
 * level, starts any missing shallower level at 1 and clears deeper levels so they restart later.
 */
package app.layout;

import app.arrays.ConvertUtil;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

public final class SectionCounter {

    /**
     * Level number to current count; a null entry means that level starts again at 1 on its next
     * use.
     */
    private NetHashtable counters = new NetHashtable();

    private ValueRecord[] records;

    private int depth;

    private FitChart chart;

    public final FitChart getChart() {
        return this.chart;
    }

    public final ValueRecord[] getRecords() {
        return this.records;
    }

    public final int count() {
        return this.records.length;
    }

    final int getDepth() {
        return this.depth;
    }

    final NetHashtable getCounters() {
        return this.counters;
    }

    /**
     * Example: counters {1:2, 2:3}; formatNumber(2) sets level 2 to 4, clears deeper levels and
     * returns "2.4"; a following formatNumber(3) starts level 3 at 1, giving "2.4.1". A level of 0
     * or less returns "".
     */
    final String formatNumber(int aLevel) {
        String retString = "";

        //编号规则  顶级从1开始递增，子级从1开始递增，如果上级中有目录层级的话，从上级重新计数

        for (int i = 1; i <= aLevel; i++) {
            if (this.counters.get3(i) == null) {
                this.counters.set(i, 1);
            } else if (i == aLevel) {
                this.counters.set(i, ConvertUtil.toInt(this.counters.get3(i)) + 1);
                // 重置更深层级的计数
                for (int j = i + 1; j <= this.counters.size(); j++) {
                    this.counters.set(j, null);
                }
            }

            retString += this.counters.get3(i);

            // Dots go only between levels, never after the last one.
            if (i != aLevel) {
                retString += ".";
            }

        }
        return retString;
    }

    final void setDepth(int va) {
        this.depth = va;
    }
}
