package com.fenvetro.mdd.util;

import com.fenvetro.qd.util.Decimal;
import com.fenvetro.util.NumberKeyIndexer;
import com.fenvetro.util.SynchronizedIndexedSet;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Locale;

/**
 * Static helpers for string comparison, CME symbol building, strike formatting and
 * number-to-string conversion with optional caching.
 */
public class StringUtil {

	// Cached string representation of numbers from -10 to 100 inclusive
	private static final int READY_MIN = -10;
	private static final int READY_MAX = 100;
	/**
	 * Index i holds the text of i + READY_MIN, so -10 sits at index 0 and 100 at index 110.
	 */
	private static final String[] ready = new String[READY_MAX - READY_MIN + 1];

	static {
		for (int i = 0; i < ready.length; i++)
			ready[i] = Integer.toString(i + READY_MIN);
	}

/**
 * Two string is equal when both null or both is non-null and equal
 * */
	public static boolean stringEquals(String s1, String s2) {
		return s1 == null ? s2 == null : s2 != null && s1.equals(s2);
	}

/**
 * Check if string equals byte array as string.
 * Trailing spaces are not compared.
 * Null string is equal to zero length byte array.
 * Non null string is equal to byte array if they has equal lengths
 * and every byte in byte array is equal to respective character code.
 *
 * @param value  String.
 * @param bytes  Byte array.
 * @param offset Array initial index.
 * @param length Array length.
 * @return True if value is equal to byte array as string (see intro).
 */
	public static boolean stringEquals(String value, byte[] bytes, int offset, int length) {
		// Trailing spaces in the byte range are dropped before any comparison, so "AB" matches
		// bytes "AB  ".
		while (length > 0 && bytes[offset + length - 1] == ' ')
			length--;
		if (value == null)
			return length == 0;
		if (value.length() != length)
			return false;
		// Each byte is widened to a signed char code, so bytes above 127 never match a character.
		for (int i = 0; i < length; i++)
			if (value.charAt(i) != bytes[offset + i])
				return false;
		return true;
	}

	public static final String FUTURE_MONTHS = "FGHJKMNQUVXZ";

/**
 * Build CME future symbol from CME-format symbol (e.g. "ESM0") and MMY.
 * */
	public static String buildCmeFutureSymbol(String cmeSymbol, String mmy, boolean symbolFormat24, String symbolNamespace) {
		if (symbolFormat24) {
			String s = cmeSymbol;
			int n = s.length();
			// Single-digit year case: "ESM0" with an mmy whose fourth char is '0' becomes "/ESM" +
			// mmy chars 2..3 + namespace, for example "/ESM10" when mmy starts with "2010".
			if (n >= 3 && mmy.length() >= 6 && s.charAt(n - 1) == mmy.charAt(3) && s.charAt(n - 2) >= 'A' && s.charAt(n - 2) <= 'Z')
				return "/" + s.substring(0, n - 1) + mmy.substring(2, 4) + symbolNamespace;
			else if (n >= 5 && mmy.length() == 8 && s.charAt(n - 3) == mmy.charAt(3) && s.charAt(n - 2) == mmy.charAt(6)
					&& s.charAt(n - 1) == mmy.charAt(7) && s.charAt(n - 4) >= 'A' && s.charAt(n - 4) <= 'Z')
				return "/" + s.substring(0, n - 3) + mmy.substring(2, 4) + mmy.substring(6, 8) + symbolNamespace;
		}
		// Any symbol that does not fit either pattern is used as given.
		return "/" + cmeSymbol + symbolNamespace;
	}

	public static final String STRIKE_CHARS = "-.0123456789";

/**
 * Build CME option symbol from CME-format symbol (e.g. "ESM0", "P 985"), MMY, CFI code and strike.
 *
 * TODO: Documentation, samples, etc.
 *
 * */
	public static String buildCmeOptionSymbol(String cmeSymbol, String mmy, String cfiCode, double strike, boolean symbolFormat24, String symbolNamespace) {
		// The root ends at the first space, or else at the last occurrence of the CFI put/call
		// char, or else at the symbol end.
		int si = cmeSymbol.indexOf(' ');
		if (si < 0)
			si = cmeSymbol.lastIndexOf(cfiCode.charAt(1));
		if (si < 0)
			si = cmeSymbol.length();
		String s = cmeSymbol.substring(0, si);

		if (symbolFormat24) {
			int n = s.length();
			if (n >= 3 && mmy.length() >= 6 && s.charAt(n - 1) == mmy.charAt(3) && s.charAt(n - 2) >= 'A' && s.charAt(n - 2) <= 'Z')
				s = s.substring(0, n - 1) + mmy.substring(2, 4);
		}

		// The CFI code must be at least two characters long, since its second char is written
		// between root and strike.
		return "./" + s + cfiCode.charAt(1) + formatStrikeDouble(strike) + symbolNamespace;
	}

	public static String formatStrikeDouble(double strike) {
		return formatStrikeDecimal(Decimal.compose(strike));
	}

	public static String formatStrikeDecimal(int strike) {
		return Decimal.toString(strike);
	}

	public static double parseStrikeDouble(String s) {
		return Decimal.toDouble(parseStrikeDecimal(s));
	}

	public static int parseStrikeDecimal(String s) {
		return Decimal.parseDecimal(s);
	}

	public static String toString(int d) {
		return toString((long)d);
	}

	public static String toString(long d) {
		return toString(d, false);
	}

	public static String toString(double d) {
		return toString(d, false);
	}

	public static String toStringCached(int d) {
		return toStringCached((long)d);
	}

	public static String toStringCached(long d) {
		return toString(d, true);
	}

	public static String toStringCached(double d) {
		return toString(d, true);
	}

	private static final SynchronizedIndexedSet<Long, ToString> longMap = new SynchronizedIndexedSet<Long, ToString>(new ToString(0, null));
	private static final SynchronizedIndexedSet<Long, ToString> doubleMap = new SynchronizedIndexedSet<Long, ToString>(new ToString(0, null));
	private static final ThreadLocal<NumberFormat> formatter = new ThreadLocal<NumberFormat>();

	private static class ToString extends NumberKeyIndexer<ToString> {
		final long key;
		final String value;

		ToString(long key, String value) {
			this.key = key;
			this.value = value;
		}

		public long getNumberKey(ToString x) {
			return x.key;
		}
	}

	/**
	 * Values in the ready range never reach the maps; other values are looked up even when cached
	 * is false, but only stored when it is true.
	 */
	private static String toString(long d, boolean cached) {
		if (d >= READY_MIN && d <= READY_MAX)
			return ready[(int)d - READY_MIN];
		ToString tos = longMap.getByKey(d);
		if (tos != null)
			return tos.value;
		String s = format(d);
		// putIfAbsentAndGet returns the stored entry, so concurrent callers share one string
		// instance.
		return cached ? longMap.putIfAbsentAndGet(new ToString(d, s)).value : s;
	}

	private static String toString(double d, boolean cached) {
		// Whole-valued doubles share the long cache, so 5.0 is printed as "5".
		if (d == (long)d)
			return toString((long)d, cached);
		// Keys are raw bit patterns, so 0.0 and -0.0 or different NaN bits are distinct keys.
		long key = Double.doubleToLongBits(d);
		ToString tos = doubleMap.getByKey(key);
		if (tos != null)
			return tos.value;
		String s = format(d);
		return cached ? doubleMap.putIfAbsentAndGet(new ToString(key, s)).value : s;
	}

	private static String format(long d) {
		return d == (int)d ? Integer.toString((int)d) : Long.toString(d);
	}

	private static String format(double d) {
		double ad = Math.abs(d);
		// These magnitudes would make Double.toString use exponent notation; the formatter writes
		// plain digits instead, for example 0.001 rather than 1.0E-3.
		if (ad > 1e-9 && ad < 0.01 || ad > 1e6 && ad < 1e12) {
			// NumberFormat is not thread-safe, so each thread keeps its own instance.
			NumberFormat nf = formatter.get();
			if (nf == null) {
				nf = NumberFormat.getInstance(Locale.US); // always use US number format
				nf.setMaximumFractionDigits(20);
				nf.setGroupingUsed(false);
				formatter.set(nf);
			}
			return nf.format(d);
		}
		return Double.toString(d);
	}

	private StringUtil() {}

    /**
     * Joins the specified collection of strings into one with the specified delimiter.
     * e.g., a collection [a, b, c] with delimiter "," will print as: <pre>a,b,c</pre>
     * @param strings the collection of strings
     * @param delimiter the delimiter.
     */
    public static String join(Collection<String> strings, String delimiter) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String s : strings) {
            if (!first) sb.append(delimiter);
            sb.append(s);
            first = false;
        }
        return sb.toString();
    }
}
