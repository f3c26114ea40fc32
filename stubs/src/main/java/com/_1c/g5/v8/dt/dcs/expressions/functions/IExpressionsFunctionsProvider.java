/* Stand-in for the host IDE's provider of the expression language's functions. */
package com._1c.g5.v8.dt.dcs.expressions.functions;

public interface IExpressionsFunctionsProvider
{
    Functions getBuiltinFunctions();

    /** The built-in functions, found by either spelling in any case. */
    interface Functions
    {
        ExpressionsFunctionsFunction getFunctionByName(String name);
    }
}
