package com.lanreren.data.impl;

import com.lanreren.data.outapi.REQSTATUS;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.NullMarked;

/**
 * Singleton register for requirement status values.
 * Provides methods to create, list, and retrieve status entries by ordinal.
 */
@NullMarked
public final class ReqStatusRegister {

  private ArrayList<REQSTATUS> statuses;

  public static final ReqStatusRegister INSTANCE = new ReqStatusRegister();

  /**
   * Constructs the singleton instance, initializing an empty list of statuses.
   */
  private ReqStatusRegister() {
    this.statuses = new ArrayList<>();
  }

  /**
   * Returns the list of all registered requirement statuses.
   *
   * @return a copy of the list of registered REQSTATUS instances, indexed by ordinal.
   */
  public List<REQSTATUS> list() {
    // Every method locks INSTANCE, the only instance, so all reads and writes to statuses are
    // serialized.
    synchronized (INSTANCE) {
      return new ArrayList<>(this.statuses);
    }
  }

  /**
   * Retrieves a requirement status by its ordinal index.
   *
   * @param pOrdinal the ordinal index of the status to retrieve.
   * @return the {@link REQSTATUS} instance at the given ordinal (never null).
   * @throws IndexOutOfBoundsException if the ordinal is out of range.
   * @throws NullPointerException      if the stored value is unexpectedly null.
   */
  public REQSTATUS valueOf(final int pOrdinal) {
    synchronized (INSTANCE) {
      return Objects.requireNonNull(this.statuses.get(pOrdinal));
    }
  }

  /**
   * Creates and registers a new requirement status.
   *
   * @param ordinal the desired ordinal index (a negative value to auto-assign).
   * @param pName the name for the status.
   * @param pIsError whether this status indicates an error.
   * @return the newly created {@link REQSTATUS} instance.
   * @throws IllegalStateException if the ordinal is already assigned.
   */
  public REQSTATUS create(final int ordinal, final String pName, final boolean pIsError) {
    final ReqStatusImpl r;
    synchronized (INSTANCE) {
      int finalOrdinal = ordinal;
      // A negative ordinal takes the next free index at the end. With entries at 0 and 5, size is
      // 6, so the new status gets 6 and slots 1 to 4 stay empty.
      if (finalOrdinal < 0) {
        finalOrdinal = INSTANCE.statuses.size();
      }
      // The title starts as the name and the color starts at 0; both can be changed later through
      // update().
      r = new ReqStatusImpl(finalOrdinal, pName, pIsError, pName, 0);

      // Expand list if needed
      while (INSTANCE.statuses.size() <= finalOrdinal) {
        INSTANCE.statuses.add(null);
      }

      final REQSTATUS previous = INSTANCE.statuses.get(finalOrdinal);
      // A duplicate ordinal is rejected. Any padding added above stays in place even when this
      // throws.
      if (previous != null) {
        throw new IllegalStateException(
            String.format("Status ordinal %d is already assigned.", finalOrdinal)
        );
      }
      INSTANCE.statuses.set(finalOrdinal, r);
    }
    return r;
  }
}
