/*
 * Assigns revision numbers to a sequence of messages in order, and rewrites one integer operand
 * per draw-list node through a lookup table. adjustList, or repeated adjustNode calls sharing one
 * AdjustState, feed each element to adjustInsn, which hands revisions either a label queued by an
 * earlier counter or the next fresh offset. labelCountOf and labelCountIn report one past the
 * highest revision seen. remapOperands works on its own.
 */
package app.bytecode.offsets;

import app.collections.IndexedList;
import app.arrays.TypeUtil;
import app.util.primitive.IntArrayList;
import app.color.ChainedCounter;
import app.color.Message;
import app.color.Revision;
import app.node.TableDirectory;
import app.node.ClipNode;
import app.node.FlagSlot;
import app.node.IndexedRecord;
import app.node.IntNode;
import app.node.IntRangeNode;
import app.node.ModelNode;
import app.node.RefIntNode;
import app.node.RefIntNodeB;
import app.node.SlotBinding;
import app.node.SlotNode;
import app.render.emf.DrawList;
import app.render.emf.Duplicable;

import java.util.Iterator;

public final class OffsetAdjuster {
		/**
		 * Non-Revision elements are skipped; an empty array, or one with only negative revisions,
		 * gives 1.
		 */
		public static <T> int labelCountOf(T[] os) {
			int i = 0; for (Object o : os) {
				if (o instanceof Revision) {
					int j = ((Revision) o).getRevision();
					if (j > i) { i = j; }
				}
			}
			return i + 1;
		}

		// Gives a revision the smallest pending label (or a fresh one); counters queue their label.
		private static int adjustInsn(Message ce,
									  int offset, IntArrayList labels) {
			Revision r = TypeUtil.find(ce, Revision.class);
			if (r != null) {
				// -1 marks that no pending label was found, so the first value read always
				// replaces it.
				int[] minLabel = new int[]{ -1 };
				int count = labels.size();
				for (int j = 0; j < count; ++j) {
					int v = labels.get(j);
					if (v < minLabel[0] || minLabel[0] == -1)
						minLabel[0] = v;
				}
				labels.removeValue(minLabel[0]);
				// With no queued label the revision takes the current offset, which is then
				// incremented: offset 4 yields revision 4 and returns 5.
				if (minLabel[0] == -1) {
					minLabel[0] = offset++;
				}
				r.setRevision(minLabel[0]);
				return offset;
			} else {
				ChainedCounter cc = TypeUtil.find(ce, ChainedCounter.class);
				if (cc != null) {
					labels.add(cc.getCount());
				}
			}
			return offset;
		}

		/**
		 * In-range indices map to the table entry plus one, others pass through unchanged: with
		 * data {4,7}, i=1 gives 8 and i=2 gives 2.
		 */
		private static int remap(int[] data, int i) {
			if (i >= 0 && i < data.length) {
				return data[i] + 1;
			}
			return i;
		}

		/**
		 * Holds the queued labels and next offset between adjustNode calls so a step-by-step walk
		 * numbers elements as adjustList would.
		 */
		public static class AdjustState {
			IntArrayList labels = new IntArrayList();
			int offset = 0;
		}

		public static void adjustNode(Duplicable which,
									 AdjustState adj) {
			adj.offset = adjustInsn((Message) which,
					adj.offset, adj.labels);
		}

		public static void adjustList(IndexedList ill) {
			IntArrayList labels = new IntArrayList();
			Iterator iterator = ill.iterator();
			// State is local, so each call starts numbering from 0 with no queued labels; only the
			// revisions inside the elements change.
			int offset = 0;
			while (iterator.hasNext()) {
				offset = adjustInsn((Message) (Duplicable) iterator.next(), offset, labels);
			}
		}

		public static int labelCountIn(IndexedList ill) {
			int i = 0, count = ill.size();
			for (int j = 0; j < count; ++j) {
				// Same maximum-plus-one rule as labelCountOf, read by position through get4.
				Revision r = TypeUtil.find(ill.get4(j), Revision.class);
				if (r != null) {
					int k = r.getRevision();
					if (k > i) { i = k; }
				}
			}
			return i + 1;
		}

	public static void remapOperands(DrawList list, int[] mapped) {
		for (TableDirectory ice : (Iterable<TableDirectory>) list) {
			// Each listed width rewrites one field of the component it finds; nodes of any other
			// width are left as they are.
			switch (ice.getWidth()) {
				case 40: {
					IntNode in = TypeUtil.find(ice, IntNode.class);
					in.setValue(remap(mapped, in.getValue()));
				} break;
				case 94: {
					SlotNode slot = TypeUtil.find(ice, SlotNode.class);
					slot.setIndex(remap(mapped, slot.getIndex()));
				} break;
				case 95: {
					ModelNode model = TypeUtil.find(ice,
							ModelNode.class);
					model.setCount
							(remap(mapped, model.getCount()));
				} break;
				case 71: {
					IndexedRecord index = TypeUtil.find(ice, IndexedRecord.class);
					int n = index.getIndex();
					index.setIndex(remap(mapped, n));
				} break;
				case 82: {
					RefIntNodeB pair = TypeUtil.find(ice, RefIntNodeB.class);
					pair.setCount(remap(mapped, pair.getCount()));
				} break;
				case 39: {
					RefIntNode pair = TypeUtil.find(ice, RefIntNode.class);
					pair.setCount(remap(mapped, pair.getCount()));
				} break;
				case 49: {
					SlotBinding pair = TypeUtil.find(ice, SlotBinding.class);
					pair.setIndex(remap(mapped, pair.getIndex()));
				} break;
				case 38: {
					ClipNode clip = TypeUtil.find(ice, ClipNode.class);
					clip.setDepth(remap(mapped, clip.getDepth()));
				} break;
				case 37: {
					FlagSlot clip = TypeUtil.find(ice, FlagSlot.class);
					clip.setFlag(remap(mapped, clip.getFlag()));
				} break;
				case 50: {
					IntRangeNode index = TypeUtil.find(ice,
							IntRangeNode.class);
					index.setMin(remap(mapped, index.getMin()));
				} break;
			}
		}
	}
}
