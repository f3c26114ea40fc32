/*
 * Stand-in for the host's use of the plug-in: collects an expression file's translatable strings and, given
 * translations (one source=translation a line), translates its text for an English project.
 */
package com.e1c.langtool.host;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.collector.CollectingParameters;
import com.e1c.langtool.collector.ICollectingParameters.CollectModelType;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.translator.DcsExprTextProcessor;
import com.e1c.langtool.v8.dt.platform.TranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public final class Example
{
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.err.println("usage: Example <expression file> [<translations file>]"); //$NON-NLS-1$
            System.exit(2);
        }
        Host host = Host.start();
        TranslatedV8Project source = host.openProject("src", "ru", ScriptVariant.RUSSIAN); //$NON-NLS-1$ //$NON-NLS-2$
        Path file = Path.of(args[0]);
        Expressions expressions = host.load("src", file.getFileName().toString(), Files.readString(file)); //$NON-NLS-1$

        System.out.println("Collected (key | value | computed | local strings | object id):"); //$NON-NLS-1$
        host.collectingService.forEachCollected(new TranslationSource(expressions),
            new CollectingParameters(true, true, false, List.of("ru", "en"), CollectModelType.ALL), //$NON-NLS-1$ //$NON-NLS-2$
            new NullProgressMonitor(), (object, value) -> System.out.println(value.getKey() + " | " + value.getValue() //$NON-NLS-1$
                + " | " + value.isComputedValue() + " | " + value.getLocalStrings() + " | " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + host.objectIdService.getId((EObject)object)));
        if (args.length < 2)
            return;

        TranslateLanguage en = new TranslateLanguage("en"); //$NON-NLS-1$
        TranslatedV8Project target = new TranslatedV8Project(source.getProject(), en, ScriptVariant.ENGLISH, source,
            true, true, List.of(en), List.of(new Language("ru"), new Language("en"))); //$NON-NLS-1$ //$NON-NLS-2$
        for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8))
        {
            int equals = line.indexOf('=');
            if (equals > 0)
                target.addTranslation("en", line.substring(0, equals), line.substring(equals + 1)); //$NON-NLS-1$
        }
        host.preferences.getTranslationProperties(source.getProject()).setEnablePersistentKeyMappingCache(true);
        var manager = host.converterService.addManager(source.getProject(), en);

        DcsExprTextProcessor processor =
            DcsExprTextProcessor.create(ProjectTranslationProvider.create(target), expressions);
        processor.process(new NullProgressMonitor());
        System.out.println();
        System.out.println("Translated:"); //$NON-NLS-1$
        System.out.println(processor.getText());
        System.out.println();
        System.out.println("Key mappings:"); //$NON-NLS-1$
        manager.getMappings().forEach(System.out::println);
    }

    private Example()
    {
    }
}
