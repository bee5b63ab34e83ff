/*
 * Requirement statuses are objects made through a shared register rather than an enum, so more can
 * be added at run time with create. Each constant here has an ordinal from 0 to 17 and a flag
 * telling whether it is an error. list and of read back from that register, and update changes the
 * title and color of an existing status.
 */
package com.lanreren.data.outapi;

import com.lanreren.data.impl.ReqStatusRegister;

import java.util.List;

import org.jspecify.annotations.NullMarked;

/**
 * Status of a requirement.
 */
@NullMarked
public interface REQSTATUS {

	/**
	 * Interface fields initialise in declaration order, so these register calls run in ordinal
	 * order, 0 first.
	 */
	public static REQSTATUS COVERED = create(0    ,        "COVERED",false);
	public static REQSTATUS MIXED = create(1    ,          "MIXED",false);
	public static REQSTATUS PARTIAL = create(2    ,        "PARTIAL",false);
	public static REQSTATUS NOT_APPLICABLE = create(3    , "NOT_APPLICABLE",false);
	public static REQSTATUS DELETED = create(4    ,        "DELETED",false);
	public static REQSTATUS UNCOVERED = create(5    ,      "UNCOVERED",false);
	/**
	 * From ordinal 6 on, every status is an error except LEAF at 16.
	 */
	public static REQSTATUS NO_COVERAGE_ERROR = create(6    ,   "NO_COVERAGE_ERROR",true);
	public static REQSTATUS SEVERAL_STAT_ERROR = create(7    ,"SEVERAL_STAT_ERROR",true);
	public static REQSTATUS DELETED_COVERED_ERROR = create(8    ,"DELETED_COVERED_ERROR",true);
	public static REQSTATUS NO_STATEMENT_ERROR = create(9    , "NO_STATEMENT_ERROR",true);
	public static REQSTATUS BAD_VERSION_ERROR = create(10  ,    "BAD_VERSION_ERROR",true);
	public static REQSTATUS AMBIGUOUS_COVERAGE_ERROR = create(11  ,"AMBIGUOUS_COVERAGE_ERROR",true);
	public static REQSTATUS INCOMPLETE_MANAGEMENT_ERROR = create(12  ,"INCOMPLETE_MANAGEMENT_ERROR",true);
	public static REQSTATUS LEAF_COVERED_ERROR  = create(13  ,"LEAF_COVERED_ERROR",true);
	public static REQSTATUS VALIDATION_ERROR    = create(14  ,"VALIDATION_ERROR",true);
	public static REQSTATUS CYCLIC_COVERAGE_ERROR  = create(15  ,"CYCLIC_COVERAGE_ERROR",true);
	public static REQSTATUS LEAF  = 				create(16  ,"LEAF",false);
	public static REQSTATUS MISSING_ATTRIBUTE_ERROR  = create(17  ,"MISSING_ATTRIBUTE_ERROR",true);

	/**
	 * @return the status enum.
	 */
	String name();

	/**
	 * @return the position in the enum: 0 for first declared value, 1 for second...
	 */
	int ordinal();

	/**
	 * @return the printable status of the item.
	 */
	String title();

	/**
	 * @return is the status to return a requirement in error ?
	 */
	boolean isError();

	static List<REQSTATUS> list() {
		return ReqStatusRegister.INSTANCE.list();
	}
	
	static REQSTATUS of(int pOrdinal){
		return ReqStatusRegister.INSTANCE.valueOf(pOrdinal);
	}

	static REQSTATUS create(int pOrdinal, String pName, boolean pIsError) {
		return ReqStatusRegister.INSTANCE.create(pOrdinal, pName, pIsError);
	}
	
    /**
     * Passes -1 in place of an ordinal, leaving the numbering to the register.
     */
    static REQSTATUS create(String pName, boolean pIsError) {
        return ReqStatusRegister.INSTANCE.create(-1, pName, pIsError);
    }
	/**
	 * @return the color of the status.
	 */
	int color();

	/**
	 * Changes only the display title and color; the name, ordinal and error flag stay as created.
	 */
	void update( String pTitle, int pColor);

}
