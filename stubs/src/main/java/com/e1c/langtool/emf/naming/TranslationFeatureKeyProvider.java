/* Stand-in for the translation tool's key provider: asks the registered key computers and converter extensions. */
package com.e1c.langtool.emf.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;

public class TranslationFeatureKeyProvider implements ITranslationFeatureKeyProvider
{
    private final List<AbstractFeatureKeyComputer> computers = new CopyOnWriteArrayList<>();
    private final List<IFeatureKeyConverterExtension> converters = new CopyOnWriteArrayList<>();

    public void addKeyComputer(AbstractFeatureKeyComputer computer)
    {
        computers.add(computer);
    }

    public void addConverter(IFeatureKeyConverterExtension converter)
    {
        converters.add(converter);
    }

    @Override
    public FeatureKey getKey(EObject object)
    {
        for (AbstractFeatureKeyComputer computer : computers)
        {
            if (computer.isSupported(object))
                return computer.computeFqn(object);
        }
        return null;
    }

    /** The keys that the computers give already name the feature. */
    @Override
    public FeatureKey getFeatureKey(EObject object, EFeatureSettings settings)
    {
        return getKey(object);
    }

    @Override
    public FeatureKey getConvertedFeatureKey(EObject object, EFeatureSettings settings, String translation,
        ITranslateProject project)
    {
        for (IFeatureKeyConverterExtension converter : converters)
        {
            if (converter.isSupported(object))
                return converter.getConvertedFeatureKey(object, translation, project);
        }
        return null;
    }
}
