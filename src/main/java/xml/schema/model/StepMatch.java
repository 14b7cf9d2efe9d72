/*
 * Tracks one key field's match state for a StepContext by testing each step of the shared
 * StepCursor against the current element path. findMatch keeps only steps whose descendant flag
 * agrees with the caller and compares their steps with the qualified names (BitReader2) in localAlg, starting
 * at context.position. For a descendant step whose last part fits the current name and depth, it
 * binds the value through bindValue, and it throws NamedNode if a value was already found or
 * binding fails. bindValue overwrites value, column and owner on every call, so the fields
 * describe only the latest binding.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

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
	final ContentRule findMatch(boolean descendant, Object keyField, StringTranslator selectSecond, ObjectList localAlg, String inVirtualPath, Object name, Context2 parent, Measurable xProduceUnionPath, int unionPathLastField, String codeName, String codeToTitle, Object selQuery)
	{
		ContentRule stepDef = null;
		for (int i = 0; i < this.cursor.getSteps().length; i++)
		{
			ContentRule step = this.cursor.getSteps()[i];
			int num = step.isDescendant() ? 1 : 0;
			// XOR of the two flags is zero only when the step's descendant flag equals the
			// caller's, so every other step is skipped.
			if (((descendant ? 1 : 0) ^ num) == 0)
			{
				if (step.isDescendant())
				{
					RuleStep[] parts = step.steps;
					RuleStep stepPart = parts[parts.length - 1];
					boolean any = stepPart.matchesAny;
					// the last part of a descendant step must match the current name at the expected depth
					if ((!any && stepPart.alternateName == null
							? !StringHelper.equalsNullSafe(stepPart.localName, codeName) || !StringHelper.equalsNullSafe(stepPart.namespace, codeToTitle)
							: !any && !StringHelper.equalsNullSafe(codeToTitle, stepPart.alternateName))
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
					RuleStep[] parts2 = step.steps;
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
							if (step.open)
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
								RuleStep stepPart2 = step.steps[j];
								if (!stepPart2.current && !stepPart2.matchesAny)
								{
									// The num ^ 1 term shifts non-descendant steps one entry
									// further into localAlg, so with 3 parts at position 2 they
									// read entries 3 to 5. Skip and wildcard parts match anything.
									BitReader2 nameTest = (BitReader2) localAlg.getItem(this.context.position + j + (num ^ 1));
									if ((stepPart2.alternateName == null || !StringHelper.equalsNullSafe(nameTest.getNamespace(), stepPart2.alternateName)) && (!"*".equals(stepPart2.localName) && !StringHelper.equalsNullSafe(stepPart2.localName, nameTest.getName()) || !StringHelper.equalsNullSafe(stepPart2.namespace, nameTest.getNamespace())))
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
					this.hasLocation ? StringHelper.format(" at line {0}, position {1}",
						Integer.valueOf(this.line),
						Integer.valueOf(this.linePosition)) : ""), keyField, inVirtualPath, this.context.matchOwner.getParticle(), null);
				throw ex;
			}
			DatatypeBase valueNode = name instanceof DatatypeBase ? (DatatypeBase) name : null;
			RankNotSupportedException rankNotSupportedException = name instanceof RankNotSupportedException ? (RankNotSupportedException) name : null;
			if (valueNode == null && rankNotSupportedException != null)
			{
				valueNode = rankNotSupportedException.getRank();
			}
			try
			{
				// A false result means another registered context blocks this one, which is
				// reported as a duplicate field.
				if (!this.bindValue(selQuery, false, valueNode instanceof BaseValue ? (BaseValue) valueNode : null, unionPathLastField, xProduceUnionPath))
				{
					throw new NamedNode("Two or more identical field was found.", keyField, inVirtualPath, this.context.matchOwner.getParticle(), null);
				}
				this.ready = true;
				this.found = true;
			}
			catch (SystemException ex2)
			{
				throw new NamedNode("Failed to read typed value.", keyField, inVirtualPath, this.context.matchOwner.getParticle(), ex2);
			}
			// If selQuery was null, found is still set but no step is returned.
			if (this.value != null)
			{
				return stepDef;
			}
		}
		return null;
	}

	public final boolean bindValue(Object selProperties, boolean found, BaseValue cellBasedTable, int column, Measurable xcolumn)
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
			this.linePosition = xcolumn.getLength();
		}
		// The fields above are already updated even when this returns false.
		if (!(this.context.matchOwner.getParticle() instanceof GroupParticle))
		{
			// fails when another registered context blocks this one
			for (int i = 0; i < this.context.matchOwner.backwardSet.size(); i++)
			{
				StepContext steps = (StepContext) this.context.matchOwner.backwardSet.get(i);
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

	public BaseValue owner;

	private StepContext context;

	public ContentRule lastMatch;

	public boolean hasLocation;

	public int line;

	public int linePosition;
}
