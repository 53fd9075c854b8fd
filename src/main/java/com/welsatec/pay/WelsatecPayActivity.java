package com.welsatec.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Host activity: copies native libraries from assets and loads them, and forwards pause and resume
 * to MobileAgent once the MM SDK is set up.
 */
public class WelsatecPayActivity extends Activity {
	private static String TAG = "WelsatecPayActivity";

	private ProgressDialog mProgressDialog = null;

	/* Checkes if external storage is available for read and write */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/* Checks if external storage is available to at least read */
	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the given directory if it does not exist yet.
	 * 
	 * */
	private void _dirChecker(String dir) {
		File f = new File(dir);

		if (!f.isDirectory()) {
			if (!f.mkdirs()) {
				Log.d(TAG, "create directory failed.");
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Only unreadable storage is fatal; storage that cannot be written is just logged.
		boolean FileSystemRight = true;

		/* check external storage */
		if (!isExternalStorageWritable()) {
			Log.d(TAG, "External Storage can't Write");
		}

		if (!isExternalStorageReadable()) {
			Log.d(TAG, "External Storage can't read");
			FileSystemRight = false;
		}

		// check our directory
		String obbDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName()
				+ "/files/";
		_dirChecker(obbDir);

		// 点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		if (!FileSystemRight) {
			// Fatal error
			Toast.makeText(this, R.string.app_read_storage_fail, Toast.LENGTH_LONG).show();
			// finish() does not end onCreate, so InitLibs still runs after this.
			WelsatecPayActivity.this.finish();
		}

		InitLibs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobileAgent is called only after WelsatecPay set up the MM SDK.
		if (WelsatecPay.InitMM) {
			try {
				MobileAgent.onPause(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (WelsatecPay.InitMM) {
			try {
				MobileAgent.onResume(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reuses one dialog and never shows it twice.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("please waiting...");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// Copies the .so files from assets/libs into the app's libs directory and loads them
	private void InitLibs() {
		File dir = this.getFilesDir();
		// Replaces every "files" in the path, e.g. /data/data/pkg/files becomes
		// /data/data/pkg/libs/.
		String path = dir.getAbsolutePath().replace("files", "libs/");
		File pathdir = new File(path);
		if (!pathdir.isDirectory()) {
			if (!pathdir.mkdirs()) {
				Log.d(TAG, "create directory failed.");
			}
		}

		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list("libs");
			Log.d(TAG, "AssetManager list libs file count:" + files.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < files.length; i++) {
			Log.d(TAG, "libs:" + files[i]);
			// Matches ".so" anywhere in the name, so "libx.so.1" is copied too.
			if (files[i].contains(".so")) {
				String dst = path + files[i];

				Log.d(TAG, "create FileOutputStream:" + dst);

				FileOutputStream output = null;
				try {
					output = new FileOutputStream(dst);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				InputStream input = null;
				try {
					input = assetManager.open("libs/" + files[i], AssetManager.ACCESS_BUFFER);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					copy(input, output);
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				// Each library is rewritten on every launch and loaded by absolute path once copy
				// has closed the file; one that failed to copy is not loaded.
				System.load(dst);
			}
		}
	}

	/**
	 * Closes both streams, whether the copy completes or not. If either is null it throws an
	 * IOException after closing the other.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {

		try {
			if (in == null || out == null)
				throw new IOException("stream not opened");
			byte[] buffer = new byte[1024];

			int read;

			while ((read = in.read(buffer)) > 0) {

				out.write(buffer, 0, read);

			}

			out.flush();
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}
	}

}
