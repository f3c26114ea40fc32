/*
 * Classifies string-literal arguments of DCS expression functions by function name and argument
 * position. For each literal it can say whether the literal holds an expression, whether it holds
 * a list of expressions, and which enumerated keyword it carries. Function names are compared
 * without case against both spellings of each term pair, so a call written in either script
 * variant is recognised. getLiteralEnumValue looks the literal up in the other language's keyword
 * table and returns the word at the same index in the target language's table. The only state is
 * constant keyword tables, so the one @Singleton instance can be shared.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.ExpressionsTerms;
import com._1c.g5.v8.dt.dcs.expressions.functions.ExpressionsFunctionsProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.StringUtils;
import com.google.inject.Singleton;

/**
 * Поставщик локализации строковых литералов внутри выражений
 * 
 */
@Singleton
public class StringLiteralInternalizeTokenProvider
{
    /**
     * Sort keywords taken from element 1 of each term pair; the EN table below takes element 0.
     * The two tables run in parallel by index, and StringLiteralExpressionTranslationProvider
     * relies on that order.
     */
    public static final String[] EVAL_EXPRESSION_SORT_RU = new String[] { ExpressionsTerms.kDCSExprTerm_OrderAsc[1],
        ExpressionsTerms.kDCSExprTerm_OrderDesc[1], ExpressionsTerms.kDCSExprTerm_OrderAutoOrder[1] };
    public static final String[] EVAL_EXPRESSION_SORT_EN = new String[] { ExpressionsTerms.kDCSExprTerm_OrderAsc[0],
        ExpressionsTerms.kDCSExprTerm_OrderDesc[0], ExpressionsTerms.kDCSExprTerm_OrderAutoOrder[0] };    
    /**
     * Record-position keywords for the start and end arguments of EvalExpression, in the same
     * order in both tables; they are matched in prefix mode so that a parenthesised argument may
     * follow the keyword.
     */
    private static final String[] EVAL_EXPRESSION_BEGIN_TYPES_RU = new String[] {
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_First[1], ExpressionsTerms.kDCSExprTerm_RecordsPosition_Last[1],
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_Previous[1], ExpressionsTerms.kDCSExprTerm_RecordsPosition_Next[1],
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_Current[1] };
    private static final String[] EVAL_EXPRESSION_BEGIN_TYPES_EN = new String[] {
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_First[0], ExpressionsTerms.kDCSExprTerm_RecordsPosition_Last[0],
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_Previous[0], ExpressionsTerms.kDCSExprTerm_RecordsPosition_Next[0],
        ExpressionsTerms.kDCSExprTerm_RecordsPosition_Current[0] };

    /**
     * Проверяет строка быть выражением или нет
     * 
     * @param function функция параметры которой рассматриваются
     * @param literal литерал, являющийся параметром функции
     * @return true, если литерал является выражением
     */
    public boolean isExpressionLiteral(Function function, StringLiteral literal)
    {
        // The literal must be a direct parameter of this function; its position decides everything
        // below.
        int index = function.getParameters().indexOf(literal);
        if (index == -1)
        {
            return false;
        }

        String parameterValue = DcsExprUtils.getStringLiteralValue(literal);
        // An empty literal never counts as an expression.
        if (StringUtils.isNullOrEmpty(parameterValue))
        {
            return false;
        }

        String name = function.getName().getFullContent();
        // Each branch lists the argument positions of one function that carry expression text; any
        // other position, or any unlisted function, gives false.
        if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_Eval))
        {
            if (index == 0)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpression))
        {
            if (index == 0)
            {
                return true;
            }
            // Positions 3 and 4 count only when their text is the BoundaryValue term, alone or
            // followed by a bracketed argument such as "Term(...)". Both spellings of the term are
            // passed as the table, so either language matches.
            if ((index == 3 || index == 4)
                && getStringIndex(parameterValue, ExpressionsTerms.kDCSExprTerm_RecordsPosition_BoundaryValue,
                    true) > -1)
            {
                return true;
            }
            // Positions 5 and 6 are always expressions; isExpressionListLiteral treats them as
            // lists as well.
            if (index == 5 || index == 6)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GetURL))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_RecordsPosition_BoundaryValue))
        {
            if (index == 0)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByArray)
            || isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByValueTable))
        {
            // Positions 0 to 3 inclusive.
            if (index >= 0 && index < 4)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GroupProcessing))
        {
            if (index >= 0 && index < 3)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_ClassificationABC))
        {
            if (index == 0 || index == 3)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GroupBy))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GetPart))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_Order))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_Rank))
        {
            if (index >= 0 && index < 3)
            {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Проверяет строка быть списком выражений или нет
     * 
     * @param function функция параметры которой рассматриваются
     * @param literal литерал, являющийся параметром функции
     * @return true, если литерал является списком выражений
     */
    public boolean isExpressionListLiteral(Function function, StringLiteral literal)
    {
        // Each position accepted here is also accepted by isExpressionLiteral for the same
        // function, which StringLiteralExpressionTranslationProvider checks first.
        int index = function.getParameters().indexOf(literal);
        if (index == -1)
        {
            return false;
        }

        String parameterValue = DcsExprUtils.getStringLiteralValue(literal);
        if (StringUtils.isNullOrEmpty(parameterValue))
        {
            return false;
        }

        String name = function.getName().getFullContent();
        if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpression))
        {
            if (index == 5 || index == 6)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByArray))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByValueTable))
        {
            // For this function both of the first two arguments are lists, while for the array
            // variant only position 1 is.
            if (index == 0 || index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GroupProcessing))
        {
            if (index == 0 || index == 1)
            {
                return true;
            }
            return false;
        }  
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GroupBy))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_GetPart))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_Order))
        {
            if (index == 1)
            {
                return true;
            }
            return false;
        }
        else if (isStringEqualsTerms(name, ExpressionsTerms.kDCSExprTerm_Rank))
        {
            if (index == 0 || index == 1)
            {
                return true;
            }
            return false;
        }

        return false;
    }
    
    /**
     * Возвращает локализованное значение для литерала
     * 
     * @param function Функция
     * @param literal Литерал
     * @param scriptVariant Тип скрипт вариант
     * @return Слово
     */
    public String getLiteralEnumValue(Function function, StringLiteral literal, ScriptVariant scriptVariant)
    {
        // Converts the script variant to the boolean form, where true means the target is Russian.
        return getLiteralEnumValue(function, literal, ScriptVariant.RUSSIAN == scriptVariant);
    }
    
    /**
     * Возвращает локализованное значение для литерала
     * 
     * @param function Функция
     * @param literal Литерал
     * @param isRussian true, если на русском варианте языка
     * @return Слово
     */
    public String getLiteralEnumValue(Function function, StringLiteral literal, boolean isRussian)
    {
        // Returns null when the literal is not a parameter, or when the function and position have
        // no keyword table.
        int index = function.getParameters().indexOf(literal);
        if (index == -1)
        {
            return null;
        }

        String functionName = function.getName().getFullContent();
        String parameterValue = DcsExprUtils.getStringLiteralValue(literal);

        if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_FunctionBeginOfPeriod)
            || isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_FunctionEndOfPeriod))
        {
            if (index == 1)
            {
                // Calls with begin = false need an exact, case-insensitive match of the whole
                // literal.
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.BEGIN_PERIOD_TYPES_RU,
                    ExpressionsFunctionsProvider.BEGIN_PERIOD_TYPES_EN, isRussian, false);
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_FunctionDateAdd))
        {
            if (index == 1)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.ADD_PERIOD_TYPES_RU,
                    ExpressionsFunctionsProvider.ADD_PERIOD_TYPES_EN, isRussian, false);
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_FunctionDateDiff))
        {
            if (index == 2)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.DIFF_PERIOD_TYPES_RU,
                    ExpressionsFunctionsProvider.DIFF_PERIOD_TYPES_EN, isRussian, false);
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_Eval))
        {
            if (index == 1)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.EVAL_GROUP_RU, ExpressionsFunctionsProvider.EVAL_GROUP_EN, isRussian, false);
            }
            else if (index == 2)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.EVAL_TYPES_RU, ExpressionsFunctionsProvider.EVAL_TYPES_EN, isRussian, false);
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_EvalExpression))
        {
            if (index == 1)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.EVAL_GROUP_RU, ExpressionsFunctionsProvider.EVAL_GROUP_EN, isRussian, false);
            }
            else if (index == 2)
            {
                return getFunctionParameterEnumValue(parameterValue,
                    ExpressionsFunctionsProvider.EVAL_EXPRESSION_SCOPE_TYPES_RU,
                    ExpressionsFunctionsProvider.EVAL_EXPRESSION_SCOPE_TYPES_EN, isRussian, false);
            }
            else if (index == 3 || index == 4)
            {
                // Prefix mode keeps a bracketed argument after the record-position keyword.
                return getFunctionParameterEnumValue(parameterValue, EVAL_EXPRESSION_BEGIN_TYPES_RU,
                    EVAL_EXPRESSION_BEGIN_TYPES_EN, isRussian, true);
            }
            else if (index == 5 || index == 6)
            {
                return getFunctionParameterEnumValue(parameterValue, EVAL_EXPRESSION_SORT_RU,
                    EVAL_EXPRESSION_SORT_EN, isRussian, false);
            }
            else if (index == 7)
            {
                return getFunctionParameterEnumValue(parameterValue, ExpressionsFunctionsProvider.EVAL_EXPRESSION_SAME_TYPES_RU,
                    ExpressionsFunctionsProvider.EVAL_EXPRESSION_SAME_TYPES_EN, isRussian, false);                
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_FunctionCast))
        {
            if (index == 1)
            {
                // Type names are also matched in prefix mode, so a name followed by bracketed
                // qualifiers is translated and the brackets are kept as written.
                return getFunctionParameterEnumValue(parameterValue, ExpressionsFunctionsProvider.SIMPLE_TYPES_RU,
                    ExpressionsFunctionsProvider.SIMPLE_TYPES_EN, isRussian, true);
            }
        }
        else if (isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_Type)
            || isStringEqualsTerms(functionName, ExpressionsTerms.kDCSExprTerm_ValueType))
        {
            if (index == 0)
            {
                return getFunctionParameterEnumValue(parameterValue, ExpressionsFunctionsProvider.SIMPLE_TYPES_RU,
                    ExpressionsFunctionsProvider.SIMPLE_TYPES_EN, isRussian, true);
            }
        }

        return null;
    }

    private boolean isStringEqualsTerms(String str, String[] terms)
    {
        // Case-insensitive match against both spellings of the term, element 0 and element 1.
        if (str.equalsIgnoreCase(terms[0]) || str.equalsIgnoreCase(terms[1]))
        {
            return true;
        }

        return false;
    }

    private String getFunctionParameterEnumValue(String parameterValue, String[] valuesRu, String[] valuesEn,
        boolean isRussian, boolean begin)
    {
        // The literal is searched in the opposite language's table, because it is written in the
        // language being translated from; the index found picks the word in the target table.
        String[] values = isRussian ? valuesEn : valuesRu;
        int index = getStringIndex(parameterValue, values, begin);
        if (index == -1)
        {
            return null;
        }

        if (begin)
        {
            // The suffix is cut at the length of the matched source word. For table entry "Abc"
            // and literal "abc(2)", the result is the target word followed by "(2)".
            String value = values[index];
            if (value.equalsIgnoreCase(parameterValue))
            {
                return isRussian ? valuesRu[index] : valuesEn[index];
            }

            String newValue = isRussian ? valuesRu[index] : valuesEn[index];
            return newValue + parameterValue.substring(value.length());
        }

        return isRussian ? valuesRu[index] : valuesEn[index];
    }

    private int getStringIndex(String str, String[] values, boolean begin)
    {
        for (int i = 0; i < values.length; i++)
        {
            String value = values[i];

            if (begin)
            {
                if (str.equalsIgnoreCase(value))
                {
                    return i;
                }

                // A prefix match needs at least two more characters than the keyword: "(" right
                // after the keyword and ")" as the last character. For "Abc", "abc(2)" has length
                // 6 ≥ 5 and matches, while "abcd" does not.
                if (str.length() >= value.length() + 2 && str.regionMatches(true, 0, value, 0, value.length())
                    && str.charAt(value.length()) == '(' && str.charAt(str.length() - 1) == ')')
                {
                    return i;
                }
            }
            else
            {
                if (str.equalsIgnoreCase(value))
                {
                    return i;
                }
            }
        }

        // Returns -1 when no entry matches; a table with duplicate entries yields the first index.
        return -1;
    }
}
