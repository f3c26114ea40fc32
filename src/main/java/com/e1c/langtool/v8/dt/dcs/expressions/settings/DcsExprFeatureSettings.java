/*
 * Declares the translation settings for DCS expression features and contributes them as one list.
 * The implementation class creates INSTANCE, Literals reads each setting from it once, and
 * getFeatureSettings returns those constants in a fixed order. DcsExprFeatureKeyComputer compares
 * against STRING_LITERAL__VALUE's feature to find expressions stored inside string literals.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.settings;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.impl.DcsExprFeatureSettingsImpl;

import java.util.List;

public interface DcsExprFeatureSettings
    extends FeatureSettingsContributor
{
    interface Literals
    {
        /**
         * These constants are set when Literals is first used, which initializes the outer
         * interface and its INSTANCE first. STRING_LITERAL__PARAM is a plain FeatureSettings,
         * unlike the others, which are EFeatureSettings.
         */
        EFeatureSettings NSTR_STRING_LITERAL__VALUE = INSTANCE.getNstrStringLiteral_Value();
        FeatureSettings STRING_LITERAL__PARAM = INSTANCE.getStingLiteral_Param();

        EFeatureSettings STRING_LITERAL__VALUE = INSTANCE.getStringLiteral_Value();
        EFeatureSettings PARAMETER__VALUE = INSTANCE.getParameter_Value();

        EFeatureSettings IDENT__VALUE = INSTANCE.getIdent_Value();
        EFeatureSettings EXPRESSION_WITH_ALIAS__ALIAS = INSTANCE.getExpressionWithAlias_Alias();
        EFeatureSettings NAME__CONTENT = INSTANCE.getName_Content();
    }

    DcsExprFeatureSettings INSTANCE = DcsExprFeatureSettingsImpl.init();

    EFeatureSettings getNstrStringLiteral_Value();

    FeatureSettings getStingLiteral_Param();

    EFeatureSettings getStringLiteral_Value();

    EFeatureSettings getParameter_Value();

    EFeatureSettings getIdent_Value();

    EFeatureSettings getExpressionWithAlias_Alias();

    EFeatureSettings getName_Content();

    /**
     * List.of returns an unmodifiable list and rejects null elements, so each getter on INSTANCE
     * must return a value or this call throws.
     */
    @Override
    default List<FeatureSettings> getFeatureSettings()
    {
        return List.of(Literals.NSTR_STRING_LITERAL__VALUE,
            Literals.STRING_LITERAL__PARAM,

            Literals.STRING_LITERAL__VALUE,
            Literals.PARAMETER__VALUE,

            Literals.IDENT__VALUE,
            Literals.EXPRESSION_WITH_ALIAS__ALIAS,
            Literals.NAME__CONTENT);
    }
}
