/* Stand-in for the translation tool's projects: a source project, or a target project with its translations. */
package com.e1c.langtool.v8.dt.platform;

import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class TranslatedV8Project implements ITranslatedV8Project
{
    private final IProject project;
    private final TranslateLanguage defaultLanguage;
    private final ScriptVariant scriptVariant;
    private final ITranslatingProject sourceProject;
    private final boolean changeScriptVariant;
    private final boolean changeDefaultLanguage;
    private final List<TranslateLanguage> interfaceLanguages;
    private final List<Language> languages;
    /** Language code to source text to translation. */
    private final Map<String, Map<String, String>> translations = new HashMap<>();

    public TranslatedV8Project(IProject project, TranslateLanguage defaultLanguage, ScriptVariant scriptVariant,
        ITranslatingProject sourceProject, boolean changeScriptVariant, boolean changeDefaultLanguage,
        List<TranslateLanguage> interfaceLanguages, List<Language> languages)
    {
        this.project = project;
        this.defaultLanguage = defaultLanguage;
        this.scriptVariant = scriptVariant;
        this.sourceProject = sourceProject;
        this.changeScriptVariant = changeScriptVariant;
        this.changeDefaultLanguage = changeDefaultLanguage;
        this.interfaceLanguages = interfaceLanguages;
        this.languages = languages;
    }

    public void addTranslation(String languageCode, String source, String translation)
    {
        translations.computeIfAbsent(languageCode, code -> new HashMap<>()).put(source, translation);
    }

    public String getTranslation(String languageCode, String source)
    {
        return translations.getOrDefault(languageCode, Map.of()).get(source);
    }

    @Override
    public IProject getProject()
    {
        return project;
    }

    @Override
    public TranslateLanguage getDefaultLanguage()
    {
        return defaultLanguage;
    }

    @Override
    public ScriptVariant getScriptVariant()
    {
        return scriptVariant;
    }

    @Override
    public ITranslatingProject getSourceProject()
    {
        return sourceProject;
    }

    @Override
    public boolean isChangeScriptVariant()
    {
        return changeScriptVariant;
    }

    @Override
    public boolean isChangeDefaultLanguage()
    {
        return changeDefaultLanguage;
    }

    @Override
    public List<TranslateLanguage> getInterfaceLanguages()
    {
        return interfaceLanguages;
    }

    @Override
    public List<Language> getLanguages()
    {
        return languages;
    }
}
