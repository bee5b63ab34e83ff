package com.lanreren.data.impl;

import com.lanreren.data.outapi.Requirement;
import com.lanreren.reader.common.api.PositionInterface;
import com.lanreren.util.helpers.StringHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jspecify.annotations.NonNull;

/**
 * Sort algorithms for the requirements.
 * 
 */
public class SortAlgorithms {

   
	
	/**
	 * Sort requirements by Position
	 * @param pRequirements the requirements to be sorted. This list is modified by the algorithm.
	 */
	public static void sortByPosition(List<@NonNull Requirement> pRequirements) {
		
		// Requirements that are null or have no first statement sort before positioned ones.
		// Positioned ones sort by file, then by distance within the file.
		final Comparator<Requirement> c = new Comparator<Requirement>() {

			@Override
			public int compare(Requirement pO1, Requirement pO2) {
				PositionInterface pos1 = pO1 != null ? pO1.getFirstStatement() : null;
				PositionInterface pos2 = pO2 != null ? pO2.getFirstStatement() : null;
				if (pos1 == null) return pos2 != null ? -1 : 0;
				if (pos2 == null) return pos1 != null ?  1 : 0;
				int fileComp = pos1.getFile().compareTo(pos2.getFile());
				if ( fileComp != 0 ) return fileComp;
				return pos1.getDistance() - pos2.getDistance();
			}
		};
				
		// Collections.sort is stable, so requirements at equal positions keep their list order.
		Collections.sort(pRequirements, c);	
	}

	/**
	 * Sort requirements by natural ID
	 * @param pRequirements the requirements to be sorted. This list is modified by the algorithm.
	 */
	public static void sortByNaturalId(List<@NonNull Requirement> pRequirements) {
		
		StringHelper.NaturalComparator naturalComparator = new StringHelper.NaturalComparator();
		
		final Comparator<Requirement> c = new Comparator<Requirement>() {

			@Override
			public int compare(Requirement pO1, Requirement pO2) {
				// Order is whatever StringHelper.NaturalComparator gives for the two IDs. Equal
				// IDs keep their list order because the sort is stable.
				return naturalComparator.compare(pO1.getID(), pO2.getID());
			}
		};
		
		Collections.sort(pRequirements, c);			
	}
	
	
	
}
