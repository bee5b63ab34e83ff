package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.impl.ReqFileMutableImpl;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.nlp.EmbeddingsComputer.RagMatch;
import com.lanreren.nlp.lang.LanguageEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RequirementTest {

	private final OutFactory factory = OutFactory.getInstance();

	@Test
	void holdsTitleTextAndSemanticText() {
		RequirementMutable req = this.factory.createRequirement("REQ-1");
		assertEquals("", req.getText());
		assertEquals("", req.getSemanticText());

		req.setTitle("  Login  ");
		req.appendTitle(" ", "page");
		assertEquals("Login page", req.getTitle());
		assertEquals("Login page", req.getSemanticText());

		req.setSliceFomText("Users log\u0001 in.");
		assertEquals("Users log\u0001 in.", req.getText());
		assertEquals("Login page : Users log in.", req.getSemanticText());

		RequirementMutable untitled = this.factory.createRequirement("REQ-2");
		untitled.setSliceFomText("Only text");
		assertEquals("Only text", untitled.getSemanticText());
	}

	@Test
	void joinsDifferentTagValues() {
		RequirementMutable req = this.factory.createRequirement("REQ-1");
		req.setTagByID("owner", "alice");
		req.updateStatementTag("owner", "alice");
		assertEquals("alice", req.getTagByID("owner"));
		req.updateStatementTag("owner", "bob");
		assertEquals("alice + bob", req.getTagByID("owner"));
		req.updateStatementTag("team", "core");
		assertEquals("core", req.getTagByID("team"));
		assertEquals("", req.getTagByID("missing"));
	}

	@Test
	void keepsStatementsOnceAndTheFirstFile() throws Exception {
		RequirementMutable req = this.factory.createRequirement("REQ-1");
		ReqFileMutableImpl first = new ReqFileMutableImpl();
		first.setPath(new java.io.File("/docs/a.md"), "/");
		Position p1 = new Position("/docs/a.md", 10);
		Position p2 = new Position("/docs/b.md", 20);
		req.addStatement(p1, first);
		req.addStatement(p1, null);
		req.addStatement(p2, new ReqFileMutableImpl());
		assertEquals(List.of(p1, p2), req.getStatements());
		assertSame(first, req.getReqFile());
		assertSame(p1, req.getFirstStatement());
		assertSame(p2, req.getLastStatement());
		assertEquals("a.md", req.getFirstStatementFileName());

		assertTrue(req.removeStatement(p1));
		assertSame(p2, req.getFirstStatement());
		assertTrue(req.removeStatement(p2));
		assertNull(req.getLastStatement());
		assertEquals("", req.getFirstStatementFilePath());
	}

	@Test
	void linksBothWaysOnce() {
		RequirementMutable a = this.factory.createRequirement("A");
		RequirementMutable b = this.factory.createRequirement("B");
		a.addLinked(b);
		a.addLinked(b);
		assertEquals(List.of(b), a.getLinked());
		assertEquals(List.of(a), b.getLinked());
	}

	@Test
	void leavesExcludedErrorsOut() {
		RequirementMutable req = this.factory.createRequirement("REQ-1");
		ControlError shown = this.factory.createError(FactoryTest.RULE, "shown");
		ControlError excluded = this.factory.createError(FactoryTest.RULE, "excluded");
		excluded.setExcluded(true);
		req.addError(shown);
		req.addError(excluded);
		assertEquals(List.of(shown), req.getComputed().getErrors(false));
		assertEquals(List.of(shown, excluded), req.getComputed().getErrors(true));
	}

	@Test
	void ordersAndEqualsByID() {
		RequirementMutable b = this.factory.createRequirement("B");
		RequirementMutable a = this.factory.createRequirement("A");
		List<Requirement> list = new ArrayList<>(List.of(b, a));
		list.sort(null);
		assertEquals(List.of(a, b), list);
		assertEquals(this.factory.createRequirement("A"), a);
		assertEquals(a.hashCode(), this.factory.createRequirement("A").hashCode());
		assertFalse(a.equals(b));
	}

	@Test
	void findsAStandaloneMentionOfAnID() {
		assertTrue(Requirement.doesMentionsID("What does req-1 ask?", "REQ-1"));
		assertTrue(Requirement.doesMentionsID("See REQ-1.", "REQ-1"));
		assertFalse(Requirement.doesMentionsID("See REQ-10", "REQ-1"));
		assertFalse(Requirement.doesMentionsID("See REQ-1.2", "REQ-1"));
		assertFalse(Requirement.doesMentionsID("See XREQ-1", "REQ-1"));
		assertFalse(Requirement.doesMentionsID("anything", ""));
	}

	@Test
	void computesLanguageVersionOrPrintAndNeighbours() {
		RequirementMutable req = this.factory.createRequirement("REQ-1");
		req.getComputed().setLanguageStr("FR");
		assertEquals("fr", req.getComputed().getLanguageStr());
		assertSame(LanguageEnum.fr, req.getComputed().getLanguageObject());
		req.getComputed().setLanguageStr("xx");
		assertNull(req.getComputed().getLanguageStr());

		assertEquals("", req.getVersionOrPrint());
		req.getComputed().setFootPrint("1010");
		assertEquals("1010", req.getVersionOrPrint());
		req.setVersion("2.1");
		assertEquals("2.1", req.getVersionOrPrint());

		assertEquals(List.of(), req.getComputed().getNeighbours(5, 0));
		Requirement n1 = this.factory.createRequirement("N1");
		Requirement n2 = this.factory.createRequirement("N2");
		Requirement n3 = this.factory.createRequirement("N3");
		req.getComputed().setNeighbours(List.of(new RagMatch<>(0.9, n1), new RagMatch<>(0.8, n2), new RagMatch<>(0.2, n3)));
		assertEquals(List.of(n1, n2), req.getComputed().getNeighbours(2, 0));
		assertEquals(List.of(n1, n2), req.getComputed().getNeighbours(10, 0.5));
	}
}
