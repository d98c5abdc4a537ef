/*
 * Holds the app-wide constants and shared static state: version numbers and the window name for
 * the title, the platform line separator, the OS name that Main normalizes, and the main window
 * Main creates.
 */
package cp;

/**
 * 共通クラス
 */
public class ClsAll {
	public static final int		COMPROF_VERSION_MAJOR		= 1;		/* メジャーバージョン */
	public static final int		COMPROF_VERSION_MINOR		= 0;		/* マイナーバージョン */
	public static final int		COMPROF_VERSION_REVISION	= 0;		/* リヴィジョン */
	public static final String	COMPROF_NAME				= "PrjComProf";						/* 名前 */
	public static final String	COMPROF_WINDOWNAME			= "ComProf";						/* ウィンドウ名 */
	public static final String	NEWLINE						= System.getProperty("line.separator");	/* 改行文字列 */
	public static String		mOSName						= System.getProperty("os.name").toLowerCase();	/* OS種別 (解析後) */
	public static ClsWinMain	mWinMain					= null;								/* メインウィンドウ */
}
