package com.lanreren.data.impl;

import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;
import com.lanreren.data.outapi.CoverageMutable;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.data.outapi.StringExtMutable;
import com.lanreren.data.outapi.VersionMutable;
import com.lanreren.reader.common.api.PositionInterface;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * the implementation of the Out structures factory
 * 
 * @see OutFactory
 */
@NullMarked
public final class FactoryClassicImpl implements OutFactory
{
    /**
     * Private so that getInstance is the only way to obtain the factory.
     */
    private FactoryClassicImpl()
    {
    }

    private static @Nullable OutFactory staticInstance;

    /**
     * @return the singleton instance of the factory
     */
    public static OutFactory getInstance()
    {
        // Created on first request and kept in the static field. The field is read once into a
        // local, so the returned instance is the one checked or created.
        OutFactory local = staticInstance;
        if (local == null)
        {
            local = new FactoryClassicImpl();
            staticInstance = local;
        }
        return local;
    }

    /**
     * @return a new (empty) CoverageMutable instance at the given position. Can be refined with setVersion
     * @see OutFactory#createCoverage(PositionInterface)
     */
    @Override
    public CoverageMutable createCoverage(PositionInterface pPos)
    {
        // The position is stored as given. A null position yields the same undefined coverage as
        // createCoverage().
        return new CoverageMutableImpl(pPos);
    }

    /**
     * @see OutFactory#createRequirement(java.lang.String)
     */
    @Override
    public RequirementMutable createRequirement(String pRequirementID)
    {
        return new RequirementMutableImpl(pRequirementID);
    }

    /**
     * @see OutFactory#createVersion()
     */
    @Override
    public VersionMutable createVersion()
    {
        return new VersionMutableImpl();
    }

    /**
     * @see OutFactory#createVersion(String)
     */
    @Override
    public VersionMutable createVersion(@Nullable String pText)
    {
        return new VersionMutableImpl(pText);
    }

    @Override
    public OutputMutable createOutput()
    {
        return new OutputImpl();
    }

    /**
     * @param pRule
     * @param pMessage
     * @param pErroneousPart
     * @param pErroneousPartStart
     * @param pErroneousPartEnd
     * @return a ControlError instance with the given parameters.
     * @see OutFactory#createError(ControlRule, String, ControlError.RequirementPart, int, int)
     */
    @Override
    public ControlError createError(ControlRule pRule, @Nullable String pMessage, ControlError.@Nullable RequirementPart pErroneousPart,
            int pErroneousPartStart, int pErroneousPartEnd)
    {
        // A new object on every call, so setExcluded on one error never affects another.
        ControlErrorImpl object = new ControlErrorImpl();
        object.setRule(pRule);
        object.setMessage(pMessage);
        object.setErroneousPart(pErroneousPart);
        object.setErroneousPartStart(pErroneousPartStart);
        object.setErroneousPartEnd(pErroneousPartEnd);
        return object;
    }

    /**
     * @param pRule
     * @param pMessage
     * @return a ControlError instance with part Text / Position at 0
     * @see OutFactory#createError(ControlRule, String)
     */
    @Override
    public ControlError createError(ControlRule pRule, @Nullable String pMessage)
    {
        ControlErrorImpl object = new ControlErrorImpl();
        object.setRule(pRule);
        object.setMessage(pMessage);
        // By default the error points at an empty range at the start of the requirement text.
        object.setErroneousPart(ControlError.RequirementPart.TEXT);
        object.setErroneousPartStart(0);
        object.setErroneousPartEnd(0);
        return object;
    }

    /**
     * Create a mutable coverage structure which holds only null Position.
     * 
     * @see OutFactory#createCoverage()
     */
    @Override
    public CoverageMutable createCoverage()
    {
        // With a null position, isDefined is false, toString prints "unknown", getFile returns an
        // empty path and getDistance throws.
        return new CoverageMutableImpl(null);
    }

    /**
     * @see OutFactory#createStringExt()
     */
    @Override
    public StringExtMutable createStringExt()
    {
        return new StringExtMutableImpl();
    }

}
