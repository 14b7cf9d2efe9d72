/*
 * Keeps the ordered list of terms that make up one CSS value, each tied to the rule that owns the
 * list. Terms can be read by index or enumerated, and toString joins their text with commas, so a
 * list of terms a and b prints as "a, b".
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import css.selector.evaluator.GlyphId;
import css.selector.evaluator.Term;

import java.util.Iterator;

public class ValueList implements IterableCollection<Term> {
	
	private ResizableList<Term> values;
	private RuleBase parent;

	public ValueList(RuleBase parent) {
		this.values             = new ResizableList<Term>();
		this.parent             = parent;
	}

	/**
	 * Returns null rather than throwing for any index outside 0 to size()-1, including every index
	 * when the list is empty.
	 */
	public Term get(int index) {
		if (index < 0 || index > values.size() - 1) {
			return null;
		}

		return values.get(index);
	}


	@Override
	public ObjectIterator<Term> iterator_2() {
		return values.enumerator();
	}

	@Override
	public Iterator iterator() {
		return iterator_2();
	}

	public int size() {
		return values.size();
	}

	@Override
	public String toString() {
		if (this.size() == 0) {
			return StringUtils2.Empty;
		}

		var b = new TextBuilder();
		b.append(this.get(0).getText());
		int i = 1;
		for (int count = this.size(); i < count; i++) {
			b.append(", ");
			b.append(this.get(i).getText());
		}

		return b.toString();
	}

	public void add(GlyphId value) {
		// The term is given the owning rule as its parent before it is stored, so every stored
		// term refers back to that rule.
		value.setParent(this.parent);
		values.add(value);
	}
}
