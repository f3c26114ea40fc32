/*
 * Helpers for DCS expression string literals and for calls to the localized-string function.
 * getStringLiteralValue and formatStringLiteralValue convert between quoted source text and its
 * content by undoubling or doubling embedded quotes. The isNls pair decides whether a call, or the
 * string literal that is that call's first argument, is such a call. getNlsLocalStrings applies
 * that test before parsing the literal's content with the platform's parameter-string parser.
 * getStringLiteralListExpressionParts splits a literal's content at commas that lie outside
 * parentheses and quotes.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.core.platform.V8ParametersStringParser;
import com._1c.g5.v8.dt.dcs.expressions.model.Expression;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.common.StringUtils;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

@SuppressWarnings("restriction")
public final class DcsExprUtils {

    /**
     * Two quote characters, the escaped form of a single quote inside a literal.
     */
    public static final String DOUBLE_QUOTE = "\"\""; //$NON-NLS-1$
    public static final String QUTE = "\""; //$NON-NLS-1$
    public static final String DCS_EXPR_FILE_EXT = "dcsexpr"; //$NON-NLS-1$

    /**
     * The two accepted spellings of the localized-string function name, both compared
     * case-insensitively.
     */
    private static final String NLS_STRING = "nstr"; //$NON-NLS-1$
    private static final String NLS_STRING_RU = "нстр"; //$NON-NLS-1$

    public static String getStringLiteralValue(StringLiteral object) {

        String value = object.getValue();
        if (StringUtils.isNullOrEmpty(value)) {
            return value;
        }

        // Drops the first and last characters as the enclosing quotes, then undoubles the rest, so
        // source text "a""b" gives a"b. A non-empty value must be at least two characters long,
        // because a single character puts the substring end before its start and throws.
        return value.substring(1, value.length() - 1).replace(DOUBLE_QUOTE, QUTE);
    }

    public static String formatStringLiteralValue(String value) {

        if (value != null) {
            // Inverse of getStringLiteralValue: a"b becomes "a""b". replaceAll takes a regex, but
            // neither the quote nor the doubled-quote replacement has special meaning there, so it
            // acts as a literal replace.
            return QUTE + value.replaceAll(QUTE, DOUBLE_QUOTE) + QUTE;
        }

        return null;
    }

    /** is {@link EObject} nstr()? */
    public static boolean isNls(EObject object) {

        if (object instanceof Function) {
            return isNls((Function) object);
        }

        else if (object instanceof StringLiteral) {

            // Finds the nearest enclosing Function, not necessarily the direct parent, so a
            // literal inside another call within the arguments finds that inner call and fails the
            // name test.
            Function parent = EcoreUtil2.getContainerOfType(object, Function.class);
            if (isNls(parent) && !parent.getParameters().isEmpty()) {
                // The literal must be that very first argument object; a literal that is only part
                // of the first argument, or that is a later argument, yields false.
                return parent.getParameters().get(0).equals(object);
            }
        }

        return false;
    }

    /** is {@link Function} nstr()? */
    public static Boolean isNls(Function func) {

        if (func == null) {
            return false;
        }

        String name = func.getName().getContent();
        // Case-insensitive match against either accepted spelling; a null name content yields
        // false.
        if (name != null && (name.equalsIgnoreCase(NLS_STRING_RU) || name.equalsIgnoreCase(NLS_STRING))) {
            return true;
        }

        return false;
    }

    public static Map<String, String> getNlsLocalStrings(EObject object) {

        if (isNls(object)) {
            
            Function inv = null;
            if (object instanceof Function) {
                inv = (Function) object;
            } else if (object instanceof StringLiteral && object.eContainer() instanceof Function) {
                inv = (Function) object.eContainer();
            }

            if (inv != null) {
                
                EList<Expression> params = inv.getParameters();
                if (!params.isEmpty()) {
                    Expression param = params.get(0);
                    if (param instanceof StringLiteral) {
                        
                        String fullString = DcsExprUtils.getStringLiteralValue((StringLiteral) param);

                        V8ParametersStringParser parser = new V8ParametersStringParser(fullString);
                        // A parse failure, like every other miss below, returns a fresh mutable
                        // empty map and never null.
                        return parser.getStatus().isOK() ? parser.getParameters() : Maps.newHashMap();
                    }
                }
            }
        }

        return Maps.newHashMap();
    }

    public static String[] getStringLiteralListExpressionParts(StringLiteral literal) {

        String literalText = getStringLiteralValue(literal);

        List<String> result = new ArrayList<>();

        // bracketStack counts open parentheses outside quotes; stringStack is 1 inside a quoted
        // run and 0 outside, flipped by each quote. Quotes were already undoubled, so an escaped
        // quote flips it like a delimiter.
        int bracketStack = 0;
        int stringStack = 0;
        int position = 0;

        for (int i = 0; i < literalText.length(); i++) {

            char c = literalText.charAt(i);
            switch (c) {
            case '(':
                if (stringStack == 0) {
                    bracketStack++;
                }
                break;
            case ')':
                if (stringStack == 0) {
                    bracketStack--;
                }
                break;
            case '"':
                if (stringStack == 0) {
                    stringStack++;
                } else if (stringStack > 0) {
                    stringStack--;
                }
                break;
            case ',':
                // Commas inside quotes or parentheses stay in the current part; a stray ')' drives
                // bracketStack negative, after which no later comma splits.
                if (stringStack != 0 || bracketStack != 0) {
                    break;
                }
                // Parts are not trimmed: the content a, f(b, c), "x,y" gives a, then " f(b, c)",
                // then " "x,y"". Consecutive commas yield an empty part.
                String part = literalText.substring(position, i);
                result.add(part);
                position = i + 1;
                break;
            default:
                break;
            }
        }
        // A trailing comma leaves position at the end, so no empty last part is added: a,,b, gives
        // a, an empty part, then b. Empty content gives an empty array.
        if (position < literalText.length()) {
            String part = literalText.substring(position);
            result.add(part);
        }

        return result.toArray(new String[0]);
    }

    /**
     * Throws even when invoked through reflection, so no instance can exist.
     */
    private DcsExprUtils() throws IllegalAccessException {
        throw new IllegalAccessException("Utility class"); //$NON-NLS-1$
    }
}
