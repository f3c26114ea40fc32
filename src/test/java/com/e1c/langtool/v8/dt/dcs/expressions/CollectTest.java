/*
 * Runs the collector over the sample expression file and over small inline expressions, and checks
 * which strings come out, under which keys, and which are flagged as computed. Every test goes
 * through Fixture.collect, which loads the text into a fresh resource and records each object and
 * value the collecting service reports. byKey and values reshape that list for the assertions.
 * Unless a test says otherwise, interface strings are on, empty values are off and the collect
 * model is ALL.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters.CollectModelType;
import com.e1c.langtool.v8.dt.dcs.expressions.Fixture.Collected;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Jobs 1-3: collect the sample's strings, key them, flag the computed ones. */
class CollectTest
{
    /**
     * Keeps collection order by using a LinkedHashMap. On a duplicate key the first value wins, so
     * toMap never throws IllegalStateException.
     */
    private static Map<String, FeatureValue> byKey(List<Collected> collected)
    {
        return collected.stream().collect(Collectors.toMap(Collected::key, Collected::value, (a, b) -> a,
            LinkedHashMap::new));
    }

    private static List<String> values(List<Collected> collected)
    {
        return collected.stream().map(c -> c.value().getValue()).toList();
    }

    @Test
    void collectsNamesParametersAliasesAndStringsButNotFunctionsOrEnumValues()
    {
        // Field names, the parameter, the alias, plain literals, the NStr text and the expression
        // argument must all appear. Function names and the position and ordering words must not
        // appear.
        List<Collected> collected = Fixture.collect(Fixture.SAMPLE);
        List<String> values = values(collected);
        for (String value : List.of("Контрагент", "ИНН", "Дата", "Период", "Итог", "Нет ИНН у [Контрагент]",
            "Сумма(Количество)", "Количество", "Номенклатура", "Склад", "ДФ=dd.MM.yyyy", " - ", "[Склад]"))
            assertTrue(values.contains(value), value);
        for (String value : List.of("НСтр", "Формат", "НачалоПериода", "ВычислитьВыражение", "Месяц", "ОбщийИтог",
            "Группировка", "Первая", "Последняя", "Убыв"))
            assertFalse(values.contains(value), value);
        // A dotted path after Выбор is expected as two separate values, one for each segment.
        assertTrue(values(Fixture.collect("Выбор Заказ.Статус Когда 1 Тогда 2 Конец")).containsAll(List.of("Заказ",
            "Статус")));
    }

    @Test
    void keysNameTheFeatureAndTheWayIntoExpressionArguments()
    {
        Map<String, FeatureValue> values = byKey(Fixture.collect(Fixture.SAMPLE));
        // Prefixes name the feature: Name, Param, Alias, Str. Inside an expression argument the
        // key chains the function name, the parameter index and Expr.Value, then Part.n for each
        // part of a list argument. "Склад.Param" is the parameter entry taken out of the literal
        // "[Склад]".
        for (String key : List.of("Name.Контрагент", "Name.ИНН", "Name.Дата", "Param.Период", "Alias.Итог",
            "Str.ДФ=dd.MM.yyyy", "Склад.Param", "Func.ВычислитьВыражение.Parameters.0",
            "Func.ВычислитьВыражение.Parameters.0.Expr.Value.Name.Количество",
            "Func.ВычислитьВыражение.Parameters.5.Expr.Value.Part.0.Name.Номенклатура",
            "Func.ВычислитьВыражение.Parameters.5.Expr.Value.Part.1.Name.Склад"))
            assertTrue(values.containsKey(key), key);
        // The NStr entry is keyed and valued by its ru text and carries the other languages in its
        // local strings.
        FeatureValue nstr = values.get("NStr.Нет ИНН у [Контрагент]");
        assertEquals("Нет ИНН у [Контрагент]", nstr.getValue());
        assertEquals("No TIN for [Контрагент]", nstr.getLocalStrings().get("en"));
        // The [Контрагент] placeholder in the NStr text yields its own parameter entry holding the
        // bare name.
        assertEquals("Контрагент", values.get("Контрагент.Param").getValue());
    }

    @Test
    void flagsExpressionArgumentsAndLiteralsWithoutWordsAsComputed()
    {
        Map<String, FeatureValue> values = byKey(Fixture.collect(Fixture.SAMPLE));
        assertTrue(values.get("Func.ВычислитьВыражение.Parameters.0").isComputedValue());
        assertTrue(values.get("Str. - ").isComputedValue());
        assertFalse(values.get("Str.ДФ=dd.MM.yyyy").isComputedValue());
        // a literal that is one [param] counts as computed once its parameter entry is split out
        assertTrue(values.get("Str.[Склад]").isComputedValue());
        assertFalse(values.get("Склад.Param").isComputedValue());

        // With NOT_COMPUTED, both the word-less literal and the expression argument
        // "Сумма(Количество)" drop out, while the format string stays.
        List<String> notComputed = values(Fixture.collect(Fixture.SAMPLE, true, false, CollectModelType.NOT_COMPUTED));
        assertTrue(notComputed.contains("ДФ=dd.MM.yyyy"));
        assertFalse(notComputed.contains(" - "));
        assertFalse(notComputed.contains("Сумма(Количество)"));
    }

    @Test
    void localizedStringsNeedInterfaceStringsAndAnEntryForTheDefaultLanguage()
    {
        // Turning interface strings off yields nothing. An NStr with no ru entry yields nothing.
        // An unclosed quote also yields nothing.
        String nstr = "НСтр(\"ru = 'Текст'; en = 'Text'\")";
        assertEquals(List.of("Текст"), values(Fixture.collect(nstr)));
        assertEquals(List.of(), values(Fixture.collect(nstr, false, false, CollectModelType.ALL)));
        assertEquals(List.of(), values(Fixture.collect("НСтр(\"en = 'Only English'\")")));
        assertEquals(List.of(), values(Fixture.collect("НСтр(\"ru = 'unclosed\")")));
    }

    @Test
    void emptyLiteralIsCollectedOnlyWhenEmptyValuesAre()
    {
        assertEquals(List.of(), values(Fixture.collect("\"\"")));
        // The third argument enables empty values, so the empty literal "" then appears.
        assertEquals(List.of(""), values(Fixture.collect("\"\"", true, true, CollectModelType.ALL)));
    }

    /** Parts are split at commas outside parentheses and strings, by the collector and the key computer alike. */
    @Test
    void listArgumentPartsAreKeyedByTheirIndex()
    {
        Map<String, FeatureValue> values = byKey(Fixture.collect("Упорядочить(Поле, \"Сумма(А, Б) Убыв, Склад\")"));
        // The comma inside Сумма(А, Б) does not split, so А belongs to part 0 and Склад to part 1.
        // The key set is built lazily, only when the message is needed.
        assertTrue(values.containsKey("Func.Упорядочить.Parameters.1.Expr.Value.Part.0.Name.А"), values.keySet()::toString);
        assertTrue(values.containsKey("Func.Упорядочить.Parameters.1.Expr.Value.Part.1.Name.Склад"), values.keySet()::toString);
    }
}
