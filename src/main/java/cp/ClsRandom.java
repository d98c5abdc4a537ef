package cp;

import java.util.Random;

/**
 * 乱数クラス
 */
public class ClsRandom {
	/** 乱数生成器 */
	private static Random mRand = null;

	/**
	 * 乱数初期化
	 * @param loSeed	IN	乱数種
	 */
	public static void setRnd(long loSeed) {
		// Must run before either getRnd, which otherwise dereferences a null generator.
		mRand = new Random(loSeed);
	}

	/**
	 * ランダム取得
	 * @return	ランダム値
	 */
	public static long getRnd() {
		return mRand.nextLong();
	}

	/**
	 * ランダム取得
	 * @param inLimit	IN	ランダム上限
	 * @return			ランダム値
	 */
	public static long getRnd(int inLimit) {
		// Returns 0 to inLimit-1; inLimit must be positive or nextInt throws.
		return mRand.nextInt(inLimit);
	}
}
