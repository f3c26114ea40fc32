/* Stand-in for the translation tool's key converter of one project. */
package com.e1c.langtool.converter;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.TranslateLanguage;

import org.eclipse.core.runtime.IPath;

public interface IConverterManager
{
    /** The language that keys are converted to. */
    TranslateLanguage getLanguage();

    void updateConvertedValues(IPath path, FeatureKey key, FeatureKey convertedKey);
}
