/*
 * Runs one decoded instruction at a time for a font program. Numbers are pushed onto the shared
 * stack. Operator names are looked up in the font cache. When the cache is a OutputHolder, its
 * closed flag is reset before each instruction, and the operands that the instruction added are
 * appended to the cache's buffer afterwards.
 */
package font.table;

import app.collect.Types;

final class ComponentWriter extends AbstractFontProgram
{
	@Override
	protected final IndexCursor createInterpreter(ByteStream instructions)
	{
		return new CffDictReader(instructions);
	}

	@Override
	protected final void executeInstruction(IndexCursor interpreterObject)
	{
		CffDictReader operator = (CffDictReader)interpreterObject;
		
		OutputHolder pfContext = Types.cast(getFontCache(), OutputHolder.class);

		// Operand count before the instruction; together with the count afterwards it picks out
		// exactly the operands this instruction added.
		int prevDataLength = operator.getCount();

		if (pfContext != null) {
			pfContext.setClosed(false);
		}
		int kind = operator.tokenSize();
		switch (kind)
		{
		// Kinds 1 and 2 are integer and real operands, both pushed as doubles; kind 0 is an
		// operator name; any other kind does nothing.
		case 1: 
		case 2: 
			double validatedValue = kind == 1 ? operator.readInteger() : operator.readReal();
			stack.pushDouble(validatedValue);

			break;
		case 0: 
			String characterId = operator.readOperatorName();
			getFontCache().writeName(characterId);

			break;
		}

		int currentDataLength = operator.getCount();

		// hand the operands read by this instruction to the open context
		if ((pfContext != null) && (!pfContext.isClosed())) {
			for (int i = prevDataLength; i < currentDataLength; i++)
			{
				pfContext.buffer().write(operator.getOperands().get(i));
			}
		}
	}
}
