/*
 * Position holding a file and a distance, ordered by file then distance and printed as the file
 * name, a colon and the distance.
 */
package com.lanreren.data;

import com.lanreren.reader.common.api.PositionInterface;

import java.io.File;
import java.util.Comparator;

/** A statement position, as the reader hands it in. */
record Position(File file, int distance) implements PositionInterface {

	Position(String pFile, int pDistance) {
		this(new File(pFile), pDistance);
	}

	@Override
	public File getFile() {
		return this.file;
	}

	@Override
	public int getDistance() {
		return this.distance;
	}

	@Override
	public String getPosInFile() {
		// The parent folders are dropped, so /docs/a.md at 10 prints a.md:10.
		return this.file.getName() + ':' + this.distance;
	}

	@Override
	public int compareTo(PositionInterface pOther) {
		return Comparator.comparing(PositionInterface::getFile).thenComparingInt(PositionInterface::getDistance).compare(this, pOther);
	}
}
