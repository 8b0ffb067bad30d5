/*
 * Script function "getValue" that evaluates both of its arguments, looks up the first as a string
 * through the resolver, and returns the found string, or the evaluated second argument when the
 * lookup returns null.
 */
package unnamed;

import java.util.List;

final class GetValueFunction
extends BaseFunction
{

    final StringTransformer resolver;

    GetValueFunction(ExecutionEnvironment env, String name, final StringTransformer resolver)
    {
        super("getValue");
        this.resolver = resolver;
    }

    @Override
    public final Value call(ExecutionContext context, List<Value> args)
    {

        FunctionArgs.checkArgs("getValue", 2, args);
        final Value arg1 = context.evaluate(args.get(0));
        // The default is evaluated even when the lookup succeeds.
        final Value arg2 = context.evaluate(args.get(1));

        // args.get(0) will be the property to be fetched
        final String propName = arg1.asString();
        final String optRet = resolver.transform(propName);

        if(optRet != null) {
            return new StringValue(optRet);
        }

        return arg2;
    }
}
