/*
 * Holds one requirement status with an ordinal, name and error flag set only by the constructor,
 * plus a title and colour that update can change. Equality and hashing use the ordinal alone, so
 * two instances with one ordinal but different names are equal.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.REQSTATUS;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class ReqStatusImpl implements REQSTATUS {


  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Depends on the ordinal alone, e.g. ordinal 2 gives 31 + 2 = 33.
    result = prime * result + this.ordinal;
    return result;
  }
  @Override
  public boolean equals(final @Nullable Object pObject) {
    if (this == pObject) {
      return true;
    }
    if (pObject == null) {
      return false;
    }
    // Requires the exact same class, not just the same interface.
    if (this.getClass() != pObject.getClass()) {
      return false;
    }
    final ReqStatusImpl other = (ReqStatusImpl) pObject;
    if (this.ordinal != other.ordinal) {
      return false;
    }
    return true;
  }
  @Override
  public String toString() {
    return this.name();
  }

  @Override
  public String name() {
    return this.name;
  }

  private int ordinal;


  private String name;


  private boolean isError;

  private String title;

  private int color;

  public ReqStatusImpl(final int pOrdinal, final String pName, final boolean pIsError,
      final String pTitle, final int pColor) {
    this.ordinal = pOrdinal;
    this.name = pName;
    this.isError = pIsError;
    this.title = pTitle;
    this.color = pColor;
  }

  @Override
  public int ordinal() {
    return this.ordinal;
  }

  @Override
  public boolean isError() {
    return this.isError;
  }

  @Override
  public String title() {
    return this.title;
  }

  @Override
  public void update(final String pTitle, final int pColor) {
    // Touches neither ordinal nor equality, so the instance keeps its place in hash-based
    // collections.
    this.title = pTitle;
    this.color = pColor;
  }

  @Override
  public int color() {
    return this.color;
  }
}
