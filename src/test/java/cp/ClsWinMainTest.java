/*
 * Tests the drop handling of a ClsWinMain window by calling its DropTarget directly with a made-up
 * drop event, so no real drag gesture is needed. A file-list drop is expected to turn each
 * readable image into HTML made of colored block characters, placed next to the image with "_s"
 * added to the name, and to skip files that are not images. A plain-text drop is expected to show
 * a modal error dialog and write nothing. A new window is built before each test and disposed
 * after it.
 */
package cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ドラッグ&ドロップのテスト
 */
public class ClsWinMainTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	/**
	 * Recreated for each test, so a spinner value set in one test never carries over to the next.
	 */
	private ClsWinMain mWin;

	@Before
	public void setUp() {
		mWin = new ClsWinMain();
	}

	@After
	public void tearDown() {
		mWin.dispose();
	}

	/**
	 * ウィンドウのドロップターゲットへドロップする
	 * @param clData	IN	ドロップするデータ
	 */
	private void drop(final Transferable clData) {
		DropTarget clTarget = mWin.getDropTarget();
		// The anonymous subclass overrides getTransferable so the handler receives clData instead
		// of asking a real drag source; the point is the origin and both actions are copy.
		clTarget.drop(new DropTargetDropEvent(clTarget.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			private static final long serialVersionUID = 1L;

			@Override
			public Transferable getTransferable() {
				return clData;
			}
		});
	}

	@Test
	public void dropOfImageFilesWritesDotHtmlBesideEach() throws Exception {
		// 3x2: red red blue / blue green green
		BufferedImage clImage = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		int[] pinRGB = { 0xff0000, 0xff0000, 0x0000ff, 0x0000ff, 0x00ff00, 0x00ff00 };
		clImage.setRGB(0, 0, 3, 2, pinRGB, 0, 3);
		File clPng = new File(mFolder.getRoot(), "pic.png");
		ClsFileIO.writeImageAbs(clPng.getPath(), clImage, "png");
		// No extension, in a folder whose name has a dot
		File clBare = new File(mFolder.newFolder("dir.v1"), "pic");
		// This file holds PNG content under a name with no extension; the expected output pic_s
		// shows the suffix goes at the end of the name, not after the dot in dir.v1.
		ClsFileIO.writeImageAbs(clBare.getPath(), clImage, "png");
		File clText = mFolder.newFile("notes.txt");
		ClsFileIO.writeTextAbs(clText.getPath(), "no image");

		// Every JSpinner in the content pane is set to 3, and the expected HTML shows that value
		// as the font size.
		for (Component clComp : mWin.getContentPane().getComponents()) {
			if (clComp instanceof JSpinner) {
				((JSpinner)clComp).setValue(3);
			}
		}
		// The text file comes first, so the test also shows that a file that is not an image does
		// not stop the files after it.
		final List<File> clFiles = Arrays.asList(clText, clPng, clBare);
		drop(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor clFlavor) {
				return DataFlavor.javaFileListFlavor.equals(clFlavor);
			}

			public Object getTransferData(DataFlavor clFlavor) {
				return clFiles;
			}
		});

		String clNL = ClsAll.NEWLINE;
		// Equal colors in a run share one font tag, even across a row break: the row ends with
		// <br> and a newline inside the open tag, so the blue run starts in row one and carries on
		// into row two.
		String clExpected = "<font size=3>" + clNL
			+ "<font color=#ff0000>██</font><font color=#0000ff>█<br>" + clNL
			+ "█</font><font color=#00ff00>██<br>" + clNL
			+ "</font></font>";
		byte[] pchHtml = Files.readAllBytes(new File(mFolder.getRoot(), "pic_s.html").toPath());
		assertEquals(clExpected, new String(pchHtml, StandardCharsets.UTF_8));
		assertFalse(new File(mFolder.getRoot(), "notes_s.html").exists());
		pchHtml = Files.readAllBytes(new File(clBare.getParentFile(), "pic_s").toPath());
		assertEquals(clExpected, new String(pchHtml, StandardCharsets.UTF_8));
	}

	@Test
	public void dropOfPlainTextShowsUnsupported() throws Exception {
		File clPng = new File(mFolder.getRoot(), "pic.png");
		ClsFileIO.writeImageAbs(clPng.getPath(), new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png");

		// A StringSelection offers only string flavors, not a file list, even though the string
		// here is the path of a real image.
		Thread clDrop = new Thread(() -> drop(new StringSelection(clPng.getPath())));
		clDrop.start();

		// The dialog is modal and blocks the dropping thread until it is closed here.
		JDialog clDialog = null;
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing JDialog; if none
		// appears, clDialog stays null and the cast below throws.
		for (int inCnt = 0; inCnt < 200 && clDialog == null; inCnt++) {
			Thread.sleep(50);
			for (Window clWindow : Window.getWindows()) {
				if (clWindow instanceof JDialog && clWindow.isShowing()) {
					clDialog = (JDialog)clWindow;
				}
			}
		}
		// The first child of the dialog's content pane is cast to JOptionPane to read the message
		// it shows.
		JOptionPane clPane = (JOptionPane)clDialog.getContentPane().getComponent(0);
		assertEquals("Error", clDialog.getTitle());
		assertEquals("Unsupported.", clPane.getMessage());
		clDialog.dispose();
		// Waits up to 10 seconds for the drop thread to return once the dialog is gone; isAlive
		// then confirms it did.
		clDrop.join(10000);

		assertFalse(clDrop.isAlive());
		// Only the original PNG is left, so the rejected drop wrote no output file.
		assertEquals(Arrays.asList("pic.png"), Arrays.asList(mFolder.getRoot().list()));
	}
}
