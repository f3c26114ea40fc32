/* Stand-in for the host IDE's function provider: the built-in functions and their enum arguments, as documented. */
package com._1c.g5.v8.dt.dcs.expressions.functions;

import com._1c.g5.v8.dt.dcs.expressions.ExpressionsTerms;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("nls")
public class ExpressionsFunctionsProvider implements IExpressionsFunctionsProvider
{
    public static final String[] BEGIN_PERIOD_TYPES_RU =
        { "Минута", "Час", "День", "Неделя", "Декада", "Месяц", "Квартал", "Полугодие", "Год" };
    public static final String[] BEGIN_PERIOD_TYPES_EN =
        { "Minute", "Hour", "Day", "Week", "TenDays", "Month", "Quarter", "HalfYear", "Year" };
    public static final String[] ADD_PERIOD_TYPES_RU =
        { "Секунда", "Минута", "Час", "День", "Неделя", "Декада", "Месяц", "Квартал", "Полугодие", "Год" };
    public static final String[] ADD_PERIOD_TYPES_EN =
        { "Second", "Minute", "Hour", "Day", "Week", "TenDays", "Month", "Quarter", "HalfYear", "Year" };
    public static final String[] DIFF_PERIOD_TYPES_RU = { "Секунда", "Минута", "Час", "День", "Месяц", "Квартал", "Год" };
    public static final String[] DIFF_PERIOD_TYPES_EN = { "Second", "Minute", "Hour", "Day", "Month", "Quarter", "Year" };
    public static final String[] EVAL_GROUP_RU = { "ОбщийИтог", "Группировка" };
    public static final String[] EVAL_GROUP_EN = { "Overall", "Group" };
    public static final String[] EVAL_TYPES_RU = { "Процент", "ПроцентВГруппировке" };
    public static final String[] EVAL_TYPES_EN = { "Percent", "PercentInGroup" };
    public static final String[] EVAL_EXPRESSION_SCOPE_TYPES_RU =
        { "Группировка", "ГруппировкаНеРесурса", "Иерархия", "ОбщийИтог" };
    public static final String[] EVAL_EXPRESSION_SCOPE_TYPES_EN = { "Group", "GroupNonResource", "Hierarchy", "Overall" };
    public static final String[] EVAL_EXPRESSION_SAME_TYPES_RU = { "Вместе", "Отдельно" };
    public static final String[] EVAL_EXPRESSION_SAME_TYPES_EN = { "Together", "Separately" };
    public static final String[] SIMPLE_TYPES_RU = { "Число", "Строка", "Дата", "Булево" };
    public static final String[] SIMPLE_TYPES_EN = { "Number", "String", "Date", "Boolean" };

    private static final String[][] BUILTIN_FUNCTIONS = { { "NStr", "НСтр" }, { "Format", "Формат" },
        { "Sum", "Сумма" }, { "Count", "Количество" }, { "Max", "Максимум" }, { "Min", "Минимум" },
        { "Avg", "Среднее" }, { "Array", "Массив" }, { "ValueTable", "ТаблицаЗначений" },
        { "Substring", "Подстрока" }, { "Year", "Год" }, { "Quarter", "Квартал" }, { "Month", "Месяц" },
        { "DayOfYear", "ДеньГода" }, { "Day", "День" }, { "Week", "Неделя" }, { "WeekDay", "ДеньНедели" },
        { "Hour", "Час" }, { "Minute", "Минута" }, { "Second", "Секунда" }, { "Presentation", "Представление" },
        { "ValueIsFilled", "ЗначениеЗаполнено" }, { "Level", "Уровень" }, { "LevelInGroup", "УровеньВГруппировке" },
        { "SequenceNumber", "НомерПоПорядку" }, { "SequenceNumberInGroup", "НомерПоПорядкуВГруппировке" },
        { "CurrentDate", "ТекущаяДата" }, { "IsNull", "ЕстьNull" }, { "Round", "Окр" }, { "Int", "Цел" },
        ExpressionsTerms.kDCSExprTerm_FunctionBeginOfPeriod, ExpressionsTerms.kDCSExprTerm_FunctionEndOfPeriod,
        ExpressionsTerms.kDCSExprTerm_FunctionDateAdd, ExpressionsTerms.kDCSExprTerm_FunctionDateDiff,
        ExpressionsTerms.kDCSExprTerm_FunctionCast, ExpressionsTerms.kDCSExprTerm_Type,
        ExpressionsTerms.kDCSExprTerm_ValueType, ExpressionsTerms.kDCSExprTerm_Eval,
        ExpressionsTerms.kDCSExprTerm_EvalExpression, ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByArray,
        ExpressionsTerms.kDCSExprTerm_EvalExpressionWithGroupByValueTable, ExpressionsTerms.kDCSExprTerm_GetURL,
        ExpressionsTerms.kDCSExprTerm_GroupProcessing, ExpressionsTerms.kDCSExprTerm_ClassificationABC,
        ExpressionsTerms.kDCSExprTerm_GroupBy, ExpressionsTerms.kDCSExprTerm_GetPart,
        ExpressionsTerms.kDCSExprTerm_Order, ExpressionsTerms.kDCSExprTerm_Rank };

    private final Map<String, ExpressionsFunctionsFunction> functions = new TreeMap<>();

    public ExpressionsFunctionsProvider()
    {
        for (String[] names : BUILTIN_FUNCTIONS)
        {
            ExpressionsFunctionsFunction function = new ExpressionsFunctionsFunction(names);
            for (String name : names)
            {
                functions.put(name.toLowerCase(Locale.ROOT), function);
            }
        }
    }

    @Override
    public Functions getBuiltinFunctions()
    {
        return name -> name == null ? null : functions.get(name.toLowerCase(Locale.ROOT));
    }
}
