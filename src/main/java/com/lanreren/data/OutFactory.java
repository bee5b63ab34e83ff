package com.lanreren.data;

import com.lanreren.data.impl.FactoryClassicImpl;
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
 * Factory is a singleton and used to create output structures. It helps the client not to depend on implementations and thus helps
 * implementations switching.
 */

@NullMarked
public interface OutFactory
{
    /**
     * @return the singleton instance of the factory
     */
    static OutFactory getInstance()
    {
        // Every caller obtains the factory through this one line, so switching implementations
        // means changing only this delegation. FactoryClassicImpl has no instance fields, and each
        // create method returns a fresh object, so sharing one factory shares no data.
        return FactoryClassicImpl.getInstance();
    }


    /**
     * @return a new (empty) CoverageMutable instance without position. Can be refined with setVersion
     */
    CoverageMutable createCoverage();

    /**
     * @param pPos
     * @return a new (empty) CoverageMutable instance. Can be refined with setVersion
     */
    CoverageMutable createCoverage(PositionInterface pPos);

    /**
     * @return a new empty Requirement instance
     */
    RequirementMutable createRequirement(String pRequirementID);

    /**
     * @return a new empty version (a Version instance which .isEmpty method returns true)
     */
    VersionMutable createVersion();

    /**
     * @return a new version built from the given text
     */
    VersionMutable createVersion(@Nullable String pText);

    /**
     * @return a new OutputMutable instance
     */
    OutputMutable createOutput();

    /**
     * @param pRule
     * @param pMessage
     * @param pErroneousPart
     * @param pErroneousPartStart
     * @param pErroneousPartEnd
     * @return a ControlError instance with the given parameters.
     */
    ControlError createError(ControlRule pRule, @Nullable String pMessage, ControlError.@Nullable RequirementPart pErroneousPart,
            int pErroneousPartStart, int pErroneousPartEnd);


    /**
     * @param pRule
     * @param pMessage
     * @return a ControlError instance with part Text / Position at 0
     */
    ControlError createError(ControlRule pRule, @Nullable String pMessage);

    /**
     * @return a new empty StringExtMutable instance
     */
    StringExtMutable createStringExt();

}
