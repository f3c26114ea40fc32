/* Stand-in for the translation tool's key converter extension, registered through plugin.xml. */
package com.e1c.langtool.emf.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.ITranslateProject;

import org.eclipse.emf.ecore.EObject;

public interface IFeatureKeyConverterExtension
{
    boolean isSupported(EObject object);

    FeatureKey getFeatureKey(EObject object);

    /** The key of the object as it is once its text is the translation. */
    FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project);
}
