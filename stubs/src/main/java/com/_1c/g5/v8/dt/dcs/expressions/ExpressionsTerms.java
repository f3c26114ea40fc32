/* Stand-in for the host IDE's expression-language terms: {english, russian} as the language documents them. */
package com._1c.g5.v8.dt.dcs.expressions;

@SuppressWarnings("nls")
public final class ExpressionsTerms
{
    public static final String[] kDCSExprTerm_OrderAsc = { "Asc", "Возр" };
    public static final String[] kDCSExprTerm_OrderDesc = { "Desc", "Убыв" };
    public static final String[] kDCSExprTerm_OrderAutoOrder = { "Autoorder", "Автоупорядочивание" };
    public static final String[] kDCSExprTerm_RecordsPosition_First = { "First", "Первая" };
    public static final String[] kDCSExprTerm_RecordsPosition_Last = { "Last", "Последняя" };
    public static final String[] kDCSExprTerm_RecordsPosition_Previous = { "Previous", "Предыдущая" };
    public static final String[] kDCSExprTerm_RecordsPosition_Next = { "Next", "Следующая" };
    public static final String[] kDCSExprTerm_RecordsPosition_Current = { "Current", "Текущая" };
    public static final String[] kDCSExprTerm_RecordsPosition_BoundaryValue = { "BoundaryValue", "ГраничноеЗначение" };
    public static final String[] kDCSExprTerm_Eval = { "Eval", "Вычислить" };
    public static final String[] kDCSExprTerm_EvalExpression = { "EvalExpression", "ВычислитьВыражение" };
    public static final String[] kDCSExprTerm_EvalExpressionWithGroupByArray =
        { "EvalExpressionWithGroupArray", "ВычислитьВыражениеСГруппировкойМассив" };
    public static final String[] kDCSExprTerm_EvalExpressionWithGroupByValueTable =
        { "EvalExpressionWithGroupValueTable", "ВычислитьВыражениеСГруппировкойТаблицаЗначений" };
    public static final String[] kDCSExprTerm_GetURL = { "GetURL", "ПолучитьURL" };
    public static final String[] kDCSExprTerm_GroupProcessing = { "GroupProcessing", "ГрупповаяОбработка" };
    public static final String[] kDCSExprTerm_ClassificationABC = { "ClassificationABC", "КлассификацияABC" };
    public static final String[] kDCSExprTerm_GroupBy = { "GroupBy", "СгруппироватьПо" };
    public static final String[] kDCSExprTerm_GetPart = { "GetPart", "ПолучитьЧасть" };
    public static final String[] kDCSExprTerm_Order = { "Order", "Упорядочить" };
    public static final String[] kDCSExprTerm_Rank = { "Rank", "Ранг" };
    public static final String[] kDCSExprTerm_FunctionBeginOfPeriod = { "BeginOfPeriod", "НачалоПериода" };
    public static final String[] kDCSExprTerm_FunctionEndOfPeriod = { "EndOfPeriod", "КонецПериода" };
    public static final String[] kDCSExprTerm_FunctionDateAdd = { "DateAdd", "ДобавитьКДате" };
    public static final String[] kDCSExprTerm_FunctionDateDiff = { "DateDiff", "РазностьДат" };
    public static final String[] kDCSExprTerm_FunctionCast = { "Cast", "Выразить" };
    public static final String[] kDCSExprTerm_Type = { "Type", "Тип" };
    public static final String[] kDCSExprTerm_ValueType = { "ValueType", "ТипЗначения" };

    private ExpressionsTerms()
    {
    }
}
