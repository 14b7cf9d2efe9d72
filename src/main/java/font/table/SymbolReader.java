/*
 * Decodes symbols of an adaptive Huffman code from a BitReader. Each call walks the HuffmanTree
 * from the root, a 0 bit to the left child and a 1 bit to the right, until it reaches a leaf, then
 * raises that leaf's weight so the code adapts to the symbols seen so far. The decoder and the
 * encoder stay in step because both start from the same tree for the symbol count.
 */
package font.table;

final class SymbolReader {
	private final BitReader reader;
	private final HuffmanTree tree;

	SymbolReader(BitReader reader, int symbolCount) {
		this.reader = reader;
		this.tree = new HuffmanTree(symbolCount);
	}

	public final int nextValue() {
		int node = 1;
		while (this.tree.nodes[node].symbol < 0) {
			node = this.reader.readBit() ? this.tree.nodes[node].right : this.tree.nodes[node].left;
		}
		int symbol = this.tree.nodes[node].symbol;
		this.tree.updateSymbol(node);
		return symbol;
	}
}
