/*
 * Checks Float.sqrt against Math.sqrt for every n up to 2*998*998, truncated by toLong and rounded
 * by first adding one half; a negative gives 0.
 */
package p;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloatTest {
	@Test
	public void rootsTruncateAndRoundExactlyForEveryDistanceOnAnImage() {
		for (long n = 0; n <= 2 * 998 * 998; n++) {
			Float root = Float.sqrt(new Float(n));
			assertEquals(n + "", (long) Math.sqrt(n), root.toLong());
			assertEquals(n + "", Math.round(Math.sqrt(n)), root.Add(new Float(1).Div(2)).toLong());
		}
		assertEquals(0, Float.sqrt(new Float(-1)).toLong());
	}
}
