/*
 * Holds a version string plus an unset flag, and supports parsing from text, incrementing the
 * trailing number and comparison. The constructors and fromString trim their input and mark the
 * version unset only for null or blank text; fromString also does so for the literal "unset",
 * which toString prints for that state, so the text reads back the same way. Equality, hashing and
 * ordering all go through getNormalizedVersion, so "1.2" and "1-2" count as equal. Major, minor
 * and revision read dot-separated parts and take the first digit run in each.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.Version;
import com.lanreren.data.outapi.VersionMutable;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Implementation of a software version
 * Not currently implemented:
 * - range of version, ie comparing 2 versions, is it compatible.
 */
final class VersionMutableImpl implements VersionMutable {

	private static final String UNSET = "unset";
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	private boolean unset = true;

	private @NonNull String value;
	
	VersionMutableImpl () {
		value = "";
	}
	
	VersionMutableImpl ( @Nullable String pText ) {
		value = "";
		if (pText != null) {
			String trim = pText.trim();
			if (!(trim.isEmpty())) {
				value = trim;
				unset = false;
			}
		} 
	}
	
	@Override
	public void fromString(String pVersionAsString) {
		if ((pVersionAsString == null) || pVersionAsString.isBlank() || UNSET.equals(pVersionAsString)) {
			value = "";  
			unset = true;
		} else {
			value = pVersionAsString.trim();
			unset = false;
		}
	}


	@Override
	public void autoIncrement() {
		if (unset || value.isEmpty() || UNSET.equals(value)) {
			value = "1";
			unset = false;
			return;
		}

		int end = value.length();
		// Skip trailing non-digits, so that for "1.9b" end stops just after the 9.
		while (end > 0 && (value.charAt(end-1) < '0' || value.charAt(end-1) > '9')) {
			end--;
		}

		// With no digit anywhere, a "1" is appended: "beta" becomes "beta1".
		if (end == 0) {
			value = value + "1";
			return;
		}

		int start = end;
		// start..end now spans the last digit run; for "1.9b" start is 2 and end is 3.
		while (start > 0 && value.charAt(start-1) >= '0' && value.charAt(start-1) <= '9') {
			start--;
		}

		StringBuilder incremented = new StringBuilder(value);
		int position = end - 1;

		// Carry: each trailing 9 becomes 0 going left, so "1.9b" turns into "1.0b" and position
		// drops below start.
		while (position >= start && incremented.charAt(position) == '9') {
			incremented.setCharAt(position, '0');
			position--;
		}

		// If every digit carried, a 1 is inserted at start ("1.0b" gives "1.10b"); otherwise the
		// digit at position gains one, as "2.3" gives "2.4".
		if (position < start) {
			incremented.insert(start, '1');  
		} else {
			incremented.setCharAt(position, (char)(incremented.charAt(position) + 1));
		}

		value = incremented.toString();

	}

	
	/**
	 * Equality method
	 * @param pOther another version, compared on its normalized form.
	 * @return true if they are equal.
	 */
	@Override
	public boolean equals(Object pOther) {
		if (pOther == null || ! (pOther instanceof VersionMutableImpl)) {
			return false;
		}
		// Two unset versions are equal whatever text they hold; an unset and a set version never
		// are.
		if (unset != ((VersionMutableImpl)pOther).unset) return false;
		if (unset) return true;
		if (value == null || ! getNormalizedVersion().equals(((VersionMutableImpl) pOther).getNormalizedVersion() )) {
			return false;
		} 
		return true;
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals, which compares normalized versions.
		return getNormalizedVersion().hashCode();
	}
	
	@Override
	public @NonNull String toString() {
		if (unset) return UNSET;
		return value;
	}

	@Override
	public String getNormalizedVersion() {
		
		// Tokens split on dot, space, underscore and hyphen are each left-padded to four
		// characters, so numeric parts up to four digits order numerically: "   9" sorts before "
		// 10". Lowercasing makes the comparison ignore case.
		StringTokenizer lTokenizer = new StringTokenizer(value, ". _-");
		StringBuilder lSb = new StringBuilder();
		while (lTokenizer.hasMoreElements()) {
			String lElement = (String) lTokenizer.nextElement();
			lSb.append(String.format("%4s", lElement) );
		}
		
		return lSb.toString().toLowerCase();
	}

	@Override
	public boolean isUnset() {
		return unset;
	}

	@Override
	public int compareTo(Version pObject) {
		// An unset version sorts before any set one.
		if (this.isUnset() && pObject.isUnset()) return 0;
		if (this.isUnset()) return -1;
		if (pObject.isUnset()) return 1;
		
		return getNormalizedVersion().compareTo(pObject.getNormalizedVersion());
	}
	
	
	@Override
	public int getMajor()  {
		if (unset) return -1;
		// Splits on dots only, unlike normalization: "1-2" has major 1 and minor -1.
		String[] split = value.split("\\.");
		if (split.length < 1) return -1;
		return toNumber(split[0]);
	}	
	
	@Override
	public int getMinor()  {
		if (unset) return -1;
		String[] split = value.split("\\.");
		if (split.length < 2) return -1;
		return toNumber(split[1]);
	}
	
	@Override
	public int getRevision() {
		if (unset) return -1;
		String[] split = value.split("\\.");
		if (split.length < 3) return -1;
		return toNumber(split[2]);
	}

	@Override
	public String getMMR() {
		// Missing parts become 0 and suffixes are dropped: "2.3-rc1" gives "2.3.0".
		if (unset) return "";
		String[] split = value.split("\\.");
		StringBuilder r = new StringBuilder();
		if (split.length >0)
			r.append(toNumber(split[0]));
		else 
			r.append('0');
			
		r.append('.');
		
		if (split.length >1)
			r.append(toNumber(split[1]));
		else 
			r.append('0');

		r.append('.');
		
		if (split.length >2)
			r.append(toNumber(split[2]));
		else 
			r.append('0');

		return r.toString();
	}

	/** @return the first number of a version part, such as 3 for "3-beta", or 0 if it holds none. */
	private static int toNumber(String pPart) {
		// find takes the first digit run; a run too large for an int makes Integer.parseInt throw
		// NumberFormatException.
		Matcher lMatcher = NUMBER.matcher(pPart);
		return lMatcher.find() ? Integer.parseInt(lMatcher.group()) : 0;
	}
}
