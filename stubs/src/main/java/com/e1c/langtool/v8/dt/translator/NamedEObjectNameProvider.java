/* Stand-in for the translation tool's named-object name provider: the object's first text attribute and its translation. */
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.Pair;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class NamedEObjectNameProvider implements INamedEObjectNameProvider
{
    @Override
    public Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider)
    {
        for (EAttribute attribute : object.eClass().getEAllAttributes())
        {
            if (attribute.getEType().getInstanceClass() == String.class && object.eGet(attribute) != null)
            {
                String name = (String)object.eGet(attribute);
                String translation = translationProvider.getTranslation(object,
                    new ContextTranslationKeyImpl((String)null, SegmentFeatureKey.EMPTY, null, name),
                    translationProvider.getProject().getDefaultLanguage());
                return translation == null ? null : new Pair<>(name, translation);
            }
        }
        return null;
    }
}
