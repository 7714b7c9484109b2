/*
 * Blocking HTTP helpers that return a status string instead of throwing: one sends a form-encoded
 * POST and joins the reply body into one string, and two GET a resource and save it as a JPEG
 * under the "super_over" folder on external storage. Callers tell outcomes apart by prefix:
 * "Error" plus the exception text for a malformed URL or I/O failure, "!200" for another status,
 * otherwise the body or "Downloaded". Android forbids network calls on the main thread, so these
 * must run on a worker thread, as PlayerStatus does with AsyncTask.
 */
package com.rendario.superover;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class HttpConnection {
	/**
	 * Postbody is sent as UTF-8 and must not be null, since only URL and I/O exceptions are
	 * caught. Reading with nextLine drops line breaks, so a reply of "a\nb" comes back as "ab".
	 */
	public String startHttpConnection(String url, String Postbody ) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			String urlServer = url;
			String urlbody =Postbody ;
			URL url1 = new URL(urlServer);
			Log.i("Url in httpConntection", ":" + urlServer);
			Log.i("Url Body", ":" + Postbody);
			conn = (HttpURLConnection) url1.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			DataOutputStream output = new DataOutputStream(
					conn.getOutputStream());
			output.write(urlbody.getBytes("UTF8"));
			int responseCode = conn.getResponseCode();
			Log.i("Response code", ":" + responseCode);
			output.flush();
			output.close();
			int respCode = conn.getResponseCode();
			Log.i("respCode", ":" + respCode);
			// The input stream is opened before the status is checked; for a status of 400 or more
			// HttpURLConnection throws here, which gives an "Error" result rather than "!200".
			Scanner inStream = new Scanner(conn.getInputStream());
			if (respCode == HttpURLConnection.HTTP_OK) {
				while (inStream.hasNextLine()) {
					result += inStream.nextLine();
				}
			}
			else {
				result = "!200";
			}
		} catch (MalformedURLException error) {
			result = "Error" + error.toString();
			Log.i("Error", ":" + error.toString());
		} catch (IOException error) {
			result = "Error" + error.toString();
			Log.i("IOException", ":" + error.toString());
		} finally {
			if (conn != null) {
				Log.i("Finally", " connection disconnected");
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Always writes super_over/opponent.jpeg, replacing the previous file because the stream opens
	 * with append set to false.
	 */
	public String startDownload(String imgurl) {
		String result;
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/super_over";
			File mainDir = new File(path);
			File localfile;
			if (!mainDir.exists()) {
				mainDir.mkdir();
			}
			// create file object in that directory
			localfile = new File(mainDir.getAbsolutePath() + "/" + "opponent"
					+ ".jpeg");
			Log.d("pic url", ":" + imgurl);
			URL url = new URL(imgurl);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			// The cast needs an http or https URL; another scheme throws ClassCastException, which
			// is not caught.
			int respCode = ((HttpURLConnection) conexion).getResponseCode();
			System.out.println("respCode" + respCode);

			if (respCode == HttpURLConnection.HTTP_OK) {

				InputStream is = conexion.getInputStream();
				BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
				FileOutputStream outStream = new FileOutputStream(localfile,
						false);
				byte[] buff = new byte[5 * 1024];

				// Read bytes (and store them) until there is nothing more to
				// read(-1)
				int len;
				try {
					while ((len = inStream.read(buff)) != -1) {
						outStream.write(buff, 0, len);
					}

					// Clean up
					outStream.flush();
				} finally {
					// Streams are closed whether or not the copy finished.
					outStream.close();
					// If the copy fails partway, the exception still reaches the outer catch after
					// both streams close, leaving a partial file and an "Error" result.
					inStream.close();
				}
				result="Downloaded";
			}
			else {
				result = "!200";
			}
		} catch (MalformedURLException error) {
			result = "Error" + error.toString();
			error.printStackTrace();
		} catch (IOException error) {
			result = "Error" + error.toString();
			error.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Works like startDownload, but the file name comes from path, so path "7" saves
	 * super_over/7.jpeg; path2 is only the folder.
	 */
	public String startTop20PicDownload(String imgurl,String path) {
		String result;
		try {
			String path2 = Environment.getExternalStorageDirectory()
					+ "/super_over";
			File mainDir = new File(path2);
			File localfile;
			if (!mainDir.exists()) {
				mainDir.mkdir();
			}
			// create file object in that directory
			localfile = new File(mainDir.getAbsolutePath() + "/" + path
					+ ".jpeg");
			Log.d("pic url", ":" + imgurl);
			URL url = new URL(imgurl);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			int respCode = ((HttpURLConnection) conexion).getResponseCode();
			System.out.println("respCode" + respCode);

			if (respCode == HttpURLConnection.HTTP_OK) {

				InputStream is = conexion.getInputStream();
				BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
				FileOutputStream outStream = new FileOutputStream(localfile,
						false);
				byte[] buff = new byte[5 * 1024];

				// Read bytes (and store them) until there is nothing more to
				// read(-1)
				int len;
				try {
					while ((len = inStream.read(buff)) != -1) {
						outStream.write(buff, 0, len);
					}

					// Clean up
					outStream.flush();
				} finally {
					outStream.close();
					inStream.close();
				}
				result="Downloaded";
			}
			else {
				result = "!200";
			}
		} catch (MalformedURLException error) {
			result = "Error" + error.toString();
			error.printStackTrace();
		} catch (IOException error) {
			result = "Error" + error.toString();
			error.printStackTrace();
		}
		return result;
	}
}
