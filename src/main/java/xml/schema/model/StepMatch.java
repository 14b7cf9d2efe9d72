/*
 * Tracks one key field's match state for a StepContext by testing each step of the shared
 * StepCursor against the current element path. findMatch keeps only steps whose descendant flag
 * agrees with the caller and compares their parts with the NameTest entries in localAlg, starting
 * at context.position. For a descendant step whose last part fits the current name and depth, it
 * binds the value through bindValue, and it throws NamedNode if a value was already found or
 * binding fails. bindValue overwrites value, column and owner on every call, so the fields
 * describe only the latest binding.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.text.collation.CultureInfo;

final class StepMatch
{
	public StepMatch(StepContext parent, StepCursor group)
	{
		this.context = parent;
		this.cursor = group;
	}

	/**
	 * unionPathLastField is the depth of the current element, codeName and codeToTitle are its
	 * local name and namespace, and selQuery is the value to bind. Non-descendant steps return
	 * straight from the loop, while a descendant step returns only after a successful bind.
	 */
	final StepDef findMatch(boolean descendant, Object keyField, StringTranslator selectSecond, ObjectList localAlg, String inVirtualPath, Object name, Context2 parent, Measurable xProduceUnionPath, int unionPathLastField, String codeName, String codeToTitle, Object selQuery)
	{
		StepDef stepDef = null;
		for (int i = 0; i < this.cursor.getSteps().length; i++)
		{
			StepDef step = this.cursor.getSteps()[i];
			int num = step.isDescendant() ? 1 : 0;
			// XOR of the two flags is zero only when the step's descendant flag equals the
			// caller's, so every other step is skipped.
			if (((descendant ? 1 : 0) ^ num) == 0)
			{
				if (step.isDescendant())
				{
					StepPart[] parts = step.parts;
					StepPart stepPart = parts[parts.length - 1];
					boolean any = stepPart.any;
					// the last part of a descendant step must match the current name at the expected depth
					if ((!any && stepPart.namespace == null
							? !StringHelper.equalsNullSafe(stepPart.localName, codeName) || !StringHelper.equalsNullSafe(stepPart.namespaceUri, codeToTitle)
							: !any && !StringHelper.equalsNullSafe(codeToTitle, stepPart.namespace))
							|| this.context.position + (parts.length - 1) != unionPathLastField - 1)
					{
						continue;
					}
					stepDef = step;
				}
				// A step is skipped only when a value is already found, the depth is past the
				// bound column and the step is lastMatch.
				if (!this.found || unionPathLastField <= this.column || this.lastMatch != step)
				{
					StepPart[] parts2 = step.parts;
					if (parts2.length != 0)
					{
						// For a non-descendant step, j is the part count; for a descendant step it
						// is one less, because the last part was already checked above. Example: 3
						// parts at position 2 require depth 5, or at least 5 when the step is
						// reversed.
						if (unionPathLastField - this.context.position >= parts2.length - 1)
						{
							int j = parts2.length;
							if (num != 0)
							{
								j--;
							}
							if (step.reversed)
							{
								if (unionPathLastField < this.context.position + j)
								{
									continue;
								}
							}
							else if (unionPathLastField != this.context.position + j)
							{
								continue;
							}
							for (j--; j >= 0; j--)
							{
								StepPart stepPart2 = step.parts[j];
								if (!stepPart2.skip && !stepPart2.any)
								{
									// The num ^ 1 term shifts non-descendant steps one entry
									// further into localAlg, so with 3 parts at position 2 they
									// read entries 3 to 5. Skip and wildcard parts match anything.
									NameTest nameTest = (NameTest) localAlg.getItem(this.context.position + j + (num ^ 1));
									if ((stepPart2.namespace == null || !StringHelper.equalsNullSafe(nameTest.getNamespace(), stepPart2.namespace)) && (!"*".equals(stepPart2.localName) && !StringHelper.equalsNullSafe(stepPart2.localName, nameTest.getLocalName()) || !StringHelper.equalsNullSafe(stepPart2.namespaceUri, nameTest.getNamespace())))
									{
										break;
									}
								}
							}
							// j below zero means every part matched, because the loop never broke.
							if (j < 0 && !descendant)
							{
								return step;
							}
						}
					}
					else if (unionPathLastField == this.context.position)
					{
						return step;
					}
				}
			}
		}
		// Binding happens only when a descendant step matched by its last part and its depth.
		if (stepDef != null)
		{
			if (this.found)
			{
				NamedNode ex = new NamedNode(StringHelper.formatMessage("The key value was already found as '{0}'{1}.",
					this.value,
					this.hasLocation ? StringHelper.format(CultureInfo.getLocationFormat(), " at line {0}, position {1}",
						Integer.valueOf(this.line),
						Integer.valueOf(this.linePosition)) : ""), keyField, inVirtualPath, this.context.matchOwner.state(), null);
				throw ex;
			}
			ValueNode valueNode = name instanceof ValueNode ? (ValueNode) name : null;
			RankNotSupportedException rankNotSupportedException = name instanceof RankedValue ? (RankedValue) name : null;
			if (valueNode == null && rankNotSupportedException != null)
			{
				valueNode = rankNotSupportedException.getRank();
			}
			try
			{
				// A false result means another registered context blocks this one, which is
				// reported as a duplicate field.
				if (!this.bindValue(selQuery, false, valueNode instanceof MatchOwner ? (MatchOwner) valueNode : null, unionPathLastField, xProduceUnionPath))
				{
					throw new NamedNode("Two or more identical field was found.", keyField, inVirtualPath, this.context.matchOwner.state(), null);
				}
				this.ready = true;
				this.found = true;
			}
			catch (SystemException ex2)
			{
				throw new NamedNode("Failed to read typed value.", keyField, inVirtualPath, this.context.matchOwner.state(), ex2);
			}
			// If selQuery was null, found is still set but no step is returned.
			if (this.value != null)
			{
				return stepDef;
			}
		}
		return null;
	}

	public final boolean bindValue(Object selProperties, boolean found, MatchOwner cellBasedTable, int column, Measurable xcolumn)
	{
		this.column = column;
		this.value = selProperties;
		this.multiple = found;
		this.found |= found;
		this.owner = cellBasedTable;
		this.ready = false;
		this.active = true;
		if (xcolumn != null && xcolumn.isEmpty())
		{
			this.hasLocation = true;
			this.line = xcolumn.getSize();
			this.linePosition = xcolumn.getLinePosition();
		}
		// The fields above are already updated even when this returns false.
		if (!(this.context.matchOwner.state() instanceof GlyphClosureState))
		{
			// fails when another registered context blocks this one
			for (int i = 0; i < this.context.matchOwner.entries.size(); i++)
			{
				StepContext steps = this.context.matchOwner.entries.itemAt(i);
				if (this.context.isBlocked(steps))
				{
					return false;
				}
			}
		}
		return true;
	}

	private StepCursor cursor;

	public Object value;

	public boolean found;

	public boolean multiple;

	public int column;

	public boolean ready;

	public boolean active;

	public MatchOwner owner;

	private StepContext context;

	public StepDef lastMatch;

	public boolean hasLocation;

	public int line;

	public int linePosition;
}
