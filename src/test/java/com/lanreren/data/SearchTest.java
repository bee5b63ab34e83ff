/*
 * Tests full-text search over an output's requirements. Before each test, three requirements are
 * built with a title, a text slice and an "owner" tag, and REQ-3 is marked UNCOVERED. All three
 * are then passed to the indexer between open and close. The tests query through buildQueryObject
 * and search, rank with searchLexical, and mark matches with highlight.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SearchTest {

	/**
	 * JUnit Jupiter creates a new test instance for each test method by default, so every test
	 * indexes a fresh output.
	 */
	private final OutputMutable output = OutFactory.getInstance().createOutput();

	private void put(String pID, String pTitle, String pText, String pOwner) {
		RequirementMutable req = OutFactory.getInstance().createRequirement(pID);
		req.setTitle(pTitle);
		req.setSliceFomText(pText);
		req.setTagByID("owner", pOwner);
		this.output.putRequirement(req);
	}

	@BeforeEach
	void index() throws IOException {
		put("REQ-1", "User Login", "The user enters a password.", "alice");
		put("REQ-2", "Report export", "The report is exported as PDF for the user.", "bob");
		put("REQ-3", "Audit", "Every login is logged.", "carol");
		// The status is set before indexing, and filtersByStatus expects REQ-3 to be found under
		// it.
		this.output.getRequirementMutableByID("REQ-3").getComputed().setErrorStatus(REQSTATUS.UNCOVERED);
		OutputMutable.Indexer indexer = this.output.getIndexer();
		// Indexing runs in this order: open, add each requirement, then close. Every search runs
		// after close.
		indexer.open();
		this.output.forEachRequirementMutable(indexer::add);
		indexer.close();
	}

	private List<String> search(String pTerm, boolean pExact, String pStatus) throws IOException {
		List<String> ids = new ArrayList<>();
		this.output.search(this.output.buildQueryObject(pTerm, pExact, pStatus), ids::add);
		// Sorting by natural order lets the assertions ignore hit order.
		ids.sort(null);
		return ids;
	}

	@Test
	void findsTermsInAnyFieldIgnoringCase() throws IOException {
		// "LOGIN" matches REQ-1's title and REQ-3's text whatever the case, "req-2" matches an ID,
		// and "Alice" matches the owner tag.
		assertEquals(List.of("REQ-1", "REQ-3"), search("LOGIN", false, null));
		assertEquals(List.of("REQ-2"), search("req-2", false, null));
		assertEquals(List.of("REQ-1"), search("Alice", false, null));
	}

	@Test
	void findsExactPhrasesWithCase() throws IOException {
		assertEquals(List.of("REQ-1"), search("User Login", true, null));
		// Exact phrases are case-sensitive, so the lower-case phrase finds nothing.
		assertEquals(List.of(), search("user login", true, null));
	}

	@Test
	void filtersByStatus() throws IOException {
		// A null term with a status returns every requirement with that status. Adding "user"
		// leaves none, because REQ-3 has no "user".
		assertEquals(List.of("REQ-3"), search(null, false, "UNCOVERED"));
		assertEquals(List.of(), search("user", false, "UNCOVERED"));
	}

	@Test
	void ranksAMentionedIDFirst() throws IOException {
		// The question names REQ-3, which comes first even though REQ-1 matches both "user" and
		// "login". The limit of 2 caps the list, and a limit of 0 is rejected.
		List<Requirement> found = this.output.searchLexical("Is the user login of REQ-3 audited?", 2);
		assertEquals("REQ-3", found.get(0).getID());
		assertEquals(2, found.size());
		assertThrows(IllegalArgumentException.class, () -> this.output.searchLexical("login", 0));
	}

	@Test
	void highlightsMatchedWords() {
		Object query = this.output.buildQueryObject("login", false, null);
		assertEquals("Every <b>login</b> is logged.", this.output.highlight(query, "Every login is logged.", "<b>", "</b>"));
		// A null query returns the text unchanged.
		assertEquals("Every login is logged.", this.output.highlight(null, "Every login is logged.", "<b>", "</b>"));
	}
}
