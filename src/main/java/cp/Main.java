/*
 * Seeds the shared random generator with the current time and reduces ClsAll.mOSName to "windows",
 * "linux" or "mac" when it contains one. It then switches to Nimbus if installed and shows the
 * main window. The main thread polls that window every 100 ms until it reports closing, then
 * prints a closing banner and exits the process.
 */
package cp;

import java.util.Date;

import javax.swing.UIManager;

/**
 * システム メイン
 */
public class Main {
	/**
	 * システム初期化
	 */
	public static void SystemInit() {
		// 時刻で乱数初期化
		Date clDateTime = new Date();
		ClsRandom.setRnd(clDateTime.getTime());
	}

	/**
	 * システム初期化
	 * @param argv	IN	コマンドライン引数ポインタ
	 */
	public static void SystemInit(String[] argv) {
	}

	/**
	 * システム終了
	 */
	public static void SystemEnd() {
	}

	/**
	 * システム終了 (最後)
	 */
	public static void SystemFinally() {
	}

	/**
	 * エントリ ポイント
	 * @param argv	IN	コマンド ライン引数
	 */
	public static void main(String[] argv) {
		SystemInit();
		SystemInit(argv);

		// OSの解析
		if (ClsAll.mOSName.indexOf("windows") >= 0) {
			// Names matching none of the three stay as the lowercased original.
			ClsAll.mOSName = "windows";
		} else if (ClsAll.mOSName.indexOf("linux") >= 0) {
			ClsAll.mOSName = "linux";
		} else if (ClsAll.mOSName.indexOf("mac") >= 0) {
			ClsAll.mOSName = "mac";
		}

		// ルックアンドフィールの表示モード
		try {
			for (UIManager.LookAndFeelInfo clInfo: UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(clInfo.getName())) {
					// Any failure leaves the default look and feel.
					UIManager.setLookAndFeel(clInfo.getClassName());
					break;
				}
			}
		} catch (Exception err) {
			// 失敗時はデフォルトの L&F のまま
		}

		System.out.println("-------------------------------------------------------------------------------");
		System.out.println(" " + ClsAll.COMPROF_WINDOWNAME);
		System.out.println("-------------------------------------------------------------------------------");

		// ウィンドウ表示
		ClsAll.mWinMain = new ClsWinMain();
		ClsAll.mWinMain.setVisible(true);

		// 待ち合わせ
		boolean isFinish = false;
		// An interrupted sleep also ends the wait, through the catch.
		while (isFinish == false) {
			try {
				isFinish = ClsAll.mWinMain.isFinish();
				Thread.sleep(100);
			} catch (Exception err) {
				break;
			}
		}
		SystemEnd();

		System.out.println("-------------------------------------------------------------------------------");
		System.out.println(" Thank you");
		System.out.println("-------------------------------------------------------------------------------");

		SystemFinally();
		// Needed because the closed frame is only hidden, not disposed, so the AWT event thread
		// would keep the JVM running.
		System.exit(0);
	}
}
