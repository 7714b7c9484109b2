/*
 * Drives the profile editor through Robolectric against the server reached by the base class's
 * post and register. Each test first registers a player, so the editor opens with a stored name
 * and team. It then acts on the editor's views and checks the preferences, the server's player
 * list, the picture files under the super_over folder and the next activity started. The two
 * picture tests share pick: it downloads the registered player's photo as picked.jpeg and hands
 * its file URI back as the content picker's result, so later checks can compare stored files byte
 * for byte with that download.
 */
package com.rendario.superover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EditYourProfileTest extends AppTest {
	/**
	 * Folder on the emulated external storage holding the downloaded picked.jpeg and the editor's
	 * profile_pic.jpeg and crop_profile_pic.jpeg.
	 */
	File dir = new File(Environment.getExternalStorageDirectory(), "super_over");

	@Test
	public void aNewNameReachesTheServerAndTheStatusScreen() throws Exception {
		// The editor must prefill its name field from the stored username, which the first assert
		// checks.
		register("Old Name", 9);
		EditYourProfile edit = Robolectric.buildActivity(EditYourProfile.class).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.et_edit_name);
		assertEquals("Old Name", name.getText().toString());
		// A name of a single space is rejected like an empty one: the toast shows and no activity
		// is started.
		name.setText(" ");
		edit.findViewById(R.id.btn_edit_submit).performClick();
		assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());

		name.setText("Nila Iyer");
		edit.findViewById(R.id.btn_edit_submit).performClick();
		// Submit runs in the background, so waiting for finish makes the preference and server
		// checks below see the update.
		await(edit::isFinishing);
		assertEquals("Nila Iyer", edit.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE).getString("username", ""));
		// The top players list must carry the new name, which shows the change reached the server
		// and not only the local preferences.
		assertTrue(post(R.string.GetT20PlayersApi, " ").contains("\"uname\":\"Nila Iyer\""));
		StatusActivity status = next(edit, StatusActivity.class);
		// The player tab loads its name asynchronously, which is why the check below waits instead
		// of asserting at once.
		PlayerStatus stats = StatusActivityTest.tab(status, "PlayerStatus", PlayerStatus.class);
		await(() -> StatusActivityTest.text(stats.getWindow().getDecorView(), R.id.tv_profileName)
				.equals("Nila Iyer"));
	}

	/** Picks a photo from the server as the new picture, as the picker would hand it back. */
	EditYourProfile pick() throws Exception {
		String userid = register("Tara", 1);
		// The photo URL is the sign-up URL with its signup segment swapped for photo/<userid>.jpg;
		// for userid 17, .../signup becomes .../photo/17.jpg.
		String photo = context.getString(R.string.SignUpApi).replace("signup", "photo/" + userid + ".jpg");
		// Saved under the name picked, the download is the picked.jpeg in dir that the URI handed
		// back below points to.
		assertEquals("Downloaded", new HttpConnection().startTop20PicDownload(photo, "picked"));
		EditYourProfile edit = Robolectric.buildActivity(EditYourProfile.class).setup().get();
		edit.findViewById(R.id.iv_edit_pic).performClick();
		// Clicking the picture must launch a GET_CONTENT picker for images; the intent is caught
		// rather than resolved and is answered by receiveResult.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(dir, "picked.jpeg"))));
		return edit;
	}

	@Test
	public void aPickedPictureBecomesTheProfilePicture() throws Exception {
		// Nothing is registered for the crop intent in this test, and both stored files must equal
		// the download byte for byte.
		EditYourProfile edit = pick();
		byte[] picked = Files.readAllBytes(new File(dir, "picked.jpeg").toPath());
		assertArrayEquals(picked, Files.readAllBytes(new File(dir, "profile_pic.jpeg").toPath()));
		assertArrayEquals(picked, Files.readAllBytes(new File(dir, "crop_profile_pic.jpeg").toPath()));
		assertTrue(((ImageView) edit.findViewById(R.id.iv_edit_pic)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void twoCropActivitiesGiveTheChooser() throws Exception {
		// Data and type are set so the package manager shadow matches this intent to the two
		// activities registered below.
		Intent crop = new Intent("com.android.camera.action.CROP")
				.setDataAndType(Uri.fromFile(new File(dir, "profile_pic.jpeg")), "image/*");
		// Each handler needs a label, a package and an ApplicationInfo, which the chooser row and
		// the launched component draw on.
		for (String app : new String[] { "Crop One", "Crop Two" }) {
			ResolveInfo info = new ResolveInfo();
			info.nonLocalizedLabel = app;
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.example." + app.replace(" ", "").toLowerCase();
			info.activityInfo.name = info.activityInfo.packageName + ".Crop";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(crop, info);
		}
		EditYourProfile edit = pick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter options = chooser.getListView().getAdapter();
		assertEquals(2, options.getCount());
		// Row 1 must be labelled Crop Two, so the rows follow the order in which the handlers were
		// added.
		assertEquals("Crop Two", StatusActivityTest.text(options.getView(1, null, null), R.id.tv_name));
		shadowOf(chooser).clickOnItem(1);
		// Choosing row 1 launches that handler's activity for a result, by explicit class name.
		Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.example.croptwo.Crop", started.getComponent().getClassName());
		// Until the crop result arrives, the cropped file must not exist; here it can only come
		// from the returned bitmap.
		assertFalse(new File(dir, "crop_profile_pic.jpeg").exists());
		shadowOf(edit).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		assertTrue(new File(dir, "crop_profile_pic.jpeg").length() > 0);
		assertTrue(((ImageView) edit.findViewById(R.id.iv_edit_pic)).getDrawable() instanceof BitmapDrawable);
	}
}
