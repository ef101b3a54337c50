package p;

/**
 * Fixed-point number for CLDC 1.0, which has no float or double: the value is kept as a long
 * scaled by 2^16. It shadows java.lang.Float inside this package.
 */
public class Float {
	private static final int FRACTION_BITS = 16;
	private long v;

	public Float(long l)
	{
		// Values from 2^47 up in size lose their high bits in this shift.
		v = l << FRACTION_BITS;
	}

	public Float Add(Float f)
	{
		Float r = new Float(0);
		r.v = v + f.v;
		return r;
	}

	public Float Div(long l)
	{
		Float r = new Float(0);
		r.v = v / l;
		return r;
	}

	/**
	 * Rounded down to 1/65536; a negative value gives 0.
	 */
	public static Float sqrt(Float f)
	{
		// sqrt(v / 2^16) scaled by 2^16 is sqrt(v * 2^16), found by Newton steps on whole numbers.
		long n = f.v << FRACTION_BITS;
		long root = 0;
		if (n > 0) {
			root = n;
			long next = (root + 1) / 2;
			// Stops at the first step that does not shrink, leaving the floor of sqrt(n); n = 10
			// goes 10, 5, 3.
			while (next < root) {
				root = next;
				next = (root + n / root) / 2;
			}
		}
		Float r = new Float(0);
		r.v = root;
		return r;
	}

	/**
	 * Drops the fraction: 4.9 gives 4.
	 */
	public long toLong()
	{
		// Division rounds toward zero, so -4.9 gives -4, not -5.
		return v / (1L << FRACTION_BITS);
	}
}
