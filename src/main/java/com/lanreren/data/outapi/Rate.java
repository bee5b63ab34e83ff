package com.lanreren.data.outapi;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * This class implements a rate, thanks a fixed point. 
 */
@NullMarked
public final class Rate  {

	/**
	 * Hash and equality depend only on value, so a new Rate equals the shared constant with the
	 * same value. Sentinel checks elsewhere use identity: only the NOT_A_RATE and UNDEF_RATE
	 * instances count as sentinels, not another Rate holding -1 or -2.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(@Nullable Object pObject) {
		if (this == pObject)
			return true;
		if (pObject == null)
			return false;
		if (getClass() != pObject.getClass())
			return false;
		Rate other = (Rate) pObject;
		if (value != other.value)
			return false;
		return true;
	}

	/**
	 * Values are stored in thousandths of a percent: 42.5% is 42500.
	 */
	public static final int FIXED_POINT_MULTIPLICATOR = 1000;
	private static final int INTERNAL_FIXED_50  = 50*FIXED_POINT_MULTIPLICATOR;
	private static final int INTERNAL_FIXED_100 = 100*FIXED_POINT_MULTIPLICATOR;

	/**
	 * Rate used internally to indicate unset rate.
	 */
	public static final Rate NOT_A_RATE   = new Rate(-1); 
	/**
	 * Rate used internally to indicate undefined rate.
	 */
	public static final Rate UNDEF_RATE   = new Rate(-2); 
	
	public static final Rate RATE0   = new Rate(0);
	public static final Rate RATE50  = new Rate(INTERNAL_FIXED_50);
	public static final Rate RATE100 = new Rate(INTERNAL_FIXED_100);
	
	
	private final int value; 
	private Rate( int pV) {
		value = pV;
	}
	
	/**
	 * Reuses the shared 0, 50 and 100 percent instances; any other value gets a new object.
	 */
	private static Rate factory( int pV) {
		if ( pV == 0) return RATE0;
		if ( pV == INTERNAL_FIXED_50) return RATE50;
		if ( pV == INTERNAL_FIXED_100) return RATE100;
		return new Rate( pV );
	}
	
	/**
	 * @param pValue a single precision, with a value between 0 & 100.1 
	 */
	public static Rate of( float pValue ) {
		// Truncates toward zero past three decimals: 33.3339f gives 33333.
		return Rate.factory( ( (int) (pValue * FIXED_POINT_MULTIPLICATOR) ) );
	}
	
	/**
	 * @param pValue an integer percentage
	 */
	public static Rate of( int pValue ) {
		// 75 gives 75000.
		return Rate.factory( pValue * FIXED_POINT_MULTIPLICATOR );
	}
	
	/**
	 * @return a single precision, with a value between 0 & 100.1
	 */
	public float toFloat( ) {
		// Callers must screen out the sentinels first. IllegalAccessError is an Error, not an
		// Exception.
		if ((this == Rate.NOT_A_RATE) || (this == Rate.UNDEF_RATE)) throw new IllegalAccessError("Cannot call toFloat with an NaR or Undefined rate.");
		return value / (float)FIXED_POINT_MULTIPLICATOR;
	}
	
	/**
	 * @param pDigits The number of digits after the dot, between 0 and 2 (0,1,2).
	 * 
	 * @return the rate as a String in percent with <code>pDigits</code> digits after the dot
	 */
	public String toText( int pDigits ) {
		// The digit count is checked before the sentinels, so toText(3) throws even for
		// NOT_A_RATE.
		if ((pDigits < 0) || (pDigits >2)) throw new IllegalArgumentException("Number of digits must be 0 1 or 2");
		if ( this == NOT_A_RATE ) return "No Rate";
		if ( this == UNDEF_RATE ) return "Undef";
		switch( pDigits ) {
		case 0:
			// String.format uses the default locale, so the decimal mark may be a comma.
			return String.format("%.0f%%", toFloat());
		case 1:
			return String.format("%.1f%%", toFloat());
		case 2:
			return String.format("%.2f%%", toFloat());
		default:
			throw new IllegalArgumentException("Number of digits must be 0 1 or 2");
		}		
	}

	@Override
	public String toString() {
		// Always throws, so string concatenation with a Rate fails at run time.
		throw new UnsupportedOperationException("Rate.toString() must not be used; use Rate.toText(int) with an explicit precision.");
	}
	
	/**
	 * @param pArg rate to add
	 * @return this + pArg
	 */
	public Rate add( Rate pArg ) {
		// Adds stored values. A sentinel operand adds its -1 or -2 as a plain value.
		return Rate.factory( value + pArg.value );
	}
	
	public boolean isNotZero() {
		return ( value != 0 );
	}
	
	/**
	 * Divide two rates
	 */
	public Rate div( Rate pArg ) {
		// Result is 1000 times the ratio of stored values: RATE50.div(RATE100) gives 500, that is
		// 0.5%. A zero divisor throws ArithmeticException.
		return Rate.factory(  FIXED_POINT_MULTIPLICATOR * this.value /  pArg.value  );
	}
	
	public Rate div( int pArg  ) {
		// Integer division truncates: 100% divided by 3 gives 33333, that is 33.333%.
		return Rate.factory( this.value /  pArg  );
	}
	
	/** 
	 * @return true if the value of this rate is negative or more than INTERNAL_FIXED_100, false otherwise. 
	 */
	public boolean isInvalid( ) {
		// Sentinels are negative, so they count as invalid, as does anything above 100%.
		return ( value < 0 ) || ( value > INTERNAL_FIXED_100 );
	}
	
	/**
	 * @return integer value for that rate.
	 */
	public int toInt( ) {
		if ((this == Rate.NOT_A_RATE) || (this == Rate.UNDEF_RATE)) throw new IllegalAccessError("Cannot call toInt with an NaR or Undefined rate.");
		// Truncates: 99.999% gives 99.
		return value / FIXED_POINT_MULTIPLICATOR;
	}

	
		/**
	 * @return if the rate is covered, partial or overflow
	 */
	public boolean isValid() {
		return !(isInvalid());
	}

	public boolean isOverflow() {
		return value > INTERNAL_FIXED_100;
	}

	public boolean isPartial() {
		// 0% counts as partial; 100% and overflow do not.
		return (value >= 0) && (value < INTERNAL_FIXED_100);
	}

}
