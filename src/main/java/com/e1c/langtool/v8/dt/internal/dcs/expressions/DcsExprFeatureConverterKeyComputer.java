/*
 * Builds translation feature keys for objects inside DCS expressions, extending the base key
 * computer with handling for three kinds of string literal. getConvertedFeatureKey is the entry
 * point. It creates the project translation provider on first use, records the object's
 * translation in a weak cache, and then computes the key through computeFqn, which dispatches to
 * the hooks overridden here. Those hooks read the provider and the cache, so an earlier
 * getConvertedFeatureKey call is required. NStr literals are keyed by their cached translation,
 * list elements by their position, and other literals by their own value.
 */
package com.e1c.langtool.v8.dt.internal.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.IFeatureKeyConverterExtension;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.StringLiteralInternalizeTokenProvider;
import com.e1c.langtool.v8.dt.dcs.expressions.naming.DcsExprFeatureKeyComputer;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;
import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.EcoreUtil2;

@SuppressWarnings("restriction")
public class DcsExprFeatureConverterKeyComputer extends DcsExprFeatureKeyComputer
        implements IFeatureKeyConverterExtension
{
    /**
     * This segment is inserted between the host key and the feature name in expression keys.
     */
    private static final String EXPRESSIONS_STRING = "Expr"; //$NON-NLS-1$

    /**
     * Filled from the first project seen; later projects never replace it.
     */
    private final AtomicReference<IProjectTranslationProvider> translationProvider = new AtomicReference<>();

    @Inject
    private ITranslationFeatureKeyProvider featureKeyProvider;

    @Inject
    private StringLiteralInternalizeTokenProvider stringLiteralInternalizeTokenProvider;

    /**
     * Weak keys let an entry disappear once its model object is unreachable, and the synchronized
     * wrapper serializes puts and gets across threads.
     */
    private final Map<EObject, String> cache = Collections.synchronizedMap(new WeakHashMap<>());

    public DcsExprFeatureConverterKeyComputer()
    {
        super();
        // initialize AtomicReference
        this.translationProvider.set(null);
    }

    @Override
    public FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project)
    {
        IProjectTranslationProvider localTranslationProvider = this.translationProvider.get();
        if (null == localTranslationProvider)
        {
            localTranslationProvider = ProjectTranslationProvider.create((ITranslatedV8Project)project);
            // If two threads race, compareAndSet keeps whichever provider was stored first; the
            // local value only serves the null check.
            this.translationProvider.compareAndSet(null, localTranslationProvider);
        }

        // Recorded before the key is computed, because _computeFqn and computeExpressionFeatureFQN
        // both read this entry.
        this.cache.put(object, translation);

        return getFeatureKey(object);

    }

    @Override
    public FeatureKey getFeatureKey(EObject obj)
    {
        return computeFqn(obj);
    }

    @Override
    protected FeatureKey computeExpressionFeatureFQN(EObject object, EStructuralFeature feature)
    {
        // Asks the shared key provider for the key of the host string literal's value, passing the
        // cached translation and the provider's project.
        final FeatureKey featureKey = this.featureKeyProvider.getConvertedFeatureKey(object,
                DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE, this.cache.get(object),
                this.translationProvider.get().getProject());

        if (featureKey == null)
        {
            // The empty key, not null, is returned when the host literal yields no key.
            return SegmentFeatureKey.EMPTY;
        }

        // For example, a host key with segments A, B, C and a feature named text becomes A, B,
        // Expr, then the converted form of Text.
        return featureKey.skipLast(1).append(EXPRESSIONS_STRING).append(toFeatureKey(StringUtils.capitalize(feature.getName())));
    }

    @Override
    protected String getLanguageCode(StringLiteral literal)
    {
        // The literal is ignored, so every literal uses the project's default language.
        TranslateLanguage lang = this.translationProvider.get().getProject().getDefaultLanguage();
        return lang.getLanguageCode();
    }

    @Override
    protected FeatureKey _computeFqn(StringLiteral obj)
    {
        FeatureKey result = null;
        if (DcsExprUtils.isNls(obj))
        {
            String languageCode = getLanguageCode(obj);
            String literalKey = null;
            Map<String, String> nlsStrings = DcsExprUtils.getNlsLocalStrings(obj);
            // With no language code and exactly one NLS entry, that entry's value is taken; with a
            // language code, the entry for that code is looked up.
            if (Strings.isNullOrEmpty(languageCode) && nlsStrings.size() == 1)
            {
                for (Map.Entry<String, String> e : nlsStrings.entrySet())
                {
                    literalKey = e.getValue();
                }
            }
            else if (!Strings.isNullOrEmpty(languageCode))
            {
                literalKey = nlsStrings.get(languageCode);
            }

            // convert NStr literal key
            literalKey = this.cache.get(obj);
            // Only a literal with a non-empty cached translation gets a key, built from the
            // enclosing Expressions key, then NStr, then the translation text. Otherwise the
            // result stays null.
            if (!Strings.isNullOrEmpty(literalKey))
            {
                Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
                // compute FQN of expression
                result = computeFqn(expr);
                // append NStr element
                result = result.append(toFeatureKey("NStr")); //$NON-NLS-1$
                // append literal
                result = result.append(literalKey);

            }
        }
        else if (obj.eContainer() instanceof Function && this.stringLiteralInternalizeTokenProvider
                .isExpressionLiteral((Function)obj.eContainer(), obj))
        {
            // array of string literals
            EStructuralFeature feature = obj.eContainingFeature();
            // The Function's feature that holds this literal is read back to check whether it is a
            // list of arguments.
            EObject parent = obj.eContainer();
            Object value = parent.eGet(feature);
            if (value instanceof EList<?>)
            {
                // The key starts from the enclosing function and then adds the list position: the
                // third literal in a feature named params gives the function key, then Params,
                // then 2.
                result = _computeFqn((Function)parent);
                if (result != null)
                {
                    EList<?> list = (EList<?>)value;
                    // append feature
                    result = result.append(StringUtils.capitalize(feature.getName()));
                    // append index
                    result = result.append(Integer.toString(list.indexOf(obj)));
                }

            }
        }
        else
        {
            String stringValue = DcsExprUtils.getStringLiteralValue(obj);
            // A null or empty value produces no key, leaving the result null.
            if (StringUtils.isNotEmpty(stringValue))
            {
                // The key is built from the enclosing expression's key, then Str, then the
                // literal's value.
                Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
                // compute FQN of expression
                result = computeFqn(expr);
                // append Str element
                result = result.append(toFeatureKey("Str")); //$NON-NLS-1$
                // append value
                result = result.append(toFeatureKey(stringValue));
            }
        }
        return result;
    }

}
