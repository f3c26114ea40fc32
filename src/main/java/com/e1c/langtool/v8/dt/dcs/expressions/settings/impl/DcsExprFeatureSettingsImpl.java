/*
 * Supplies the feature settings for the data composition expression model: each getter builds a
 * new settings object with a builder, naming one feature and the flags set on it. The string
 * literal value is configured twice, once flagged as interface and once as model with a provider
 * that computes the literal's value.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.settings.impl;

import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.CommonFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.settings.V8FeatureSettings;

public class DcsExprFeatureSettingsImpl implements DcsExprFeatureSettings {

    /**
     * Creates a new instance on every call with nothing cached; the getters keep no state, so
     * separate instances behave the same.
     */
    public static DcsExprFeatureSettingsImpl init() {
        return new DcsExprFeatureSettingsImpl();
    }

    @Override
    public EFeatureSettings getNstrStringLiteral_Value() {
        // Same feature as the string literal value setting below, but built with the interface
        // flag and no value provider.
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.STRING_LITERAL__VALUE)
                .setInterface().build();
    }

    @Override
    public FeatureSettings getStingLiteral_Param() {
        // Built with the common builder from a plain name string rather than a model feature, so
        // it returns FeatureSettings, not EFeatureSettings.
        return new CommonFeatureSettings.Builder().setFeature("Param").setId().setCamelCase().build();
    }

    @Override
    public EFeatureSettings getStringLiteral_Value() {
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.STRING_LITERAL__VALUE).setModel()
                .setUnique().setModelValueProvider((object, feature) -> {
                    // The cast assumes the provider is only called with StringLiteral objects; any
                    // other type would throw ClassCastException.
                    return DcsExprUtils.getStringLiteralValue((StringLiteral) object);
                }).build();
    }

    @Override
    public EFeatureSettings getParameter_Value() {
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.PARAMETER__VALUE).setId()
                .setModel().setCamelCase().setUnique().build();
    }

    @Override
    public EFeatureSettings getIdent_Value() {
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.IDENT__VALUE).setId().setModel()
                .setUnique().build();
    }

    @Override
    public EFeatureSettings getExpressionWithAlias_Alias() {
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.EXPRESSION_WITH_ALIAS__ALIAS)
                .setId().setModel().setCamelCase().setUnique().build();
    }

    @Override
    public EFeatureSettings getName_Content() {
        return new V8FeatureSettings.Builder().setFeature(ExpressionsPackage.Literals.NAME__CONTENT).setId().setModel()
                .setCamelCase().setUnique().build();
    }

}
