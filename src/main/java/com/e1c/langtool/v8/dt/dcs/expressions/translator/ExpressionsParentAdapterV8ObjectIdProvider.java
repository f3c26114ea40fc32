/*
 * Supplies parent navigation and feature descriptors for DCS expression models, which hang off a
 * host object as dependent models rather than through ordinary EMF containment. Parent and
 * containing feature both come from the dependent-model provider. creatreFeature uses that parent
 * to detect an expression taken from one element of a list-style string literal inside a function
 * call, and then gives the feature that element's index.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.StringLiteralInternalizeTokenProvider;
import com.e1c.langtool.v8.dt.translator.DelegatingObjectFeature;
import com.e1c.langtool.v8.dt.translator.DelegatingObjectFeatureImpl;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProviderDelegate;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.nodemodel.INode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;

public class ExpressionsParentAdapterV8ObjectIdProvider implements V8ObjectIdProviderDelegate
{
    @Inject
    private IDependentModelProvider dependentModelProvider;

    @Inject
    private StringLiteralInternalizeTokenProvider stringLiteralInternalizeTokenProvider;

    public ExpressionsParentAdapterV8ObjectIdProvider()
    {
        super();
    }

    @Override
    public Collection<EClass> getSupportedObjects()
    {
        // Only Expressions roots are handled, and each call builds a new list.
        return Lists.newArrayList(ExpressionsPackage.Literals.EXPRESSIONS);
    }

    @Override
    public EObject getParent(EObject object)
    {
        return this.dependentModelProvider.getParent(object);
    }

    @Override
    public EStructuralFeature getContainingFeature(EObject object)
    {
        return this.dependentModelProvider.getParentFeature(object);
    }

    @Override
    public DelegatingObjectFeature creatreFeature(EObject object, EStructuralFeature feature)
    {
        // The parent is the host object reported by the dependent-model provider, not the EMF
        // eContainer of the expression.
        EObject parent = getParent(object);
        if (parent instanceof StringLiteral && parent.eContainer() instanceof Function && this.stringLiteralInternalizeTokenProvider.isExpressionListLiteral((Function)parent.eContainer(),(StringLiteral)parent))
        {
            String[] parts = DcsExprUtils.getStringLiteralListExpressionParts((StringLiteral)parent);
            // A single part leaves nothing to match, so index 0 is used directly.
            if (parts.length == 1)
            {
                return creatreFeature(object, feature, 0);
            }
            else
            {
                // The text of the whole parsed expression is compared with each split part, and
                // the first equal part supplies the index: parts ["A", "B"] with expression text
                // "B" give index 1.
                INode node = NodeModelUtils.getNode(object).getRootNode();
                String expressionText = node.getText();
                for (int i = 0; i < parts.length; i++)
                {
                    String part = parts[i];
                    if (part.equals(expressionText))
                    {
                        return creatreFeature(object, feature, i);
                    }
                }
            }
        }

        // Reached for any parent that is not a list-style literal, and when no part equals the
        // expression text; the result is an unindexed feature on the object's class.
        return new DelegatingObjectFeatureImpl(object.eClass(), feature);
    }

}
