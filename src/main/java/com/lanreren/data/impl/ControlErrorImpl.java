/*
 * Describes one rule violation found in a requirement: the rule, a message, the part of the
 * requirement in error with start and end offsets, and an exclusion flag. The data setters are
 * package-private and the constructor is too, so instances are built inside this package and
 * filled field by field, as the factory's createError does. Only the exclusion flag stays settable
 * through the interface afterwards.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;

import java.util.Objects;

import org.jspecify.annotations.NonNull;

public class ControlErrorImpl implements ControlError
{

    private String message;
    private RequirementPart erroneousPart;
    private int erroneousPartStart;
    private int erroneousPartEnd;
    private ControlRule rule;
    private boolean excluded;


    /**
     * Hashes part, end, start and message; rule and excluded are left out. Equal objects still
     * share a hash, since every hashed field is also compared in equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((erroneousPart == null) ? 0 : erroneousPart.hashCode());
        result = prime * result + erroneousPartEnd;
        result = prime * result + erroneousPartStart;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object pObject)
    {
        if (this == pObject)
            return true;
        if (pObject == null)
            return false;
        if (!(pObject instanceof ControlErrorImpl other))
            return false;
        // Part is compared by reference.
        if (erroneousPart != other.erroneousPart)
            return false;
        if (erroneousPartEnd != other.erroneousPartEnd)
            return false;
        if (erroneousPartStart != other.erroneousPartStart)
            return false;
        if (message == null)
        {
            if (other.message != null)
                return false;
        }
        else if (!message.equals(other.message))
            return false;
        // Rule comparison is null-safe; the excluded flag plays no part in equality, so an
        // excluded and a non-excluded error with the same data are equal.
        if (!Objects.equals(rule, other.rule))
            return false;
        return true;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    void setMessage(String pMessage)
    {
        message = pMessage;
    }

    void setErroneousPart(RequirementPart pErroneousPart)
    {
        erroneousPart = pErroneousPart;
    }

    void setErroneousPartStart(int pErroneousPartStart)
    {
        erroneousPartStart = pErroneousPartStart;
    }

    void setErroneousPartEnd(int pErroneousPartEnd)
    {
        erroneousPartEnd = pErroneousPartEnd;
    }

    /**
     * @see ControlError#getErroneousPart()
     */
    @Override
    public RequirementPart getErroneousPart()
    {
        return erroneousPart;
    }

    /**
     * @see ControlError#getErroneousPartStart()
     */
    @Override
    public int getErroneousPartStart()
    {
        return erroneousPartStart;
    }

    /**
     * @see ControlError#getErroneousPartEnd()
     */
    @Override
    public int getErroneousPartEnd()
    {
        return erroneousPartEnd;
    }

    /**
     * Package-private so that creation goes through code in this package, which must call setRule
     * before getRule is used.
     */
    ControlErrorImpl()
    {
    }

    public void setRule(ControlRule pRule)
    {
        rule = pRule;
    }

    @Override
    public @NonNull ControlRule getRule()
    {
        // Throws NullPointerException when no rule was set, rather than returning null.
        return Objects.requireNonNull(rule);
    }

    @Override
    public boolean isExcluded()
    {
        return excluded;
    }

    /**
     * @param pExcluded the exclusion to set
     */
    @Override
    public void setExcluded(boolean pExcluded)
    {
        excluded = pExcluded;
    }

}
