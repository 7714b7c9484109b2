package com.tesolsoftware.superover.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers the screens share: network check, toast, alert dialog and picture loading.
 */
public class Utils {

	/**
	 * True when there is an active network and it is connected.
	 */
	public boolean isNetWorkAvialable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network when getActiveNetworkInfo returns null.
		return info != null && info.isConnected();
	}

	public void displayToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void displayDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Close only dismisses the dialog.
		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setTitle(title);
		builder.setMessage(message);
		builder.create().show();
	}

	/**
	 * The file's picture, or null when there is no such file or it holds no picture.
	 */
	public Bitmap decodeByteArrayPopFile(File file) {
		// A null or missing file gives null without attempting a decode.
		if (file == null || !file.exists()) {
			return null;
		}
		// decodeFile returns null for a file that holds no picture.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
