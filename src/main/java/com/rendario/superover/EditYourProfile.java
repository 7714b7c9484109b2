/*
 * Lets a signed-up player change their name and picture. The screen shows the logo picked by the
 * stored teamid and the stored name. Submitting posts the userid and the encoded name through
 * EditProfileApi, which saves the name on success and returns to StatusActivity. Tapping the
 * picture asks for an image, which onActivityResult copies to profile_pic.jpeg and hands to
 * doCrop. The crop result, or the uncropped copy when no crop activity exists, becomes
 * crop_profile_pic.jpeg, which showPic reads back.
 */
package com.rendario.superover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tesolsoftware.superover.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the player's name on the server and the profile picture kept in the super_over folder:
 * a picked image is saved as profile_pic.jpeg and cropped into crop_profile_pic.jpeg.
 */
public class EditYourProfile extends Activity {
	/**
	 * Request codes that tell onActivityResult whether a result is the picked image or the cropped
	 * one.
	 */
	private static final int PICK_FROM_FILE = 1;
	private static final int CROP_FROM_FILE = 2;
	ImageView iv_edit_logo, iv_edit_pic;
	EditText et_edit_name;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Folder on external storage that holds both picture files; onActivityResult creates it before
	 * writing.
	 */
	File myDir = new File(Environment.getExternalStorageDirectory() + "/super_over");
	/**
	 * Logos by team id. Index 0 serves a missing teamid, and SignUp stores spinner positions plus
	 * one, so the team at spinner position 2 is stored as 3 and shown with teampic[3].
	 */
	int teampic[] = { R.drawable.ic_launcher, R.drawable.layer_170, R.drawable.layer_167,
			R.drawable.layer_168, R.drawable.layer_171, R.drawable.layer_175,
			R.drawable.layer_173, R.drawable.layer_169, R.drawable.layer_174,
			R.drawable.layer_172 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_your_profile);
		pref = getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
		editor = pref.edit();
		iv_edit_logo = (ImageView) findViewById(R.id.iv_edit_logo);
		iv_edit_pic = (ImageView) findViewById(R.id.iv_edit_pic);
		et_edit_name = (EditText) findViewById(R.id.et_edit_name);
		// teamid is kept as a string and must parse to 0 through 9, the indexes of teampic.
		iv_edit_logo.setImageResource(teampic[Integer.parseInt(pref.getString("teamid", "0"))]);
		et_edit_name.setText(pref.getString("username", ""));
		showPic();
		iv_edit_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_FROM_FILE);
			}
		});
		((Button) findViewById(R.id.btn_edit_submit)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a name made only of spaces counts as empty and is refused with a
				// toast.
				String name = et_edit_name.getText().toString().trim();
				if (name.equals("")) {
					new Utils().displayToast(EditYourProfile.this, "Enter your name");
					return;
				}
				try {
					// Form-encoded body: for the name "Ann Lee" it reads userid=<stored
					// id>&username=Ann+Lee.
					String postBody = "userid=" + pref.getString("userid", "") + "&username="
							+ URLEncoder.encode(name, "UTF-8");
					// The name travels with the task, so onPostExecute saves exactly what was sent
					// and not what the field holds by then.
					new EditProfileApi(name).execute(getString(R.string.EditProfileApi), postBody);
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showPic() {
		// A null bitmap, from a missing or unreadable file, falls back to the add_pic placeholder.
		Bitmap bmp = new Utils().decodeByteArrayPopFile(new File(myDir, "crop_profile_pic.jpeg"));
		if (bmp != null) {
			iv_edit_pic.setImageBitmap(bmp);
		} else {
			iv_edit_pic.setImageResource(R.drawable.add_pic);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or crop, or one with no data, leaves the picture unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			myDir.mkdirs();
			if (requestCode == PICK_FROM_FILE) {
				copy(getContentResolver().openInputStream(data.getData()),
						new File(myDir, "profile_pic.jpeg"));
				doCrop();
			} else if (requestCode == CROP_FROM_FILE) {
				// doCrop sets return-data, so the crop activity hands the cropped bitmap back in
				// the data extra rather than as a file.
				Bitmap cropped = data.getExtras().getParcelable("data");
				OutputStream out = new FileOutputStream(new File(myDir, "crop_profile_pic.jpeg"));
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				showPic();
			}
		} catch (IOException e) {
			// Both steps share this toast for any read or write failure.
			new Utils().displayToast(this, "Can't save the picture");
		}
	}

	/**
	 * Copies the stream to the file 5 KB at a time until read returns -1 at end of stream, then
	 * closes both streams. It is used for the picked image and for the uncropped fallback.
	 */
	private static void copy(InputStream in, File to) throws IOException {
		OutputStream out = new FileOutputStream(to);
		byte[] buff = new byte[5 * 1024];
		int len;
		while ((len = in.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
		out.close();
		in.close();
	}

	/**
	 * Crops profile_pic.jpeg with the crop activity there is, through a chooser when there are
	 * several, or takes it as it is when there is none.
	 */
	private void doCrop() throws IOException {
		File picked = new File(myDir, "profile_pic.jpeg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(picked), "image/*");
		// Asks for a square 200 by 200 output, aspect 1:1, returned in the result's data extra.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			copy(new FileInputStream(picked), new File(myDir, "crop_profile_pic.jpeg"));
			showPic();
			return;
		}
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		for (ResolveInfo res : list) {
			CropOption co = new CropOption();
			co.title = res.loadLabel(pm);
			co.icon = res.loadIcon(pm);
			// Each option gets its own copy of the intent, pinned to one activity, so choosing it
			// skips the system chooser.
			co.appIntent = new Intent(intent);
			co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			cropOptions.add(co);
		}
		if (cropOptions.size() == 1) {
			startActivityForResult(cropOptions.get(0).appIntent, CROP_FROM_FILE);
			return;
		}
		ArrayAdapter<CropOption> adapter = new ArrayAdapter<CropOption>(this,
				R.layout.crop_selector, cropOptions) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : LayoutInflater.from(getContext())
						.inflate(R.layout.crop_selector, null);
				((ImageView) v.findViewById(R.id.iv_icon)).setImageDrawable(getItem(position).icon);
				((TextView) v.findViewById(R.id.tv_name)).setText(getItem(position).title);
				return v;
			}
		};
		new AlertDialog.Builder(this).setTitle("Choose Crop App")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// item is the tapped row's position, which matches the option's index in
						// cropOptions.
						startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_FILE);
					}
				}).create().show();
	}

	@Override
	public void onBackPressed() {
		// Back goes to StatusActivity explicitly and closes this screen, rather than only
		// finishing it.
		startActivity(new Intent(EditYourProfile.this, StatusActivity.class));
		finish();
	}

	/**
	 * Posts the profile form off the UI thread. params are the URL and the body, in that order.
	 */
	public class EditProfileApi extends AsyncTask<String, Void, String> {
		private final String name;

		public EditProfileApi(String name) {
			this.name = name;
		}

		@Override
		protected String doInBackground(String... params) {
			return new HttpConnection().startHttpConnection(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			Utils utils = new Utils();
			// A result that begins with Error is a failure, and the text after the five-letter
			// prefix is shown, so "Error timeout" shows " timeout".
			if (result.startsWith("Error")) {
				utils.displayDialog(EditYourProfile.this, "Http Error", result.substring(5));
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				// Only a status of success, in any case, saves the name; any other status shows
				// the server's description.
				if (json.getString("status").equalsIgnoreCase("success")) {
					editor.putString("username", name);
					editor.commit();
					startActivity(new Intent(EditYourProfile.this, StatusActivity.class));
					finish();
				} else {
					utils.displayDialog(EditYourProfile.this, "Http Error description",
							json.getString("description"));
				}
			} catch (JSONException e) {
				// Also reached when status or description is missing, since getString throws for
				// absent keys.
				utils.displayDialog(EditYourProfile.this, "Http Error! ", "Try again");
			}
		}
	}
}
