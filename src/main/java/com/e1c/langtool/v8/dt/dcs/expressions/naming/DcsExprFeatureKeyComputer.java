/*
 * Builds hierarchical translation keys for nodes of parsed data composition expressions, so that
 * each translatable string, parameter, identifier, name, alias or function call gets its own path.
 * computeFqn dispatches on the node type. Most handlers take the key of the enclosing Expressions
 * root and append a type tag plus the node's text. The root takes the key of the model object that
 * owns the expression text, then "Expr" and the owning feature's name. Expressions parsed from
 * string literals of function calls resolve through that literal, so keys chain across nesting
 * levels; instances need their four injected fields, from Guice or via create().
 */
package com.e1c.langtool.v8.dt.dcs.expressions.naming;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.expressions.model.Expression;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionWithAlias;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.Ident;
import com._1c.g5.v8.dt.dcs.expressions.model.MultiPartName;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.v8.dt.dcs.expressions.model.SinglePartName;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.StringLiteralInternalizeTokenProvider;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;
import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;

public class DcsExprFeatureKeyComputer
    extends AbstractFeatureKeyComputer
{
    /**
     * Segment placed after the owner's key to mark where the expression part of a key begins.
     */
    private static final String EXPRESSIONS_STRING = "Expr"; //$NON-NLS-1$
    /**
     * "NStr" tags keys of localized literals; "Part" precedes the index of an item in a
     * comma-separated expression list literal.
     */
    private static final String FQN_NSTR = "NStr"; //$NON-NLS-1$
    private static final String FQN_PART = "Part"; //$NON-NLS-1$

    /**
     * Supplies the key of the model object that owns an expression's text; when it has no key, the
     * root key becomes empty.
     */
    @Inject
    private ITranslationFeatureKeyProvider featureKeyProvider;

    /**
     * Used to reach a literal's project and its default language for the NStr lookup.
     */
    @Inject
    private IV8ProjectManager projectManager;

    /**
     * Decides whether a string literal passed to a function holds an expression or an expression
     * list, which changes how keys are built.
     */
    @Inject
    private StringLiteralInternalizeTokenProvider stringLiteralInternalizeTokenProvider;

    /**
     * Links a parsed expression tree back to the object and feature holding its text, which is how
     * a root finds its owner.
     */
    @Inject
    private IDependentModelProvider dependentModelProvider;

    /**
     * Factory for use outside Guice: fills the fields from the plugin injector; a plain
     * constructor would leave all four fields null and the key methods would fail.
     */
    public static DcsExprFeatureKeyComputer create()
    {
        DcsExprFeatureKeyComputer provider = new DcsExprFeatureKeyComputer();
        ExprPlugin.getDefault().getInjector().injectMembers(provider);
        return provider;
    }

    @Override
    public boolean isSupported(EObject object)
    {
        if (object == null)
        {
            return false;
        }

        // Only nodes whose class belongs to the expressions package are handled; null and nodes of
        // any other model give false.
        EPackage objectPackage = object.eClass().getEPackage();
        return objectPackage.equals(ExpressionsPackage.eINSTANCE);
    }

    @Override
    public FeatureKey computeFqn(EObject obj)
    {
        // The order of checks matters: specific node types are tested before the general
        // Expression branch, so a node matching several types gets its specific handler.
        if (obj instanceof Expressions)
        {
            return _computeFqn((Expressions)obj);
        }
        else if (obj instanceof Parameter)
        {
            return _computeFqn((Parameter)obj);
        }
        else if (obj instanceof Ident)
        {
            return _computeFqn((Ident)obj);
        }
        else if (obj instanceof SinglePartName)
        {
            return _computeFqn((SinglePartName)obj);
        }
        else if (obj instanceof MultiPartName)
        {
            return _computeFqn((MultiPartName)obj);
        }
        else if (obj instanceof ExpressionWithAlias)
        {
            return _computeFqn((ExpressionWithAlias)obj);
        }
        else if (obj instanceof StringLiteral)
        {
            return _computeFqn((StringLiteral)obj);
        }
        else if (obj instanceof Expression)
        {
            return _computeFqn((Expression)obj);
        }
        else
        {
            // Types outside this list are logged as a warning and then fall back to the inherited
            // computeListOrParent.
            ExprPlugin.log(ExprPlugin.createWarningStatus( //
                MessageFormat.format(
                    "DCS Expr: Unhandled Feature Key parameter type: {0}", obj)));
        }
        return computeListOrParent(obj);
    }

    /**
     * Root key: the owner's key plus "Expr" and the capitalized feature name. It is EMPTY when the
     * owner or feature is unknown, and since every other handler builds on the root, all nodes
     * below it then get keys without an owner prefix.
     */
    protected FeatureKey _computeFqn(Expressions obj)
    {
        FeatureKey result = SegmentFeatureKey.EMPTY;

        EObject parent = dependentModelProvider.getParent(obj);
        EStructuralFeature feature = dependentModelProvider.getParentFeature(obj);
        if (parent == null || feature == null)
        {
            return result;
        }

        // A null result is mapped to EMPTY so the appends below and callers always have a key to
        // extend.
        result = computeExpressionFeatureFQN(parent, feature);
        if (result == null)
        {
            return SegmentFeatureKey.EMPTY;
        }

        // For a comma-separated expression list literal, append the index of the matching part
        if (parent instanceof StringLiteral && //
            feature.equals(DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE.getEFeature()) && //
            parent.eContainer() instanceof Function
            && stringLiteralInternalizeTokenProvider.isExpressionListLiteral((Function)parent.eContainer(),
                (StringLiteral)parent))
        {
            // Example: a literal split into the parts "A" and "B", for a tree whose source text is
            // "B", gets "Part" then "1". If no part matches, "Part" is appended with no index; a
            // literal with a single part gets neither segment.
            final String[] parts = DcsExprUtils.getStringLiteralListExpressionParts((StringLiteral)parent);
            if (parts.length > 1)
            {
                result = result.append(FQN_PART);
                // The whole text of the root node is compared with each part exactly, so a match
                // needs the split to give the same text this tree was parsed from.
                String source = NodeModelUtils.getNode(obj).getRootNode().getText();
                for (int i = 0; i < parts.length; i++)
                {
                    String part = parts[i];
                    if (part.equals(source))
                    {
                        result = result.append(Integer.toString(i));
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * For example, a feature named "value" gives the segments Expr and Value after the owner's
     * key; an owner without a key gives EMPTY.
     */
    protected FeatureKey computeExpressionFeatureFQN(EObject object, EStructuralFeature feature)
    {
        FeatureKey featureKey = featureKeyProvider.getKey(object);
        if (featureKey == null)
        {
            return SegmentFeatureKey.EMPTY;
        }

        return featureKey.append(DcsExprFeatureKeyComputer.EXPRESSIONS_STRING)
            .append(toFeatureKey(StringUtils.capitalize(feature.getName())));
    }

    /**
     * Three cases: a localized NStr literal, an expression argument of a function, or a plain
     * string. Returns null when the chosen case yields no text, e.g. an empty plain string or an
     * NStr with no string for the chosen language.
     */
    protected FeatureKey _computeFqn(StringLiteral obj)
    {
        FeatureKey result = null;
        if (DcsExprUtils.isNls(obj))
        {
            // Null when the literal has no project or the project has no default language.
            String languageCode = getLanguageCode(obj);
            String literalKey = null;

            Map<String, String> nlsStrings = DcsExprUtils.getNlsLocalStrings(obj);

            // With no language code, a literal with exactly one entry still gets a key from that
            // value; with several entries none is chosen and the result stays null.
            if (Strings.isNullOrEmpty(languageCode) && nlsStrings.size() == 1)
            {
                for (Map.Entry<String, String> entry : nlsStrings.entrySet())
                {
                    literalKey = entry.getValue();
                }
            }
            else if (!Strings.isNullOrEmpty(languageCode))
            {
                // A language missing from the map gives null here, so no key is made.
                literalKey = nlsStrings.get(languageCode);
            }

            if (!Strings.isNullOrEmpty(literalKey))
            {

                Expressions expr =
                    EcoreUtil2.getContainerOfType(obj, Expressions.class);
                result = computeFqn(expr);
                result = result.append(toFeatureKey(FQN_NSTR));
                // The localized text becomes the last segment, appended as a plain string rather
                // than through toFeatureKey as the other tags are.
                result = result.append(literalKey);
            }
        }
        else if (obj.eContainer() instanceof Function
            && stringLiteralInternalizeTokenProvider.isExpressionLiteral((Function)obj.eContainer(), obj))
        {
            // Expression argument: the key is the function's key plus the capitalized name of the
            // argument feature plus the literal's position, e.g. the third item gives index 2.
            EStructuralFeature feature = obj.eContainingFeature();
            EObject parent = obj.eContainer();

            Object value = parent.eGet(feature);
            // A single-valued containing feature has no index, so the result stays null.
            if (value instanceof EList<?>)
            {
                result = _computeFqn((Function)parent);
                if (result != null)
                {
                    EList<?> list = (EList<?>)value;
                    result = result.append(StringUtils.capitalize(feature.getName()));
                    result = result.append(Integer.toString(list.indexOf(obj)));
                }
            }
        }
        else
        {
            // Plain string: the key is the root key plus "Str" and the literal's value.
            String value = DcsExprUtils.getStringLiteralValue(obj);
            if (StringUtils.isNotEmpty(value))
            {
                Expressions expr =
                    EcoreUtil2.getContainerOfType(obj, Expressions.class);
                result = computeFqn(expr);
                result = result.append(toFeatureKey("Str")); //$NON-NLS-1$
                result = result.append(toFeatureKey(value));
            }
        }

        return result;
    }

    /**
     * The root key plus "Param" and the parameter text; null when the text is empty. The Ident,
     * Name, Function and Alias handlers follow the same pattern with their own tag and text.
     */
    protected FeatureKey _computeFqn(Parameter obj)
    {
        FeatureKey result = null;

        String value = obj.getValue();
        if (!StringUtils.isNullOrEmpty(value))
        {
            Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
            result = computeFqn(expr);
            result = result.append(toFeatureKey("Param")); //$NON-NLS-1$
            result = result.append(toFeatureKey(value));
        }

        return result;
    }

    /**
     * The identifier text follows the "Ident" tag; an empty identifier gives null.
     */
    protected FeatureKey _computeFqn(Ident obj)
    {
        FeatureKey result = null;

        String value = obj.getValue();
        if (!StringUtils.isNullOrEmpty(value))
        {
            Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
            result = computeFqn(expr);
            result = result.append(toFeatureKey("Ident")); //$NON-NLS-1$
            result = result.append(toFeatureKey(value));
        }

        return result;
    }

    /**
     * Uses the name's content as the text; empty content gives null.
     */
    protected FeatureKey _computeFqn(Name obj)
    {
        FeatureKey result = null;

        String name = obj.getContent();
        if (!StringUtils.isNullOrEmpty(name))
        {
            Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
            result = computeFqn(expr);
            result = result.append(toFeatureKey("Name")); //$NON-NLS-1$
            result = result.append(toFeatureKey(name));
        }

        return result;
    }

    protected FeatureKey _computeFqn(Function obj)
    {
        FeatureKey result = null;

        // The function's full name content is the text; this key is also the base for argument
        // keys in the StringLiteral handler.
        String name = obj.getName().getFullContent();
        if (!StringUtils.isNullOrEmpty(name))
        {
            Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
            result = computeFqn(expr);
            result = result.append(toFeatureKey("Func")); //$NON-NLS-1$
            result = result.append(toFeatureKey(name));
        }

        return result;
    }

    /**
     * An expression without an alias gives null rather than falling back to its inner expression's
     * key.
     */
    protected FeatureKey _computeFqn(ExpressionWithAlias obj)
    {
        FeatureKey result = null;

        String alias = obj.getAlias();
        if (!StringUtils.isNullOrEmpty(alias))
        {
            Expressions expr = EcoreUtil2.getContainerOfType(obj, Expressions.class);
            result = computeFqn(expr);
            result = result.append(toFeatureKey("Alias")); //$NON-NLS-1$
            result = result.append(toFeatureKey(alias));
        }

        return result;
    }

    /**
     * Generic expressions have no text of their own, so they take the key of the nearest enclosing
     * Expression, or the root if there is none. The search starts at the container, so the node
     * never finds itself. It goes through computeFqn, so the ancestor's own handler applies; e.g.
     * an aliased ancestor gives its alias key.
     */
    protected FeatureKey _computeFqn(Expression obj)
    {
        EObject parent = EcoreUtil2.getContainerOfType(obj.eContainer(), Expression.class);
        if (parent == null)
        {
            parent = EcoreUtil2.getContainerOfType(obj.eContainer(), Expressions.class);
        }
        return computeFqn(parent);
    }

    /**
     * A null return makes the StringLiteral handler fall back to the single-entry rule.
     */
    protected String getLanguageCode(StringLiteral literal)
    {
        IV8Project v8Project = projectManager.getProject(literal);
        if (v8Project != null)
        {
            Language language = v8Project.getDefaultLanguage();
            if (language != null)
            {
                return language.getLanguageCode();
            }
        }
        return null;
    }
}
