/*
 * A location path, or a filter expression followed by one: the starting nodes are the context
 * node, the root of its tree for an absolute path, or the nodes the filter gives after its own
 * predicates. Each step then walks its axis from every node of the set, keeps the nodes that pass
 * its node test and its predicates, and the union of these, in document order and each node once,
 * is the next set. Predicates see the position of a node along the step's axis, so the reverse
 * axes count from the nearest node. Name tests with a prefix resolve it through the iterator's
 * source, the namespace context the expression is evaluated with.
 */
package xpath.expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.errors.schema.SimpleSchemaException;

final class PathExpr extends AbstractXPathExpression {
	// Axis codes; the names are indexed by them.
	static final int ANCESTOR = 0;
	static final int ANCESTOR_OR_SELF = 1;
	static final int ATTRIBUTE = 2;
	static final int CHILD = 3;
	static final int DESCENDANT = 4;
	static final int DESCENDANT_OR_SELF = 5;
	static final int FOLLOWING = 6;
	static final int FOLLOWING_SIBLING = 7;
	static final int NAMESPACE = 8;
	static final int PARENT = 9;
	static final int PRECEDING = 10;
	static final int PRECEDING_SIBLING = 11;
	static final int SELF = 12;
	static final String[] AXIS_NAMES = { "ancestor", "ancestor-or-self", "attribute", "child", "descendant",
			"descendant-or-self", "following", "following-sibling", "namespace", "parent", "preceding",
			"preceding-sibling", "self" };

	// Node test codes: a name test, or one of the node type tests.
	static final int TEST_NAME = 0;
	static final int TEST_NODE = 1;
	static final int TEST_TEXT = 2;
	static final int TEST_COMMENT = 3;
	static final int TEST_PI = 4;

	private final AbstractXPathExpression filter;
	private final List<AbstractXPathExpression> filterPredicates;
	private final boolean absolute;
	private final List<Step> steps = new ArrayList<Step>();

	/** A path from the context node, or from the root when absolute is true. */
	PathExpr(boolean absolute) {
		this(null, new ArrayList<AbstractXPathExpression>(), absolute);
	}

	/** A path from the nodes that filter gives, once its predicates have been applied. */
	PathExpr(AbstractXPathExpression filter, List<AbstractXPathExpression> filterPredicates) {
		this(filter, filterPredicates, false);
	}

	private PathExpr(AbstractXPathExpression filter, List<AbstractXPathExpression> filterPredicates, boolean absolute) {
		this.filter = filter;
		this.filterPredicates = filterPredicates;
		this.absolute = absolute;
	}

	void addStep(Step step) {
		steps.add(step);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		StringTransform source = context.getSource();
		List<NodeCursor> nodes = new ArrayList<NodeCursor>();
		if (filter != null) {
			BaseIterator it = filter.evaluateNodeSet(context);
			while (it.moveNext())
				nodes.add(it.getCurrent().cloneCursor());
			nodes = applyPredicates(filterPredicates, nodes, source);
		} else {
			NodeCursor start = context.getCurrent().cloneCursor();
			if (absolute)
				start.moveToRoot();
			nodes.add(start);
		}
		for (Step step : steps)
			nodes = step.select(nodes, source);
		return new NodeListIterator(source, nodes);
	}

	@Override
	public final int getValueKind() {
		return 3;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		if (filter != null) {
			text.append(filter);
			for (AbstractXPathExpression predicate : filterPredicates)
				text.append('[').append(predicate).append(']');
		}
		for (int i = 0; i < steps.size(); i++) {
			if (i > 0 || absolute || filter != null)
				text.append('/');
			text.append(steps.get(i));
		}
		return text.length() == 0 ? "/" : text.toString();
	}

	/**
	 * Keeps the nodes each predicate accepts, in turn. A number selects the node at that position
	 * in the list; any other value is taken as a boolean.
	 */
	static List<NodeCursor> applyPredicates(List<AbstractXPathExpression> predicates, List<NodeCursor> nodes,
			StringTransform source) {
		for (AbstractXPathExpression predicate : predicates) {
			List<NodeCursor> kept = new ArrayList<NodeCursor>();
			for (int i = 0; i < nodes.size(); i++) {
				Object value = predicate.evaluate(NodeListIterator.at(source, nodes, i + 1));
				boolean keep = (value instanceof Number) ? ((Number) value).doubleValue() == i + 1
						: XPathConversions.toBoolean(value);
				if (keep)
					kept.add(nodes.get(i));
			}
			nodes = kept;
		}
		return nodes;
	}

	/** Sorts into document order and drops repeats of one position. */
	static List<NodeCursor> inDocumentOrder(List<NodeCursor> nodes) {
		Collections.sort(nodes, (a, b) -> {
			int order = a.compareDocumentOrder(b);
			return order == 0 ? -1 : order == 1 ? 1 : 0;
		});
		List<NodeCursor> result = new ArrayList<NodeCursor>();
		for (NodeCursor node : nodes) {
			if (result.isEmpty() || !result.get(result.size() - 1).isSamePosition(node))
				result.add(node);
		}
		return result;
	}

	/** One step: an axis, a node test and the predicates. */
	static final class Step {
		private final int axis;
		private final int test;
		// For a name test: null prefix means none was written, null localName stands for '*'.
		// For processing-instruction(): the target in localName, or null for any.
		private final String prefix;
		private final String localName;
		private final List<AbstractXPathExpression> predicates = new ArrayList<AbstractXPathExpression>();

		Step(int axis, int test, String prefix, String localName) {
			this.axis = axis;
			this.test = test;
			this.prefix = prefix;
			this.localName = localName;
		}

		void addPredicate(AbstractXPathExpression predicate) {
			predicates.add(predicate);
		}

		private boolean isReverse() {
			return axis == ANCESTOR || axis == ANCESTOR_OR_SELF || axis == PRECEDING || axis == PRECEDING_SIBLING;
		}

		List<NodeCursor> select(List<NodeCursor> context, StringTransform source) {
			List<NodeCursor> result = new ArrayList<NodeCursor>();
			String namespace = resolvePrefix(source);
			for (NodeCursor node : context) {
				List<NodeCursor> found = new ArrayList<NodeCursor>();
				walk(node, found, namespace);
				found = applyPredicates(predicates, found, source);
				if (isReverse())
					Collections.reverse(found);
				result.addAll(found);
			}
			return context.size() > 1 ? inDocumentOrder(result) : result;
		}

		private String resolvePrefix(StringTransform source) {
			if (test != TEST_NAME || prefix == null)
				return "";
			String uri = source != null ? source.transform(prefix) : null;
			if (uri == null)
				throw new SimpleSchemaException("Namespace prefix '" + prefix + "' is not declared.");
			return uri;
		}

		private boolean matches(NodeCursor node, String namespace) {
			int kind = node.getNodeKind();
			switch (test) {
			case TEST_NODE:
				return true;
			case TEST_TEXT:
				return kind == 4 || kind == 5 || kind == 6;
			case TEST_COMMENT:
				return kind == 8;
			case TEST_PI:
				return kind == 7 && (localName == null || localName.equals(node.getLocalName()));
			default:
				int principal = axis == ATTRIBUTE ? 2 : axis == NAMESPACE ? 3 : 1;
				if (kind != principal)
					return false;
				if (localName != null && !localName.equals(node.getLocalName()))
					return false;
				if (localName == null && prefix == null)
					return true;
				String uri = node.getNamespaceUri();
				return namespace.equals(uri == null ? "" : uri);
			}
		}

		private void add(NodeCursor node, List<NodeCursor> found, String namespace) {
			if (matches(node, namespace))
				found.add(node.cloneCursor());
		}

		// Children and their subtrees in document order.
		private void descend(NodeCursor node, List<NodeCursor> found, String namespace) {
			NodeCursor child = node.cloneCursor();
			if (!child.moveToFirstChild())
				return;
			do {
				add(child, found, namespace);
				descend(child, found, namespace);
			} while (child.moveToNextSibling());
		}

		private static boolean onAttributeOrNamespace(NodeCursor node) {
			int kind = node.getNodeKind();
			return kind == 2 || kind == 3;
		}

		// The nodes of the axis in axis order.
		private void walk(NodeCursor node, List<NodeCursor> found, String namespace) {
			NodeCursor c = node.cloneCursor();
			switch (axis) {
			case SELF:
				add(c, found, namespace);
				break;
			case CHILD:
				if (c.moveToFirstChild()) {
					do {
						add(c, found, namespace);
					} while (c.moveToNextSibling());
				}
				break;
			case DESCENDANT_OR_SELF:
				add(c, found, namespace);
				descend(c, found, namespace);
				break;
			case DESCENDANT:
				descend(c, found, namespace);
				break;
			case PARENT:
				if (c.moveToParent())
					add(c, found, namespace);
				break;
			case ANCESTOR_OR_SELF:
				add(c, found, namespace);
				while (c.moveToParent())
					add(c, found, namespace);
				break;
			case ANCESTOR:
				while (c.moveToParent())
					add(c, found, namespace);
				break;
			case ATTRIBUTE:
				if (c.moveToFirstAttribute()) {
					do {
						add(c, found, namespace);
					} while (c.moveToNextAttribute());
				}
				break;
			case NAMESPACE:
				if (c.moveToFirstNamespace(0)) {
					do {
						add(c, found, namespace);
					} while (c.moveToNextNamespace(0));
				}
				break;
			case FOLLOWING_SIBLING:
				if (!onAttributeOrNamespace(c)) {
					while (c.moveToNextSibling())
						add(c, found, namespace);
				}
				break;
			case PRECEDING_SIBLING:
				if (!onAttributeOrNamespace(c) && c.moveToParent() && c.moveToFirstChild()) {
					List<NodeCursor> before = new ArrayList<NodeCursor>();
					while (!c.isSamePosition(node)) {
						add(c, before, namespace);
						if (!c.moveToNextSibling())
							break;
					}
					Collections.reverse(before);
					found.addAll(before);
				}
				break;
			case FOLLOWING:
				if (onAttributeOrNamespace(c)) {
					c.moveToParent();
					descend(c, found, namespace);
				}
				do {
					NodeCursor sibling = c.cloneCursor();
					while (sibling.moveToNextSibling()) {
						add(sibling, found, namespace);
						descend(sibling, found, namespace);
					}
				} while (c.moveToParent());
				break;
			case PRECEDING:
				if (onAttributeOrNamespace(c))
					c.moveToParent();
				NodeCursor target = c.cloneCursor();
				c.moveToRoot();
				List<NodeCursor> before = new ArrayList<NodeCursor>();
				preceding(c, target, before, namespace);
				Collections.reverse(before);
				found.addAll(before);
				break;
			}
		}

		// Walks the tree below node in document order up to target, keeping the nodes that are not
		// its ancestors; returns true once target is reached.
		private boolean preceding(NodeCursor node, NodeCursor target, List<NodeCursor> found, String namespace) {
			NodeCursor child = node.cloneCursor();
			if (!child.moveToFirstChild())
				return false;
			do {
				if (child.isSamePosition(target))
					return true;
				if (child.isAncestorOf(target)) {
					if (preceding(child, target, found, namespace))
						return true;
				} else {
					add(child, found, namespace);
					descend(child, found, namespace);
				}
			} while (child.moveToNextSibling());
			return false;
		}

		@Override
		public String toString() {
			String name;
			switch (test) {
			case TEST_NODE:
				name = "node()";
				break;
			case TEST_TEXT:
				name = "text()";
				break;
			case TEST_COMMENT:
				name = "comment()";
				break;
			case TEST_PI:
				name = localName == null ? "processing-instruction()" : "processing-instruction('" + localName + "')";
				break;
			default:
				name = (prefix != null ? prefix + ":" : "") + (localName != null ? localName : "*");
			}
			StringBuilder text = new StringBuilder(AXIS_NAMES[axis]).append("::").append(name);
			for (AbstractXPathExpression predicate : predicates)
				text.append('[').append(predicate).append(']');
			return text.toString();
		}
	}
}
