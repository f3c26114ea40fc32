/* Stand-in for the translation tool's settings service. */
package com.e1c.langtool.emf.settings;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IFeatureSettingsService
{
    /** Model settings ({@code model}) or interface settings of the object. */
    List<EFeatureSettings> getSettings(EObject object, boolean model);
}
