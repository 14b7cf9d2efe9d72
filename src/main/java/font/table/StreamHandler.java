package font.table;

/**
 * Interface exposing the logger, state, stack and subroutines used while processing instructions.
 */
interface StreamHandler {
  ExceptionLogger getLogger();

  StateHolder getState();

  void run(ByteStream instructions);

  PostScriptStack getStack();

  SubroutineTable getSubroutines();
}
