/* Stand-in for the host IDE's manager of function providers. */
package com._1c.g5.v8.dt.dcs.expressions.functions;

import org.eclipse.emf.ecore.resource.Resource;

public interface IExpressionsFunctionsProviderManager
{
    void init(Resource resource);

    IExpressionsFunctionsProvider get();
}
