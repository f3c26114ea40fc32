/*
 * Marks a DCS string literal's value as computed when StringUtils.isNotWord reports that its
 * content is not a word; any StringLiteral object is supported.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings.Literals;

import org.eclipse.emf.ecore.EObject;

/**
 * Поставщик локализации строковых литералов внутри выражений
 * 
 */
public class StringLiteralNonWordTranslationProvider
    implements IComputedStringFeatureProvider
{    
    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        // Any feature other than the literal's value is never computed.
        if (!Literals.STRING_LITERAL__VALUE.equals(stringFeature))
            return false;
            
        // Reads the raw stored value directly, without DcsExprUtils.
        String content = ((StringLiteral)object).getValue();
        return StringUtils.isNotWord(content);
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return (object instanceof StringLiteral);
    }    
}
