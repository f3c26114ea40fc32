/* Stand-in for the translation tool's provider of the computed-string flag, registered through plugin.xml. */
package com.e1c.langtool.emf.collector;

import com.e1c.langtool.emf.settings.EFeatureSettings;

import org.eclipse.emf.ecore.EObject;

public interface IComputedStringFeatureProvider
{
    boolean isSupported(EObject object);

    boolean isComputedString(EObject object, EFeatureSettings stringFeature);
}
