/*
 * Parses expressions in Russian and English spelling, and checks that the grammar accepts them and
 * that InternalizeTokenProvider maps keywords between the two spellings. keywords() fails on any
 * parse error and returns each keyword leaf's text with its grammar Keyword. For enum words it
 * returns the literal's keyword instead, so these can be looked up the same way. When a word
 * occurs twice, the later leaf overwrites the earlier one, which is harmless because the same
 * keyword is stored.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.xtext.EnumLiteralDeclaration;
import org.eclipse.xtext.Keyword;
import org.eclipse.xtext.nodemodel.ILeafNode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.junit.jupiter.api.Test;

class ExpressionsLanguageTest
{
    private static Map<String, Keyword> keywords(String text)
    {
        Expressions expressions = Fixture.load(text);
        // The expression text is the failure message, so a failing assertion names the input that
        // did not parse.
        assertTrue(expressions.eResource().getErrors().isEmpty(), text);
        Map<String, Keyword> result = new HashMap<>();
        for (ILeafNode leaf : NodeModelUtils.getNode(expressions).getLeafNodes())
        {
            if (leaf.getGrammarElement() instanceof Keyword keyword)
                result.put(leaf.getText(), keyword);
            else if (leaf.getGrammarElement() instanceof EnumLiteralDeclaration literal)
                result.put(leaf.getText(), literal.getLiteral());
        }
        return result;
    }

    @Test
    void keywordsOfParsedExpressionMapBetweenRussianAndEnglish()
    {
        // The provider comes from the plug-in's lazily created injector, so getDefault must
        // already be set by the activator.
        Map<String, Keyword> russian = keywords("Выбор Когда Поле1 И НЕ Поле2 Тогда 1 Иначе 2 Конец");
        InternalizeTokenProvider provider =
            ExprPlugin.getDefault().getInjector().getInstance(InternalizeTokenProvider.class);
        // With false the provider is asked for the English counterpart of a Russian keyword. With
        // true it is asked for the Russian counterpart of an English one.
        assertEquals("Case", provider.getInternalizeKeyword(russian.get("Выбор"), false));
        assertEquals("And", provider.getInternalizeKeyword(russian.get("И"), false));
        assertEquals("Not", provider.getInternalizeKeyword(russian.get("НЕ"), false));

        Map<String, Keyword> english = keywords("Case When Field1 And Not Field2 Then 1 Else 2 End");
        assertEquals("Выбор", provider.getInternalizeKeyword(english.get("Case"), true));
        assertEquals("И", provider.getInternalizeKeyword(english.get("And"), true));
        // a keyword asked for in its own language has no counterpart
        assertNull(provider.getInternalizeKeyword(russian.get("Выбор"), true));
    }

    @Test
    void parsesEveryConstructInBothSpellingsAndAnyCase()
    {
        // These calls only check parsing: keywords asserts there are no errors, and the returned
        // map is ignored. Upper case, lower case and mixed case all appear.
        keywords("ВЫБОР &Вид КОГДА 1 ТОГДА Истина КОГДА 2 ТОГДА Ложь ИНАЧЕ Неопределено КОНЕЦ как Итог");
        keywords("case &Kind when 1 then true when 2 then false else undefined end AS Total");
        keywords("Количество(Различные Поле) + ОбщийМодуль.Функция(&Пар.Часть, \"a\"\"b\", -1.5) * 2 / 3 % 4");
        keywords("Count(Distinct Field) - [Поле с пробелом]");
        keywords("ДатаВремя(2024, 1, 1) >= &Период И Поле Есть Не NULL Или Поле В (1, 2) Или Не Поле Подобно \"%a%\" Спецсимвол \"~\"");
        keywords("DateTime(2024, 1, 1) <> &Period And Field Is Not Null Or Field In (1, 2) Or Not Field Like \"%a%\" Escape \"~\"");
        keywords("Значение(Перечисление.Виды.Первый) = Тип(Число) И Value(Enum.Kinds.First) < Type(Number) И NULL = Док.Тип");
    }

    @Test
    void nameFollowedByStrayWordKeepsTheName()
    {
        // A trailing stray word gives exactly one error, yet the item still parses as a Field
        // whose path is the name alone.
        Expressions expressions = Fixture.load("Номенклатура Убыв");
        assertEquals(1, expressions.eResource().getErrors().size());
        assertEquals("Номенклатура", assertInstanceOf(Field.class, expressions.getItem()).getPath().getFullContent());
    }
}
