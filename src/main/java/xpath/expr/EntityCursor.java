/*
 * Wraps a StreamReaderBase so that entity references in its stream can be expanded into a nested
 * EntityCursor that reads the referenced declaration, with one cursor for each nesting level
 * chained through the expanded field. Most getters forward to current(), which picks the expansion
 * while it is live and otherwise the wrapped reader. Navigation calls walk the chain to the level
 * that owns the moving stream. The advanced flag, copied into fixed when resolveEntity() creates an
 * expansion, decides whether that expansion is dropped on the next move. The mode is copied into
 * each new expansion, and setMode pushes it down the whole chain.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.errors.schema.LocatedSchemaException;
import psd.error.InvalidOperationException;

final class EntityCursor extends StreamReaderBase implements EntityHolder, OptionsView, StringTransform {
        @Override
        public final String getLocalName() {
                return current().getLocalName();
        }

        @Override
        public final TextCodec getResolver() {
                return current().getResolver();
        }

        @Override
        public final boolean isEmptyElement() {
                // A fixed expansion is stepped here instead of answering directly. While it still
                // has nodes, each call moves it on and reports true. Once it is at its end, it is
                // closed and dropped, so the answer comes from current() again.
                if (expanded != null && fixed) {
                        if (!expanded.isAtEnd()) {
                                expanded.moveNext();
                                return true;
                        }

                        expanded.closeInput();
                        expanded = null;
                }

                return current().isEmptyElement();
        }

        @Override
        public final int getCount() {
                // Only a current reader that implements OptionsView carries these values; any
                // other reader yields 0, and isEnabled and getLineNumber below use the same fallback of
                // false and 0.
                OptionsView inst = (current() instanceof OptionsView) ? (OptionsView) current() : null;
                return (inst == null) ? 0 : inst.getCount();
        }

        @Override
        public final int getAttributeCount() {
                return current().getAttributeCount();
        }

        @Override
        public final ParserContext getDtd() {
                return dtd;
        }

        @Override
        public final String getBaseUri() {
                return current().getBaseUri();
        }

        @Override
        public final boolean moveToFirstAttribute() {
                // Descend past every non-fixed expansion to the level whose own stream should
                // move; the move is made on that level's wrapped reader, not on its expansion.
                // moveToAttribute and moveToNextAttribute follow the same pattern.
                EntityCursor delegate = this;
                while ((delegate.expanded != null) && !delegate.fixed) {
                        delegate = delegate.expanded;
                }

                if (!delegate.delegate.moveToFirstAttribute()) {
                        return false;
                }

                // After a successful move, a fixed expansion at that level is closed and
                // discarded, so later calls read the wrapped reader again. Setting advanced makes
                // the next expansion created at that level fixed.
                if ((delegate.expanded != null) && delegate.fixed) {
                        delegate.expanded.closeInput();
                        delegate.expanded = null;
                }

                delegate.advanced = true;
                return true;
        }

        @Override
        public final void skipSubtree() {
                super.skipSubtree();
        }

        @Override
        public final boolean canResolveEntity() {
                return true;
        }

        @Override
        public final boolean isAtEnd() {
                return delegate.isAtEnd();
        }

        @Override
        public final boolean isEnabled() {
                OptionsView inst = (current() instanceof OptionsView) ? (OptionsView) current() : null;
                return (inst == null) ? false : inst.isEnabled();
        }

        @Override
        public final void closeInput() {
                // Recursion closes the deepest expansion first and then works outward, ending with
                // this level's wrapped reader.
                if (expanded != null) {
                        expanded.closeInput();
                }

                delegate.closeInput();
        }

        @Override
        public final String getPrefix() {
                return current().getPrefix();
        }

        @Override
        public final boolean moveToAttribute(final String locName) {
                EntityCursor delegate = this;
                while ((delegate.expanded != null) && !delegate.fixed) {
                        delegate = delegate.expanded;
                }

                if (!delegate.delegate.moveToAttribute(locName)) {
                        return false;
                }

                if ((delegate.expanded != null) && delegate.fixed) {
                        delegate.expanded.closeInput();
                        delegate.expanded = null;
                }

                delegate.advanced = true;
                return true;
        }

        @Override
        public final String getQualifiedName() {
                return current().getQualifiedName();
        }

        @Override
        public final void moveToAttribute(final int count) {
                // A fixed expansion is discarded before skipping, so the skip acts on the wrapped
                // reader unless a non-fixed expansion is still attached.
                if ((expanded != null) && fixed) {
                        expanded.closeInput();
                        expanded = null;
                }

                current().moveToAttribute(count);
                this.advanced = true;
        }

        @Override
        public final String getNamespaceUri() {
                return current().getNamespaceUri();
        }

        @Override
        public final boolean moveToAttributeValue() {
                return current().moveToAttributeValue();
        }

        @Override
        public final boolean isDefaultAttribute() {
                return current().isDefaultAttribute();
        }

        @Override
        public final boolean moveToNextAttribute() {
                EntityCursor delegate = this;
                while ((delegate.expanded != null) && !delegate.fixed) {
                        delegate = delegate.expanded;
                }

                if (!delegate.delegate.moveToNextAttribute()) {
                        return false;
                }

                if ((delegate.expanded != null) && delegate.fixed) {
                        delegate.expanded.closeInput();
                        delegate.expanded = null;
                }

                delegate.advanced = true;
                return true;
        }

        @Override
        public final String getValue() {
                return current().getValue();
        }

        @Override
        public final int getLineNumber() {
                OptionsView inst = (current() instanceof OptionsView) ? (OptionsView) current() : null;
                return (inst == null) ? 0 : inst.getLineNumber();
        }

        @Override
        public final String lookupNamespace(final String prefix, String scheme) {
                return current().lookupNamespace(prefix, scheme);
        }

        public final int getMode() {
                return mode;
        }

        @Override
        public final String lookupPrefix(final String namespaceURI) {
                return current().lookupPrefix(namespaceURI);
        }

        @Override
        public final void resolveEntity() {
                // With an expansion already attached, the request passes down so the innermost
                // level expands its own reference.
                if (expanded != null) {
                        expanded.resolveEntity();
                } else if (delegate.getNodeType() == 5) {
                        if (getDtd().getSchemaInfo() == null) {
                                throw new LocatedSchemaException(this, getBaseUri(), StringUtils2.formatInvariant("Cannot resolve entity without DTD: '{0}'", delegate.getQualifiedName()));
                        }

                        TokenReader decl = getDtd().getSchemaInfo().resolveElement(delegate.getQualifiedName(), getDtd());
                        if (decl == null) {
                                throw new LocatedSchemaException(this, getBaseUri(), StringUtils2.formatInvariant("Reference to undeclared entity '{0}'.", delegate.getQualifiedName()));
                        }

                        // The new cursor reads the declaration itself, and its fixed flag takes
                        // this cursor's advanced flag at this moment: true after attribute moves,
                        // false after moveNext or moveToElement. The private constructor
                        // sets none of dtd, context or mode, so they are copied here.
                        expanded = new EntityCursor(decl, advanced);
                        expanded.dtd = dtd;
                        expanded.context = context;
                        expanded.mode = mode;
                } else {
                        throw new InvalidOperationException("The current node is not an Entity Reference");
                }
        }

        @Override
        public final int getDepth() {
                // Positions inside an expansion count on from the wrapped reader's position: with
                // the wrapped reader at 3 and the expansion at 2, the result is 3 + 2 + 1 = 6.
                if ((expanded != null) && (expanded.getReadState() == 1)) {
                        return delegate.getDepth() + expanded.getDepth() + 1;
                } else {
                        return delegate.getDepth();
                }
        }

        public final void setMode(int value) {
                // The new mode recurses down the chain, so every attached expansion uses the same
                // value as this cursor.
                if (expanded != null) {
                        expanded.setMode(value);
                }

                mode = value;
        }

        @Override
        public final boolean moveToElement() {
                // Unlike the other moves, a successful moveToElement clears advanced, so an
                // expansion created next is not fixed.
                if ((expanded != null) && fixed) {
                        expanded.closeInput();
                        expanded = null;
                }

                if (!current().moveToElement()) {
                        return false;
                }

                this.advanced = false;
                return true;
        }

        @Override
        public final String transform(final String value) {
                return current().transform(value);
        }

        @Override
        public final int getNodeType() {
                // Each level answers with its wrapped reader's event type unless its expansion is
                // live. An expansion that has reached its end makes the whole cursor report 16
                // rather than descending further.
                EntityCursor delegate = this;
                while (true) {
                        // Follow the depths down to the deepest level cursor.
                        if (delegate.expanded == null || delegate.expanded.getReadState() == 0) {
                                return delegate.delegate.getNodeType();
                        }

                        if (delegate.expanded.isAtEnd()) {
                                return 16;
                        }

                        delegate = delegate.expanded;
                }
        }

        @Override
        public final int getReadState() {
                // Any attached expansion makes this cursor report node type 1 regardless of that
                // expansion's state. current() and getDepth read an expansion's node type
                // through this method.
                if (expanded != null) {
                        return 1;
                } else {
                        return delegate.getReadState();
                }
        }

        @Override
        public final boolean moveToAttribute(final String prefix, final String localName) {
                EntityCursor delegate = this;
                while ((delegate.expanded != null) && !delegate.fixed) {
                        delegate = delegate.expanded;
                }

                if (!delegate.delegate.moveToAttribute(prefix, localName)) {
                        return false;
                }

                if ((delegate.expanded != null) && delegate.fixed) {
                        delegate.expanded.closeInput();
                        delegate.expanded = null;
                }

                delegate.advanced = true;
                return true;
        }

        @Override
        public final boolean moveNext() {
                do {
                        this.advanced = false;
                        // Each pass first clears advanced and drops an expansion that is fixed or
                        // at its end, so only non-fixed expansions with nodes left are stepped
                        // through.
                        if ((expanded != null) && (fixed || expanded.isAtEnd())) {
                                expanded.closeInput();
                                expanded = null;
                        }

                        if (expanded != null) {
                                if (expanded.moveNext()) {
                                        return true;
                                }

                                // When the expansion runs out, mode 1 drops it and loops on to the
                                // wrapped reader. Any other mode returns true and leaves the
                                // exhausted expansion attached.
                                if (mode == 1) {
                                        expanded.closeInput();
                                        expanded = null;
                                } else {
                                        return true;
                                }
                        } else {
                                if (!delegate.moveNext()) {
                                        return false;
                                }

                                // In mode 1 entity references are expanded as they are reached.
                                if ((mode == 1) && (delegate.getNodeType() == 5)) {
                                        // Because advanced was cleared at the top of the loop,
                                        // resolveEntity() attaches a non-fixed expansion, and the
                                        // next pass calls its moveNext to reach its first node.
                                        resolveEntity();
                                } else {
                                        return true;
                                }
                        }
                } while (true);
        }

	/**
	 * Nested cursor over the declaration of the reference being expanded; null when no expansion
	 * is attached.
	 */
	private EntityCursor expanded;
        /**
         * Set by attribute moves, and cleared by moveNext and moveToElement; resolveEntity()
         * copies it into the new expansion's fixed flag.
         */
        private boolean advanced;
        /**
         * In mode 1, moveNext expands references as it meets them and drops exhausted expansions.
         */
        private int mode;
        /**
         * Passed on to each new expansion by resolveEntity().
         */
        private EntityContext context;
        /**
         * Reader that this level navigates; for an expansion it is the entity declaration.
         */
        private StreamReaderBase delegate;
	/**
	 * True when the parent had just made an attribute move as this cursor was created; the
	 * parent closes and discards such a cursor on its next navigation call.
	 */
	private boolean fixed;
	/**
	 * DTD used to resolve entity names, shared down the chain by resolveEntity().
	 */
	private ParserContext dtd;

        /**
         * Takes the DTD from the wrapped reader when that reader is an EntityHolder; otherwise
         * builds a new ParserContext around the reader's resolver.
         */
        public EntityCursor(StreamReaderBase lower) {
		delegate = lower;
		EntityHolder holder = (lower instanceof EntityHolder) ? (EntityHolder) lower : null;
		if (holder != null) {
			dtd = holder.getDtd();
		} else {
			dtd = new ParserContext(lower.getResolver(), new XPathContext(lower.getResolver()), null, 0);
		}
        }

        /**
         * Called only from resolveEntity(), which assigns dtd, context and mode right after
         * construction.
         */
        private EntityCursor(StreamReaderBase reader, boolean fixed) {
		delegate = reader;
		this.fixed = fixed;
        }

        /**
         * Chooses the expansion while it is attached and its node type is nonzero, and otherwise
         * the wrapped reader. Getters forward one level here, and the expansion's own current()
         * carries them deeper.
         */
        private StreamReaderBase current() {
                return (expanded != null && expanded.getReadState() != 0) ? expanded : delegate;
        }
}
