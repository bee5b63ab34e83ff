package com.lanreren.llm;

import java.util.List;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * An embedding vector of floats.
 */
@NullMarked
public record EVector(float[] values) {

	/**
	 * @param pVectors vectors of the same size
	 * @return the mean of the vectors scaled to unit length, or null for an empty list.
	 */
	public static @Nullable EVector normalizedCentroid(List<EVector> pVectors) {
		if (pVectors.isEmpty()) {
			return null;
		}
		float[] sum = new float[pVectors.get(0).values().length];
		for (EVector vector : pVectors) {
			for (int i = 0; i < sum.length; i++) {
				sum[i] += vector.values()[i];
			}
		}
		double norm = 0;
		for (float value : sum) {
			norm += value * value;
		}
		norm = Math.sqrt(norm);
		for (int i = 0; norm > 0 && i < sum.length; i++) {
			sum[i] /= norm;
		}
		return new EVector(sum);
	}
}
