/*
 * Shows a small Swing window where the user sets a dot string, a line-break string and a font
 * size, then drops image files onto it. Each dropped image is read through ClsFileIO and turned,
 * pixel by pixel, into HTML in which every pixel is the dot string inside a font color tag. The
 * result is written as UTF-8 beside the source with a "_s" suffix. Closing the window only sets a
 * flag, which Main polls through isFinish to end the process.
 */
package cp;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

/** ドラッグ&ドロップ (Formのパネルに「new DropTarget(this, this)」 する) */
public class ClsWinMain extends JFrame implements DropTargetListener {
	private static final long	serialVersionUID	= -194864478131167922L;
	/**
	 * Starts false and becomes true only in the window-closing handler.
	 */
	private boolean				mFinish;
	private JTextField textField_Dot;
	private JTextField textField_NewLine;
	private JSpinner spinner;
	private JLabel label_Drop;
	/**
	 * フレーム作成 (コンストラクタ)
	 */
	public ClsWinMain() {
		setSize(new Dimension(256, 256));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ClsWinMain_windowClosing(e);
			}
		});
		// With the ClsAll constants this gives "ComProf 1.0.0".
		String clTitle = String.format("%s %d.%d.%d", ClsAll.COMPROF_WINDOWNAME, ClsAll.COMPROF_VERSION_MAJOR, ClsAll.COMPROF_VERSION_MINOR, ClsAll.COMPROF_VERSION_REVISION);
		setTitle(clTitle);

		textField_Dot = new JTextField();
		textField_Dot.setText("█");
		textField_Dot.setColumns(10);

		textField_NewLine = new JTextField();
		textField_NewLine.setText("<br>");
		textField_NewLine.setColumns(10);

		JLabel label_Dot = new JLabel("ドットテキスト");

		JLabel label_NewLine = new JLabel("改行コード");

		spinner = new JSpinner();
		// Range 1 to 7, start 1, step 1; the value goes straight into the HTML font size
		// attribute, whose sizes run 1 to 7.
		spinner.setModel(new SpinnerNumberModel(1, 1, 7, 1));

		JLabel label_Size = new JLabel("サイズ");

		label_Drop = new JLabel("ここに絵をＤ＆Ｄしてください");
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(label_Dot)
						.addComponent(label_NewLine)
						.addComponent(label_Size))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(textField_NewLine)
						.addComponent(textField_Dot)
						.addComponent(spinner))
					.addContainerGap(216, Short.MAX_VALUE))
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap(179, Short.MAX_VALUE)
					.addComponent(label_Drop)
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(label_Dot)
						.addComponent(textField_Dot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(textField_NewLine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label_NewLine))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label_Size))
					.addPreferredGap(ComponentPlacement.RELATED, 94, Short.MAX_VALUE)
					.addComponent(label_Drop)
					.addContainerGap())
		);
		getContentPane().setLayout(groupLayout);

		// Registers this frame as both drop target and listener; without it, drop is never called.
		new DropTarget(this, this);
	}

	/**
	 * ウィンドウを閉じる
	 * @param e	IN	イベント
	 */
	public void ClsWinMain_windowClosing(WindowEvent e) {
		// Only records the request; the JFrame default close operation hides the window, and
		// Main's polling loop does the exit.
		mFinish = true;
	}

	/**
	 * プロセス終了?
	 * @return	true ; 終了 / false ; 実行中
	 */
	public boolean isFinish() {
		return mFinish;
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		// Accepting copy here lets the cursor show that a drop is allowed.
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();

			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				// The drop must be accepted before getTransferData is called, as the DnD API
				// requires.
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				String clDot			= textField_Dot.getText();
				String clNewLine		= textField_NewLine.getText();
				int inSize				= (int)spinner.getValue();
				// Becomes true once any file converts, so the drop reports success if at least one
				// file was written.
				boolean isSuccess		= false;

				@SuppressWarnings("unchecked")
				List<Object> clList = (List<Object>)tr.getTransferData(DataFlavor.javaFileListFlavor);
				int inMax = clList.size();
				for (int inCnt = 0; inCnt < inMax; inCnt++) {
					try {
						// Per-file try: a non-image file makes readImageAbs return null, getWidth
						// then throws, the error is swallowed and the next file is tried.
						File clFile			= (File)clList.get(inCnt);
						String clPath		= clFile.getAbsolutePath();
						BufferedImage clImage	= ClsFileIO.readImageAbs(clPath);
						int inWidth			= clImage.getWidth();
						int inHeight		= clImage.getHeight();

						// The first pixel always opens a tag, so this initial value is never
						// compared.
						String clOldRGB = "ffffff";
						String clBuffer = "";

						// Outer tag for size; the second closing tag at the end matches it.
						clBuffer += "<font size=" + inSize + ">" + ClsAll.NEWLINE;

						for (int inY = 0; inY < inHeight; inY++) {
							for (int inX = 0; inX < inWidth; inX++) {
								int inNewRGB = clImage.getRGB(inX, inY);
								// Drops the alpha byte; for example 0xFF102030 becomes "102030".
								inNewRGB = inNewRGB & 0x00ffffff;
								String clNewRGB = String.format("%06x", inNewRGB);
								// Later pixels reopen a tag only when their color differs from the
								// previous pixel, even across row ends. For example, red, red,
								// blue gives one red tag holding two dots, then a close and a blue
								// tag with one dot.
								if (inX == 0 && inY == 0) {
									clBuffer += ("<font color=#" + clNewRGB + ">");
									clBuffer += clDot;
								} else {
									if (clNewRGB.equals(clOldRGB) == false) {
										clBuffer += "</font>";
										clBuffer += ("<font color=#" + clNewRGB + ">");
										clBuffer += clDot;
									} else {
										clBuffer += clDot;
									}
								}
								clOldRGB = clNewRGB;
							}
							// Each row ends with the user's break string and then a platform
							// newline, so the HTML renders rows and the file stays readable.
							clBuffer += clNewLine + ClsAll.NEWLINE;
						}

						// Closes the last color tag, then the size tag.
						clBuffer += "</font>";
						clBuffer += "</font>";

						String clNewPath = clPath;

						// "pic.png" becomes "pic_s.html"; a file name with no dot just gets "_s" and
						// no extension.
						int inIndex = clNewPath.lastIndexOf('.');
						if (inIndex < clNewPath.lastIndexOf(ClsFileIO.SEP)) {
							clNewPath += "_s";
						} else {
							clNewPath = clNewPath.substring(0, inIndex);
							clNewPath += "_s.html";
						}
						// Creates any missing parent folders and overwrites an existing file of
						// the same name.
						ClsFileIO.writeTextAbs(clNewPath, clBuffer);
						isSuccess = true;
					} catch (Exception err) {
					}
				}

				// Reports false when every file failed or the list was empty.
				dtde.getDropTargetContext().dropComplete(isSuccess);
			} else {
				JOptionPane.showMessageDialog(this, "Unsupported.", "Error", JOptionPane.ERROR_MESSAGE);
				// Drags that carry no file list are rejected after the message.
				dtde.rejectDrop();
			}
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, "I/O exception.", "Error", JOptionPane.ERROR_MESSAGE);
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			JOptionPane.showMessageDialog(this, "Unsupported", "Error", JOptionPane.ERROR_MESSAGE);
			dtde.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}
}
