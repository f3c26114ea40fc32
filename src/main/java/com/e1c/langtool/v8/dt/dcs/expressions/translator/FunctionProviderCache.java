/*
 * Holds one expressions functions provider for a translation session. set and get share the
 * instance monitor, and clear drops the reference so the next session starts without one.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.translator;

import com._1c.g5.v8.dt.dcs.expressions.functions.IExpressionsFunctionsProvider;
import com.e1c.langtool.v8.dt.translator.SessionCache;

public class FunctionProviderCache implements SessionCache
{

    private IExpressionsFunctionsProvider functionProvider;

    public FunctionProviderCache()
    {
        // Do nothing
    }

    @Override
    public synchronized void clear()
    {
        // Until setFunctionProvider runs again, getFunctionProvider returns null.
        this.functionProvider = null;
    }

    public synchronized IExpressionsFunctionsProvider getFunctionProvider()
    {
        return functionProvider;
    }

    public synchronized void setFunctionProvider(IExpressionsFunctionsProvider functionProvider)
    {
        this.functionProvider = functionProvider;
    }

}
