package com.lanreren.data.outapi;

import java.awt.Image;
import java.util.List;

/**
 * A character sequence with style and image information
 *
 */
public interface StringExt extends CharSequence
{

	/**
	 * @see String#isEmpty()
	 *
	 */
	@Override
	public boolean isEmpty();

	/**
	 * @return the style name for the String
	 */
	public String getStyleName();

	/**
	 * @return All embeded images
	 */
	public List<Image> getImages();

	/**
	 * Get all images covering a specific character
	 *
	 * @param pos Position where to look
	 *
	 * @return The images covering this position
	 */
	public List<Image> getImages(int pos);

	/**
	 * Check if there is at least one image covering this position
	 *
	 * @param pos Position where to look
	 * @return true if at least one image covers this position
	 */
	public boolean hasImage(int pos);
}
