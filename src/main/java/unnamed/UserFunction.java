/*
 * A callable user-defined function that keeps its parameter names, a copy of its body expressions
 * and the context it was defined in. call creates a child of that defining context, binds the
 * arguments, and evaluates the body in order until a ReturnValue appears. copy makes new lists
 * that share the same scope and body values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A class which represents a user-defined function or procedure.
 */
public final class UserFunction
                extends BaseFunction
                implements KeyValueStore {
  protected final List<String>  argNames;
  protected final List<Value>                 body;
  protected       ExecutionContext scope;

  public UserFunction(String name,
                      List<Value> params,
                      List<Value> body,
                      ExecutionContext ctx) {
    super(name);
    this.argNames = new ArrayList<String>();
    this.scope = ctx;
    if (!params.isEmpty()) {
      for (Value p : params) {
        this.argNames.add(p.stringValue());
      }
    }
    this.body = new ArrayList<Value>(body);
  }

  private UserFunction(UserFunction func) {
    super(func.name);
    this.argNames = new ArrayList<String>(func.argNames.size());
    this.argNames.addAll(func.argNames);
    this.body = new ArrayList<Value>(func.body.size());
    this.body.addAll(func.body);
    this.scope = func.scope;
  }

  @Override
  public final Value call(ExecutionContext ctx, List<Value> parms) {
    final ExecutionContext fnCtx = scope.newChild();

    for (int i = 0; i < argNames.size(); i++) {
      // Arguments are resolved in the caller's context. Missing ones become UNDEFINED and extras
      // beyond the parameter count are ignored, e.g. two names and three arguments bind only the
      // first two.
      if (i < parms.size()) {
        fnCtx.define(argNames.get(i), ctx.resolve(parms.get(i)));
      }
      else {
        fnCtx.define(argNames.get(i), Value.UNDEFINED);
      }
    }

    for (Value v : body) {
      Value out = fnCtx.resolve(v);
      // a pending result is resolved once more
      if (out instanceof PendingValue) {
        out = fnCtx.resolve(out);
      }
      if (out instanceof ReturnValue) {
        return ((ReturnValue) out).getValue();
      }
    }

    return Value.UNDEFINED;
  }

  @Override
  public final Value copy() {
    return new UserFunction(this);
  }
}
