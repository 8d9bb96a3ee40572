/*
 * A TextView whose text size is kept in a serialized file under the app's files directory and
 * shared by all instances. Each constructor runs initialize, which resets the shared static paths.
 * It then either reads the stored size and applies it, or takes the view's current size and writes
 * it out. zoomIn and zoomOut change the size in 1-pixel steps between 8 and 64 pixels, but only in
 * memory; saveTextStatus must be called to persist the new size.
 */
package com.dradator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JTextView extends TextView {

	/**
	 * Full path of the size file; being static, every instance reads and writes the same file, and
	 * each new instance reassigns it.
	 */
	public static String TEXT_VIEW_STATUS;

	private static String paramsDir;

	/**
	 * In-memory size record; initialize sets it on every path, and zooming and saving read it.
	 */
	private JTextViewFontSize fontSize             ;
	private final float maxTextSize                = 64.0f;
	private final float minTextSize                = 8.0f;
	public JTextView(Context context) {
		super(context);
		initialize(context);
	}

	public JTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public JTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * mkdir creates only one level, which is enough because app_params sits directly inside the
	 * files directory that getFilesDir provides.
	 */
	private void ensureParamsDir() {
		File dir = new File(paramsDir);
		if(dir.isDirectory() == false) {
			dir.mkdir();
		}
	}

	private void initialize(Context c) {
		Log.w("FIL_MESSAGE", String.valueOf(this.getTextSize()));
		paramsDir         = c.getApplicationContext().getFilesDir().getAbsolutePath() + "/app_params";
		TEXT_VIEW_STATUS  = paramsDir + "/text_view_status.plist";

		File f = new File(TEXT_VIEW_STATUS);
		if(f.isFile() == true) {
			//read font size
			loadFontSize(f);
		} else {
			createFontSize(f);
			writeFontSize(f);
		}
	}

	/**
	 * If reading or casting fails, the file is deleted and the size falls back to the view's
	 * current size without rewriting the file; the next saveTextStatus writes it again.
	 */
	private void loadFontSize(File f) {
		if(f != null && f.isFile()) {
			//read font size
			try (FileInputStream in = new FileInputStream(f)) {
				ObjectInputStream ois = new ObjectInputStream(in);
				fontSize = (JTextViewFontSize) ois.readObject();
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.textSize);
				Log.w("FIL_MESSAGE", "read textSize:" + fontSize.textSize);
				ois.close();
			}catch(IOException ioe) {
				f.delete();
				createFontSize(f);
				Log.e("FIL_MESSAGE", "read text status error:" + ioe.toString());
			}catch(ClassNotFoundException cnfe) {
				f.delete();
				createFontSize(f);
				Log.e("FIL_MESSAGE", "read text status error:" + cnfe.toString());
			}
		}
	}

	private void createFontSize(File f) {
		fontSize = new JTextViewFontSize(this.getTextSize());
	}

	private void writeFontSize(File f) {
		this.ensureParamsDir();
		try (FileOutputStream out = new FileOutputStream(f)) {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(fontSize);
			Log.w("FIL_MESSAGE", "write textSize:" + fontSize.textSize);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveTextStatus() {
		File f = new File(TEXT_VIEW_STATUS);
		writeFontSize(f);
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#setText(java.lang.CharSequence, android.widget.TextView.BufferType)
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		Log.w("FIL_MESSAGE", "setText Size = " + this.getTextSize());
		super.setText(text, type);
	}

	public void zoomIn() {
		// Clamps at the top: from 63.5, the step would give 64.5, so the size is set to 64
		// instead.
		if((fontSize.textSize + 1.0f) > maxTextSize) {
			fontSize.textSize = maxTextSize;
		} else {
			fontSize.textSize = (fontSize.textSize + 1.0f);
		}
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.textSize);
	}

	public void zoomOut() {
		if((fontSize.textSize - 1.0f) < minTextSize) {
			fontSize.textSize = minTextSize;
		} else {
			fontSize.textSize = (fontSize.textSize - 1.0f);
		}
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.textSize);
	}
}
