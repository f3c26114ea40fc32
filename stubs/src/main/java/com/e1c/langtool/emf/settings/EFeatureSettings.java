/* Stand-in for the translation tool's settings of a model feature. */
package com.e1c.langtool.emf.settings;

import com.e1c.langtool.settings.FeatureSettings;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface EFeatureSettings extends FeatureSettings
{
    EStructuralFeature getEFeature();

    /** Model string (name-like) or, if not, interface string. */
    boolean isModel();

    /** The translatable text of the feature of the object. */
    String getValue(EObject object);
}
