/*
 * Implements a cursor over a node tree. Subclasses supply the primitive moves (child, sibling,
 * attribute, parent, jump to another cursor), position identity through isSamePosition, and
 * copying through cloneCursor. This class builds name searches, language lookup, name resolution,
 * document-order comparison and node-set iteration on top of those moves and moveToParent. Most
 * helpers move this cursor and report success as a boolean. Helpers that must leave the caller in
 * place work on a cloneCursor copy. transform lets the cursor act as its own StringTransform, and
 * createNodeList joins a NodeSetIterator to a NodeSetCursor that counts positions as the iterator
 * advances.
 */
package xpath.expr;

import app.collections.Cursor2;
import app.collections.TypedIterable;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.array2.Copyable;
import app.array2.StringUtils2;
import java.util.Iterator;
import psd.error.NotSupportedException;

/// <summary>
/// カーソル位置を示すノードのアクセス機能を提供します。
/// </summary>
public abstract class NodeCursor extends NodeCursorBase implements StringTransform, Copyable
	{
	private static char[] textEscapeChars = { '&', '<', '>' };
	private static char[] attributeEscapeChars = { '"', '&', '<', '>', '\r', '\n' };

	/**
	 * Protected, so instances exist only as subclasses.
	 */
	protected NodeCursor()
		{
		}

	/// <summary>
	/// 現在のノードの型を取得します。
	/// </summary>
	/// <returns>現在のノードの型の番号。</returns>
	public abstract int getNodeKind();

	/// <summary>
	/// moveToParent が失敗するまで移動を繰り返します。
	/// </summary>
	public void moveToRoot()
		{
		// The empty body is intended: repeating until moveToParent returns false leaves the
		// cursor at the last position that move can reach, which compareDocumentOrder uses to test
		// whether two cursors end at the same place.
		while (this.moveToParent())
			{
			}
		}

	// つぎの要素に移動します。
	/// <summary>
	/// つぎの要素に移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public boolean moveToFirstSibling()
		{
		int kind = this.getNodeKind();
		// Kinds 2 and 3 return false without moving. For any other kind, one moveToParent step
		// must succeed; the result of the later moveToFirstChild is ignored, so true follows
		// whenever that first step worked.
		if (kind != 2 && kind != 3)
			{
			if (this.moveToParent() == false)
				return false;
			this.moveToFirstChild();
			return true;
			}
		return false;
		}

	/// <summary>
	/// 子ノードを持つかどうかを取得します。カーソルは元の位置に戻ります。
	/// </summary>
	/// <returns>子ノードを持つ場合は true、それ以外の場合は false。</returns>
	public boolean hasChildren()
		{
		// Success depends only on moveToFirstChild; the result of the following
		// moveToParent is ignored, so true is returned even if that second step fails.
		if (this.moveToFirstChild() == false)
			return false;
		this.moveToParent();
		return true;
		}

	/// <summary>
	/// つぎの名前空間ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public boolean moveToNextNamespace()
		{
		// Scope 0 takes every namespace node in scope.
		return this.moveToNextNamespace(0);
		}


	/// <summary>
	/// 指定したノードがこのノードの子孫かどうかを判断します。
	/// </summary>
	/// <param name="node">判断するノード。</param>
	/// <returns>判断するノードがこのノードの子孫である場合は true、それ以外の場合は false。</returns>
	public boolean isAncestorOf(NodeCursor node)
		{
		if (node != null)
			{
			// The walk runs on a clone so the argument keeps its position. It steps from node with
			// moveToParent and reports true as soon as a step lands on this cursor's position;
			// null, or running out of steps, gives false.
			NodeCursor target = node.cloneCursor();
			while (target.moveToParent())
				{
				// 対象が一緒の場合は子孫に存在するためtrue
				if (this.isSamePosition(target))
					return true;
				}
			}
		return false;
		}

	/// <summary>
	/// 子ノードから指定したローカルの名前を持つノードを検索し、見つかったノードに移動します。
	/// </summary>
	/// <param name="localName">名前に使用するローカルの名前。</param>
	/// <returns>該当するノードが存在する場合は true、存在しない場合は false。</returns>
	public boolean moveToNamespace(String localName)
		{
		// Namespace nodes are compared in order with equalsOrSame, and a match leaves the cursor on
		// that node. When none matches, one moveToParent step is taken after the last one; with no
		// namespace nodes the cursor does not move.
		if(this.moveToFirstNamespace())
			{
			do
				{
				if (StringUtils2.equalsOrSame(this.getLocalName(), localName))
					return true;
				}
			while (this.moveToNextNamespace());
			this.moveToParent();
			}
		return false;
		}

	/// <summary>
	/// 現在のノードの子孫から、指定した型のノードを検索し、最初に見つかったノードに移動します。
	/// </summary>
	/// <param name="id">名前に使用するローカルの名前。</param>
	/// <returns>指定した型のノードが存在する場合は true、存在しない場合は false。</returns>
	public abstract boolean moveToId(String id);

	/// <summary>
	/// 指定したローカルの名前と名前空間を持つ属性ノードに移動します。
	/// </summary>
	/// <param name="localName">型に使用するローカルの名前。</param>
	/// <param name="namespaceUri">型、および属性に使用する名前空間。</param>
	/// <returns>目的のノードが存在する場合は true、存在しない場合は false。</returns>
	public boolean moveToAttribute(String localName, String namespaceUri)
		{
		// Nothing is compared when moveToFirstAttribute fails. Otherwise the first attribute and
		// each one reached by moveToNextAttribute must match both local name and namespace URI; a
		// match leaves the cursor there, and after the last attribute one moveToParent step is
		// taken before false is returned.
		if(this.moveToFirstAttribute())
			{
			do
				{
				if (StringUtils2.equalsOrSame(this.getLocalName(), localName)
					&& StringUtils2.equalsOrSame(this.getNamespaceUri(), namespaceUri))
					return true;
				}
			while (this.moveToNextAttribute());
			this.moveToParent();
			}
		return false;
		}

	/// <summary>
	/// 現在の位置が、他の <see cref="xpath.expr.NodeCursor"/> と同じ位置かどうかを比較します。
	/// </summary>
	/// <param name="nav">現在のノードと比較するナビゲータ。</param>
	/// <returns>2 つの <see cref="xpath.expr.NodeCursor"/> の現在位置が保持している物理ノードが同じ位置の場合は true、それ以外の場合は false。</returns>
	public abstract boolean isSamePosition(NodeCursor nav);

	/// <summary>
	/// 最初の属性ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToFirstAttribute();

	/// <summary>
	/// 指定した範囲の最初の名前空間ノードに移動します。
	/// </summary>
	/// <param name="scope">名前空間ノードの範囲。</param>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToFirstNamespace(int scope);

	/// <summary>
	/// 指定した範囲のつぎの名前空間ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToNextNamespace(int scope);

	/// <summary>
	/// 最初の子ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToFirstChild();

	/// <summary>
	/// 指定されたノード、または属性ノードが所有する要素に移動します。
	/// </summary>
	/// <param name="nav"><see cref="xpath.expr.NodeCursor"/>
	/// によって位置が設定されるノード。</param>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToNode(NodeCursor nav);

	/// <summary>
	/// つぎの兄弟ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToNextSibling();

	/// <summary>
	/// 最初の名前空間ノードに移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public boolean moveToFirstNamespace()
		{
		return this.moveToFirstNamespace(0);
		}

	/// <summary>
	/// つぎの属性に移動します。
	/// </summary>
	/// <returns>移動に成功した場合は true、移動に失敗した場合は false。</returns>
	public abstract boolean moveToNextAttribute();

	/// <summary>
	/// 現在のノードの言語を取得します。
	/// </summary>
	/// <value>現在のノードに対する言語を表す値。存在しない場合は空文字列。</value>
	public String getLanguage()
		{
		// A clone is used so this cursor never moves. For kinds 2 and 3 one moveToParent step
		// is taken first. Each position from there on is then tested for a lang name in the XML
		// namespace, and the text at the first match is returned. When the steps run out, the
		// empty string results.
		NodeCursor nav = this.cloneCursor();
		int type = nav.getNodeKind();
		if (type == 2 || type == 3)
			nav.moveToParent();

		do
			{
			if (nav.moveToAttribute("lang", "http://www.w3.org/XML/1998/namespace"))
				return nav.getText();
			}
		while (nav.moveToParent());
		return StringUtils2.Empty;
		}

	/// <summary>
	/// 現在のノードに対する名前空間 URI を取得します。
	/// </summary>
	/// <value>現在のノードに対する名前空間 URI を表す値。</value>
	public abstract String getNamespaceUri();

	/// <summary>
	/// このインスタンスの複製を取得します。
	/// </summary>
	public abstract NodeCursor cloneCursor();

	/// <summary>
	/// 現在のノードに対するローカルの名前を取得します。
	/// </summary>
	/// <value>現在のノードに対するローカルの名前を表す値。</value>
	public abstract String getLocalName();

	/// <summary>
	/// 現在選択している位置のベース URI を取得します。
	/// </summary>
	/// <value>このノードに対するベース URI。</value>
	public abstract String getBaseUri();

	/// <summary>
	/// 条件でフィルタリングされたノードのイテレータを返します。
	/// </summary>
	final NodeIterator selectNodes(XmlReader selection, StringTransform transform)
		{
		// The cast requires selection to be a ContextBinder at run time, or a ClassCastException
		// is thrown. A null transform is replaced by the binder's default, and the cursor and
		// transform are wrapped together for resolve.
		ContextBinder binder = (ContextBinder)selection;
		if (transform == null)
			transform  = binder.getContext();
		return binder.resolve(new CursorTransform(this, transform));
		}

	/// <summary>
	/// 指定した名前を解決します。
	/// </summary>
	/// <param name="name">名前。</param>
	/// <returns>解決できた値。解決できない場合は null。</returns>
	@Override
	public String transform(String name)
		{
		// Name resolution uses a clone, so it never moves this cursor. Any kind other than 1 first
		// takes one moveToParent step. A namespace node with the given prefix is then searched for
		// and its text returned, or null when none matches.
		NodeCursor nav = this.cloneCursor();
		if (nav.getNodeKind() != 1)
			nav.moveToParent();
		if(nav.moveToNamespace(name))
			return nav.getText();
		return null;
		}

	/// <summary>
	/// 指定した式で選択されたノードのイテレータを返します。
	/// </summary>
	public NodeIterator select(XmlReader selection)
		{
		// Passing null makes selectNodes fall back to the binder's default transform.
		return this.selectNodes(selection, null);
		}

	/// <summary>
	/// このクエリの解析済み表現を返します。
	/// </summary>
	/// <param name="xpath">XPath のクエリ。</param>
	/// <returns>現在の式を表す <see cref="XmlReader"/>。</returns>
	public XmlReader compileExpression(String xpath) {
		return XmlReader.parse(xpath);
	}

	/// <summary>
	/// 現在のノードのテキストを返します。
	/// </summary>
	@Override
	public String toString() {
		// String conversion yields the node's text, so concatenating a cursor gives its text
		// rather than a type name.
		return this.getText();
	}

	/// <summary>
	/// このインスタンスと指定したインスタンスの文書順序を比較します。
	/// </summary>
	/// <param name="obj">比較対象となる別のインスタンス。</param>
	/// <returns>同じ位置の場合は 2、このインスタンスが先の場合は 0、後の場合は 1、同じ文書にない場合は 3。</returns>
	public int compareDocumentOrder(NodeCursor obj)
		{
		// Same position gives 2. If this is reported as ancestor of obj the result is 0, and the
		// reverse gives 1, all before any cloning.
		if (this.isSamePosition(obj))
			return 2;
		if (this.isAncestorOf(obj))
			return 0;
		if (obj.isAncestorOf(this))
			return 1;

		// Both clones are run to the end of moveToParent. If they stop at different positions,
		// the two cursors are treated as being in different documents and 3 is returned.
		NodeCursor res1 = this.cloneCursor();
		NodeCursor res2 = obj.cloneCursor();

		res1.moveToRoot();
		res2.moveToRoot();
		if (res1.isSamePosition(res2) == false)
			return 3;

		// depth1 and depth2 count how many moveToParent steps succeed from each original
		// position; moveToNode resets each clone before and after its count. Example: if this
		// allows 4 steps and obj allows 2, depth1 is 4 and depth2 is 2.
		res1.moveToNode(this);
		res2.moveToNode(obj);
		int depth1 = 0;
		int depth2 = 0;

		while (res1.moveToParent())
			depth1++;

		res1.moveToNode(this);
		while (res2.moveToParent())
			depth2++;
		res2.moveToNode(obj);

		int dif;
		// These loops move in their update clause, so the deeper clone takes the difference in
		// steps. With 4 and 2, res1 steps twice and dif ends at 2, and the second loop does
		// nothing; when depth2 is larger, res2 takes the extra steps instead.
		for (dif = depth1; dif > depth2; res1.moveToParent())
			dif--;

		for (int i = depth2; i > dif; res2.moveToParent())
			i--;

		// Both clones advance in pairs until they coincide, and dif drops by one per pair. It ends
		// as the step count from the shared position to the end; for example, from 2 one pair of
		// steps leaves dif at 1.
		while (res1.isSamePosition(res2) == false)
			{
			res1.moveToParent();
			res2.moveToParent();
			dif--;
			}
		// Each clone is reset and stepped until it is one step short of the shared position. For
		// example, with depth1 4 and dif 1, the loop runs from 4 down to 2, so res1 takes two
		// steps.
		res1.moveToNode(this);
		for (int i = dif + 1; depth1 > i; res1.moveToParent())
			depth1--;

		res2.moveToNode(obj);
		for(int i = dif + 1; depth2 > i; res2.moveToParent())
			depth2--;

		// When res1 stops on kind 3 and res2 does not, this comes first. If both are kind 3, res1
		// walks moveToNextNamespace and returns 0 if it meets res2, otherwise 1.
		if (res1.getNodeKind() == 3)
			{
			if (res2.getNodeKind() != 3)
				return 0;
			while (res1.moveToNextNamespace())
				{
					if (res1.isSamePosition(res2))
					return 0;
				}
			return 1;
			}
		else if (res2.getNodeKind() == 3)
			{
			// Only res2 stopped on kind 3, so obj comes first.
			return 1;
			}
		else if (res1.getNodeKind() == 2)
			{
			// Kind 2 follows the same pattern, using moveToNextAttribute to look for res2.
			if (res2.getNodeKind() != 2)
				return 0;
			while (res1.moveToNextAttribute())
				{
					if (res1.isSamePosition(res2))
					return 0;
				}
			return 1;
			}
		else
			{
			// For other kinds, res1 walks its following siblings with moveToNextSibling; meeting
			// res2 on the way gives 0, otherwise 1.
			while (res1.moveToNextSibling())
				{
					if (res1.isSamePosition(res2))
					return 0;
				}
			return 1;
			}
		}

	/// <summary>
	/// 指定した型のノードを走査するイテレータを作成します。
	/// </summary>
	/// <param name="nodeType">走査するノードの型。9 の場合はすべての型。</param>
	/// <returns>ノードを走査する <see cref="NodeIterator"/> のインスタンス。</returns>
	public NodeIterator createNodeList(int nodeType) {
		// The iterator's parent is this cursor itself; iterating moves a clone of it. State
		// -2 lets the first copyIterator call hand out this same iterator. owner and startNodeType
		// are kept so later copies can start over. The NodeSetCursor starts with no pre-steps.
		NodeSetIterator iter = new NodeSetIterator();
		iter.parent = this;
		iter.nodeTypeFilter = nodeType;
		iter.owner = this;
		iter.startNodeType = nodeType;
		iter.state = -2;
		NodeSetCursor list = new NodeSetCursor(iter, 0);
		return new DelegatingParseNode(list, null);
	}

	/// <summary>
	/// 指定した型のノードを列挙するイテレータです。
	/// </summary>
	static final class NodeSetIterator implements IterableCollection<Object>, ObjectIterator<Object>
		{
		/**
		 * The value next returns; it is set only when hasNext succeeds.
		 */
		private Object current;
		/**
		 * -2 fresh, 0 ready to start, 1 positioned on a match, -1 finished or disposed.
		 */
		int state;
		NodeCursor owner;
		NodeCursor parent;
		int startNodeType;
		int nodeTypeFilter;
		/**
		 * Clone of parent that walks the candidates.
		 */
		private NodeCursor cursor;
		/**
		 * A single result cursor, cloned at the first match and then moved with moveToNode, so
		 * every next call returns the same object.
		 */
		private NodeCursor lastNode;

		private NodeSetIterator() {
		}

		/// <summary>
		/// このセットをリリースします。
		/// </summary>
		@Override
		public final void dispose() {
			// State -1 makes every later hasNext return false.
			this.state = -1;
		}

		@Override
		public final boolean hasNext() {
			// The state is set to -1 first, so any early false leaves the iterator finished; only
			// the success path sets it back to 1. From state 0, a clone of parent takes
			// moveToFirstChild and moveToParent, and a clone moved to its first child becomes the
			// walking cursor. From state 1, the walking cursor steps with moveToNextSibling.
			int previousState = this.state;
			this.state = -1;
			if (previousState == 0) {
				this.parent = this.parent.cloneCursor();
				if (this.parent.moveToFirstChild() == false)
					return false;
				this.parent.moveToParent();
				this.cursor = this.parent.cloneCursor();
				this.cursor.moveToFirstChild();
				this.lastNode = null;
			}
			else if (previousState == 1) {
				if (this.cursor.moveToNextSibling() == false)
					return false;
			}
			else
				return false;

			// 型が一致するノードが見つかるまで移動します。
			while (this.nodeTypeFilter != 9 && this.cursor.getNodeKind() != this.nodeTypeFilter) {
				// Unless the filter is 9, nodes of other kinds are passed over with further
				// moveToNextSibling steps; when those run out, iteration ends.
				if (this.cursor.moveToNextSibling() == false)
					return false;
			}

			if(this.lastNode == null)
				this.lastNode = this.cursor.cloneCursor();
			else
				this.lastNode.moveToNode(this.cursor);
			this.current = this.lastNode;
			this.state = 1;
			return true;
		}

		/// <summary>
		/// このコレクションを反復処理する列挙子を作成します。
		/// </summary>
		/// <returns>列挙子。</returns>
		@Override
		public final ObjectIterator<Object> iterator_2() {
			// A fresh iterator (state -2) is switched to 0 and returned itself. Every later call
			// builds a new iterator whose parent is owner and whose filter is the starting one;
			// its state defaults to 0, so its first hasNext starts a new walk.
			if (this.state == -2) {
				this.state = 0;
				return this;
			}
			NodeSetIterator other = new NodeSetIterator();
			other.parent = this.owner;
			other.nodeTypeFilter = this.startNodeType;
			return other;
		}

		/// <summary>
		/// このオブジェクトの列挙子を返します。
		/// </summary>
		@Override
		public final Iterator iterator() {
			// Through copyIterator, the first call returns this same object.
			return this.iterator_2();
		}

		/// <summary>
		/// 現在のノードを取得します。
		/// </summary>
		@Override
		public final Object next() {
			// Does not advance: it returns what the last successful hasNext found, or null before
			// that.
			return this.current;
		}

		/// <summary>
		/// 削除はサポートされていません。
		/// </summary>
		@Override
		public final void remove() {
			throw new NotSupportedException();
		}
	}

	/**
	 * Adapts a TypedIterable to NodeIterator. The position is a count of successful moveNext
	 * calls, so it is 1 at the first node.
	 */
	static final class NodeSetCursor extends NodeIterator {
		private TypedIterable source;
		private int count;
		/**
		 * Taken from source on the first moveNext.
		 */
		private Cursor2 iterator;

		/**
		 * Replays steps calls to moveNext on a fresh iterator, which is how copy reaches the same
		 * count.
		 */
		public NodeSetCursor(TypedIterable source, int steps) {
			this.source = source;
			for (int i = 0; i < steps; i++)
				this.moveNext();
		}

		/// <summary>
		/// このノード集合内で現在の <see cref="xpath.expr.NodeCursor"/> 位置のインデックスを取得します。第 1 ノードのインデックスは 1 です。
		/// </summary>
		@Override
		public final int getPosition() {
			return this.count;
		}

		/// <summary>
		/// ノードに次の <see cref="xpath.expr.NodeCursor"/> 位置に移動します。
		/// </summary>
		/// <returns>位置を進めることができた場合は true、それ以外の場合は false。</returns>
		@Override
		public final boolean moveNext() {
			// hasNext both advances and reports. count grows only on success, so after the end the
			// position stays at the last node.
			if(this.iterator == null)
				this.iterator = this.source.iterator_2();
			if (this.iterator.hasNext() == false)
				return false;
			this.count++;
			return true;
		}

		/// <summary>
		/// このノード集合の現在のノードを取得します。
		/// </summary>
		@Override
		public final NodeCursor getCurrent() {
			// Null before the first successful move. Otherwise next is read as the current item,
			// and the cast requires each item to be a NodeCursor.
			if (this.count == 0)
				return null;
			return (NodeCursor)this.iterator.next();
		}

		/// <summary>
		/// iterator クラスの現在の状態と位置をコピーします。
		/// </summary>
		@Override
		public final NodeIterator copy() {
			// The copy takes its own iterator from source and replays count steps rather than
			// sharing this iterator.
			return new NodeSetCursor(this.source, this.count);
		}
	}
}
