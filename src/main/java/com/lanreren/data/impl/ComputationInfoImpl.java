/*
 * Holds the figures of one computation run: progress, management and coverage rates, time and
 * duration, total and error requirement counts, and a count per requirement status. The setters
 * check or adjust their input: progress is clamped, durations are floored at zero, and rates are
 * checked against Rate validity. The per-status counts sit in a list indexed by the status
 * ordinal. That list grows with zeros on demand, so any status can be read or written without
 * prior setup.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.ComputationInfoMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Rate;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class ComputationInfoImpl implements ComputationInfoMutable
{
    private int computationProgress;
    private Rate managementRate;
    private Rate coverageRate;
    private LocalDateTime computationTime;
    private long computationDurationMillis;
    private int count;
    private int errorCount;

    /**
     * Index is REQSTATUS ordinal; entries not yet touched are absent, not zero, until a getter or
     * setter pads the list.
     */
    private List<Integer> requirementCountByStatus = new ArrayList<>();


    @Override
    public int getComputationProgress()
    {
        return computationProgress;
    }

    /**
     * Update Progress, clamped to 0..100
     *
     * @param pPercent
     */
    @Override
    public void setComputationProgress(int pPercent)
    {
        // Out-of-range input is clamped, not rejected: -5 stores 0, 150 stores 100, 42 stays 42.
        if (pPercent < 0)
        {
            pPercent = 0;
        }
        else if (pPercent > 100)
        {
            pPercent = 100;
        }
        computationProgress = pPercent;
    }


    @Override
    public Rate getManagementRate()
    {
        return managementRate;
    }

    @Override
    public Rate getCoverageRate()
    {
        return coverageRate;
    }

    @Override
    public void setManagementRate(Rate pManagementRate)
    {
        // The NOT_A_RATE marker is always accepted; any other rate whose isInvalid() is true
        // raises IllegalArgumentException and leaves the field unchanged.
        if (pManagementRate != Rate.NOT_A_RATE && pManagementRate.isInvalid())
            throw new IllegalArgumentException("Management rate must be in { 0.0f , 100.0f }");
        managementRate = pManagementRate;
    }

    @Override
    public void setCoverageRate(Rate pCoverageRate)
    {
        // Same rule as the management rate: NOT_A_RATE passes, other invalid rates throw.
        if (pCoverageRate != Rate.NOT_A_RATE && pCoverageRate.isInvalid())
            throw new IllegalArgumentException("Coverage rate must be in { 0.0f , 100.0f }");
        coverageRate = pCoverageRate;
    }

    @Override
    public void setComputationTime(LocalDateTime pComputationTime)
    {
        computationTime = pComputationTime;
    }

    @Override
    public LocalDateTime getComputationTime()
    {
        return computationTime;
    }

    @Override
    public void setComputationDurationMillis(long pDurationMillis)
    {
        // Negative durations are stored as 0, e.g. -20 becomes 0.
        computationDurationMillis = Math.max(0, pDurationMillis);
    }

    @Override
    public long getComputationDurationMillis()
    {
        return computationDurationMillis;
    }

    @Override
    public int getRequirementCount()
    {
        return count;
    }

    @Override
    public void setRequirementCount(int pCount)
    {
        count = pCount;
    }

    @Override
    public int getRequirementErrorCount()
    {
        return errorCount;
    }

    @Override
    public void setRequirementErrorCount(int pCount)
    {
        // Checked only when assertions are enabled; a total of 0 is treated as not yet set, so any
        // error count passes then.
        assert (count == 0 || count >= pCount);
        errorCount = pCount;
    }

    /**
     *
     * @param pStatus
     * @return number of Requirements that have the specified status
     * @see com.lanreren.data.outapi.ComputationInfo#getRequirementCount(com.lanreren.data.outapi.REQSTATUS)
     */
    @Override
    public int getRequirementCount(REQSTATUS pStatus)
    {
        // Pads with zeros up to the ordinal, so reading a status whose ordinal is 3 from an empty
        // list adds four zeros and returns 0; the read therefore changes the list size.
        while (requirementCountByStatus.size() <= pStatus.ordinal())
            requirementCountByStatus.add(0);
        return requirementCountByStatus.get(pStatus.ordinal());
    }

    /**
     * Sets the number of Requirements with the specified status
     *
     * @param pStatus
     * @param pCount
     */
    @Override
    public void setRequirementCount(REQSTATUS pStatus, int pCount)
    {
        // Same padding before set, so statuses may be written in any order.
        while (requirementCountByStatus.size() <= pStatus.ordinal())
            requirementCountByStatus.add(0);
        requirementCountByStatus.set(pStatus.ordinal(), pCount);

    }

}
