/* Stand-in for the host IDE's built-in function description. */
package com._1c.g5.v8.dt.dcs.expressions.functions;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;

public class ExpressionsFunctionsFunction
{
    private final String[] names;

    public ExpressionsFunctionsFunction(String[] names)
    {
        this.names = names;
    }

    public String getName(ScriptVariant scriptVariant)
    {
        return names[scriptVariant.getValue()];
    }
}
