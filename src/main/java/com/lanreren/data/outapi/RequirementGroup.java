/*
 * Gathers requirements into a numbered group and gives the group its own embedding, the normalized
 * centroid of its members' vectors. add keeps the member set and the embedding list in step,
 * records the group on the requirement's computed data and drops the cached centroid. getEmbedding
 * then rebuilds the centroid lazily. Neighbour groups are held as scored matches, stored either as
 * given or built from plain groups with a score of 1.
 */
package com.lanreren.data.outapi;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.lang.SemanticMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jspecify.annotations.NonNull;

public class RequirementGroup implements SemanticMetadata {

	protected int id;
	@Deprecated
	public int getId() {return id;}

	/**
	 * Holds only requirements that had an embedding when added; each one's vector sits in
	 * embeddings, so both grow together.
	 */
	protected HashSet<Requirement> requirements = new HashSet<>();
	protected @NonNull ArrayList<@NonNull EVector> embeddings = new ArrayList<>();
	
	private String name;
	/**
	 * Cache for getEmbedding; add resets it to null so a new member is taken into account.
	 */
	private EVector centroid;
	private List<EmbeddingsComputer.RagMatch<RequirementGroup>> neighbours;

	public RequirementGroup(int groupId) {
		this.id = groupId;
	}

	/**
	 * Returns null, not an empty list, while no neighbours were set; matches whose item is null
	 * are skipped.
	 */
	public List<@NonNull RequirementGroup> getNeighbours() {
		if(neighbours == null) {
			return null;
		}
		
		List<@NonNull RequirementGroup> result = new ArrayList<>();
		for (var neighbour : neighbours) {
			RequirementGroup item = neighbour.item();
			if(item != null) {
				result.add(item);
			}
		}
		return result;
	}
	
	/** Returns the neighbour groups, at most maxCount of them
	 * @param maxCount <= 0 means all
	 */
	public List<RequirementGroup> getNeighbours(int maxCount) {
		ArrayList<RequirementGroup> r = new ArrayList<>();
		if (this.neighbours == null) {
			return r;
		}
		for (EmbeddingsComputer.RagMatch<RequirementGroup> i : this.neighbours) {
			r.add(i.item());
			if(r.size() == maxCount) {
				break;
			}
		}
		return r;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<EmbeddingsComputer.RagMatch<RequirementGroup>> getNeighbourMatches(){
		return this.neighbours;
	}

	/**
	 * A requirement without an embedding is silently ignored and gets no group.
	 */
	public void add(Requirement req, ReqComputedMutable data) {
		var embedding = req.getComputed().getEmbedding();
		if (embedding != null) {
			// The duplicate check comes before the embedding is appended, so a rejected
			// requirement leaves both collections unchanged.
			if (getRequirements().add(req) == false) {
				throw new IllegalStateException("Requirement cannot be added twice");
			}
			embeddings.add(embedding);

			data.setGroup(this);
			centroid = null;
		}
	}

	public void setName(String groupName) {
		this.name = groupName;
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public @NonNull String toString() {
		var sb = new StringBuilder();
		sb.append("Group #").append(this.id).append(' ').append(this.name).append(" : ");
		this.getRequirements().stream().forEach(r -> {
			sb.append(' ').append(r.getID()).append(" [)").append(StringUtils.abbreviate(r.getSemanticText(), 150));
		});
		
		return sb.toString();	
	}

	public Collection<Requirement> getRequirements() {
		return requirements;
	}

	public EVector getEmbedding() {
		if (centroid == null) {
			centroid = EVector.normalizedCentroid(embeddings);
		}
		return centroid;
	}

	public int getGroupId() {
		return this.id;
	}
	
	/** Replaces the neighbour matches, each with a score of 1 */
	public void setNeighbours(final List<RequirementGroup> neighboursGroups) {
		this.neighbours = new ArrayList<>();
		for(var neighbour : neighboursGroups) {
			this.neighbours.add(new EmbeddingsComputer.RagMatch<RequirementGroup>(1, neighbour));
		}
	}

	/**
	 * Keeps the given list as is, so later changes to it show through getNeighbours and
	 * getNeighbourMatches.
	 */
	public void setNeighbourMatches(final List<EmbeddingsComputer.RagMatch<RequirementGroup>> neighboursGroups) {
		this.neighbours = neighboursGroups;
	}


}
