package com.lanreren.data.outapi;

import org.jspecify.annotations.NullMarked;

/**
 * Under NullMarked, every value returned here is non-null.
 */
@NullMarked
public interface ControlRule {
	
	/**
	 * @return workaround to repair the error.
	 */
	String getWorkaround();
	String getCategory();
	String getError();

}
