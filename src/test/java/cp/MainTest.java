package cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 起動と終了のテスト
 */
public class MainTest {
	/**
	 * 子プロセスのエントリ ポイント: cp.Main を起動し、ウィンドウが表示されたらユーザーのように閉じる
	 * @param argv	IN	コマンド ライン引数
	 */
	public static void main(String[] argv) {
		Thread clCloser = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(100);
					for (Frame clFrame : Frame.getFrames()) {
						if (clFrame.isShowing() && "ComProf 1.0.0".equals(clFrame.getTitle())) {
							// Seeded by Main before the window: throws if it never was.
							ClsRandom.getRnd();
							System.out.println("random ready");
							Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(clFrame, WindowEvent.WINDOW_CLOSING));
							return;
						}
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		});
		clCloser.setDaemon(true);
		clCloser.start();
		Main.main(argv);
	}

	@Test
	public void startShowsWindowAndCloseEndsProcess() throws Exception {
		String clJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process clProcess = new ProcessBuilder(clJava, "-cp", System.getProperty("java.class.path"), "cp.MainTest")
			.redirectErrorStream(true).start();
		ByteArrayOutputStream clOut = new ByteArrayOutputStream();
		InputStream clIn = clProcess.getInputStream();
		Thread clReader = new Thread(() -> {
			try {
				byte[] pchBuffer = new byte[4096];
				for (int inLen; (inLen = clIn.read(pchBuffer)) > 0; ) {
					clOut.write(pchBuffer, 0, inLen);
				}
			} catch (Exception err) {
			}
		});
		clReader.start();
		boolean isEnded = clProcess.waitFor(60, TimeUnit.SECONDS);
		if (isEnded == false) {
			clProcess.destroyForcibly();
		}
		clReader.join(5000);

		String clText = clOut.toString("UTF-8");
		assertTrue(clText, isEnded);
		assertTrue(clText, clText.contains(" ComProf" + ClsAll.NEWLINE));
		assertTrue(clText, clText.contains("random ready"));
		assertTrue(clText, clText.indexOf(" Thank you") > clText.indexOf("random ready"));
		assertEquals(clText, 0, clProcess.exitValue());
	}
}
