/*
 * Checks that ClsRandom stays within its bound once Main.SystemInit has run, and that reseeding
 * with the same value repeats a mix of bounded and unbounded draws.
 */
package cp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 乱数のテスト
 */
public class ClsRandomTest {
	@Test
	public void seededAtInitAnswersWithinLimit() {
		// Called first because the test expects this call to seed ClsRandom.
		Main.SystemInit();
		for (int inCnt = 0; inCnt < 1000; inCnt++) {
			long loRand = ClsRandom.getRnd(7);
			assertTrue(loRand >= 0 && loRand < 7);
		}
	}

	@Test
	public void sameSeedGivesSameSequence() {
		ClsRandom.setRnd(42);
		long[] ploFirst = { ClsRandom.getRnd(), ClsRandom.getRnd(100), ClsRandom.getRnd() };
		ClsRandom.setRnd(42);
		long[] ploSecond = { ClsRandom.getRnd(), ClsRandom.getRnd(100), ClsRandom.getRnd() };
		assertArrayEquals(ploFirst, ploSecond);
	}
}
