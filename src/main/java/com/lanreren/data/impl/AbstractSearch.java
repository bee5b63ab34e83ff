/*
 * Builds a read-only, pre-sorted view of requirements. The constructor walks the full collection
 * once and keeps those the subclass's isRetained accepts for the given status. It then sorts the
 * kept list, either by natural order of requirement IDs or by the position of each requirement's
 * first statement. Afterwards the object serves that fixed list only through iterator, size,
 * isEmpty and toArray(T[]); every other Collection operation, including contains and the
 * no-argument toArray, throws UnsupportedOperationException.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.reader.common.api.PositionInterface;
import com.lanreren.util.helpers.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/** Implementation of search. Variation for all the kind of search. */
public abstract class AbstractSearch implements Collection<RequirementMutable> {
  /**
   * Holds the retained requirements in their final sorted order; only the constructor fills it.
   */
  private ArrayList<RequirementMutable> filtered = new ArrayList<RequirementMutable>();

  /** Collection of requirements after search.
   *
   * @param pFullCollection The list to filter.
   * @param pErrorStatus The status to filter.
   * @param pSort {@code true} iff a sort have to be done.
   */
  public AbstractSearch(
      final Iterable<RequirementMutable> pFullCollection,
      final REQSTATUS pErrorStatus,
      final boolean pSort) {

    for (final RequirementMutable lCurrent : pFullCollection) {
      // isRetained is called from this superclass constructor, so an override runs before the
      // subclass's own field initializers and constructor body.
      if (isRetained(lCurrent, pErrorStatus)) {
        filtered.add(lCurrent);
      }
    }

    // sort the find requirement
    if (pSort) {
      // IDs are compared with StringHelper's natural comparator rather than with String.compareTo.
      final StringHelper.NaturalComparator naturalComparator = new StringHelper.NaturalComparator();
      final Comparator<RequirementMutable> c = new Comparator<RequirementMutable>() {
        @Override
        public int compare(final RequirementMutable pO1, final RequirementMutable pO2) {
          return naturalComparator.compare(pO1.getID(), pO2.getID());
        }
      };
      Collections.sort(filtered, c);
    } else {
      final Comparator<RequirementMutable> c = new Comparator<RequirementMutable>() {
        @Override
        public int compare(final RequirementMutable pO1, final RequirementMutable pO2) {
          final PositionInterface pos1 = (pO1 != null) ? pO1.getFirstStatement() : null;
          final PositionInterface pos2 = (pO2 != null) ? pO2.getFirstStatement() : null;
          // Requirements with no first statement, and null entries, sort before those with one;
          // two such entries compare equal.
          if (pos1 == null) return (pos2 != null) ? -1 : 0;
          if (pos2 == null) return (pos1 != null) ? 1 : 0;
          // Positioned requirements are ordered by file first, then by distance within the same
          // file.
          final int fileComp = pos1.getFile().compareTo(pos2.getFile());
          if (fileComp != 0) return fileComp;

          return pos1.getDistance() - pos2.getDistance();
        }
      };
      // Collections.sort is stable, so requirements with equal keys keep the order in which the
      // input iterable returned them.
      Collections.sort(filtered, c);
    }
  }

  /** Function able to filter a list of requirement. */
  public abstract boolean isRetained(final RequirementMutable pReq, final REQSTATUS pStatus);

  @Override
  public Iterator<RequirementMutable> iterator() {
    return filtered.iterator();
  }

  @Override
  public int size() {
    return filtered.size();
  }

  @Override
  public boolean isEmpty() {
    return filtered.isEmpty();
  }

  @Override
  public boolean contains(final Object pObject) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object[] toArray() {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> T[] toArray(final T[] pArray) {
    // The array form delegates to the list, so callers get the elements in the sorted order.
    return filtered.toArray(pArray);
  }

  @Override
  public boolean add(final RequirementMutable pRequirement) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean remove(final Object pObject) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean containsAll(final Collection<?> pCollection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(final Collection<? extends RequirementMutable> pCollection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean removeAll(final Collection<?> pCollection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean retainAll(final Collection<?> pCollection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clear() {
    throw new UnsupportedOperationException();
  }
}
