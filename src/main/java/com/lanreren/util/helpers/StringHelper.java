package com.lanreren.util.helpers;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Helpers on strings.
 */
@NullMarked
public final class StringHelper {

	private StringHelper() {
	}

	/**
	 * Compares strings with their runs of digits ordered by their number, so that REQ-2 comes before REQ-10.
	 */
	public static final class NaturalComparator implements Comparator<String> {

		@Override
		public int compare(String pLeft, String pRight) {
			int i = 0;
			int j = 0;
			while (i < pLeft.length() && j < pRight.length()) {
				char c1 = pLeft.charAt(i);
				char c2 = pRight.charAt(j);
				if (Character.isDigit(c1) && Character.isDigit(c2)) {
					int end1 = digitsEnd(pLeft, i);
					int end2 = digitsEnd(pRight, j);
					String number1 = StringUtils.stripStart(pLeft.substring(i, end1), "0");
					String number2 = StringUtils.stripStart(pRight.substring(j, end2), "0");
					int comparison = number1.length() != number2.length()
							? number1.length() - number2.length() : number1.compareTo(number2);
					if (comparison != 0) {
						return comparison;
					}
					i = end1;
					j = end2;
				} else {
					if (c1 != c2) {
						return c1 - c2;
					}
					i++;
					j++;
				}
			}
			return (pLeft.length() - i) - (pRight.length() - j);
		}

		private static int digitsEnd(String pText, int pStart) {
			int end = pStart;
			while (end < pText.length() && Character.isDigit(pText.charAt(end))) {
				end++;
			}
			return end;
		}
	}

	/**
	 * @param pText the text to clean
	 * @return the text without unpaired surrogates and control characters other than tab, line feed and carriage return.
	 */
	public static String cleanUTF8(String pText) {
		StringBuilder clean = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			if (Character.isHighSurrogate(c) && i + 1 < pText.length() && Character.isLowSurrogate(pText.charAt(i + 1))) {
				clean.append(c).append(pText.charAt(++i));
			} else if (!Character.isSurrogate(c) && (!Character.isISOControl(c) || c == '\t' || c == '\n' || c == '\r')) {
				clean.append(c);
			}
		}
		return clean.toString();
	}

	/**
	 * @param pText the text to check
	 * @return true if the text is null or holds only whitespace.
	 */
	public static boolean isBlank(@Nullable CharSequence pText) {
		return StringUtils.isBlank(pText);
	}
}
