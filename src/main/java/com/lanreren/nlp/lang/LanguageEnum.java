package com.lanreren.nlp.lang;

import java.util.Locale;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Languages, named by their 2-letter ISO code in lower case.
 */
@NullMarked
public enum LanguageEnum {
	en, fr, de, es, it;

	/**
	 * @param pCode a 2-letter ISO code, in any case
	 * @return the language of that code, or null for null or an unknown code.
	 */
	public static @Nullable LanguageEnum fromCode(@Nullable String pCode) {
		if (pCode == null) {
			return null;
		}
		for (LanguageEnum language : values()) {
			if (language.name().equals(pCode.toLowerCase(Locale.ROOT))) {
				return language;
			}
		}
		return null;
	}
}
