/*
 * Stand-in for the host IDE's expression language: runtime module (generated once by Xtext, then customised).
 */
package com._1c.g5.v8.dt.dcs.expressions;

import org.eclipse.xtext.conversion.IValueConverterService;
import org.eclipse.xtext.conversion.impl.AbstractDeclarativeValueConverterService;

public class ExpressionsRuntimeModule extends AbstractExpressionsRuntimeModule
{
    @Override
    public Class<? extends IValueConverterService> bindIValueConverterService()
    {
        return ValueConverters.class;
    }

    /** No converters: every terminal and datatype rule keeps its text as written (strings keep their quotes). */
    public static class ValueConverters extends AbstractDeclarativeValueConverterService
    {
    }
}
