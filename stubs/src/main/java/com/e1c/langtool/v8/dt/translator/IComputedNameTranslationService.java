/* Stand-in for the translation tool's computed-name translation service: only bound, never called by the plug-in. */
package com.e1c.langtool.v8.dt.translator;

public interface IComputedNameTranslationService
{
}
