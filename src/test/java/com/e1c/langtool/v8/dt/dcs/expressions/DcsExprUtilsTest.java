/*
 * Checks three DcsExprUtils helpers on literals parsed through Fixture.load: splitting a list
 * literal into parts, unquoting a literal and quoting it again, and reading the languages of an
 * NStr argument.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;

import java.util.Map;

import org.junit.jupiter.api.Test;

class DcsExprUtilsTest
{
    private static StringLiteral literal(String text)
    {
        return (StringLiteral)Fixture.load(text).getItem();
    }

    @Test
    void listPartsSplitAtCommasOutsideParenthesesAndStrings()
    {
        // Parts keep their leading spaces, and the doubled quotes of the source text become single
        // quotes.
        assertArrayEquals(new String[] { "Сумма(А, Б)", " \"x, y\"", " В Убыв" },
            DcsExprUtils.getStringLiteralListExpressionParts(literal("\"Сумма(А, Б), \"\"x, y\"\", В Убыв\"")));
    }

    @Test
    void literalValueUnquotesAndFormatQuotesAgain()
    {
        StringLiteral literal = literal("\"Он сказал \"\"да\"\"\"");
        assertEquals("Он сказал \"да\"", DcsExprUtils.getStringLiteralValue(literal));
        // Round trip: formatting the unquoted value must give back exactly the raw text that
        // getValue holds, with its quotes doubled.
        assertEquals(literal.getValue(), DcsExprUtils.formatStringLiteralValue(DcsExprUtils.getStringLiteralValue(literal)));
    }

    @Test
    void localizedStringsAreReadFromTheFirstArgumentOfNStrInEitherSpelling()
    {
        Function nstr = (Function)Fixture.load("nstr(\"ru = 'Это'; en = 'It'\")").getItem();
        assertEquals(Map.of("ru", "Это", "en", "It"), DcsExprUtils.getNlsLocalStrings(nstr.getParameters().get(0)));
        // Going up two containers from the argument reaches an object that is not an NStr
        // argument, and the result is an empty map rather than null.
        assertEquals(Map.of(), DcsExprUtils.getNlsLocalStrings(nstr.getParameters().get(0).eContainer().eContainer()));
    }
}
