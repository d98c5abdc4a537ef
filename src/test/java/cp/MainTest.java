/*
 * Runs the application in a child JVM and checks that it starts, shows its window and exits with
 * code 0 once the window is closed. This class's main is the child's entry point: it starts
 * Main.main alongside a daemon thread that waits for the window, confirms ClsRandom works and
 * posts a close event. The parent test then checks the merged output log.
 */
package cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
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
		// Polls every 100 ms with no limit; if the window never appears, the parent's 60 second
		// timeout ends the child.
		Thread clCloser = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(100);
					for (Frame clFrame : Frame.getFrames()) {
						if (clFrame.isShowing() && "ComProf 1.0.0".equals(clFrame.getTitle())) {
							// Seeded by Main before the window: throws if it never was.
							ClsRandom.getRnd();
							System.out.println("random ready");
							// Posting WINDOW_CLOSING to the event queue imitates a user closing
							// the window, so the application's own close handling runs.
							Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(clFrame, WindowEvent.WINDOW_CLOSING));
							return;
						}
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		});
		// As a daemon, this thread cannot keep the child JVM alive once Main ends.
		clCloser.setDaemon(true);
		clCloser.start();
		Main.main(argv);
	}

	@Test
	public void startShowsWindowAndCloseEndsProcess() throws Exception {
		String clJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File clLog = File.createTempFile("comprof", ".log");
		clLog.deleteOnExit();
		// Uses the same java binary and class path as the test run, with stderr merged into stdout
		// and written to the log.
		Process clProcess = new ProcessBuilder(clJava, "-cp", System.getProperty("java.class.path"), "cp.MainTest")
			.redirectErrorStream(true).redirectOutput(clLog).start();
		boolean isEnded = clProcess.waitFor(60, TimeUnit.SECONDS);
		if (isEnded == false) {
			// A child that hangs is killed, and the isEnded check below then fails with the log as
			// its message.
			clProcess.destroyForcibly().waitFor();
		}

		String clText = new String(Files.readAllBytes(clLog.toPath()), "UTF-8");
		assertTrue(clText, isEnded);
		assertTrue(clText, clText.contains(" ComProf" + ClsAll.NEWLINE));
		assertTrue(clText, clText.contains("random ready"));
		assertTrue(clText, clText.indexOf(" Thank you") > clText.indexOf("random ready"));
		assertEquals(clText, 0, clProcess.exitValue());
	}
}
