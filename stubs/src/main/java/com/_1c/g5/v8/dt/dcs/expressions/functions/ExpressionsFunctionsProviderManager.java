/* Stand-in for the host IDE's manager of function providers: one provider for the built-in functions. */
package com._1c.g5.v8.dt.dcs.expressions.functions;

import org.eclipse.emf.ecore.resource.Resource;

public class ExpressionsFunctionsProviderManager implements IExpressionsFunctionsProviderManager
{
    private final IExpressionsFunctionsProvider provider = new ExpressionsFunctionsProvider();

    @Override
    public void init(Resource resource)
    {
        // the built-in functions do not depend on the resource
    }

    @Override
    public IExpressionsFunctionsProvider get()
    {
        return provider;
    }
}
