/*
 * Records how one requirement is covered at a source position: a coverage status, an optional
 * rate, a version, the enclosing requirement and free-form tags. A new coverage starts as FULL
 * with no rate, and setStatus narrows it. Conflicting status updates or an invalid rate turn it
 * into AMBIGUOUS for good. Identity, hashing and ordering all rest on the position alone, which
 * may be null. Tags with the same name accumulate distinct values joined by STAT_SEP. toString and
 * getStatusText build readable texts from these fields.
 */
package com.lanreren.data.impl;

import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.COVERAGETYPE;
import com.lanreren.data.outapi.CoverageMutable;
import com.lanreren.data.outapi.Rate;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.Version;
import com.lanreren.data.outapi.VersionMutable;
import com.lanreren.reader.common.api.PositionInterface;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Mutable coverage data: status, rate, position, version and custom tags of a requirement coverage.
 */
final class CoverageMutableImpl implements Comparable<CoverageMutableImpl>, CoverageMutable
{

    /**
     * @return the parentRequirement
     */
    @Override
    public Requirement getEnclosingRequirement()
    {
        return parentRequirement;
    }

    /**
     * @param pParentRequirement the parentRequirement to set
     */
    @Override
    public void setParentRequirement(Requirement pParentRequirement)
    {
        parentRequirement = pParentRequirement;
    }


    /**
     * Starts as FULL (see constructor), which setStatus treats as "no status chosen yet".
     */
    private COVERAGETYPE status;
    private PositionInterface position;
    /**
     * Starts empty, so toString omits the version until setVersion fills it in place.
     */
    private VersionMutable version = OutFactory.getInstance().createVersion();
    private Requirement parentRequirement;
    private HashMap<String, String> customCoverageTags;
    /**
     * NOT_A_RATE means no rate was given; setStatus(COVERAGETYPE) resets the rate to this value.
     */
    private @NonNull Rate rate = Rate.NOT_A_RATE;

    @Override
    public @NonNull Rate getRate()
    {
        return rate;
    }

    /**
     * Constructor sets full coverage status.
     * 
     */
    CoverageMutableImpl(PositionInterface pPos)
    {
        // The position may be null; the factory's no-argument createCoverage passes null, and
        // isDefined then returns false.
        super();
        this.position = pPos;
        this.customCoverageTags = new HashMap<>();
        status = COVERAGETYPE.FULL;
    }

    @Override
    public @NonNull String toString()
    {
        StringBuilder lResult = new StringBuilder(50);
        if (parentRequirement != null)
        {
            lResult.append("requirement ");
            lResult.append(parentRequirement.getID());
            lResult.append(' ');
        }

        // FULL adds no status word. Every other status adds its name and a space, e.g.
        // "requirement R1 FRAGMENT " followed by the position.
        switch (status)
        {
            case FRAGMENT:
            {
                lResult.append(status.toString() + " ");
                break;
            }
            case NOT_APPLICABLE:
            {
                lResult.append(status.toString() + " ");
                break;
            }
            case UNCOVERED:
            {
                lResult.append(status.toString() + " ");
                break;
            }
            case AMBIGUOUS:
            {
                lResult.append(status.toString() + " ");
                break;
            }
            case FULL:
                break;
            default:
                assert (false);

        }
        if (position == null)
        {
            lResult.append("unknown");
        }
        else
        {
            lResult.append(position.toString());
        }

        // Unset versions add nothing, so a coverage without a version ends at the position text or
        // tags.
        if (!version.isUnset())
        {
            lResult.append(" for version ");
            lResult.append(version);
        }

        for (Map.Entry<String, String> entry : customCoverageTags.entrySet())
            lResult.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        return lResult.toString();
    }

    /**
     * Set status; unknown status texts are ignored
     *
     * @param pStatus
     * @see CoverageMutable#setStatus(java.lang.String)
     */
    @Override
    public void setStatus(String pStatus)
    {
        // fromString returning null means the text matched no status; the call then leaves status
        // and rate untouched.
        COVERAGETYPE lFromString = COVERAGETYPE.fromString(pStatus);
        if (lFromString != null)
            setStatus(lFromString);
    }

    /**
     * Set status
     *
     * @param pStatus
     */
    @Override
    public void setStatus(COVERAGETYPE pStatus)
    {
        setStatus(pStatus, Rate.NOT_A_RATE);
    }

    /**
     * Set status; conflicting statuses or an invalid rate make the coverage ambiguous
     * 
     * @param pStatus
     * @param pRate
     */
    @Override
    public void setStatus(COVERAGETYPE pStatus, @NonNull Rate pRate)
    {
        assert (pStatus != null);
        assert (status != null);
        // AMBIGUOUS is final: later calls change neither status nor rate.
        if (status == COVERAGETYPE.AMBIGUOUS)
        {
            return;
        }
        // Any status may replace FULL, but a second, different one causes a conflict. FULL then
        // FRAGMENT gives FRAGMENT; a later UNCOVERED gives AMBIGUOUS, and FRAGMENT again just
        // updates the rate.
        if (status != COVERAGETYPE.FULL && status != pStatus)
        {
            status = COVERAGETYPE.AMBIGUOUS;
            return;
        }
        // An invalid rate other than NOT_A_RATE also makes the coverage AMBIGUOUS and keeps the
        // previous rate.
        if (pRate != Rate.NOT_A_RATE &&  pRate.isInvalid())
        {
            status = COVERAGETYPE.AMBIGUOUS;
            return;
        }
        status = pStatus;
        rate = pRate;
    }


    /**
     * @return the coverage status
     */
    @Override
    public COVERAGETYPE getStatus()
    {
        return this.status;
    }

    @Override
    public String getStatusText()
    {
        if (status == null)
        {
            return "";
        }
        // When the rate reports invalid, or the status is AMBIGUOUS, only the status name is
        // returned. Otherwise the rate follows, formatted by toText(1).
        if ( rate.isInvalid() )
        {
            return status.toString();
        }
        if ( status.equals( COVERAGETYPE.AMBIGUOUS ) )
        {
            return status.toString();
        }
        return String.format("%s %s", status.toString(), rate.toText(1));
    }

    @Override
    public int hashCode()
    {
        int lHash = 1;
        // Uses only the position, matching equals, so coverages at the same position collide in
        // hash sets whatever their status.
        lHash = lHash * 31 + Objects.hashCode(position);
        return lHash;
    }

    /**
     * @see CoverageMutable#setVersion(String)
     */
    @Override
    public void setVersion(String pText)
    {
        // Parses into the existing version object, so a Version obtained earlier from getVersion
        // sees the change.
        version.fromString(pText);
    }

    @Override
    public @Nullable String getPosInFile()
    {
        if (this.position != null)
        {
            return this.position.getPosInFile();
        }
        return null;
    }

    @Override
    public @NonNull File getFile()
    {
        if (position == null)
        {
            // An empty File stands for "no file", both when the position is null and when the
            // position has no file, so callers never get null.
            return new File("");
        }

        final File file = position.getFile();
        if (file == null)
        {
            return new File("");
        }

        return file;
    }

    /**
     * Separator placed between distinct values of one tag by setTagValue.
     */
    public static final String STAT_SEP = " + ";

    @Override
    public boolean equals(Object pObj)
    {
        if (pObj == null || !(pObj instanceof CoverageMutableImpl))
            return false;
        // Two coverages are equal when their positions are equal, including both null, regardless
        // of status, rate, version or tags.
        return this == pObj || Objects.equals(this.position, ((CoverageMutableImpl) pObj).position);
    }

    @Override
    public int compareTo(CoverageMutableImpl pOther)
    {
        // Null positions sort before all others; non-null ones follow the natural ordering of
        // PositionInterface.
        return Comparator.nullsFirst(Comparator.<PositionInterface>naturalOrder()).compare(this.position, pOther.position);
    }

    /**
     * @return the version
     */
    @Override
    public Version getVersion()
    {
        return version;
    }

    @Override
    public String getTagValue(String pTagID)
    {
        String lString = customCoverageTags.get(pTagID);
        // An unknown tag reads as the empty string, the same as a tag set to "".
        return lString == null ? "" : lString;
    }

    /**
     * @return the distance from file
     * @see com.lanreren.reader.common.api.PositionInterface#getDistance()
     */
    @Override
    public int getDistance()
    {
        // Requires a position; check isDefined first for coverages created without one.
        return position.getDistance();
    }

    /**
     * @return the position
     */
    @Override
    public PositionInterface getPosition()
    {
        return position;
    }

    /**
     * @see CoverageMutable#isDefined()
     */
    @Override
    public boolean isDefined()
    {
        return position != null;
    }

    /**
     * Sets a tag value; a different value for an already set tag is appended with STAT_SEP
     *
     * @see CoverageMutable#setTagValue(java.lang.String, java.lang.String)
     */
    @Override
    public void setTagValue(String pTagName, String pValue)
    {
        final String oldValue = customCoverageTags.get(pTagName);
        // A missing or empty old value is replaced outright. Otherwise a value is appended only
        // when it differs from the whole stored text: setting a to x, then y, gives "x + y", and
        // setting x again gives "x + y + x".
        if (oldValue == null || oldValue.length() == 0)
            customCoverageTags.put(pTagName, pValue);
        else if (!oldValue.equals(pValue))
        {
            customCoverageTags.put(pTagName, new StringBuilder(oldValue).append(STAT_SEP).append(pValue).toString());
        }
    }
}
