/*
 * Static string helpers for numbered-placeholder substitution, regex matching, emptiness and null
 * checks, list joining, and formatting of money amounts, timestamps, two-digit values and capped
 * counts. No method keeps state, so each call stands alone.
 */
package com.wellaza.android.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * The local part must start with a letter and end with a letter or digit, the domain must
     * contain a dot, and the last label is letters only, at least two of them.
     */
    public static final String PATTERN_TYPE_EMAIL = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

    /**
     * 字符串格式转换<br>
     * 格式为:xxxxxx${1}xxxxx${2}...
     * 
     * @param format 待转换字符串
     * @param args 替换序列
     */
    public static String format(String format, Object... args) {
        // Placeholders are numbered from 1 in argument order, and each replace swaps every
        // occurrence, so format("a${1}b${1}${2}", "x", 3) gives "axbx3"; placeholders with no
        // argument stay, and null arguments become "null".
        int i = 1;
        String target = format;
        for (Object o : args) {
            target = target.replace("${" + (i++) + "}", String.valueOf(o));
        }
        return target;
    }

    /**
     * 根据pattern规则判断source字符串是否合法
     * 
     * @param source 待匹配字符串
     * @param pattern 规则字符串
     */
    public static boolean match(String source, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.matches();
    }

    /**
     * 判断字符串是否非空（不为null和“”）
     */
    public static boolean isStringWithAnyText(String str) {
        return isStringWithAnyText(str, false);
    }

    /**
     * 判断字符串是否非空（不为null和“”）<br>
     * 如果trim为true则会在判断之前先使用trim方法，此方法会消耗更多性能<br>
     * 由于trim方法是假定头尾去除"\n"、" "、"\r"等空白字符，强调非空则不必调用trim
     * 
     * @param trim 标识是否trim
     */
    public static boolean isStringWithAnyText(String str, boolean trim) {
        // With trim false, "  " counts as text; with trim true it does not.
        return str != null && (trim ? str.trim() : str).length() > 0;
    }

    /**
     * 将list拼接为字符串
     * 
     * @param list 待拼接list
     * @param delimiter 字符串之间分隔符
     */
    public static String joinFromList(Collection<String> list, String delimiter) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        // Each element is prefixed with the delimiter and the leading one is cut off afterwards:
        // ["a","b"] with "," builds ",a,b", then returns "a,b".
        delimiter = delimiter == null ? "" : delimiter;
        StringBuffer strBuf = new StringBuffer();
        for (String s : list) {
            strBuf.append(delimiter).append(s);
        }
        return strBuf.toString().substring(delimiter.length());
    }

    /**
     * 替换空字符，默认为“”
     * 
     * @param source 待匹配字符串
     */
    public static String replaceNull(String source) {
        return replaceNull(source, "");
    }

    /**
     * 替换空字符
     */
    public static String replaceNull(String source, String replace) {
        return source != null ? source : replace;
    }

    /**
     * 判断是否为合法邮箱地址
     */
    public static boolean isMail(String email) {
        return match(email, PATTERN_TYPE_EMAIL);
    }

    public static String moneyFormat(String money) {
        // The input is in hundredths, so "1234" becomes "12.34"; Locale.US keeps the dot as
        // decimal separator, and an unparseable string throws NumberFormatException.
        return String.format(Locale.US, "%.2f", Float.parseFloat(money)/100);
    }

    public static String moneyFormatInt(String money) {
        return String.format("%.0f", Float.parseFloat(money)/100);
    }

    public static String formatDate(String dateStr) {
        String afterStr;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse stops once the pattern is matched, so trailing text such as ".0" after the
            // seconds is dropped by the reformat; input that fails to parse instead has every ".0"
            // removed.
            Date date = sdf.parse(dateStr);
            afterStr = sdf.format(date);
        } catch (Exception e) {
            afterStr = dateStr.replace(".0", "");
        }
        return afterStr;
    }

    public static String coverStr(String str) {
        // "5" becomes "05", and "" becomes "0".
        return str.length() < 2 ? "0" + str : str;
    }
    public static String catNumLimit(int catNum){
        String numStr;
        // Values of 100 and above return "99+"; all others, negatives included, are printed as
        // they are.
        if(catNum>99){
            numStr="99+";
        }
        else{
            numStr=String.valueOf(catNum);
        }
        return numStr;
    }
}
