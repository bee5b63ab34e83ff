/*
 * Stores the values derived for one requirement, such as coverage and management rates, control
 * errors, error status, language, level, group, footprint and scored neighbours, on top of the
 * metadata from SemanticMetadataImpl. RequirementMutableImpl creates one in its constructor,
 * passing itself, and forwards its rate, error status and addError calls here. Neighbours are kept
 * as scored matches and cut by count and score on read.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Rate;
import com.lanreren.data.outapi.ReqComputedMutable;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementGroup;
import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SemanticMetadataImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class RequirementComputedImpl extends SemanticMetadataImpl implements ReqComputedMutable {

  /**
   * Keeps every error, excluded or not; the excluded flag is applied only when reading.
   */
  private ArrayList<ControlError> errors;

  /**
   * Starts as an empty immutable list so the getter never returns null.
   */
  private List<String> missingAttributes = List.of();

  @Override
  public List<String> getMissingAttributes() {
    return missingAttributes;
  }

  @Override
  public void setMissingAttributes(final List<String> pMissingAttributes) {
    // Copies into an immutable list, so later changes to the caller's list do not show here;
    // List.copyOf throws on null elements.
    this.missingAttributes = List.copyOf(pMissingAttributes);
  }

  private @Nullable LanguageEnum languageCode;
  private boolean filtered;
  private Rate coverageRate;
  private Rate managementRate;
  private int level;
  private @Nullable REQSTATUS errorStatus;

  private @Nullable String footPrint;

  private @Nullable RequirementGroup groupObject;
  private RequirementMutableImpl requirement;
  private @Nullable List<EmbeddingsComputer.RagMatch<@NonNull Requirement>> neighbours;


  public RequirementComputedImpl(final RequirementMutableImpl requirementMutableImpl) {
    super();
    // Both rates stay undefined until a computation sets them.
    this.coverageRate = Rate.UNDEF_RATE;
    this.managementRate = Rate.UNDEF_RATE;
    this.errors = new ArrayList<>();
    this.requirement = requirementMutableImpl;
  }

  @Override
  public Rate getCoverageRate() {
    return this.coverageRate;
  }
  @Override
  public void setCoverageRate(final Rate pCoverageRate) {
    this.coverageRate = pCoverageRate;
  }
  @Override
  public Rate getManagementRate() {
    return this.managementRate;
  }

  @Override
  public void setManagementRate(final Rate pManagementRate) {
    this.managementRate = pManagementRate;
  }

  @Override
  public @Nullable REQSTATUS getErrorStatus() {
    return this.errorStatus;
  }

  @Override
  public void setErrorStatus(final REQSTATUS pErrorStatus) {
    this.errorStatus = pErrorStatus;
  }

  @Override
  public boolean isFiltered() {
    return this.filtered;
  }

  @Override
  public void setFiltered(final boolean pFiltered) {
    this.filtered = pFiltered;
  }


  @Override
  public @Nullable List<EmbeddingsComputer.RagMatch<@NonNull Requirement>> getNeighbours() {
    // Returns the stored list itself, or null when no neighbours were set.
    return this.neighbours;
  }

  @Override
  public Requirement getRequirement() {
    return this.requirement;
  }

  @Override
  public @Nullable String getFootPrint() {
    return this.footPrint;
  }

  @Override
  public void setFootPrint(final String pFootPrint) {
    this.footPrint = pFootPrint;
  }

  @Override
  public List<ControlError> getErrors() {
    return this.getErrors(false);
  }

  @Override
  public List<ControlError> getErrors(final boolean pIncludeExcluded) {
    if (pIncludeExcluded) {
      // A read-only view of the live list, so later addError calls show through it.
      return Collections.unmodifiableList(this.errors);
    }

    // Without excluded errors the result is a fresh snapshot, e.g. three errors with one excluded
    // give a list of two that later addError calls leave unchanged.
    final ArrayList<ControlError> visibleErrors = new ArrayList<>();

    for (final ControlError error : this.errors) {
      if (!error.isExcluded()) {
        visibleErrors.add(error);
      }
    }
    return Collections.unmodifiableList(visibleErrors);
  }

  @Override
  public void addError(final ControlError pNewError) {
    this.errors.add(pNewError);
  }

  @Override
  public @Nullable String getLanguageStr() {
    if (this.languageCode != null) {
      // Returns name() of the stored language object, not necessarily the string given to
      // setLanguageStr.
      return this.languageCode.name();
    }

    return null;
  }

  @Override
  public void setLanguageStr(final String pLanguageCode) {
    this.languageCode = LanguageEnum.fromCode(pLanguageCode);
  }

  @Override
  public int getLevel() {
    return this.level;
  }

  @Override
  public int setLevel(final int newLevel) {
    // Returns the previous level, e.g. 0 on the first call.
    final int old = this.level;
    this.level = newLevel;
    return old;
  }

  @Override
  public void setGroup(final RequirementGroup requirementGroup) {
    this.groupObject = requirementGroup;
  }

  @Override
  public @Nullable RequirementGroup getGroup() {
    return this.groupObject;
  }

  @Override
  public @Nullable LanguageEnum getLanguageObject() {
    return this.languageCode;
  }

  @Override
  public void setLanguageObject(final LanguageEnum languageObject) {
    this.languageCode = languageObject;
  }

  @Override
  public void setNeighbours(final List<EmbeddingsComputer.RagMatch<@NonNull Requirement>> pNeighbours) {
    this.neighbours = pNeighbours;
  }

  @Override
  public @NonNull List<@NonNull Requirement> getNeighbours(final int pMaxCount,
      final double pMinimumScore) {
    final ArrayList<@NonNull Requirement> result = new ArrayList<@NonNull Requirement>();
    if (this.neighbours != null) {
      for (final EmbeddingsComputer.RagMatch<@NonNull Requirement> match : this.neighbours) {
        // Stops at the first match below the minimum score, so later entries are never examined;
        // this filters fully only when matches are ordered by falling score.
        if (match.score() < pMinimumScore) {
          return result;
        }
        // The count is checked before adding, e.g. pMaxCount 2 with scores 0.9, 0.8, 0.7 and
        // minimum 0.5 returns the first two; pMaxCount 0 returns an empty list.
        if (result.size() == pMaxCount) {
          return result;
        }
        final Requirement item = match.item();
        // Matches without an item are skipped and do not count toward pMaxCount.
        if (item != null) {
          result.add(item);
        }
      }
    }
    return result;
  }

}
