/*
 * A mutable requirement identified by its ID string, with equality, hashing and compareTo all
 * using the ID alone. The body text is rendered on demand from a DocSlice and held through a weak
 * reference, so it may be rebuilt after garbage collection, and setSlice drops the cached copy.
 * Statements, coverages, tags and links are held here, while rates, error status, errors and level
 * live in the RequirementComputedImpl built in the constructor and reached through getComputed.
 * Links are kept symmetric: adding one side adds the other.
 */
package com.lanreren.data.impl;

import com.lanreren.data.OutFactory;
import com.lanreren.data.inapi.ReqFile;
import com.lanreren.data.inapi.ReqFileMutable;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.Coverage;
import com.lanreren.data.outapi.CoverageMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Rate;
import com.lanreren.data.outapi.ReqComputedMutable;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.data.outapi.Version;
import com.lanreren.data.outapi.VersionMutable;
import com.lanreren.reader.common.api.DocSlice;
import com.lanreren.reader.common.api.DocSliceStoreBuilder;
import com.lanreren.reader.common.api.DocSliceToTextWithForm;
import com.lanreren.reader.common.api.PositionInterface;
import com.lanreren.util.helpers.StringHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Implementation of the {@link RequirementMutable} interface representing a mutable requirement.
 * <p>
 * Each requirement has an ID, title, text, coverages, tags and a list of statements linked to it.
 * Requirement is tagged with a version.
 * <p>
 * It provides logic to support:
 * <ul>
 *   <li>Statement and coverage management</li>
 *   <li>Error reporting</li>
 *   <li>State flags like {@code deleted} and {@code leaf}</li>
 *   <li>Sorting and hashing based on requirement ID</li>
 * </ul>
 */
@NullMarked
final class  RequirementMutableImpl implements RequirementMutable {

  /**
   * Separator used by updateStatementTag when joining differing values for one tag.
   */
  public static final String STAT_SEP = " + ";

  private String requirementID;
  private String requirementTitle = "";
  /**
   * Starts empty so the first getText call renders the slice.
   */
  private WeakReference<String> requirementTextCache = new WeakReference<>(null);
  private DocSlice requirementSlice = DocSlice.empty();
  private ArrayList<PositionInterface> statements;
  /**
   * Maps tag IDs to values; a missing tag reads as an empty string through getTagByID.
   */
  private HashMap<String, String> statementTags;
  private ArrayList<CoverageMutable> coverages;
  private ArrayList<Requirement> linkedRequirements;
  private boolean deleted;

  @Override
  public String getTitle() {
    return this.requirementTitle;
  }

  @Override
  public String getText() {
    // If the cached text was collected or never built, it is rendered again from the current slice
    // and cached anew.
    String text = this.requirementTextCache.get();
    if (text == null) {
      text = DocSliceToTextWithForm.of(this.requirementSlice);
      this.requirementTextCache = new WeakReference<>(text);
    }
    return text;
  }

  @Override
  public DocSlice getSlice() {
    return this.requirementSlice;
  }

  private VersionMutable version = OutFactory.getInstance().createVersion();
  /**
   * Set once, from the first non-null file passed to addStatement.
   */
  private @Nullable ReqFileMutable firstStatFile;
  private boolean leaf;
  private ReqComputedMutable computed;

  @Override
  public Rate getCoverageRate() {
    return this.getComputed().getCoverageRate();
  }

  @Override
  public void addStatement(@Nullable final PositionInterface pStatementPosition, @Nullable final ReqFileMutable file) {
    // Null positions are ignored and one already held (by equals) is not added twice, so insertion
    // order is kept without duplicates.
    if (pStatementPosition != null && !this.statements.contains(pStatementPosition)) {
      this.statements.add(pStatementPosition);
    }
    // A null file leaves this unset, so a later call with a real file can still fill it; after
    // that, other files are ignored.
    if (this.firstStatFile == null) {
      this.firstStatFile = file;
    }
  }

  @Override
  public List<PositionInterface> getStatements() {
    return Collections.unmodifiableList(this.statements);
  }

  @Override
  public List<Coverage> getCoverages() {
    return Collections.unmodifiableList(this.coverages);
  }

  @Override
  public void addCoverage(final CoverageMutable pCoverage) {
    assert pCoverage != null;
    assert this.coverages != null;
    // Unlike statements, coverages are not checked for duplicates.
    this.coverages.add(pCoverage);
  }

  @Override
  public String getID() {
    return this.requirementID;
  }

  RequirementMutableImpl(final String pRequirementID) {
    this.requirementID = pRequirementID;
    this.statementTags = new HashMap<>();
    this.statements = new ArrayList<>();
    this.coverages = new ArrayList<>();
    this.linkedRequirements = new ArrayList<>();
    // Created last and handed this object, so the computed data can refer back to the requirement.
    this.computed = new RequirementComputedImpl(this);
  }



  @Override
  public void setTitle(final String pText) {
    // Only setTitle trims; appendTitle adds its two parts as given, e.g. "Foo" with " " and "bar"
    // becomes "Foo bar".
    this.requirementTitle = pText.trim();
  }

  @Override
  public void appendTitle(final String pText1, final String pText2) {
    this.requirementTitle = this.requirementTitle + pText1 + pText2;
  }

  @Override
  public String toString() {
    return "Requirement[ID:" + this.getID() + ",File:" + this.getFirstStatementFileName()
    + ",Coverage Links:" + this.getCoverages().size() + ",Level:" + this.getComputed().getLevel() + "]";
  }

  @Override
  public int compareTo(final Requirement pObject) {
    // Orders by natural string order of the IDs, consistent with equals, e.g. "REQ-10" sorts
    // before "REQ-2".
    return this.compareByID(Objects.requireNonNull(pObject));
  }

  private int compareByID(final Requirement pObject) {
    return this.requirementID.compareTo(pObject.getID());
  }

  @SuppressWarnings("unused")
  private int compareByStatementPosition(final RequirementMutableImpl pObject) {
    int lReturn = 0;
    assert this.statements != null;
    PositionInterface lP1 = null;
    if (this.statements.size() > 0) {
      lP1 = this.statements.get(0);
    }
    PositionInterface lP2 = null;
    if ((pObject.statements != null) && (pObject.statements.size() > 0)) {
      lP2 = pObject.statements.get(0);
    }
    if ((lP1 != null) && (lP2 != null)) {
      lReturn = lP1.getDistance() - lP2.getDistance();
    } else if (lP1 != null) {
      lReturn = 1;
    } else if (lP2 != null) {
      lReturn = -1;
    } else {
      lReturn = 0;
    }
    return lReturn;
  }

  @Override
  public boolean equals(final @Nullable Object pOther) {
    if ((pOther == null) || !(pOther instanceof RequirementMutableImpl)) {
      return false;
    }

    // Two instances with the same ID are equal even if every other field differs.
    return (pOther == this) || this.requirementID.equals(((RequirementMutableImpl) pOther).requirementID);
  }

  @Override
  public int hashCode() {
    // Because the hash comes from the ID, calling setID while the object sits in a hash-based
    // collection leaves it filed under the old hash.
    return this.requirementID.hashCode();
  }

  @Override
  public void setDeleted() {
    this.deleted = true;
  }

  @Override
  public boolean isDeleted() {
    return this.deleted;
  }

  @Override
  public @Nullable REQSTATUS getErrorStatus() {
    return this.getComputed().getErrorStatus();
  }

  @Override
  public void setVersion(final String pText) {
    // Parses into the existing version object instead of replacing it, so earlier getVersion
    // results see the change.
    this.version.fromString(pText);
  }

  @Override
  public Version getVersion() {
    return this.version;
  }

  @Override
  public void updateStatementTag(final String pStatementTagID, final String pNewValue) {
    // Missing or empty values are replaced, identical ones kept, differing ones appended: "A" then
    // "B" gives "A + B", and "A" again is compared with the whole "A + B" and yields "A + B + A".
    final String oldValue = this.statementTags.get(pStatementTagID);
    if ((oldValue == null) || (oldValue.length() == 0)) {
      this.statementTags.put(pStatementTagID, pNewValue);
    } else if (!oldValue.equals(pNewValue)) {
      this.statementTags.put(pStatementTagID, new StringBuilder(oldValue).append(STAT_SEP)
          .append(pNewValue).toString());
    }
  }

  @Override
  public void setStatementTag(final String pStatementTagID, final String pNewValue) {
    // Overwrites any earlier value, with no joining.
    this.statementTags.put(pStatementTagID, pNewValue);
  }

  @Override
  public void setLeaf() {
    this.leaf = true;
  }

  @Override
  public boolean isLeaf() {
    return this.leaf;
  }

  @Override
  public boolean hasStatement() {
    return this.statements.size() > 0;
  }

  @Override
  public boolean hasCoverage() {
    return this.coverages.size() > 0;
  }

  @Override
  public Rate getManagementRate() {
    return this.getComputed().getManagementRate();
  }

  @Override
  public @Nullable PositionInterface getFirstStatement() {
    if ((this.statements != null) && (!this.statements.isEmpty())) {
      // A null first element gives null rather than searching further.
      final PositionInterface stat = this.statements.iterator().next();
      if (stat != null) {
        return stat;
      }
    }
    return null;
  }

  @Override
  public boolean removeStatement(final PositionInterface pStatementPosition) {
    // Removes only the first equal occurrence; returns false when the position is not held.
    return this.statements.remove(pStatementPosition);
  }

  @Override
  public Collection<String> getTags() {
    // A read-only live view of the tag keys, so tags added later show through it.
    return Collections.unmodifiableCollection(this.statementTags.keySet());
  }

  @Override
  public String getTagByID(final String pID) {
    final String lString = this.statementTags.get(pID);
    return lString == null ? "" : lString;
  }

  @Override
  public void setTagByID(final String tagName, final String newTagValue) {
    // Unlike setStatementTag, rejects a null value with NullPointerException.
    this.statementTags.put(tagName, Objects.requireNonNull(newTagValue));
  }

  @Override
  public void addError(final ControlError pNewError) {
    this.getComputed().addError(pNewError);
  }

  @Override
  public ReqComputedMutable getComputed() {
    return this.computed;
  }

  @Override
  public @Nullable PositionInterface getLastStatement() {
    PositionInterface lStat = null;
    if ((this.getStatements() != null) && !this.getStatements().isEmpty()) {
      lStat = this.getStatements().get(this.getStatements().size() - 1);
    }
    return lStat;
  }

  @Override
  public void setID(final String pNewID) {
    this.requirementID = pNewID;
  }

  @Override
  public void addLinked(final RequirementMutable pLinkedReq) {
    // The contains check ends the mutual recursion: A.addLinked(B) adds B and calls
    // B.addLinked(A), which adds A and calls A.addLinked(B), which finds B present and returns.
    if (!this.linkedRequirements.contains(pLinkedReq)) {
      this.linkedRequirements.add(pLinkedReq);
      pLinkedReq.addLinked(this);
    }
  }

  @Override
  public List<Requirement> getLinked() {
    return Collections.unmodifiableList(this.linkedRequirements);
  }

  @Override
  public Stream<? extends Coverage> coverageStream() {
    return this.coverages.stream();
  }

  @Override
  public void setSlice(final DocSlice pSlice) {
    this.requirementSlice = pSlice;
    // Drops the cached text so the next getText renders the new slice.
    this.requirementTextCache = new WeakReference<>(null);
  }

  @Override
  public @Nullable ReqFile getReqFile() {
    // Both getters return the same file object, typed as read-only or mutable.
    return this.firstStatFile;
  }

  @Override
  public @Nullable ReqFileMutable getMutableReqFile() {
    return this.firstStatFile;
  }


  /**
   * Returns the cleaned and concatenated semantic text of the requirement.
   * <p>
   * Combines:
   * <ul>
   *     <li>Requirement title</li>
   *     <li>Main requirement body</li>
   * </ul>
   * Using " : " as separator if both title and text exist.
   * If both are empty, an empty string is returned.
   *
   * @return A string containing a clean concatenation of the title and text of the requirement.
   */
  @Override
  public String getSemanticText() {
    final @NonNull String rawTitle = this.getTitle();
    final @NonNull String rawText = this.getText();

    // Cleaning comes before the emptiness checks below, so a part that cleanUTF8 reduces to empty
    // counts as absent.
    final @NonNull String title = rawTitle.isEmpty() ? "" : StringHelper.cleanUTF8(rawTitle);
    final @NonNull String text = rawText.isEmpty() ? "" : StringHelper.cleanUTF8(rawText);

    final boolean hasTitle = !title.isEmpty();
    final boolean hasText = !text.isEmpty();

    if (hasTitle) {
      return hasText ? (title + " : " + text) : title;
    }

    return hasText ? text : "";
  }

  public boolean isBlank() {
    // Renders the text through getText when it is not cached.
    return StringHelper.isBlank(this.requirementTitle) && StringHelper.isBlank(this.getText());
  }

  @Override
  public void setSliceFomText(String pText) {
  	// Wraps the plain text in a one-text slice and goes through setSlice so the cached text is
  	// reset.
  	final DocSlice slice = DocSliceStoreBuilder.create().addText(pText).toSlice();
  	this.setSlice(slice);
  }

}
