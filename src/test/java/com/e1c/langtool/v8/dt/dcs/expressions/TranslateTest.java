/*
 * Translates expressions into the English target project and compares the text the processor
 * produces. The local translate helper loads the text and builds a target. Its flag chooses
 * whether the default language changes, which decides whether names inside NStr texts are renamed.
 * Other tests call the expression-argument provider directly, record converted keys through the
 * persistent key-mapping cache, and resolve object ids back to names.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.converter.ConverterService.ConverterManager;
import com.e1c.langtool.v8.dt.dcs.expressions.Fixture.Collected;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings.Literals;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;
import com.e1c.langtool.v8.dt.platform.TranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

import java.util.List;
import java.util.Map;

import org.eclipse.xtext.EcoreUtil2;
import org.junit.jupiter.api.Test;

/** Jobs 4-7: translate the text and expression arguments, record converted keys, resolve object ids. */
class TranslateTest
{
    private static String translate(String text, boolean changeDefaultLanguage, Map<String, String> translations)
    {
        return Fixture.translate(Fixture.load(text), Fixture.target(changeDefaultLanguage, translations));
    }

    @Test
    void translatesTheSampleForAnEnglishProject()
    {
        // The text block ends with a newline. The format string, " - " and "[Склад]" stay
        // untranslated even though Склад has a translation. NStr keeps its ru entry and gains an
        // en one.
        assertEquals("""
            Case
                When Counterparty.TIN Is NULL Then NStr("ru = 'Нет ИНН у [Counterparty]'; en = 'No TIN for [Counterparty]'")
                When &Period > DateTime(2024, 1, 1) Then EvalExpression("Sum(Quantity)", "Overall", "Group", "First", "Last", "Product Desc, Warehouse")
                Else Format(BeginOfPeriod(Date, "Month"), "ДФ=dd.MM.yyyy") + " - " + "[Склад]"
            End As Total
            """, translate(Fixture.SAMPLE, true, Fixture.translations()));
    }

    @Test
    void scriptChangeAloneTranslatesKeywordsFunctionsAndEnumValuesOnly()
    {
        // With no translations and no default language change, only keywords, function names and
        // enum words become English, and every name stays Russian.
        String text = translate(Fixture.SAMPLE, false, Map.of());
        assertTrue(text.startsWith("Case\n    When Контрагент.ИНН Is NULL Then NStr(\"ru = 'Нет ИНН у [Контрагент]'"), text);
        assertTrue(text.contains("When &Период > DateTime(2024, 1, 1) Then EvalExpression(\"Sum(Количество)\", "
            + "\"Overall\", \"Group\", \"First\", \"Last\", \"Номенклатура Desc, Склад\")"), text);
        assertTrue(text.endsWith("Else Format(BeginOfPeriod(Дата, \"Month\"), \"ДФ=dd.MM.yyyy\") + \" - \" + \"[Склад]\"\nEnd As Итог\n"), text);
    }

    @Test
    void expressionArgumentIsTranslatedByItsProvider()
    {
        // Takes the first literal, the expression argument. The provider returns its translated
        // content without the surrounding quotes.
        StringLiteral literal = EcoreUtil2.getAllContentsOfType(
            Fixture.load("ВычислитьВыражение(\"Сумма(Количество) / 2\", \"ОбщийИтог\")"), StringLiteral.class).get(0);
        var provider = ExprPlugin.getDefault().getInjector().getInstance(StringLiteralExpressionTranslationProvider.class);
        assertEquals("Sum(Quantity) / 2", provider.computeTranslatedString(literal, Literals.STRING_LITERAL__VALUE,
            ProjectTranslationProvider.create(Fixture.target(true, Fixture.translations())), Fixture.EN));
    }

    @Test
    void orderingWordsOfListPartsAreTranslated()
    {
        // Ordering words in list parts are translated too: Убыв becomes Desc and Возр becomes Asc.
        assertEquals("Order(Field, \"Product Desc, Warehouse Asc\")",
            translate("Упорядочить(Поле, \"Номенклатура Убыв, Склад Возр\")", true,
                Map.of("Поле", "Field", "Номенклатура", "Product", "Склад", "Warehouse")));
        assertEquals("EvalExpression(\"Sum(Quantity)\", \"Group\", \"Group\", \"First\", \"Last\", \"Product Asc\", \"Warehouse Autoorder\")",
            translate("ВычислитьВыражение(\"Сумма(Количество)\", \"Группировка\", \"Группировка\", \"Первая\", \"Последняя\", "
                + "\"Номенклатура Возр\", \"Склад Автоупорядочивание\")", true, Fixture.translations()));
    }

    @Test
    void recordPositionsKeepTheirCountAndBoundaryValuesAreExpressions()
    {
        // "Первая(2)" keeps its count of 2, and the ГраничноеЗначение argument is translated as an
        // expression.
        assertEquals("EvalExpression(\"Sum(Quantity)\", \"Group\", \"Group\", \"First(2)\", \"BoundaryValue(Date)\")",
            translate("ВычислитьВыражение(\"Сумма(Количество)\", \"Группировка\", \"Группировка\", \"Первая(2)\", "
                + "\"ГраничноеЗначение(Дата)\")", true, Fixture.translations()));
    }

    @Test
    void localizedStringKeepsTheTargetLanguagesAndRenamesParametersOnlyWithTheDefaultLanguage()
    {
        // The de entry is dropped and an en entry is added. The placeholder in the ru text is
        // renamed only when the default language changes.
        String nstr = "НСтр(\"ru = 'У [Контрагент]'; de = 'Bei [Контрагент]'\")";
        Map<String, String> translations = Map.of("У [Контрагент]", "At [Контрагент]", "Контрагент", "Counterparty");
        assertEquals("NStr(\"ru = 'У [Counterparty]'; en = 'At [Counterparty]'\")", translate(nstr, true, translations));
        assertEquals("NStr(\"ru = 'У [Контрагент]'; en = 'At [Контрагент]'\")", translate(nstr, false, translations));
    }

    @Test
    void dottedParametersAndBoundaryValueAreTranslatedPartByPart()
    {
        // A dotted parameter is translated segment by segment. In the second case the translation
        // has one segment for two, and the parameter stays unchanged.
        assertEquals("BoundaryValue(&Interval.Group) + Count(Distinct Field)",
            translate("ГраничноеЗначение(&Интервал.Группировка) + Количество(Различные Поле)", true,
                Map.of("Интервал.Группировка", "Interval.Group", "Поле", "Field")));
        assertEquals("BoundaryValue(&Интервал.Группировка)",
            translate("ГраничноеЗначение(&Интервал.Группировка)", true, Map.of("Интервал.Группировка", "Interval")));
    }

    @Test
    void enabledKeyMappingCacheRecordsConvertedKeys()
    {
        TranslatedV8Project source = Fixture.SOURCE;
        // The manager is registered before translating. The finally block switches the cache off
        // again so later tests on the shared host do not record mappings.
        ConverterManager manager = Fixture.HOST.converterService.addManager(source.getProject(), Fixture.EN);
        var properties = Fixture.HOST.preferences.getTranslationProperties(source.getProject());
        properties.setEnablePersistentKeyMappingCache(true);
        try
        {
            translate(Fixture.SAMPLE, true, Fixture.translations());
        }
        finally
        {
            properties.setEnablePersistentKeyMappingCache(false);
        }
        // A snapshot, so that the comparison after the second run shows whether anything was
        // added.
        List<String> mappings = List.copyOf(manager.getMappings());
        // Only the NStr key changes under translation, so exactly one mapping is expected.
        assertEquals(1, mappings.size());
        assertTrue(mappings.get(0).endsWith(".dcsexpr: NStr.Нет ИНН у [Контрагент] -> NStr.No TIN for [Counterparty]"),
            mappings::toString);
        // Translating the same text again must not add duplicate mappings.
        translate(Fixture.SAMPLE, true, Fixture.translations());
        assertEquals(mappings, manager.getMappings());
    }

    @Test
    void objectIdsPassThroughExpressionArgumentsAndResolveBack()
    {
        List<Collected> collected = Fixture.collect(Fixture.SAMPLE);
        String quantity = id(collected, "Parameters.0.Expr.Value.Name.Количество");
        String warehouse = id(collected, "Parameters.5.Expr.Value.Part.1.Name.Склад");
        // Ids carry a parameter index and a part index: for Склад, parameter 5 and part 1.
        assertTrue(quantity.contains("/@parameters.0|value.0|"), quantity);
        assertTrue(warehouse.contains("/@parameters.5|value.1|"), warehouse);
        assertEquals("Количество", ((Name)Fixture.HOST.objectIdService.resolve(Fixture.HOST.resourceSet, quantity)).getContent());
        assertEquals("Склад", ((Name)Fixture.HOST.objectIdService.resolve(Fixture.HOST.resourceSet, warehouse)).getContent());
    }

    private static String id(List<Collected> collected, String keySuffix)
    {
        // With no matching key, orElseThrow throws NoSuchElementException and the test fails.
        return collected.stream().filter(c -> c.key().endsWith(keySuffix)).findFirst().orElseThrow().id();
    }
}
