/* Stand-in for the translation tool's source of translatable strings: one model object. */
package com.e1c.langtool;

import org.eclipse.emf.ecore.EObject;

public class TranslationSource
{
    private final EObject object;

    public TranslationSource(EObject object)
    {
        this.object = object;
    }

    public EObject getObject()
    {
        return object;
    }
}
