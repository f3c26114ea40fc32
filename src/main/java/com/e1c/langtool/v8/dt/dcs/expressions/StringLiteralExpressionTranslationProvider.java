/*
 * Translates string-literal arguments of DCS expression functions whose text is itself an
 * expression or a list of expressions. StringLiteralInternalizeTokenProvider decides whether a
 * literal holds one expression or a list. The literal text is then reparsed as a temporary
 * dependent expression model and passed through DcsExprTextProcessor to get the translated text.
 * List literals are translated part by part. For the sort-order arguments of the EvalExpression
 * term, a trailing sort keyword is split off, switched from the source project's script variant to
 * the target's, and appended again.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.ExpressionsTerms;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings.Literals;
import com.e1c.langtool.v8.dt.dcs.expressions.translator.DcsExprTextProcessor;
import com.e1c.langtool.v8.dt.platform.ITranslateV8Project;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * Поставщик локализации строковых литералов для функций СКД
 * 
 */
public class StringLiteralExpressionTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{
    @Inject
    private StringLiteralInternalizeTokenProvider stringLiteralProvider;

    /**
     * Maps a model object to its workspace file, whose path becomes the base path of the temporary
     * expression model.
     */
    @Inject
    private IResourceLookup resourceLookup;

    /**
     * Builds the temporary expression model from literal text and unloads it again in
     * translateExpression.
     */
    @Inject
    private IDependentModelProvider dependentModelProvider;
    
    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        // Only the value feature of a string literal can be computed here; any other feature is
        // reported as not computed.
        if (!Literals.STRING_LITERAL__VALUE.equals(stringFeature))
            return false;
        
        // The cast relies on the container being a Function, which isSupported checks.
        Function parent = (Function)object.eContainer();
        return stringLiteralProvider.isExpressionLiteral(parent, (StringLiteral)object);
    }

    @Override
    public boolean isSupported(EObject object)
    {
        // Only literals that are direct arguments of a function call qualify, because every later
        // step looks up the literal's position among the function's parameters.
        if (!(object instanceof StringLiteral) || !(object.eContainer() instanceof Function))
            return false;                    
        return true;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // A null result means there is no computed translation for this object.
        if (!Literals.STRING_LITERAL__VALUE.equals(stringFeature))
            return null;
        
        String value = DcsExprUtils.getStringLiteralValue((StringLiteral)object);
        if (StringUtils.isNullOrEmpty(value))
            return null;
        
        Function parent = (Function)object.eContainer();
        if (!stringLiteralProvider.isExpressionLiteral(parent, (StringLiteral)object))
            return null;
        
        IFile file = resourceLookup.getPlatformResource(object);
        if (file == null)
            return null;
        
        // The dependent model gets a path beside the source resource, with the file extension
        // replaced by the DCS expression extension.
        IPath basePath = file.getProjectRelativePath().removeFileExtension().addFileExtension(DcsExprUtils.DCS_EXPR_FILE_EXT);
                
        // A literal that holds a single expression is translated whole, and a null translation is
        // returned unchanged.
        if (!stringLiteralProvider.isExpressionListLiteral(parent, (StringLiteral)object))
        {
            return translateExpression(object, translationProvider, value, basePath);
        }
        
        // Arguments at positions 5 and 6 of EvalExpression are the list literals whose parts may
        // end with a sort keyword.
        final int index = parent.getParameters().indexOf(object);
        final String name = parent.getName().getFullContent();
        final boolean isOrderExpressions = (name != null) && (index == 5 || index == 6)
            && (name.equalsIgnoreCase(ExpressionsTerms.kDCSExprTerm_EvalExpression[0])
            || name.equalsIgnoreCase(ExpressionsTerms.kDCSExprTerm_EvalExpression[1]));
        
        // Keywords are matched in the source project's script variant and replaced with the word
        // at the same index for the target project's variant; both arrays list ascending,
        // descending and auto order in the same order.
        final ScriptVariant sourceScriptVariant = ((ITranslateV8Project)translationProvider.getProject()
            .getSourceProject()).getScriptVariant();
        final boolean sourceRu = (sourceScriptVariant == ScriptVariant.RUSSIAN); 
        
        final String[] sorts = sourceRu ? StringLiteralInternalizeTokenProvider.EVAL_EXPRESSION_SORT_RU
            : StringLiteralInternalizeTokenProvider.EVAL_EXPRESSION_SORT_EN;
        final String[] sortsTranslated =
            translationProvider.getProject().getScriptVariant() == ScriptVariant.RUSSIAN
                ? StringLiteralInternalizeTokenProvider.EVAL_EXPRESSION_SORT_RU
                : StringLiteralInternalizeTokenProvider.EVAL_EXPRESSION_SORT_EN;
                
        String[] parts = DcsExprUtils.getStringLiteralListExpressionParts((StringLiteral)object);
        // The array starts as a copy of the parts, so blank parts are kept unchanged in the joined
        // result.
        String[] translated = new String[parts.length];
        System.arraycopy(parts, 0, translated, 0, parts.length);
        for (int i = 0; i < parts.length; i++)
        {
            String part = parts[i];
            if (StringUtils.isBlank(part))
                continue;
            
            String partAppend = null;
            if (isOrderExpressions)
            {
                // Trailing whitespace is ignored for matching only. For part "Amount S " with sort
                // word "S", test is "Amount S" (length 8), so position = 8 - 1 - 1 = 6. That gives
                // partAppend " S ", keeping the space and the trailing blank, and part "Amount".
                String test = part.stripTrailing();
                for (int j = 0; j < sorts.length; j++)
                {
                    final String sort = sorts[j];
                    // The match is case-sensitive and needs a space before the keyword, so a part
                    // made of the keyword alone is translated as an expression.
                    if (test.endsWith(" " + sort)) //$NON-NLS-1$
                    {
                        int position = test.length() - sort.length() - 1;
                        partAppend = part.substring(position);
                        part = part.substring(0, position);
                        // Only the keyword inside the cut-off tail changes; the surrounding spaces
                        // stay.
                        partAppend = partAppend.replace(sort, sortsTranslated[j]);
                        break;
                    }
                }
            }

            String translation = translateExpression(object, translationProvider, part, basePath);
            // If a part cannot be translated, its original text is kept so that the list keeps the
            // same number of parts.
            if (StringUtils.isNullOrEmpty(translation))
            {
                translation = part;
            }
            if (isOrderExpressions && partAppend != null)
            {
                translation += partAppend;
            }
            translated[i] = translation;
        }
        // Parts are joined back with plain commas.
        return String.join(",", translated); //$NON-NLS-1$
    }

    private String translateExpression(EObject object, IProjectTranslationProvider translationProvider, String value,
        IPath basePath)
    {        
        // The lambda supplies the literal (or list part) text as the model's content instead of
        // the feature's stored value, so each part is parsed separately.
        Expressions expressionModel = (Expressions)dependentModelProvider.getDependentModel(object,
            Literals.STRING_LITERAL__VALUE.getEFeature(), basePath, (o, e) -> {
                return value;
            }, CancelIndicator.NullImpl);
        if (expressionModel == null)
            return null;

        try
        {
            // The processor walks the parsed model and builds the translated text with the project
            // translation provider.
            DcsExprTextProcessor textProcessor = DcsExprTextProcessor.create(translationProvider, expressionModel);
            textProcessor.process(new NullProgressMonitor());
            String translation = textProcessor.getText();
            // An empty result is turned into null so callers treat it the same as a failed parse.
            if (!StringUtils.isNotEmpty(translation))
            {
                return null;
            }
            return translation;
        }
        finally
        {
            // Unloading in finally releases the temporary model even when processing throws.
            dependentModelProvider.unload(expressionModel);
        }        
    }    
}
