/*
 * Resolves a string literal argument of a DCS function into the expression model its text holds,
 * working in the opposite direction to the parent provider. The literal must belong to a workspace
 * file and sit directly inside a Function. List-style literals are split and only the part at the
 * feature's index is parsed, while plain expression literals use their whole string value. In both
 * cases the dependent-model provider builds the model under a path beside the host file that
 * carries the dcsexpr extension, and every other case yields null.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.StringLiteralInternalizeTokenProvider;
import com.e1c.langtool.v8.dt.translator.DelegatingObjectFeature;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdObjectResolver;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.util.CancelIndicator;

public class V8ObjectIdStringLiteralExpressionsResolver implements V8ObjectIdObjectResolver
{
    /**
     * The only source class is StringLiteral.
     */
    private static final List<EClass> CLASSES = List.of(ExpressionsPackage.Literals.STRING_LITERAL);

    private final IResourceLookup resourceLookup;
    private final IDependentModelProvider dependentModelProvider;
    private final StringLiteralInternalizeTokenProvider stringLiteralInternalizeTokenProvider;

    @Inject
    public V8ObjectIdStringLiteralExpressionsResolver(IResourceLookup resourceLookup,
            IDependentModelProvider dependentModelProvider,
            StringLiteralInternalizeTokenProvider stringLiteralInternalizeTokenProvider)
    {
        this.resourceLookup = resourceLookup;
        this.dependentModelProvider = dependentModelProvider;
        this.stringLiteralInternalizeTokenProvider = stringLiteralInternalizeTokenProvider;
    }

    @Override
    public Collection<EClass> getSourceObjects()
    {
        return CLASSES;
    }

    @Override
    public EClass getTargetObject()
    {
        return ExpressionsPackage.Literals.EXPRESSIONS;
    }

    @Override
    public Object resolveObject(EObject parent, DelegatingObjectFeature feature)
    {
        // A null file means the parent has no workspace resource, so nothing is resolved.
        IFile file = this.resourceLookup.getPlatformResource(parent);
        if (file != null)
        {
            if (parent instanceof StringLiteral && parent.eContainer() instanceof Function)
            {
                Function function = (Function)parent.eContainer();
                StringLiteral literal = (StringLiteral)parent;
                if (this.stringLiteralInternalizeTokenProvider.isExpressionListLiteral(function, literal))
                {
                    // move value literal to dcsexpr
                    String[] parts = DcsExprUtils.getStringLiteralListExpressionParts(literal);
                    // An index past the split parts falls through to null, because the else-if
                    // below is not tried for list literals.
                    if (parts.length > feature.getIndex())
                    {
                        // For example, folder/Schema.xml becomes folder/Schema with
                        // DCS_EXPR_FILE_EXT as its extension in place of xml.
                        IPath basePath = file.getProjectRelativePath().removeFileExtension()
                                .addFileExtension(DcsExprUtils.DCS_EXPR_FILE_EXT);
                        // The text supplier ignores its arguments and returns the captured part.
                        // The null cancel indicator means the request cannot be cancelled.
                        return this.dependentModelProvider.getDependentModel(parent, feature.getFeature(), basePath,
                                (s, f) -> parts[feature.getIndex()], CancelIndicator.NullImpl);
                    }
                }
                else if (this.stringLiteralInternalizeTokenProvider.isExpressionLiteral(function, literal))
                {
                    IPath basePath = file.getProjectRelativePath().removeFileExtension()
                            .addFileExtension(DcsExprUtils.DCS_EXPR_FILE_EXT);
                    // This supplier reads the value from the object it receives, cast to
                    // StringLiteral, instead of capturing it.
                    return this.dependentModelProvider.getDependentModel(parent, feature.getFeature(), basePath,
                            (s, f) -> DcsExprUtils.getStringLiteralValue((StringLiteral)s), CancelIndicator.NullImpl);
                }
            }
        }

        return null;
    }

}
