/*
 * Interprets a font program. On each run, the subclass builds a token reader for the source, and
 * every token the reader advances to is passed to the subclass's executeInstruction. The execution
 * stack, state holder and logger are created once per instance and shared by all runs, so values
 * left on the stack by one run are still there for the next. Any runtime failure during a run is
 * rethrown, wrapped with a fixed message.
 */
package font.table;

import app.collections.generic.HashTable;

/**
 * Base class for font programs that read instructions from a source and 
 * execute them one by one.
 */
abstract class AbstractFontProgram implements StreamHandler
{
    /**
     * The execution stack.
     */
    protected PostScriptStack stack;
    /** The subroutines of this font program. */
    private SubroutineTable subroutines;
    private Object lock;
    /** The font cache that this program operates in. */
    private DelegatingFontSource fontCache;
    private StateHolder state;
    private ExceptionLogger logger;
    private static HashTable<String, String> nameCache;

    static
    {
        nameCache = new HashTable<String,String>();
    }
    
    /**
     * Create an object of type AbstractFontProgram with default subroutines. 
     */
    public AbstractFontProgram() { this(new SubroutineTable());}

    /**
     * Initialize a new instance of the AbstractFontProgram class with the
     * specified subroutines. 
     */
    public AbstractFontProgram(SubroutineTable subroutines)
    {
        lock = new Object();
        // There is one stack per program instance, and run never clears it.
        stack = new PostScriptStack();
        new FontConstants();
        new Marker2();
        state = new StateHolder();
        new Placeholder();
        this.subroutines = subroutines;
        // The logger is fetched from the registry once, here; getLogger later returns this
        // same instance.
        logger = ParserRegistry.getInstance().getTagRegistry().getTable();
    }

    /**
     * Creates the token reader for the given source. 
     */
    protected abstract IndexCursor createInterpreter(
        ByteStream stream);

    /**
     * Returns the logger taken from the registry on construction. 
     */
    @Override
    public final ExceptionLogger getLogger()
    {
        return logger;
    }
    
    /**
     * Returns the state holder of this program.
     */
    @Override
    public final StateHolder getState()
    {
        return state;
    }

    /**
     * Runs the font program: executes every instruction read from the source. 
     *
     * @param stream The source to read the instructions from. 
     */
    @Override
    public final void run(ByteStream stream)
    {
        try
        {
            // createInterpreter is called again on every run rather than once per program.
            IndexCursor parser = createInterpreter(stream);
            while (parser.advance())
            {
                executeInstruction(parser);
            }
        }
        catch (RuntimeException ex)
        {
            // Only RuntimeException is caught, and the original failure is kept as the cause.
            throw new FontParseException("Could not run font program", ex);
        }
    }
    
    /**
     * Returns the execution stack. 
     */
    @Override
    public final PostScriptStack getStack()
    {
        return stack;
    }

    /**
     * Executes the current instruction of the token reader. 
     */
    protected abstract void executeInstruction(IndexCursor input);

    /**
     * Gets the font cache of this program. 
     */
    public final DelegatingFontSource getFontCache()
    {
        // This stays null until setFontCache is called, because no constructor assigns it.
        return fontCache;
    }

    /** Sets a new cache for the current font program. */
    public final void setFontCache(DelegatingFontSource value)
    {
        fontCache = value;
    }

    /**
     * Gets the subroutines of this program.
     */
    @Override
    public final SubroutineTable getSubroutines()
    {
        return subroutines;
    }
}
