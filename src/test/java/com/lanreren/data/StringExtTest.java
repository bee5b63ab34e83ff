/*
 * Tests the rich text type. Characters are appended from chars, CharInfo values, strings and
 * ranges, and images attach to the last character. The tests also cover length-limited appends,
 * subsequences that keep their images, and duplication, emptying and content equality. The styled
 * helper builds "abcd" with one image on index 3, and most tests start from it.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.StringExt;
import com.lanreren.data.outapi.StringExtMutable;
import com.lanreren.reader.common.api.CharInfo;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringExtTest {

	private final Image image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

	private StringExtMutable styled() {
		// The lambda works because CharInfo here has a single abstract method, which returns 'b'.
		CharInfo b = () -> 'b';
		// The image follows "cd", so it lands on 'd' at index 3.
		return OutFactory.getInstance().createStringExt().append('a').append(b).append("cd").append(this.image);
	}

	@Test
	void appendsCharactersAndAttachesImagesToTheLast() {
		StringExtMutable text = styled();
		// Range appends take start inclusive and end exclusive: "wxyz" from 1 to 3 adds "xy", and
		// "123" from 0 to 2 adds "12".
		text.append("wxyz", 1, 3).append(new StringBuilder("123"), 0, 2);
		assertEquals("abcdxy12", text.toString());
		assertEquals(List.of(this.image), text.getImages(3));
		assertTrue(text.hasImage(3));
		assertFalse(text.hasImage(2));
	}

	@Test
	void truncatesAppendedTextWithASuffix() {
		StringExtMutable text = OutFactory.getInstance().createStringExt();
		// With limit 8, the 10 characters become 3 characters plus the 5-character suffix. Once
		// truncated, a further append adds nothing. After an existing "abcde", only the suffix is
		// added.
		text.appendText("0123456789", 8);
		assertEquals("012[...]", text.toString());
		text.appendText("more", 8);
		assertEquals("012[...]", text.toString());
		StringExtMutable full = OutFactory.getInstance().createStringExt().append("abcde");
		full.appendText("0123456789", 8);
		assertEquals("abcde[...]", full.toString());

		StringExtMutable room = OutFactory.getInstance().createStringExt();
		// The 4 characters fit within 10, so they are copied whole and the image stays on index 3.
		room.appendText(styled(), 10);
		assertEquals("abcd", room.toString());
		assertTrue(room.hasImage(3));
	}

	@Test
	void cutsSubSequencesWithTheirImages() {
		// Cutting 2 to 4 gives "cd", and the image moves from index 3 to index 1.
		StringExt sub = (StringExt) styled().subSequence(2, 4);
		assertEquals("cd", sub.toString());
		assertTrue(sub.hasImage(1));
		// An image-free cut gives an empty image list, not null.
		assertTrue(((StringExt) styled().subSequence(0, 2)).getImages().isEmpty());
		// Even an empty range on empty text throws.
		assertThrows(StringIndexOutOfBoundsException.class, () -> OutFactory.getInstance().createStringExt().subSequence(0, 0));
	}

	@Test
	void duplicatesAndEmpties() {
		StringExtMutable original = styled();
		StringExtMutable copy = original.duplicate();
		// The copy is equal but independent: appending to it leaves the original "abcd".
		assertEquals(original, copy);
		copy.append('e');
		assertNotEquals(original, copy);
		assertEquals("abcd", original.toString());

		original.empty();
		assertTrue(original.isEmpty());
		assertEquals(0, original.length());
		// After empty, getImages is null, unlike the empty list of an image-free subsequence.
		assertNull(original.getImages());
	}

	@Test
	void comparesByContentWhateverTheTextHolds() {
		StringExtMutable built = OutFactory.getInstance().createStringExt().append('a').append('b');
		StringExtMutable plain = OutFactory.getInstance().createStringExt().append("ab");
		assertEquals(built, OutFactory.getInstance().createStringExt().append('a').append('b'));
		// Equality and hashes follow content, so char-by-char and string appends compare equal.
		assertEquals(plain, built);
		assertEquals(plain.hashCode(), built.hashCode());
		assertNotEquals(plain, OutFactory.getInstance().createStringExt());

		StringExtMutable styled = styled();
		styled.emptyImages();
		assertEquals(OutFactory.getInstance().createStringExt().append("abcd"), styled);
		// Images can be attached again after emptyImages.
		styled.append(this.image);
		assertTrue(styled.hasImage(3));
	}
}
