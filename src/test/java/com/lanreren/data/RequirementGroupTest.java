/*
 * Checks RequirementGroup: adding requirements with embeddings updates the group's normalised
 * centroid and links each back to the group, and neighbour lists can be set plainly or as scored
 * matches and read back with a limit.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanreren.data.outapi.RequirementGroup;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.llm.EVector;
import com.lanreren.nlp.EmbeddingsComputer.RagMatch;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RequirementGroupTest {

	private static RequirementMutable embedded(String pID, float... pValues) {
		RequirementMutable req = OutFactory.getInstance().createRequirement(pID);
		req.getComputed().setEmbedding(new EVector(pValues));
		return req;
	}

	@Test
	void addsEmbeddedRequirementsAndComputesTheCentroid() {
		RequirementGroup group = new RequirementGroup(1);
		RequirementMutable first = embedded("R1", 2, 0);
		group.add(first, first.getComputed());
		// One vector (2, 0) scaled to unit length gives (1, 0).
		assertArrayEquals(new float[] { 1, 0 }, group.getEmbedding().values());

		RequirementMutable second = embedded("R2", 0, 2);
		group.add(second, second.getComputed());
		RequirementMutable plain = OutFactory.getInstance().createRequirement("R3");
		// R3 has no embedding, so the group skips it and leaves its group unset.
		group.add(plain, plain.getComputed());
		assertEquals(Set.of(first, second), Set.copyOf(group.getRequirements()));
		assertSame(group, second.getComputed().getGroup());
		assertNull(plain.getComputed().getGroup());
		float half = (float) Math.sqrt(0.5);
		// The sum (2, 2) has length √8, so each part is 2/√8, the square root of 0.5.
		assertArrayEquals(new float[] { half, half }, group.getEmbedding().values(), 1e-6f);

		// Adding a member twice throws.
		assertThrows(IllegalStateException.class, () -> group.add(first, first.getComputed()));
	}

	@Test
	void listsNeighbours() {
		RequirementGroup group = new RequirementGroup(1);
		RequirementGroup near = new RequirementGroup(2);
		RequirementGroup far = new RequirementGroup(3);
		assertNull(group.getNeighbours());
		assertEquals(List.of(), group.getNeighbours(2));

		group.setNeighbours(List.of(near, far));
		assertEquals(List.of(near, far), group.getNeighbours());
		// Neighbours set as a plain list get a score of 1.0 each.
		assertEquals(1.0, group.getNeighbourMatches().get(1).score());
		assertEquals(List.of(near), group.getNeighbours(1));
		// A limit of 1 keeps the first neighbour; 0 keeps all.
		assertEquals(List.of(near, far), group.getNeighbours(0));

		group.setNeighbourMatches(List.of(new RagMatch<>(0.7, far)));
		assertEquals(List.of(far), group.getNeighbours());
	}
}
