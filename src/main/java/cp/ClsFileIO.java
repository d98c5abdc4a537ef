package cp;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * ファイル処理クラス
 */
public class ClsFileIO {
	public static final char SEP = File.separatorChar;

	/**
	 * フォルダが存在するか?
	 * @param clPathFull		IN		フォルダパス
	 * @return					戻り	true ; 存在する / false ; 存在しない
	 */
	private static boolean isDirectoryExist(String clPathFull) {
		// True only for an existing directory; an existing plain file gives false.
		File clFile = new File(clPathFull);

		boolean isExist = clFile.exists();
		if (isExist == false) {
			return false;
		}

		boolean isDirectory = clFile.isDirectory();
		if (isDirectory == false) {
			return false;
		}

		return true;
	}

	/**
	 * フォルダ作成
	 * @param clPathFolder		IN		作成するフォルダ
	 * @return					戻り	true ; 作成に失敗した / false ; 作成した、または既に存在した
	 */
	private static boolean makeDir(String clPathFolder) {
		// Both separator kinds become the platform one, so mixed paths like "a/b\\c" work on any
		// OS.
		clPathFolder = clPathFolder.replace('\\', SEP);
		clPathFolder = clPathFolder.replace('/' , SEP);

		boolean isExist = isDirectoryExist(clPathFolder);
		if (isExist) {
			return false;
		}

		File clFile = new File(clPathFolder);
		String clPathParent = clFile.getParent();

		// 親フォルダ作成
		makeDir(clPathParent);

		boolean isResult = clFile.mkdir();
		// Inverted on purpose: true means failure, as in the doc comment above.
		return !isResult;
	}

	/**
	 * ファイル読み込み (バイト列取得)
	 * @param clFilePath	IN	ファイル名
	 * @return				戻り	読み込んだバイト列 (ファイルが無ければnull)
	 * @throws IOException
	 */
	private static byte[] readBinAbs(String clFilePath) throws IOException {
		// ファイルの存在チェック
		boolean isSuccess = false;
		File clFile = new File(clFilePath);
		// A missing path or a directory gives null rather than an exception.
		if (clFile.exists() && clFile.isFile()) {
			isSuccess = true;
		}
		if (isSuccess == false) {
			return null;
		}

		byte[] pchBuffer = null;
		InputStream clInStream = null;

		try {
			long loFileSize = clFile.length();
			// Sized from the file length at this moment; the cast assumes the length fits in an
			// int.
			pchBuffer = new byte[(int)loFileSize];
			clInStream = new FileInputStream(clFilePath);
			clInStream.read(pchBuffer);
		} finally {
			if (clInStream != null) {
				clInStream.close();
			}
		}

		return pchBuffer;
	}

	/**
	 * ファイル書き込み (バイト列から)
	 * @param clFilePath	IN	ファイル名
	 * @param pchBuffer		IN	書き込むバイト列
	 * @throws IOException
	 */
	private static void writeBinAbs(String clFilePath, byte[] pchBuffer) throws IOException {
		BufferedOutputStream	clOutStream		= null;
		FileOutputStream		clFileStream	= null;

		try {
			File clFile			= new File(clFilePath);
			String clPathFolder	= clFile.getParent();

			// A bare file name has no parent and is written relative to the current directory
			// without creating folders.
			if (clPathFolder != null) {
				boolean isExist = isDirectoryExist(clPathFolder);
				if (isExist == false) {
					makeDir(clPathFolder);
				}
			}

			clFileStream = new FileOutputStream(clFile);
			clOutStream = new BufferedOutputStream(clFileStream);
			clOutStream.write(pchBuffer);
		} finally {
			// The buffered stream is closed first so its pending bytes reach the file stream
			// before that one is closed.
			if (clOutStream != null) {
				clOutStream.close();
				clOutStream = null;
			}
			if (clFileStream != null) {
				clFileStream.close();
				clFileStream = null;
			}
		}
	}

	/**
	 * バイトデータから画像を作成
	 * @param pchBuffer		IN	バイトデータ
	 * @param inOffset		IN	開始位置
	 * @param inSize		IN	サイズ
	 * @return				画像 (エラーならnull)
	 */
	private static BufferedImage bytes2Image(byte[] pchBuffer, int inOffset, int inSize) {
		ByteArrayInputStream	clBuffer	= new ByteArrayInputStream(pchBuffer, inOffset, inSize);
		BufferedInputStream		clInStream	= new BufferedInputStream(clBuffer);
		BufferedImage			clImage		= null;

		// Any exception, and an undecodable format for which ImageIO.read returns null, both give
		// null.
		try {
			clImage = ImageIO.read(clInStream);
			clInStream.close();
			clBuffer.close();
		} catch (Exception err) {
		}

		return clImage;
	}

	/**
	 * 画像からバイトデータを作成
	 * @param clImage			IN	画像
	 * @param clImageFormat		IN	画像フォーマット ("png" or "jpg" or "bmp" etc...)
	 * @return					戻り	バイトデータ
	 * @throws IOException
	 */
	private static byte[] image2Bytes(BufferedImage clImage, String clImageFormat) throws IOException {
		ByteArrayOutputStream clBuffer		= new ByteArrayOutputStream();
		BufferedOutputStream  clOutStream	= new BufferedOutputStream(clBuffer);

		clImage.flush();
		ImageIO.write(clImage, clImageFormat, clOutStream);
		// Flushing pushes the buffered bytes into clBuffer; toByteArray after close still works
		// because closing a ByteArrayOutputStream keeps its data.
		clOutStream.flush();
		clOutStream.close();
		clBuffer.flush();
		clBuffer.close();

		return clBuffer.toByteArray();
	}

	/**
	 * 画像読み込み
	 * @param clFilePath			IN	ファイル名
	 * @return						戻り	画像 (エラーならnull)
	 * @throws IOException
	 */
	public static BufferedImage readImageAbs(String clFilePath) throws IOException {
		// Null either when the file is missing or when its bytes are not a decodable image.
		byte[] pchBuffer = readBinAbs(clFilePath);
		if (pchBuffer == null) {
			return null;
		}

		return bytes2Image(pchBuffer, 0, pchBuffer.length);
	}

	/**
	 * 画像書き込み
	 * @param clFilePath		IN	ファイルパス
	 * @param clImage			IN	画像
	 * @param clImageFormat		IN	画像フォーマット ("png" or "jpg" or "bmp" etc...)
	 * @throws IOException
	 */
	public static void writeImageAbs(String clFilePath, BufferedImage clImage, String clImageFormat) throws IOException {
		byte[] pchBuffer = image2Bytes(clImage, clImageFormat);
		writeBinAbs(clFilePath, pchBuffer);
	}

	/**
	 * テキスト書き込み
	 * @param clFilePath	IN	ファイル名
	 * @param clBuffer		IN	テキスト
	 * @throws IOException
	 */
	public static void writeTextAbs(String clFilePath, String clBuffer) throws IOException {
		// Always UTF-8, independent of the platform default charset.
		byte[] pchBuffer = clBuffer.getBytes("UTF-8");
		writeBinAbs(clFilePath, pchBuffer);
	}
}
