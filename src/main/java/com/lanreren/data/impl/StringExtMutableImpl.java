/*
 * Mutable rich text made of a character sequence, images pinned to character positions, and a
 * style name. The text field is null, a String or a StringBuilder: appends promote a String to a
 * StringBuilder, and getText and toString collapse it back to a cached String. Images and their
 * positions live in the parallel lists images and index, which are created and cleared together.
 * Range appends copy the images whose positions fall inside the range and shift them to the new
 * offset, and the appendText methods cut text at a length limit and mark the cut with
 * MAXIMUM_TEXT_SUFFIX.
 */
package com.lanreren.data.impl;

import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.StringExt;
import com.lanreren.data.outapi.StringExtMutable;
import com.lanreren.reader.common.api.CharInfo;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* package */ final class StringExtMutableImpl implements StringExtMutable {
  /* package */ protected CharSequence text;
  /* package */ protected ArrayList<Image> images;
  /* package */ protected ArrayList<Integer> index;

  /**
   * Returns the live list of image positions, parallel to images: entry i is the character index
   * image i is attached to, and -1 means before any text.
   */
  public ArrayList<Integer> getIndex() {
    return index;
  }

  protected void setIndex(ArrayList<Integer> pIndex) {
    this.index = pIndex;
  }

  /** The style which this text should have. */
  private String styleName = "";

  /* package */ StringExtMutableImpl() {}

  /* package */ StringExtMutableImpl(CharSequence pText) {
    text = pText;
  }

  /* package */ StringExtMutableImpl(final StringExt pText) {
    // Copying is only defined between instances of this class; the position and image lists are
    // copied into new lists, so the duplicate does not share them with the source.
    assert pText instanceof StringExtMutableImpl;
    final StringExtMutableImpl semi = (StringExtMutableImpl) pText;
    if (pText.getImages() != null) {
      assert semi.index != null;
      images = new ArrayList<>(semi.images);
      index = new ArrayList<>(semi.index);
    }
    // toString also turns the source's text into a String, so both objects then share one
    // immutable String and a later append on either side builds its own StringBuilder.
    text = semi.toString();

    styleName = semi.styleName;
  }

  @Override
  public StringExtMutable append(final char pChar) {
    if (text == null) {
      // With no text yet, a single char starts a StringBuilder that later appends extend in place.
      text = new StringBuilder().append(pChar);
    } else if (text instanceof StringBuilder) {
      ((StringBuilder) text).append(pChar);
    } else {
      assert text instanceof String;
      text = new StringBuilder(text).append(pChar);
    }
    return this;
  }

  @Override
  public StringExtMutable append(final String pNewText) {
    if (text == null) {
      // The first String is kept as is, without copying; the next append wraps it in a new
      // StringBuilder.
      text = pNewText;
    } else if (text instanceof StringBuilder) {
      ((StringBuilder) text).append(pNewText);
    } else {
      assert text instanceof String;
      text = new StringBuilder(text).append(pNewText);
    }
    return this;
  }

  public String getText() {
    if (text == null) return "";
    if (!(text instanceof String)) text = text.toString();
    return (String) text;
  }

  @Override
  public StringExtMutableImpl append(final Image pImg) {
    if (images == null) {
      assert index == null;
      images = new ArrayList<>();
      index = new ArrayList<>();
    }

    // An image is attached to the current last character, so on empty text its position is -1; for
    // example, after "abc" the image gets index 2.
    index.add(length() - 1);
    images.add(pImg);

    return this;
  }

  @Override
  public StringExtMutableImpl append(
      final StringExt pOther,
      final int pStartPosition,
      final int pEndPosition) {
    assert pOther instanceof StringExtMutableImpl;
    final StringExtMutableImpl semi = (StringExtMutableImpl) pOther;
    final int offset = length();

    // A negative range, as when appendText's remaining room is smaller than the suffix, appends
    // nothing, neither text nor images.
    if (pEndPosition - pStartPosition < 0) return this;

    // append the text
    if (semi.text != null) {
      assert (semi.text instanceof String) || (semi.text instanceof StringBuilder);
      if (semi.text instanceof String) {
        append((String) semi.text, pStartPosition, pEndPosition);
      } else {
        append((StringBuilder) semi.text, pStartPosition, pEndPosition);
      }
    }

    // append all images in the substring
    if (pOther.getImages() != null) {
      assert pOther.getImages() != null;
      if (images == null) {
        assert index == null;
        images = new ArrayList<>();
        index = new ArrayList<>();
      }
      // Images at position -1 are carried over only when the copy starts at 0. Example: this text
      // has length 5, the source has an image at 3, and the range 2..6 is appended; the image is
      // kept and lands at 5 + 3 - 2 = 6, where source char 3 now sits.
      final int minindex = pStartPosition == 0 ? -1 : pStartPosition;
      for (int i = 0; i < pOther.getImages().size(); i++) {
        final int in = semi.index.get(i);
        if (minindex <= in && in < pEndPosition) {
          index.add(offset + in - pStartPosition);
          images.add(semi.images.get(i));
        }
      }
    }

    return this;
  }

  @Override
  public StringExtMutable append(
      final String pOther,
      final int pStartPosition,
      final int pEndPosition) {
    if (text == null) {
      text = pOther.subSequence(pStartPosition, pEndPosition);
    } else if (text instanceof StringBuilder) {
      ((StringBuilder) text).append(pOther, pStartPosition, pEndPosition);
    } else {
      assert text instanceof String;
      text = new StringBuilder(text).append(pOther, pStartPosition, pEndPosition);
    }
    return this;
  }

  @Override
  public StringExtMutable append(
      final StringBuilder pOther,
      final int pStartPosition,
      final int pEndPosition) {
    if (text == null) {
      text = pOther.subSequence(pStartPosition, pEndPosition);
    } else if (text instanceof StringBuilder) {
      ((StringBuilder) text).append(pOther, pStartPosition, pEndPosition);
    } else {
      assert text instanceof String;
      text = new StringBuilder(text).append(pOther, pStartPosition, pEndPosition);
    }
    return this;
  }

  @Override
  public void appendText(final StringExt pText, final int pMaxLength) {
    // When the text would reach the limit, it is cut so that the kept text plus
    // MAXIMUM_TEXT_SUFFIX ends exactly at pMaxLength: current length L, plus pMaxLength - L -
    // suffix length, plus the suffix length. If L already reaches the limit, nothing is added.
    if (length() + pText.length() >= pMaxLength) {
      if (length() >= pMaxLength) return;
      append(pText, 0, pMaxLength - length() - MAXIMUM_TEXT_SUFFIX.length());
      append(MAXIMUM_TEXT_SUFFIX);
      return;
    }

    // save as is.
    append(pText);
    return;
  }

  @Override
  public void appendText(final StringExt pText, final int pFirstIndex, final int pMaxLength) {
    // Works as above, but only the part of pText from pFirstIndex on counts; the end position adds
    // pFirstIndex back, so the copied span is pMaxLength - length() - suffix length characters.
    if (length() + pText.length() - pFirstIndex >= pMaxLength) {
      if (length() >= pMaxLength) return;
      append(
          pText,
          pFirstIndex,
          pMaxLength - this.length() + pFirstIndex - MAXIMUM_TEXT_SUFFIX.length());
      append(MAXIMUM_TEXT_SUFFIX);
      return;
    }

    // save as is.
    append(pText, pFirstIndex, pText.length());
    return;
  }

  @Override
  public void appendText(final String pText, final int pMaxLength) {
    if (pText == null) return;
    if (length() + pText.length() >= pMaxLength) {
      if (length() >= pMaxLength) return;
      // Math.max keeps the end at or above 0, since a negative end would make String.subSequence
      // throw; with no room left, only the suffix is added.
      append(pText, 0, Math.max(0, pMaxLength - this.length() - MAXIMUM_TEXT_SUFFIX.length()));
      append(MAXIMUM_TEXT_SUFFIX);
      return;
    }

    // save as is.
    append(pText);
    return;
  }

  @Override
  public StringExtMutableImpl append(StringExt pOther) {
    return this.append(pOther, 0, pOther.length());
  }

  @Override
  public String toString() {
    if (text == null) return "";
    if (!(text instanceof String)) text = text.toString();
    return (String) text;
  }

  @Override
  public StringExtMutable empty() {
    text = null;
    images = null;
    index = null;
    // Clears the style name to null, whereas a new instance starts with an empty style name.
    styleName = null;
    return this;
  }

  @Override
  public List<Image> getImages() {
    if (images != null) return Collections.unmodifiableList(images);
    return null;
  }

  /** Returns the images attached to the given character position. */
  @Override
  public List<Image> getImages(final int pCharIndex) {
    final ArrayList<Image> array = new ArrayList<>();
    if (images != null) {
      assert index != null;
      for (int i = 0; i < images.size(); i++) {
        // Linear scan of the parallel lists; several images may share one position, and all of
        // them are returned in insertion order.
        if (index.get(i) == pCharIndex) array.add(images.get(i));
      }
    }
    return Collections.unmodifiableList(array);
  }

  @Override
  public StringExtMutable append(final CharInfo pCharInfo) {
    this.append(pCharInfo.getCharacter());
    return this;
  }

  @Override
  public char charAt(int pIndex) {
    if (text == null) throw new StringIndexOutOfBoundsException(pIndex);
    return text.charAt(pIndex);
  }

  @Override
  public CharSequence subSequence(final int pStart, final int pEnd) {
    if (text == null) throw new StringIndexOutOfBoundsException(pStart);
    // Returns a new object holding the characters and the images positioned inside pStart..pEnd,
    // built through the factory rather than as a plain String.
    return OutFactory.getInstance().createStringExt().append(this, pStart, pEnd);
  }

  @Override
  public int length() {
    return (text == null) ? 0 : text.length();
  }

  @Override
  public boolean isEmpty() {
    if (text == null) return true;
    return text.length() == 0;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((images == null) ? 0 : images.hashCode());
    result = prime * result + ((index == null) ? 0 : index.hashCode());
    result = prime * result + ((styleName == null) ? 0 : styleName.hashCode());
    // The text is hashed through toString, so equal content hashes the same whether it is held as
    // a String or a StringBuilder, matching equals.
    result = prime * result + ((text == null) ? 0 : text.toString().hashCode());
    return result;
  }

  @Override
  public boolean equals(
      final Object pOtherObject) {
    if (this == pOtherObject) return true;
    if (pOtherObject == null) return false;
    if (!(pOtherObject instanceof StringExtMutableImpl)) return false;
    final StringExtMutableImpl other = (StringExtMutableImpl) pOtherObject;

    if (text == null) {
      if (other.text != null) return false;
    } else if (text instanceof String && other.text instanceof String) {
      if (!((String) text).equals(other.text)) return false;
    } else if (text instanceof StringBuilder && other.text instanceof StringBuilder) {
      // Two StringBuilders are compared by content with compareTo, since StringBuilder.equals only
      // checks identity.
      if (((StringBuilder) text).compareTo((StringBuilder) other.text) != 0) return false;
    } else {
      if (other.text == null || !text.toString().equals(other.text.toString())) return false;
    }

    if (images == null) {
      if (other.images != null) return false;
    } else if (!images.equals(other.images)) return false;

    if (index == null) {
      if (other.index != null) return false;
    } else if (!index.equals(other.index)) return false;

    if (styleName == null) {
      if (other.styleName != null) return false;
    } else if (!styleName.equals(other.styleName)) return false;

    return true;
  }

  @Override
  public String getStyleName() {
    return styleName;
  }

  @Override
  public void setStyleName(String pStyleName) {
    this.styleName = pStyleName;
  }

  @Override
  public void emptyImages() {
    // Both lists are dropped together, so images and index stay either both null or both set.
    images = null;
    index = null;
  }

  @Override
  public boolean hasImage(final int pCharIndex) {
    if (images != null) {
      assert index != null;
      for (int i = 0; i < images.size(); i++) {
        if (index.get(i) == pCharIndex) return true;
      }
    }
    return false;
  }

  @Override
  public StringExtMutable duplicate() {
    return new StringExtMutableImpl(this);
  }
}
