/*
 * Translates the text of a data composition expression by walking the Xtext node model of an
 * Expressions object and computing a replacement for each visible leaf token. Each replacement
 * becomes a ReplaceEdit in one MultiTextEdit, which is applied to a Document built from the
 * original text. The replacement is chosen from the token's semantic object (string literal,
 * parameter, identifier, alias, name) or, failing that, from its grammar keyword, enum literal or
 * terminal. That choice depends on whether the project changes its default language, its script
 * variant, or both. Callers build the instance with create, which injects the @Inject fields, then
 * call process; getText returns the edited text only after that. The default language, resource
 * file, cancel indicator and function provider are looked up once and cached in fields.
 */
package com.e1c.langtool.v8.dt.dcs.expressions.translator;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.expressions.ExpressionsTerms;
import com._1c.g5.v8.dt.dcs.expressions.functions.ExpressionsFunctionsFunction;
import com._1c.g5.v8.dt.dcs.expressions.functions.IExpressionsFunctionsProvider;
import com._1c.g5.v8.dt.dcs.expressions.functions.IExpressionsFunctionsProviderManager;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionWithAlias;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.Ident;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.IBasicProcessor;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.converter.IConverterManager;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.Utils;
import com.e1c.langtool.v8.dt.dcs.expressions.DcsExprUtils;
import com.e1c.langtool.v8.dt.dcs.expressions.InternalizeTokenProvider;
import com.e1c.langtool.v8.dt.dcs.expressions.StringLiteralInternalizeTokenProvider;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;
import com.e1c.langtool.v8.dt.platform.ITranslateV8Project;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.e1c.langtool.v8.dt.xtext.MonitorBasedCancelIndicator;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.BiFunction;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.EnumLiteralDeclaration;
import org.eclipse.xtext.Keyword;
import org.eclipse.xtext.TerminalRule;
import org.eclipse.xtext.nodemodel.ICompositeNode;
import org.eclipse.xtext.nodemodel.ILeafNode;
import org.eclipse.xtext.nodemodel.INode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * Translates the text according the provided translation provider.
 */
public class DcsExprTextProcessor implements IBasicProcessor
{

    /**
     * Creates new processor to translate the provided expressions.
     * 
     * @param translationProvider the provider, cannot be <code>null</code>
     * @param expr the expressions object to be translated, cannot be <code>null</code>
     * @return processor, not <code>null</code>
     */
    public static DcsExprTextProcessor create(IProjectTranslationProvider translationProvider, Expressions expr)
    {

        // Both arguments are checked before any state is built, so a failing call creates no
        // processor.
        if (translationProvider == null)
            throw new IllegalArgumentException("TranslationProvider cannot be null"); //$NON-NLS-1$

        if (expr == null)
            throw new IllegalArgumentException("Expressions cannot be empty"); //$NON-NLS-1$

        // The node text is the exact source text; process later seeds its document with it, so
        // node offsets match document offsets.
        var tree = NodeModelUtils.getNode(expr);
        var processor = new DcsExprTextProcessor(tree.getText(), expr);
        // The constructor takes arguments, so the injector fills the @Inject fields afterwards;
        // they must be set before process or any lookup runs.
        ExprPlugin.getDefault().getInjector().injectMembers(processor);
        processor.setTranslationProvider(translationProvider);
        return processor;

    }

    /**
     * Matches a token that is exactly one character from a set of brackets, quotes, operators and
     * separators; visit leaves such tokens untouched.
     */
    private static final String SKIP_SYMBOLS_REGEX = "^[(\\)\\\"+-\\/\\\\=\\[\\]*\\%&\\.,\\:]$"; //$NON-NLS-1$
    private static final Pattern skipSymbolsPattern = Pattern.compile(SKIP_SYMBOLS_REGEX);

    /**
     * One language entry of an NStr string, code then quoted text; formatNStr joins several of
     * these with "; ".
     */
    private static final String SINGLE_ENTRY_NSTR_TEMPLATE = "%s = '%s'"; //$NON-NLS-1$

    /**
     * Original text that all node offsets refer to; it is never changed, only copied into the
     * document.
     */
    private final String expressionsText;
    private final Expressions expressions;

    @Inject
    private ITranslationFeatureKeyProvider translationKeyProvider;

    @Inject
    private IResourceLookup resourceLookup;

    @Inject
    private IExpressionsFunctionsProviderManager functionProviderManager;

    @Inject
    private InternalizeTokenProvider internalizeTokenProvider;

    @Inject
    private INamedEObjectNameProvider namedEObjectNameProvider;

    @Inject
    private StringLiteralInternalizeTokenProvider stringLiteralProvider;

    @Inject
    private IDependentModelProvider dependentModelProvider;

    @Inject
    private TranslationPreferences preferences;

    @Inject
    private IConverterService converterService;

    /**
     * Filled lazily by getFunctionProvider, from a cache shared through the translation provider.
     */
    private IExpressionsFunctionsProvider functionProvider;
    /**
     * Built on the first getCancelIndicator call and then reused, so it wraps the monitor that was
     * current at that moment.
     */
    private CancelIndicator cancelIndicator;
    private IProjectTranslationProvider translationProvider;
    /**
     * Both are created anew by each process call; edits are collected against the original text
     * and applied together at the end.
     */
    private MultiTextEdit edit;
    private IDocument document;
    /**
     * Cached by getDefaultLanguage on first use.
     */
    private TranslateLanguage defaultLanguage;
    private IProgressMonitor monitor;
    /**
     * Cached by getResourceFile on first use.
     */
    private IFile resourceFile;

    protected DcsExprTextProcessor(String expressionsText, Expressions expressions)
    {
        this.expressionsText = expressionsText;
        this.expressions = expressions;
    }

    @Override
    public boolean isCanceled()
    {
        // With no monitor the processor is never cancelled.
        return monitor == null ? false : monitor.isCanceled();
    }

    @Override
    public CancelIndicator getCancelIndicator()
    {

        // A null monitor yields the no-op indicator, so callers can always pass the result on
        // without a null check.
        if (cancelIndicator == null)
            cancelIndicator = monitor == null ? CancelIndicator.NullImpl : new MonitorBasedCancelIndicator(monitor);

        return cancelIndicator;
    }

    @Override
    public String getText()
    {
        // Before process runs, or when process returned because there was no node tree, the
        // original text is returned.
        if (document != null)
            return document.get();

        return expressionsText;
    }

    /**
     * @param translationProvider the translationProvider to set
     */
    public void setTranslationProvider(IProjectTranslationProvider translationProvider)
    {
        this.translationProvider = translationProvider;
    }

    /**
     * Process the text replacement.
     * 
     * @param monitor may be <code>null</code>
     */
    public void process(IProgressMonitor monitor)
    {

        // The monitor is stored first so that both isCanceled and the indicator used for resolving
        // below observe it.
        this.monitor = monitor;
        // Lazy cross references are resolved up front so semantic objects are linked before
        // translation lookups walk them.
        EcoreUtil2.resolveLazyCrossReferences(expressions.eResource(), getCancelIndicator());

        ICompositeNode tree = NodeModelUtils.getNode(expressions);
        if (tree == null)
            return;

        // The edits use offsets into expressionsText, so the document must start from that same
        // text.
        document = new Document(expressionsText);
        edit = new MultiTextEdit();

        // visit only collects edits; if cancelled, nothing is applied and getText yields the
        // unedited text.
        visit(tree);
        if (isCanceled())
            return;
        
        try
        {
            // A failure, such as overlapping edits, is logged and not rethrown.
            edit.apply(document);            
        }
        catch (MalformedTreeException | BadLocationException e)
        {
            ExprPlugin.logError(e);
        }

    }

    /**
     * Depth-first over children, stopping early once cancelled.
     */
    private void visit(ICompositeNode tree)
    {

        for (INode child : tree.getChildren())
        {

            if (isCanceled())
                break;
            
            visit(child);
        }

    }

    /**
     * Dispatches to the composite or leaf overload.
     */
    private void visit(INode node)
    {

        if (isCanceled())
            return;
        
        if (node instanceof ICompositeNode)
            visit((ICompositeNode)node);
        else if (node instanceof ILeafNode)
            visit((ILeafNode)node);

    }

    private void visit(ILeafNode node)
    {

        // Hidden leaves such as whitespace and comments keep their text.
        if (node.isHidden())
            return;

        String text = node.getText();        
        if (isSkipSymbols(text))
            return;
        
        // The semantic object decides the replacement for most tokens; a null or empty result
        // falls through to grammar-element handling below.
        EObject semanticElement = NodeModelUtils.findActualSemanticObjectFor(node);
        // a keyword (such as 'Как' of an alias) is translated as a keyword, not as its semantic object
        String replace = node.getGrammarElement() instanceof Keyword ? null : getReplaceText(semanticElement);

        if (StringUtils.isNullOrEmpty(replace))
        {

            EObject grammarElement = node.getGrammarElement();

            if (grammarElement instanceof Keyword)
            {

                replace = getReplaceText(grammarElement);
                if (StringUtils.isNotEmpty(replace))
                    addReplace(node, replace);

            }
            else if (grammarElement instanceof EnumLiteralDeclaration)
            {

                // Enum literal tokens are translated through their keyword, like plain keywords.
                Keyword literal = ((EnumLiteralDeclaration)grammarElement).getLiteral();
                if (literal instanceof Keyword)
                {

                    replace = getReplaceText(literal);
                    if (StringUtils.isNotEmpty(replace))
                        addReplace(node, replace);

                }

            }
            else if (grammarElement instanceof TerminalRule)
            {

                // Only the descending and ascending order words are recognised among terminals.
                // The term tables are indexed by ScriptVariant value: the token is matched,
                // ignoring case, against the source variant's word and replaced with the target
                // variant's word.
                var source = ((ITranslateV8Project)translationProvider.getProject().getSourceProject()).getScriptVariant();
                if (text.equalsIgnoreCase(ExpressionsTerms.kDCSExprTerm_OrderDesc[source.getValue()]))
                {

                    var target = translationProvider.getProject().getScriptVariant();

                    replace = ExpressionsTerms.kDCSExprTerm_OrderDesc[target.getValue()];
                    if (StringUtils.isNotEmpty(replace))
                        addReplace(node, replace);

                }
                else if (text.equalsIgnoreCase(ExpressionsTerms.kDCSExprTerm_OrderAsc[source.getValue()]))
                {

                    var target = translationProvider.getProject().getScriptVariant();

                    replace = ExpressionsTerms.kDCSExprTerm_OrderAsc[target.getValue()];
                    if (StringUtils.isNotEmpty(replace))
                        addReplace(node, replace);

                }
            }

        }
        else if (StringUtils.isNotEmpty(replace) && semanticElement instanceof Parameter)
        {

            // Dotted parameters like [&Интервал.Группировка] are replaced segment by segment
            var param = (Parameter)semanticElement;
            // The leaf is one segment of a two-part value; its position is found by comparing the
            // leaf text with the first source segment. Example: value "A.B", leaf "B" gives index
            // 1, and translation "X.Y" puts "Y" on that leaf.
            final String source[] = param.getValue().split("\\."); //$NON-NLS-1$
            if (source.length == 2)
            {

                final String translated[] = replace.split("\\."); //$NON-NLS-1$
                int index = source[0].equals(text) ? 0 : 1;
                // a translation of another shape can't be laid over the segments: the parameter stays as written
                if (translated.length == source.length)
                    addReplace(node, translated[index]);

            }
            else
            {
                // Values without a dot, or with more than two segments, get the whole translation
                // on this leaf.
                addReplace(node, replace);
            }

        }
        else
        {
            // Other semantic objects get their whole translation on this leaf.
            addReplace(node, replace);
        }

    }

    private boolean isSkipSymbols(String text)
    {
        // The whole token must match, so longer texts containing these characters are still
        // processed.
        return skipSymbolsPattern.matcher(text).matches();
    }

    private void addReplace(ILeafNode node, String replace)
    {

        // Offset and length come from the node in the original text, which is what the
        // MultiTextEdit expects.
        int offset = node.getOffset();
        int length = node.getLength();
        String text = node.getText();

        // Empty or unchanged replacements add no edit, so a missing translation leaves the token
        // as written.
        if (StringUtils.isNotEmpty(replace) && !text.equals(replace))
        {

            edit.addChild(new ReplaceEdit(offset, length, replace));

            // When the plugin is in debug mode, each replacement is echoed to standard output.
            if (ExprPlugin.getDefault().isDebugging())
                System.out.println(text + " = " + replace); //$NON-NLS-1$

        }

    }

    /**
     * Picks the overload for the runtime type; unknown types give null, which sends the caller to
     * the grammar-element fallback.
     */
    private String getReplaceText(EObject object)
    {

        if (object == null)
            return null;

        if (object instanceof StringLiteral)
            return getReplaceText((StringLiteral)object);
        if (object instanceof Parameter)
            return getReplaceText((Parameter)object);
        else if (object instanceof Ident)
            return getReplaceText((Ident)object);
        else if (object instanceof ExpressionWithAlias)
            return getReplaceText((ExpressionWithAlias)object);
        else if (object instanceof Name)
            return getReplaceText((Name)object);
        else if (object instanceof Keyword)
            return getReplaceText((Keyword)object);

        if (ExprPlugin.getDefault().isDebugging())
            System.err.println("DcsExprTextProcessor: unknown replace text type: " //$NON-NLS-1$
                + object.getClass().toString());

        return null;

    }

    private String getReplaceText(Keyword keyword)
    {

        // Keywords are only changed when the script variant changes; the flag tells the token
        // provider which variant's spelling to return.
        if (!translationProvider.getProject().isChangeScriptVariant())
            return null;

        var isRussian = translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN);
        return internalizeTokenProvider.getInternalizeKeyword(keyword, isRussian);

    }

    private TranslateLanguage getDefaultLanguage()
    {

        // Read from the project once and reused for every lookup in this processor.
        if (defaultLanguage == null)
            defaultLanguage = translationProvider.getProject().getDefaultLanguage();

        return defaultLanguage;

    }

    /**
     * Returns the translated value using translation provider.
     * 
     * @param source the EObject for the string value property
     * @param featureSettings the translated string value settings
     * @return translated string
     */
    protected String getTranslation(EObject source, EFeatureSettings featureSettings)
    {

        // Reads the raw feature value of the object as the source string for the key.
        return getTranslation(source, featureSettings, //
            (object, feature) -> (String)object.eGet(feature.getEFeature()));

    }

    /**
     * Returns the translated value using translation provider. Use this method for the StringLiteral
     * objects.
     * 
     * @param literal the string literal to translate
     * @return translated string
     */
    protected String getTranslation(StringLiteral literal)
    {

        // For literals, the source string comes from DcsExprUtils.getStringLiteralValue instead of
        // the raw feature.
        return getTranslation(literal, DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE, //
            (source, unused) -> DcsExprUtils.getStringLiteralValue(source));

    }

    private <T extends EObject> String getTranslation(T source, EFeatureSettings featureSettings,
        BiFunction<T, EFeatureSettings, String> stringGetter)
    {

        // The key combines the resource file, feature key, settings and source string; the
        // translation is requested for the default language.
        String stringValue = stringGetter.apply(source, featureSettings);
        FeatureKey featureKey = translationKeyProvider.getFeatureKey(source, featureSettings);
        var key = new ContextTranslationKeyImpl(getResourceFile(), featureKey, featureSettings, stringValue);
        return translationProvider.getTranslation(source, key, getDefaultLanguage());

    }

    private String getReplaceText(StringLiteral object)
    {

        if (object == null)
            return null;

        // NStr-style literals carry several language strings and are rebuilt as a whole; other
        // literals are translated as single text.
        if (DcsExprUtils.isNls(object))
            return getReplaceStringLiteralNstr(object);

        return getReplaceStringLiteralText(object);

    }

    private String getReplaceStringLiteralText(StringLiteral object)
    {

        // With neither the default language nor the script variant changing, plain literals stay
        // as written.
        if (!isChangeDefaultLanguage() && !translationProvider.getProject().isChangeScriptVariant())
            return null;

        String translation = null;
        // A literal passed to a function may be one of that function's known enumeration values,
        // which are handled apart from free text.
        if (object.eContainer() instanceof Function)
        {

            // When the variant changes, the flag names the target variant; otherwise it is
            // inverted, and a hit only returns the literal's own value, so a known enumeration
            // value is kept instead of being translated as text.
            boolean isRussian = translationProvider.getProject().isChangeScriptVariant()//
                ? translationProvider.getProject().getScriptVariant() == ScriptVariant.RUSSIAN
                : translationProvider.getProject().getScriptVariant() == ScriptVariant.ENGLISH;

            Function function = (Function)object.eContainer();
            translation = stringLiteralProvider.getLiteralEnumValue(function, object, isRussian);
            if (StringUtils.isNotEmpty(translation))
            {
                return translationProvider.getProject().isChangeScriptVariant() //
                    ? DcsExprUtils.formatStringLiteralValue(translation) //
                    : object.getValue();
            }

        }

        // Ordinary text translation first; failing that, a literal made of a single parameter may
        // still be translated.
        translation = getTranslation(object);
        if (StringUtils.isNotEmpty(translation))
            return DcsExprUtils.formatStringLiteralValue(translation);

        return getReplaceStringLiteralParam(object);

    }

    private String getReplaceStringLiteralNstr(StringLiteral literal)
    {

        // Language code to text, parsed from the literal.
        Map<String, String> nls = DcsExprUtils.getNlsLocalStrings(literal);
        ITranslatingProject sourceProject = translationProvider.getProject().getSourceProject();
        String sourceLanguageCode = sourceProject.getDefaultLanguage().getLanguageCode();
        String sourceString = nls.get(sourceLanguageCode);
        // Without an entry in the source project's default language there is nothing to use as the
        // source string, so the literal stays.
        if (nls.isEmpty() || StringUtils.isNullOrEmpty(sourceString))
            return null;

        // Entries for languages the project does not have are dropped; iterating over a copied key
        // array lets the map shrink during the loop.
        final List<String> languageCodes = getLanguageCodes();
        final String[] sourceLanguageCodes = nls.keySet().toArray(new String[0]);
        for (int i = 0; i < sourceLanguageCodes.length; i++)
        {

            String languageCode = sourceLanguageCodes[i];
            if (!languageCodes.contains(languageCode))
                nls.remove(languageCode);

        }

        // One key, built from the source-language string, serves every target language.
        FeatureKey featureKey = translationKeyProvider.getFeatureKey(literal,
            DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE);
        ContextTranslationKey contextKey = new ContextTranslationKeyImpl(getResourceFile(), featureKey,
            DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE, sourceString);

        // Each interface language gets its translation, or the source string when none exists;
        // existing entries are overwritten and missing ones added.
        for (TranslateLanguage language : translationProvider.getProject().getInterfaceLanguages())
        {

            String translation = translationProvider.getTranslation(literal, contextKey, language);
            if (StringUtils.isNullOrEmpty(translation))
                translation = sourceString;

            nls.put(language.getLanguageCode(), translation);

        }

        if (isChangeDefaultLanguage())
        {

            // Parameters inside the source string are translated separately, keyed by the feature
            // key minus its last two segments plus the parameter name and "Param".
            Map<String, String> params = Utils.getParamsMapFromNls(sourceString);
            if (!params.isEmpty())
            {

                FeatureKey featureKeyPrefix = featureKey.skipLast(2);
                Map<String, String> paramTranslations = Maps.newHashMap();

                for (Entry<String, String> entry : params.entrySet())
                {

                    String param = entry.getKey();
                    if (StringUtils.isNullOrEmpty(param))
                        continue;

                    ContextTranslationKey paramValue = new ContextTranslationKeyImpl(getResourceFile(), featureKeyPrefix
                        .append(param).append("Param"), DcsExprFeatureSettings.Literals.STRING_LITERAL__PARAM, param); //$NON-NLS-1$

                    String translation = translationProvider.getTranslation(literal, paramValue, getDefaultLanguage());
                    // The stored value is the parameter's matched text with its name replaced.
                    // Example: key "A", value "xAy", translation "B" gives "xBy".
                    if (StringUtils.isNotEmpty(translation))
                        paramTranslations.put(param, entry.getValue().replace(entry.getKey(), translation));

                }

                replaceParamsInNlsStrings(nls, params, paramTranslations);

            }

        }

        // Built from the final map, so removals, new languages and parameter replacements are all
        // included.
        String formattedNstr = formatNStr(nls);

        IProject project = sourceProject.getProject();
        // With the persistent key-mapping cache on, and the converter working in the default
        // language, the original feature key is linked to the key derived from the new
        // default-language text.
        if (preferences.getTranslationProperties(project).isEnablePersistentKeyMappingCache())
        {

            IConverterManager manager = converterService.getManager(project);

            TranslateLanguage language = manager.getLanguage();
            if (language.getLanguageCode().equals(getDefaultLanguage().getLanguageCode()))
            {

                // The defaultLanguage field is read directly because the getDefaultLanguage call
                // in the condition above has already filled it.
                FeatureKey convertedFeatureKey =
                    translationKeyProvider.getConvertedFeatureKey(literal, DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE,
                        nls.get(defaultLanguage.getLanguageCode()), translationProvider.getProject());

                // The literal's resource path is stored relative to the project, as the converter
                // manager receives it.
                IPath path = new Path(EcoreUtil.getURI(literal).trimFragment().toPlatformString(true));
                manager.updateConvertedValues(path.makeRelativeTo(project.getFullPath()), featureKey, convertedFeatureKey);

            }

        }

        // The joined NStr text is wrapped back into literal form.
        return DcsExprUtils.formatStringLiteralValue(formattedNstr);

    }

    private void replaceParamsInNlsStrings(Map<String, String> localStringsMap, Map<String, String> params,
        Map<String, String> paramTranslations)
    {

        // Without any translated parameter the strings are left alone.
        if (paramTranslations.isEmpty())
            return;

        // In every language string, each occurrence of a parameter's original matched text is
        // replaced by its translated form.
        for (Entry<String, String> entry : localStringsMap.entrySet())
        {

            for (Entry<String, String> translationEntry : paramTranslations.entrySet())
            {

                // The original matched text comes from params and the translated form from
                // paramTranslations, both keyed by the parameter name.
                String source = params.get(translationEntry.getKey());
                entry.setValue(entry.getValue().replace(source, translationEntry.getValue()));

            }

        }

    }

    private String getReplaceStringLiteralParam(StringLiteral literal)
    {

        // The literal's content, from which parameters are parsed.
        String literalContent = DcsExprUtils.getStringLiteralValue(literal);
        Map<String, String> params = Utils.getParamsMapFromNls(literalContent);

        // Applies only when the whole trimmed literal is exactly one parameter; literals mixing
        // text and parameters return null here.
        if (params.size() == 1 && params.containsValue(literalContent.trim()))
        {

            String param = params.entrySet().iterator().next().getKey();
            if (StringUtils.isNullOrEmpty(param))
                return null;
            
            FeatureKey featureKey = translationKeyProvider.getFeatureKey(literal,
                DcsExprFeatureSettings.Literals.STRING_LITERAL__VALUE);
            // The prefix drops two segments, so at least three are needed. Example: with three
            // segments, one is kept and the parameter name plus "Param" are appended.
            if (featureKey.getSegmentCount() <= 2)
                return null;
            
            FeatureKey featureKeyPrefix = featureKey.skipLast(2);
            // This key is given the file's full path as a string rather than the IFile used by the
            // other keys.
            String fullPath = getResourceFile().getFullPath().toString();
            ContextTranslationKey paramValue = new ContextTranslationKeyImpl(fullPath, featureKeyPrefix
                .append(param).append("Param"), DcsExprFeatureSettings.Literals.STRING_LITERAL__PARAM, param); //$NON-NLS-1$

            String translation = translationProvider.getTranslation(literal, paramValue, getDefaultLanguage());
            if (StringUtils.isNotEmpty(translation))
                return DcsExprUtils.formatStringLiteralValue(literalContent.replace(param, translation));

        }

        return null;

    }

    private String getReplaceText(Parameter object)
    {

        if (object == null)
            return null;

        // Parameter values are translated only when the default language changes.
        if (!isChangeDefaultLanguage())
            return null;

        return getTranslation(object, DcsExprFeatureSettings.Literals.PARAMETER__VALUE);

    }

    private String getReplaceText(Ident object)
    {

        if (object == null)
            return null;

        // Identifiers are translated only when the default language changes.
        if (!isChangeDefaultLanguage())
            return null;

        return getTranslation(object, DcsExprFeatureSettings.Literals.IDENT__VALUE);

    }

    private String getReplaceText(ExpressionWithAlias object)
    {

        if (object == null)
            return null;

        // Aliases are translated only when the default language changes.
        if (!isChangeDefaultLanguage())
            return null;

        return getTranslation(object, DcsExprFeatureSettings.Literals.EXPRESSION_WITH_ALIAS__ALIAS);

    }

    private String getReplaceText(Name object)
    {

        if (object == null)
            return null;

        String translation = null;
        // A name used as a function name is looked up among built-in functions; otherwise only the
        // boundary-value term is recognised.
        if (object.eContainer() instanceof Function)
        {

            String name = object.getFullContent();
            
            ExpressionsFunctionsFunction function = getFunctionProvider().getBuiltinFunctions().getFunctionByName(name);
            if (function != null)
            {
                // A built-in function is renamed to its name in the target script variant.
                translation = function.getName(translationProvider.getProject().getScriptVariant());
            }
            else if (StringUtils.isNotEmpty(name))
            {

                var source = ((ITranslateV8Project)translationProvider.getProject().getSourceProject()).getScriptVariant();                
                // The term table is indexed by ScriptVariant value; matching here is
                // case-sensitive, unlike the order words.
                if (name.equals(ExpressionsTerms.kDCSExprTerm_RecordsPosition_BoundaryValue[source.getValue()]))
                {

                    var target = translationProvider.getProject().getScriptVariant();
                    translation = ExpressionsTerms.kDCSExprTerm_RecordsPosition_BoundaryValue[target.getValue()];

                }                

            }

        }
        else
        {

            // Inside a field, the name provider's result is used only when its key equals this
            // name's content ignoring case, so a translation for a different segment is ignored.
            Field field = EcoreUtil2.getContainerOfType(object, Field.class);
            if (field != null)
            {

                Pair<String, String> translationContent = namedEObjectNameProvider.getTranslatedName(object, translationProvider);
                if (translationContent != null && object.getContent().equalsIgnoreCase(translationContent.getKey()))
                    translation = translationContent.getValue();

            }

        }

        // Any name still without a translation goes through the generic feature translation.
        if (StringUtils.isNullOrEmpty(translation))
            translation = getTranslation(object, DcsExprFeatureSettings.Literals.NAME__CONTENT);

        return translation;

    }

    private IExpressionsFunctionsProvider getFunctionProvider()
    {

        if (functionProvider == null)
        {

            // The provider is shared through the translation provider's cache; locking on the
            // cache lets only one caller initialise the manager, and later calls here skip the
            // lock via the field.
            final FunctionProviderCache cache = translationProvider.getCache(FunctionProviderCache.class);

            synchronized(cache)
            {

                IExpressionsFunctionsProvider provider = cache.getFunctionProvider();
                if (provider == null)
                {

                    // The manager must be initialised with this resource before get returns a
                    // provider.
                    functionProviderManager.init(expressions.eResource());
                    provider = functionProviderManager.get();
                    cache.setFunctionProvider(provider);

                }

                functionProvider = provider;

            }

        }

        return functionProvider;

    }

    private boolean isChangeDefaultLanguage()
    {
        // Read from the project on each call, not cached.
        return translationProvider.getProject().isChangeDefaultLanguage();
    }

    private List<String> getLanguageCodes()
    {

        // Blank codes are skipped, so NStr entries with such codes are always dropped.
        List<String> languageCodes = Lists.newArrayList();

        for (Language language : translationProvider.getProject().getLanguages())
        {

            String languageCode = language.getLanguageCode();
            if (StringUtils.isNullOrEmpty(languageCode))
                continue;

            languageCodes.add(language.getLanguageCode());

        }

        return languageCodes;

    }

    private IFile getResourceFile()
    {

        if (resourceFile == null)
        {

            // Starting from the expressions, the loop takes the first content object of the
            // current resource and asks for its parent in the dependent model. It stops when there
            // is no parent, no resource or empty contents, leaving the top-level root.
            EObject parent = null;
            EObject root = expressions;
            
            // Walk up through dependent models to the top-level root object
            while (root != null && root.eResource() != null && !root.eResource().getContents().isEmpty())
            {

                root = root.eResource().getContents().get(0);
                parent = dependentModelProvider.getParent(root);
                if (parent == null)
                    break;

                root = parent;
                
            }

            // The file of the top-level root is what every translation key refers to.
            resourceFile = resourceLookup.getPlatformResource(root);

        }

        return resourceFile;

    }

    private String formatNStr(Map<String, String> strings)
    {

        // Single quotes are doubled inside each value: "It's" becomes "It''s". Two entries give,
        // for example, "en = 'Hi'; de = 'Hallo'", in the map's iteration order.
        return strings.entrySet().stream()
            .map(entry -> String.format(SINGLE_ENTRY_NSTR_TEMPLATE, entry.getKey(), entry.getValue().replace("'", "''"))) //$NON-NLS-1$ //$NON-NLS-2$
            .collect(Collectors.joining("; ")); //$NON-NLS-1$

    }

}
