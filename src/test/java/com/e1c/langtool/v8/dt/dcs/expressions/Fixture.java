/*
 * Shared setup for the tests: a Host started once when the class loads, a Russian source project,
 * and helpers. The helpers load text into numbered resources, collect its strings with chosen
 * parameters, and translate it into an English target project built from a translation map. The
 * sample and translation files are read relative to the working directory, so the tests must run
 * from the module root.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.collector.CollectingParameters;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters.CollectModelType;
import com.e1c.langtool.host.Host;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.translator.DcsExprTextProcessor;
import com.e1c.langtool.v8.dt.platform.TranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/** Starts the host as the example does: a Russian source project, an English target project. */
final class Fixture
{
    /**
     * Java runs static initializers in textual order. HOST must come before SOURCE, which opens a
     * project on it.
     */
    static final Host HOST = Host.start();
    static final TranslatedV8Project SOURCE = HOST.openProject("src", "ru", ScriptVariant.RUSSIAN);
    static final TranslateLanguage EN = new TranslateLanguage("en");
    static final String SAMPLE = read("example/sample.dcsexpr");
    /**
     * Counter for resource names. Each load gets a new file name, t1.dcsexpr, t2.dcsexpr and so
     * on, so it never collides with a resource loaded earlier in the same resource set.
     */
    private static int files;

    record Collected(EObject object, FeatureValue value, String id)
    {
        String key()
        {
            // String.valueOf turns a null key into "null" instead of throwing.
            return String.valueOf(value.getKey());
        }
    }

    static String read(String file)
    {
        try
        {
            return Files.readString(Path.of(file));
        }
        catch (IOException e)
        {
            // Wrapping the exception as unchecked lets read run inside static initializers and
            // lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** The example's translations: one source=translation a line. */
    static Map<String, String> translations()
    {
        Map<String, String> result = new HashMap<>();
        // Splits at the first '=', so a source cannot contain '=' but a translation can. For
        // "a=b=c" the source is "a" and the translation is "b=c". A line with no '=' makes indexOf
        // return -1, and substring then throws. A repeated source keeps its last translation.
        for (String line : read("example/translations.txt").split("\n"))
            result.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        return result;
    }

    static Expressions load(String text)
    {
        try
        {
            // Pre-increment: the first call loads t1.dcsexpr.
            return HOST.load("src", "t" + ++files + ".dcsexpr", text);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static List<Collected> collect(String text, boolean interfaceStrings, boolean emptyValues, CollectModelType type)
    {
        List<Collected> result = new ArrayList<>();
        // The languages passed are ru and en. Each reported object is also given its object id, so
        // tests can resolve it later.
        HOST.collectingService.forEachCollected(new TranslationSource(load(text)),
            new CollectingParameters(true, interfaceStrings, emptyValues, List.of("ru", "en"), type),
            new NullProgressMonitor(), (object, value) -> result
                .add(new Collected((EObject)object, value, HOST.objectIdService.getId((EObject)object))));
        return result;
    }

    static List<Collected> collect(String text)
    {
        return collect(text, true, false, CollectModelType.ALL);
    }

    static TranslatedV8Project target(boolean changeDefaultLanguage, Map<String, String> translations)
    {
        // The target uses the source's project with English as the language and script variant.
        // changeDefaultLanguage is passed through unchanged, and ru and en are listed as
        // languages.
        TranslatedV8Project target = new TranslatedV8Project(SOURCE.getProject(), EN, ScriptVariant.ENGLISH, SOURCE,
            true, changeDefaultLanguage, List.of(EN), List.of(new Language("ru"), new Language("en")));
        translations.forEach((source, translation) -> target.addTranslation("en", source, translation));
        return target;
    }

    static String translate(Expressions expressions, TranslatedV8Project target)
    {
        DcsExprTextProcessor processor =
            DcsExprTextProcessor.create(ProjectTranslationProvider.create(target), expressions);
        // process must run before getText for the text to hold the translation.
        processor.process(new NullProgressMonitor());
        return processor.getText();
    }

    private Fixture()
    {
    }
}
