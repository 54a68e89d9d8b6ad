/*
 * Scores descriptions by letter case and punctuation, so a better-scored or longer candidate can
 * replace a stored one.
 */
package com.fenvetro.mdd.util;

import java.util.regex.Pattern;

public class DescriptionUtil {
    
    private static final Pattern HAS_NOT_SMALL_LETTERS = Pattern.compile("^[^a-z]*$");
    private static final Pattern HAS_NOT_CAPITAL_LETTERS = Pattern.compile("^[^A-Z]*$");
    private static final Pattern HAS_SPECIAL_CHARS = Pattern.compile(".*[^A-Z0-9. ].*", Pattern.CASE_INSENSITIVE);
    
    /**
     * Null or empty scores -10; no lowercase gives 10, no capitals 20, mixed case 30, each plus 5
     * if any character is not a letter, digit, dot or space. "ACME CORP" gives 10 and "Acme Corp,
     * Inc" gives 35.
     */
    public static int estimateDescriptionQuality(String d) {
        int q = 0;
        if (d == null || "".equals(d))
            q = -10;
        else if (HAS_NOT_SMALL_LETTERS.matcher(d).matches())
            q = HAS_SPECIAL_CHARS.matcher(d).matches() ? 15 : 10;
        else if (HAS_NOT_CAPITAL_LETTERS.matcher(d).matches())
            q = HAS_SPECIAL_CHARS.matcher(d).matches() ? 25 : 20;
        else
            q = HAS_SPECIAL_CHARS.matcher(d).matches() ? 35 : 30;
        return q;
    }
    
    // returns true if `cnd` is better
    public static boolean replaceDescription(String org, String cnd) {
        int oq = estimateDescriptionQuality(org);
        int cq = estimateDescriptionQuality(cnd);
        // On equal scores the longer string wins, and equal lengths keep the original.
        if (oq == cq) {
            oq = org == null ? 0 : org.length();
            cq = cnd == null ? 0 : cnd.length();
        }
        return oq < cq;
    }

}
