package com.lanreren.data.outapi;

import com.lanreren.reader.common.api.CharInfo;

import java.awt.Image;

/**
 * Mutable form of StringExt. Most append overloads promise only "the new object", while
 * append(Image) promises this object, so callers should keep using the returned value rather than
 * assume the receiver changed. The appendText methods return nothing, so they can only take effect
 * by changing this instance.
 */
public interface StringExtMutable extends StringExt
{
	/**
	 * Fields of an interface are implicitly public, static and final, so this one constant is
	 * shared by every implementation. It is part of the contract: every append and appendText
	 * overload documents it as the marker added on truncation, so changing it changes all
	 * truncated output. The suffix is five characters long.
	 */
	public final String MAXIMUM_TEXT_SUFFIX = "[...]";

	/**
	 * Create a new empty StringExt
	 *
	 * @return An empty instance of {@link StringExtMutable}
	 */
	public StringExtMutable empty();

	/**
	 * Create a new StringExt from an existing one
	 *
	 * @return A new {@link StringExtMutable} from the old one
	 */
	public StringExtMutable duplicate();

	/**
	 * Add a character
	 *
	 * @param ch The character to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(char ch);

	/**
	 * Add a characterInfo
	 *
	 * @param ch The characterInfo to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(CharInfo ch);

	/**
	 * Add a String
	 *
	 * @param toAdd The String to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(String toAdd);

	/**
	 * @param image The image to add
	 * 
	 * @return This object
	 */
	public StringExtMutable append(Image image);

	/**
	 * A form of append. If the added text causes the {@link StringExt} to become
	 * too long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 * @param toAdd The String to add
	 * @param start The start char to add
	 * @param end The end char to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(String toAdd, int start, int end);

	/**
	 * A form of append. If the added text causes the StringExt to become too
	 * long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 *
	 * @param source The StringBuilder to add from
	 * @param start The start char to add
	 * @param end The end char to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(StringBuilder source, int start, int end);

	/**
	 * A form of append. If the added text causes the StringExt to become too
	 * long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 *
	 * @param source The StringExt to add from
	 * @param start The start char to add
	 * @param end The end char to add
	 *
	 * @return the new object
	 */
	public StringExtMutable append(StringExt source, int start, int end);

	/**
	 * A form of append. If the added text causes the StringExt to become too long
	 * then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 *
	 * @param pText The text to add
	 * @param pMaxLength The length this text must not exceed
	 */
	public void appendText(String pText, int pMaxLength);

	/**
	 * A form of append. If the added text causes the StringExt to become too
	 * long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 *
	 * @param pText The text to add
	 * @param pMaxLength The length this text must not exceed
	 * 
	 */
	public void appendText(StringExt pText, int pMaxLength);

	/**
	 * A form of append. If the added text causes the StringExt to become too
	 * long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 *
	 * @param pText The text to add
	 * @param pFirstIndex The starting position to add from
	 * @param pMaxLength The length this text must not exceed
	 */
	public void appendText(StringExt pText, int pFirstIndex, int pMaxLength);

	/**
	 * A form of append. If the added text causes the StringExt to become too
	 * long then the text is truncated and
	 * {@link #MAXIMUM_TEXT_SUFFIX} is appended.
	 *
	 * @param source The StringExt to add
	 * @return the new object
	 */
	public StringExtMutable append(StringExt source);

	/**
	 * Set the style name with a string
	 *
	 * @param pStyleName The new style name
	 */
	public void setStyleName(String pStyleName);

	/**
	 * Empty the list of images
	 */
	public void emptyImages();

}
