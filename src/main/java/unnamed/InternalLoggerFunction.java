/*
 * Builds a callable named internal.logger whose members form a small tree: log, silent.log and
 * unmonitored.log, each a LogFunction with its own flag pair (false/true, true/true, false/false).
 * Calling internal.logger itself only returns Value.UNDEFINED.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerFunction extends BaseFunction {
  final LoggerContext logger;

  public InternalLoggerFunction(LoggerContext logger) {
    super("internal.logger");
    this.logger = logger;
    members.put("log", new LogFunction(this, false, true));
    members.put("silent", new SilentFunction(this, "silent"));
    ((BaseFunction) members.get("silent")).setMember("log", new LogFunction(this, true, true));
    members.put("unmonitored", new UnmonitoredFunction(this, "unmonitored"));
    ((BaseFunction) members.get("unmonitored")).setMember("log", new LogFunction(this, false, false));
  }

  @Override
  public final Value call(ExecutionContext context, List<Value> arguments) {
    return Value.UNDEFINED;
  }
}
