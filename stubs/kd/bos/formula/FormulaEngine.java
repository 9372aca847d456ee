// Stand-in for the platform's formula engine: extracts the variable names of an expression.
package kd.bos.formula;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormulaEngine {
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|\\d+(?:\\.\\d+)?|([A-Za-z_][\\w.]*)(\\s*\\()?");
    private static final Set<String> WORDS = new HashSet<>(Arrays.asList(
            "and", "or", "not", "null", "true", "false", "like", "in", "is"));

    /**
     * 不重复的变量名（可含点），不含字符串（内含双写引号）、数字、函数名与关键字
     */
    public static String[] extractVariables(String expression) {
        Set<String> vars = new LinkedHashSet<>();
        Matcher matcher = TOKEN.matcher(expression);
        while (matcher.find()) {
            String name = matcher.group(1);
            if (name != null && matcher.group(2) == null && !WORDS.contains(name.toLowerCase(Locale.ROOT))) {
                vars.add(name);
            }
        }
        return vars.toArray(new String[0]);
    }
}
