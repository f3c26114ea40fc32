/*
 * Chooses which expression feature settings apply to a given model object by testing its type
 * against five node kinds and appending the matching constants to the caller's list; interface
 * settings are left untouched.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.settings.impl;

import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionWithAlias;
import com._1c.g5.v8.dt.dcs.expressions.model.Ident;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.emf.settings.AbstractFeatureSettingsProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DcsExprSettingsProvider extends AbstractFeatureSettingsProvider {

    @Override
    protected void doComputeModelSettings(List<EFeatureSettings> res, EObject instance) {
        // These are separate ifs, not else-if, so an object that is an instance of more than one
        // of these types gets every matching setting, appended in this order.
        if (instance instanceof StringLiteral) {
            res.add(DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE);
        }
        if (instance instanceof Parameter) {
            res.add(DcsExprFeatureSettings.Literals.PARAMETER__VALUE);
        }
        if (instance instanceof Ident) {
            res.add(DcsExprFeatureSettings.Literals.IDENT__VALUE);
        }
        if (instance instanceof ExpressionWithAlias) {
            res.add(DcsExprFeatureSettings.Literals.EXPRESSION_WITH_ALIAS__ALIAS);
        }
        if (instance instanceof Name) {
            res.add(DcsExprFeatureSettings.Literals.NAME__CONTENT);
        }
    }

    @Override
    protected void doComputeInterfaceSettings(List<EFeatureSettings> res, EObject instance) {

    }

}
