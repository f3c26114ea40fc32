/*
 * Walks a schema expression model and turns its nodes into translation feature values passed to
 * the add callback. doProcess routes each node. String literals get their own handling, the name
 * element of a called function is skipped, and every other node goes to FeaturesCollectorUtil with
 * one shared CollectingContext. A literal is collected in one of three ways: as a localized
 * string, as a plain string with an optional parameter entry, or, when it is an expression
 * argument of a function, parsed into a dependent expression model whose own features are
 * collected and which is then unloaded. The context, the default language code and the owning file
 * are each computed once on first use and reused for every node.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.SinglePartName;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.v8.dt.Utils;
import com.e1c.langtool.v8.dt.collector.CollectingContext;
import com.e1c.langtool.v8.dt.collector.FeaturesCollectorUtil;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;
import com.e1c.langtool.v8.dt.xtext.MonitorBasedCancelIndicator;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Map;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * Extracts translation features from schema expressions.
 */
public class ExpressionsFeaturesCollector extends DcsExprProcessor implements FeatureValueCollector
{

	/**
	 * Creates instance of collector
	 *
	 * @param object XText section model
	 * @param parameters collecting parameters, must not be <code>null</code>
	 * @param addAction callback that adds collected data, not <code>null</code>
	 * @return {@link ExpressionsFeaturesCollector}
	 */
	public static ExpressionsFeaturesCollector create(EObject object, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction)
	{
		Assert.isNotNull(object, "Object cannot be null");
		ExpressionsFeaturesCollector collector = new ExpressionsFeaturesCollector(object, parameters, addAction);
		// The @Inject fields are filled here, after construction, so an instance built with the
		// constructor alone keeps every injected field null.
		ExprPlugin.getDefault().getInjector().injectMembers(collector);
		return collector;
	}

	@Inject
	private IResourceLookup resourceLookup;

	@Inject
	private IFeatureSettingsService settingsService;

	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;

	@Inject
	private IComputedNameService computedNameService;

	@Inject
	private IFeatureValueCollectingService collectingService;

	@Inject
	private IV8ProjectManager v8ProjectManager;

	@Inject
	private StringLiteralInternalizeTokenProvider stringLiteralProvider;
	@Inject
	private IDependentModelProvider dependentModelProvider;

	private final ICollectingParameters parameters;

	/**
	 * Built on first use by getContext, which copies the default language code and the resource
	 * file as they are at that moment.
	 */
	private CollectingContext context;

	private final BiConsumer<Object, FeatureValue> addAction;

	/**
	 * Null means not yet resolved; after the first lookup the project is never asked again.
	 */
	private String defaultLanguageCode;

	/**
	 * File of the outermost parent model, cached after the first lookup by getResourceFile.
	 */
	private IFile resourceFile;

	/**
	 * Creates instance of collector
	 *
	 * @param parameters collecting parameters, must not be <code>null</code>
	 * @param addAction callback that adds collected data, not <code>null</code>
	 */
	public ExpressionsFeaturesCollector(EObject object, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction)
	{
		super(object);
		Assert.isLegal(parameters != null, "Parameters cannot be null."); //$NON-NLS-1$
		this.parameters = parameters;
		this.addAction = addAction;
	}

	@Override
	protected <T extends EObject> void doProcess(T object, Class<T> clazz)
	{
		if (object == null)
			return;

		// A single-part name contained in a Function is that function's own name, so it yields no
		// feature.
		if (object instanceof SinglePartName && object.eContainer() instanceof Function)
		{
			return;
		}
		else if (object instanceof StringLiteral)
		{
			doProcessInternal((StringLiteral)object, monitor);
		}
		else
		{
			FeaturesCollectorUtil.collectFeatures(object, getContext(), monitor);
		}
	}

	private void doProcessInternal(StringLiteral object, IProgressMonitor monitor)
	{
		// The NLS check comes first. A literal that is an enum value of its function is neither
		// collected as a string nor parsed as an expression.
		if (DcsExprUtils.isNls(object))
		{
			collectLiteralNstr(object, monitor);
		}
		else if (!isEnumStringLiteral(object))
		{
			collectLiteralString(object, monitor);
			if (isExpressionStringLiteral(object))
			{
				// A list argument is split and each part is parsed separately; any other
				// expression argument is parsed as a whole.
				if (isExpressionListStringLiteral(object))
					collectExpressionListFromLiteralString(object, monitor);
				else
					collectExpressionFromLiteralString(object, monitor);
			}
		}
	}

	/**
	 * Only a literal that is a direct argument of a function can be an enum literal. It counts as
	 * one when the provider finds an enum value for it with either value of its boolean flag.
	 */
	private boolean isEnumStringLiteral(StringLiteral object)
	{
		if (!(object.eContainer() instanceof Function))
			return false;
		Function function = (Function)object.eContainer();
		if (stringLiteralProvider.getLiteralEnumValue(function, object, false) == null
				&& stringLiteralProvider.getLiteralEnumValue(function, object, true) == null)
			return false;
		return true;
	}

	private boolean isExpressionStringLiteral(StringLiteral object)
	{
		if (!(object.eContainer() instanceof Function))
			return false;
		Function function = (Function)object.eContainer();
		return stringLiteralProvider.isExpressionLiteral(function, object);
	}

	private boolean isExpressionListStringLiteral(StringLiteral object)
	{
		if (!(object.eContainer() instanceof Function))
			return false;
		Function function = (Function)object.eContainer();
		return stringLiteralProvider.isExpressionListLiteral(function, object);
	}

	private void collectLiteralNstr(StringLiteral literal, IProgressMonitor monitor)
	{
		if (!parameters.isCollectInterfaceStrings())
			return;
		
		Map<String, String> nls = DcsExprUtils.getNlsLocalStrings(literal);
		// Nothing is collected unless the default language has a non-empty entry, because that
		// entry becomes the feature value.
		if (nls.isEmpty() || StringUtils.isNullOrEmpty(nls.get(getDefaultLanguageCode())))
			return;

		SubMonitor subMonitor = SubMonitor.convert(monitor, 1);
		
		// The same key is later trimmed to build the keys of the parameter entries.
		FeatureKey featureKey = featureKeyProvider.getFeatureKey(literal, DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE);

		String nlsString = nls.get(getDefaultLanguageCode());
		boolean isComputedValue = false;
		FeatureValue featureValue = new PersistableFeatureValue(getResourceFile(), featureKey, DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE, nlsString, isComputedValue);
		FeaturesCollectorUtil.fillLocalStrings(featureValue.getLocalStrings(), nls, parameters.getLanguages());

		// If set to return empty value, check that not both default and other
		// languages are empty. If this is the case, skip value.
		boolean hasValue = StringUtils.isNotEmpty(nlsString) || !featureValue.getLocalStrings().isEmpty();
		// so, check if skipping this value
		if (!parameters.isCollectEmptyValue() && !hasValue)
			return;
		
		if (parameters.isCollectInterfaceStrings())
		{
			addAction.accept(literal, featureValue);
		}
		
		if (parameters.isCollectModelStrings() && hasValue) // the same rule as in literal string processing - do not define any parameters for empty value
		{
			// Only the first non-empty parameter keeps the literal's computed flag, which is false
			// here; every later one is marked computed. For parameters A and B, A is added with
			// false and B with true.
			String[] params = Utils.getParamsFromNls(nlsString);
			for (int i = 0; i < params.length; i++)
			{
				String param = params[i];
				if (StringUtils.isNullOrEmpty(param))
					continue;

				collectStringSingleParam(literal, featureKey, isComputedValue, nlsString, param);
				isComputedValue = true;
			}
		}
		subMonitor.worked(1);
	}

	private void collectLiteralString(StringLiteral literal, IProgressMonitor monitor)
	{
		if (!parameters.isCollectModelStrings())
			return;
		
		String value = DcsExprUtils.getStringLiteralValue(literal);
		if (StringUtils.isBlank(value) && !parameters.isCollectEmptyValue())
			return;

		SubMonitor subMonitor = SubMonitor.convert(monitor, 1);

		// A parameter entry is produced only when exactly one parameter is found. With none or
		// several, only the literal itself is considered.
		String[] params = Utils.getParamsFromNls(value);
		boolean isComputedValue = false;
		if (DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE.isModel() && getContext().getComputedNameService() != null)
		{
			isComputedValue = getContext().getComputedNameService().isComputedString(literal, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE);
		}
		FeatureKey featureKey = getContext().getFeatureKeyProvider().getFeatureKey(literal, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE);
		if (params.length == 1)
		{
			collectStringSingleParam(literal, featureKey, isComputedValue, value, params[0]);
			// Once a parameter has been split out, the literal counts as computed, and that
			// changes whether the model-type filter below lets it through.
			isComputedValue = true;
		}
		// The literal is dropped when the configured collect model type does not accept a value
		// with this computed flag. Any parameter entry added above stays added.
		if (!TranslationUtils.isValidValueForCollectModelType(isComputedValue, false, false, getContext().getParameters().getCollectModelType()))
		{
			return;
		}
		FeatureValue featureValue = new PersistableFeatureValue(getResourceFile(), featureKey, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE, value, isComputedValue);

		getContext().getAddAction().accept(literal, featureValue);

		subMonitor.worked(1);
	}

	private void collectStringSingleParam(StringLiteral literal, FeatureKey literalFeatureKey, boolean isLiteralComputedValue, String literalValue, String param)
	{
		if (StringUtils.isNotEmpty(param))
		{
			Map<String, String> nls = Maps.newHashMap();
			// The parameter key is the literal key with its last two segments removed, followed by
			// the parameter text and then the segment Param.
			FeatureKey featureKey = literalFeatureKey.skipLast(2);
			FeatureValue paramValue =
					new PersistableFeatureValue(getResourceFile(), featureKey.append(param).append("Param"), //$NON-NLS-1$
							DcsExprFeatureSettings.Literals.STRING_LITERAL__PARAM, param, isLiteralComputedValue);
			// The parameter gets a default-language string equal to itself only when the literal
			// has text.
			if (StringUtils.isNotEmpty(literalValue))
			{
				nls.put(getDefaultLanguageCode(), param);
			}
			FeaturesCollectorUtil.fillLocalStrings(paramValue, nls, parameters.getLanguages());
			if (TranslationUtils.isValidValueForCollectModelType(paramValue.isComputedValue(), paramValue.isUnknown(), paramValue.isTag(),
					parameters.getCollectModelType()))
			{
				addAction.accept(literal, paramValue);
			}
		}
	}

	private void collectExpressionFromLiteralString(StringLiteral object, IProgressMonitor monitor)
	{
		// Получаем новую статическую модель выражения
		IPath basePath = getResourceFile().getProjectRelativePath().removeFileExtension().addFileExtension(DcsExprUtils.DCS_EXPR_FILE_EXT);
		Expressions expression = (Expressions)dependentModelProvider.getDependentModel(object, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE.getEFeature(),
				basePath, this::getStringLiteralText, new MonitorBasedCancelIndicator(monitor));
		try
		{
			TranslationSource source = TranslationUtils.getTranslationSource(expression);
			if (source != null)
			{
				getContext().getCollectingService().forEachCollected(source, getContext().getParameters(),
						SubMonitor.convert(monitor), getContext().getAddAction());
			}
		}
		finally
		{
			// Unloading in finally releases the parsed model even when collection throws or is
			// cancelled.
			dependentModelProvider.unload(expression);
		}
	}

	private void collectExpressionListFromLiteralString(StringLiteral object, IProgressMonitor monitor)
	{
		// Получаем новую статическую модель выражения
		IPath basePath = getResourceFile().getProjectRelativePath().removeFileExtension().addFileExtension(DcsExprUtils.DCS_EXPR_FILE_EXT);

		// All parts share one cancel indicator, so cancelling the monitor stops the remaining
		// parts too.
		String[] parts = DcsExprUtils.getStringLiteralListExpressionParts(object);
		CancelIndicator cancelIndicator = new MonitorBasedCancelIndicator(monitor);
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i];
			Expressions expression =
					(Expressions)dependentModelProvider.getDependentModel(object, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE.getEFeature(),
							basePath, (obj, feature) -> part, cancelIndicator);
			try
			{
				TranslationSource source = TranslationUtils.getTranslationSource(expression);

				if (source != null)
				{
					getContext().getCollectingService().forEachCollected(source, getContext().getParameters(),
							SubMonitor.convert(monitor), getContext().getAddAction());
				}
			}
			finally
			{
				// Each part's model is unloaded before the next part is parsed, so only one is
				// held at a time.
				dependentModelProvider.unload(expression);
			}
		}
	}

	private CollectingContext getContext()
	{
		if (context == null)
		{
			context = new CollectingContext(parameters, collectingService, settingsService, featureKeyProvider, computedNameService,
					getDefaultLanguageCode(), addAction, getResourceFile());
		}
		return context;
	}

	private String getDefaultLanguageCode()
	{
		if (defaultLanguageCode == null)
		{
			defaultLanguageCode = ""; //$NON-NLS-1$
			Language language = v8ProjectManager.getProject(object).getDefaultLanguage();
			if (language != null)
			{
				defaultLanguageCode = language.getLanguageCode();
			}
		}
		return defaultLanguageCode;
	}

	private IFile getResourceFile()
	{
		if (resourceFile == null)
		{
			EObject root = object;
			// Each step moves to the first root of the current resource and then to the parent
			// model, if the provider knows one. An object in a nested dependent model therefore
			// resolves to the file of the outermost model that has no further parent.
			while (root != null && root.eResource() != null && !root.eResource().getContents().isEmpty())
			{
				root = root.eResource().getContents().get(0);
				EObject parent = dependentModelProvider.getParent(root);
				if (parent == null) // we are in the top of hierarchy or parent model is not loadable
					break;
				root = parent;
			}
			resourceFile = resourceLookup.getPlatformResource(root);
		}

		return resourceFile;
	}

	/**
	 * The cast expects this to be used only for StringLiteral objects, as
	 * collectExpressionFromLiteralString does.
	 */
	private String getStringLiteralText(EObject object, EStructuralFeature feature) // provides the text for the dependent model
	{
		return DcsExprUtils.getStringLiteralValue((StringLiteral)object);
	}
}
