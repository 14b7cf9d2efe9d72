/*
 * Keeps nodes in a red-black tree ordered by a caller-supplied comparison, and each node also
 * records how many nodes its subtree holds. Insertion records the search path as a flat list
 * holding the root, then pairs of sibling and child. It links the new node into the empty slot and
 * adds one to every ancestor's size. It then recolors or rotates upward along that same list. A
 * negative comparison descends right and a positive one descends left, in insert, find and the
 * search alike. The modification counter rises only when a node is actually added, and enumerators
 * use it to detect changes made during a walk.
 */
package app.collections.generic;

import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.ObjectDisposedException;
import app.arrays.ObjectHelper;
import app.arrays.SystemErrorException;
import app.collect.Ref;

/**
 * Red-black tree whose nodes also keep the size of their subtree. Node
 * creation and ordering are supplied by the "NodeOps" object, which defines:
 * - a "createNode" method building a node (an extension of Node2) for a key
 * - a "compare" method which takes a key and a node and gives a negative,
 * zero or positive comparison
 */
class RedBlackTree {
	/**
	 * Cast to NodeOps of the caller's key type at each use, so the key type is not checked when
	 * the tree is built.
	 */
	private Object ops;
	public RedBlackTree(Object ops) {
		this.ops = ops;		
	}
	
	private Node2 root;
	private long modCount;
	
	public abstract static class Node2 {
		public Node2 right, left;
		/**
		 * Bit 0 is the black flag and bits 1 upward hold the subtree size, all within the low 32
		 * bits; 2 means red with size 1, and making that node black gives 3.
		 */
		private long colorAndSize = 2; // red node, size 1
		
		public void setBlack(boolean b) {
			// Only the low 32 bits are rebuilt, so changing the color keeps the size bits.
			long c = colorAndSize & 0xFFFFFFFFL;
			if (b) {
				c |= 1;
			} else {
				c &= ~1;
			}
			colorAndSize = c;
		}
				
		/**
		 * Relies on the children's sizes already being correct, so after a rotation the lower
		 * nodes must be recomputed before the node above them. Example: children of sizes 2 and 3
		 * give 6.
		 */
		public long recomputeSize() {
			setSize(1);
			if (right != null) setSize(size()+right.size());
			if (left != null) setSize(size()+left.size());
			return size();
		}
		
		public long size() {
			long c = colorAndSize & 0xFFFFFFFFL;			
			// The color flag is shifted out; a stored value of 11 gives size 5.
			return c >> 1;
		}
		
		public void setSize(long sz) {
			long c = colorAndSize & 0xFFFFFFFFL;
			// Shifting by one leaves bit 0 free for the kept color; size bits past the low 32 are
			// cut off by the mask.
			c = (sz << 1) & 0xFFFFFFFFL | (c & 1);
			colorAndSize = (c & 0xFFFFFFFFL) | (colorAndSize & 0xFFFFFFFF00000000L);
		}
		
		public boolean isBlack() {
			long c = colorAndSize & 0xFFFFFFFFL;
			return (c & 0x1) == 1;
		}		
	}
	
	public static interface NodeOps<T> {
		Node2 createNode(T key);
		int compare(T key, Node2 n);
	}
	
	/**
	 * Search the tree using a key to find the node
	 * @param key
	 * @param stack receives the search path (the root, then pairs of sibling and node); may be null
	 * @return the last comparison result, 0 if the key was found
	 */
	private <T> int findPath(T key, GrowableList<Node2> stack) {
		NodeOps<T> ops2 = (NodeOps<T>)ops;
		Node2 n = this.root;
		// The root is always at index 0, so each child sits at an even index with its sibling just
		// before it; a missing key ends the list with null.
		if (stack != null) stack.add3(n);
		int cmp = 0;
		while (n != null) {			
			cmp = ops2.compare(key, n);
			if (cmp == 0) {
				break;
			}
			Node2 search;
			// A negative result goes right, so the sibling recorded is the branch not taken.
			if (cmp < 0) {
				search = n.left;
				n = n.right;
			} else {
				search = n.right;
				n = n.left;
			}
			if (stack != null) {
				stack.add3(search);
				stack.add3(n);
			}
		}
		return cmp;
	}
	
	private void replaceChild(Node2 parent, Node2 child, long childSize, Node2 newNode) {
		// Also refreshes the size of the node moved to the top of a rotation, which must span
		// exactly as many nodes as the old subtree top did.
		if (newNode != null && newNode.recomputeSize() != childSize) throw new SystemErrorException("Internal error: rotation");
		// The root is matched first, so parent may be null only when child is the root.
		if (child == this.root) {
			this.root = newNode;
		} else if (child == parent.right) {
			parent.right = newNode;
		} else if (child == parent.left) {
			parent.left = newNode;
		} else {
			throw new SystemErrorException("Internal error: path error");
		}
	}
	
	public final int size() {
		return this.root == null ? 0 : (int)this.root.size();
	}
	
	/**
	 * Returns the node now holding the key. If a node with an equal key exists, that node is
	 * returned and newNode is not linked; a null newNode is built by createNode.
	 */
	public final <T> Node2 insert(T key, Node2 newNode) {
		GrowableList<Node2> path;
		
		if (this.root == null) {
			if (newNode == null) {
				newNode = ((NodeOps<T>)ops).createNode(key);
			}
			this.root = newNode;
			root.setBlack(true);
			modCount++;
			return this.root;
		}

		// Else search the path for the item
		path = new GrowableList();
		int cmp = findPath(key, path);

		// The last entry is either the matching node or null for the slot where the key belongs.
		Node2 node = path.getAt(path.size() - 1);

		// A node with an equal key is returned unchanged; otherwise the new node goes into the empty slot
		if (node == null) {				
			if (newNode == null) {
				newNode = ((NodeOps<T>)ops).createNode(key);
			}
			node = newNode;
			
			path.setAt2(path.size() - 1, node);
			// The parent is three back from the end, because the sibling and the slot follow it.
			Node2 toplevel = path.getAt(path.size() - 3);
			if (cmp < 0) {
				toplevel.right = node;
			} else {
				toplevel.left = node;
			}

			// Update the sizes on the path
			int i = 0;
			// Even indices below the slot are the new node's ancestors. Example: a path of size 7
			// updates indices 0, 2 and 4, and the new node sits at 6.
			while (i < path.size() - 2) {
				path.getAt(i).setSize(path.getAt(i).size() + 1);
				i += 2;
			}

			// Rebalance the tree along the path
			if (toplevel.isBlack()) {
				// A black parent keeps the tree valid
			} else {
				// Index of the red node being checked; its parent is two before it, its uncle
				// three before and its grandparent four before.
				int ivlevel = path.size() - 1;
				while (true) {
					// A red parent is never the root, so the grandparent at ivlevel - 4 exists
					// here.
					if (path.getAt(ivlevel - 3) == null || path.getAt(ivlevel - 3).isBlack()) {
						// Uncle is missing or black: rotate around the grandparent q
						Node2 orphan = path.getAt(ivlevel                                        );
						Node2 parent = path.getAt(ivlevel -  2);
						Node2 q      = path.getAt(ivlevel -  4);
						long qSize = q.size();
						// Equal directions for parent and orphan need one rotation, and differing
						// directions need two.
						boolean parentDir = parent == q.right;
						boolean childDir = orphan == parent.right;

						Node2 p;
						if (!parentDir || !childDir) {
							if (parentDir) {
								// Double rotation, orphan becomes the top
								q.right = orphan.left;
								orphan.left = q;
								parent.left = orphan.right;
								orphan.right = parent;
								p = orphan;
							} else if (!childDir) {
								// Single rotation, parent becomes the top
								q.left = parent.right;
								parent.right = q;
								p = parent;
							} else {
								// Double rotation, orphan becomes the top
								q.left = orphan.right;
								orphan.right = q;
								parent.right = orphan.left;
								orphan.left = parent;
								p = orphan;
							}
						} else {
							// Single rotation, parent becomes the top
							q.right = parent.left;
							parent.left = q;
							p = parent;
						}

						// After the rotation q sits lowest and parent sits next lowest, so their
						// sizes are recomputed bottom up before replaceChild refreshes p.
						q.recomputeSize();
						q.setBlack(false);
						if (p != parent) {
							parent.recomputeSize();
						}
						p.setBlack(true);
						
						Node2 toplevel2;
						// Index 4 puts q at index 0, the root.
						if (ivlevel == 4) {
							// q is the root
							toplevel2 = null;
						} else {
							toplevel2 = path.getAt(ivlevel - 6);
						} 
						// qSize is q's size before the rotation, which p's new subtree must match.
						this.replaceChild(toplevel2, q, qSize, p);
						break;

					} else {
						// Uncle is red: recolor, then continue from the grandparent
						path.getAt(ivlevel - 3).setBlack(true);
						path.getAt(ivlevel - 2).setBlack(true);
						ivlevel -= 4;
						// Reaching the root leaves it black, which adds one black node to every
						// path equally.
						if (ivlevel == 0) {
							break;
						} else {
							path.getAt(ivlevel).setBlack(false);
							// The grandparent is now red; a black node above it stops the loop,
							// and a red one repeats the check with the grandparent in the orphan
							// role.
							if (path.getAt(ivlevel - 2).isBlack()) {
								break;
							} else {
								continue;
							}
						}
					}
				}
			}
			if (!this.root.isBlack()) {
				throw new SystemErrorException("Internal error: root is not black");
			}
			// Finding an existing key does not count as a change, so enumerators stay valid.
			modCount++;
		}
		
		return node;
	}
	
	/**
	 * Follows the same walk as findPath without recording the path, and returns null when no node
	 * compares equal.
	 */
	public final <T> Node2 find(T key) {
		NodeOps<T> ops2 = (NodeOps<T>)ops;
		Node2 n = this.root;
		while (n != null) {			
			int cmp = ops2.compare(key, n);
			if (cmp == 0) {
				break;
			}
			if (cmp < 0) {
				n = n.right;
			} else {
				n = n.left;
			}
		}
		return n;
	}
	
	public final TreeEnumerator enumerator() {
		return new TreeEnumerator(this);
	}
	
	// Stack-based enumerator. Starting at the root, nodes are pushed along the right links, so the
	// TOP of stack (first item to return) is lowest
	public static class TreeEnumerator extends Ref<TreeEnumerator> implements IDictionaryIterator<Node2> {
		private RedBlackTree tree;
		private long expectedModCount;

		private ObjectStack<Node2> stack;
		/**
		 * When present at the start of a walk, it is used as the walk stack instead of building
		 * one from the root.
		 */
		private ObjectStack<Node2> spareStack;

		public TreeEnumerator() {
		}
		
		TreeEnumerator(RedBlackTree tree) {
			this();
			this.tree = tree;
			this.expectedModCount = tree.modCount;
		}
		
		private void checkModCount() {
			RedBlackTree tree = this.tree;
			if (tree == null) throw new ObjectDisposedException("enumerator");
			// Any node added since the enumerator was made or copied makes advance and reset
			// throw.
			if (this.expectedModCount != tree.modCount) throw new InvalidStateException("tree modified");
		}
			
		public TreeEnumerator copy() {
			TreeEnumerator e2 = new TreeEnumerator();
			copyInto(e2);
			return e2;
		}

		/**
		 * Stacks are copied by reference, so the copy and the original share one walk stack.
		 */
		public void copyInto(TreeEnumerator e2) {
			e2.tree = this.tree;
			e2.expectedModCount = this.expectedModCount;
			e2.stack = this.stack;
			e2.spareStack = this.spareStack;
		}

		public Object clone() {
			return copy();
		}

		public void dispose() {
			tree = null;
			stack = null;
		}

		public boolean equals(Object obj) {
			if (ObjectHelper.referenceEquals(null, obj)) return false;
			if (ObjectHelper.referenceEquals(this, obj)) return true;
			if (!(obj instanceof TreeEnumerator)) return false;
			TreeEnumerator lhs = (TreeEnumerator)obj;
			return ObjectHelper.objectEquals(lhs.tree, this.tree) && lhs.expectedModCount == this.expectedModCount && ObjectHelper.objectEquals(lhs.stack, this.stack) && ObjectHelper.objectEquals(lhs.spareStack, this.spareStack);
		}

		public boolean hasNext() {
			// The first call builds the stack and each later call pops the current node, so every
			// call moves the walk forward.
			return advance();
		}

		public int hashCode() {
			int result = (this.tree != null ? this.tree.hashCode() : 0) * 31;
			result += (int)(this.expectedModCount ^ (this.expectedModCount >>> 32));
			result = (result * 31 + (this.stack != null ? this.stack.hashCode() : 0)) * 31;
			result += (this.spareStack != null ? this.spareStack.hashCode() : 0);
			return result;
		}

		public Node2 next() {
			// Returns the current top without removing it, so it is only meaningful after hasNext
			// returned true.
			return (Node2) stack.peek();
		}

		final boolean advance() {
			checkModCount();
			if (stack == null) {
				// Init walk
				RedBlackTree tree = this.tree;
				if (tree.root == null) return false;
				if (spareStack != null) {
					stack = spareStack;
					spareStack = null;
					return stack.size() != 0;
				}
				stack = new ObjectStack<Node2>();
				Node2 node = tree.root;
				// Pushes the root and its chain of right links, so the deepest right node is on
				// top and is visited first.
				while (node != null) {
					stack.push(node);
					node = node.right; // keep descending along the right links
				}
				return stack.size() != 0;
			} else {
				if (stack.size() == 0) return false;
				// Example: for root R with right child X and left child L, the stack starts as R,
				// X; X is visited, then R, and popping R pushes L.
				Node2 node = stack.pop();
				node = node.left;
				while (node != null) {
					stack.push(node);
					node = node.right;
				}
				return stack.size() != 0;
			}
		}
		
		public void remove() {
			throw new NotImplementedException();
		}

		public void reset() {
			checkModCount();
			// Clearing the stack makes the next advance start again from the root.
			stack = null;
		}
	}
}
