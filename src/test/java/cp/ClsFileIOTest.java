/*
 * Tests that ClsFileIO writes a PNG into folders that do not exist yet and reads back the same
 * pixels, returns null for a missing file, a text file or a directory, and writes text as UTF-8
 * bytes. Each test works inside its own temporary folder.
 */
package cp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ファイル処理のテスト
 */
public class ClsFileIOTest {
	/**
	 * JUnit creates a fresh root folder before each test and deletes it afterwards, so file names
	 * never clash between tests.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void imageWrittenIntoNewFoldersReadsBackTheSame() throws Exception {
		BufferedImage clImage = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		int[] pinRGB = { 0x112233, 0x445566, 0x778899, 0xaabbcc };
		clImage.setRGB(0, 0, 2, 2, pinRGB, 0, 2);
		// Neither a nor b exists yet, so the test expects writeImageAbs to create both folders.
		String clPath = mFolder.getRoot() + File.separator + "a" + File.separator + "b" + File.separator + "pic.png";

		ClsFileIO.writeImageAbs(clPath, clImage, "png");
		BufferedImage clRead = ClsFileIO.readImageAbs(clPath);

		int[] pinRead = clRead.getRGB(0, 0, 2, 2, null, 0, 2);
		for (int inCnt = 0; inCnt < pinRead.length; inCnt++) {
			// getRGB returns ARGB values, and for an opaque TYPE_INT_RGB image 0x112233 reads back
			// as 0xff112233; masking off the alpha byte makes it match the input.
			pinRead[inCnt] &= 0x00ffffff;
		}
		assertArrayEquals(pinRGB, pinRead);
	}

	@Test
	public void readImageGivesNullForMissingFileAndNonImage() throws Exception {
		File clText = mFolder.newFile("notes.txt");
		ClsFileIO.writeTextAbs(clText.getPath(), "no image");

		assertNull(ClsFileIO.readImageAbs(new File(mFolder.getRoot(), "missing.png").getPath()));
		assertNull(ClsFileIO.readImageAbs(clText.getPath()));
		// The root folder exists but is a directory, which adds a third kind of path that must
		// give null.
		assertNull(ClsFileIO.readImageAbs(mFolder.getRoot().getPath()));
	}

	@Test
	public void textIsWrittenAsUtf8() throws Exception {
		File clFile = new File(mFolder.getRoot(), "dot.html");
		ClsFileIO.writeTextAbs(clFile.getPath(), "█ドット");

		// Comparing raw bytes rather than a decoded string catches any other encoding, because the
		// block and katakana characters are each three bytes in UTF-8.
		assertArrayEquals("█ドット".getBytes("UTF-8"), Files.readAllBytes(clFile.toPath()));
	}
}
