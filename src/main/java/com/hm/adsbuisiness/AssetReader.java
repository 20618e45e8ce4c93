/*
 * Reads a whole asset file into a String.
 */
package com.hm.adsbuisiness;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AssetReader {

	public static String readAsset(Context context,String asset) {
		ByteArrayOutputStream byteArrayOutputStream  = new ByteArrayOutputStream();

		BufferedInputStream inputStream = null;
		try {
			// If the asset cannot be opened, the IOException is logged and an empty string is
			// returned; a failure mid-read returns the bytes read so far.
			inputStream = new BufferedInputStream(context.getAssets().open(asset));
			byte[] data = new byte[4096];

			int len = 0;
			while((len = inputStream.read(data)) > 0) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			Log.e("Utils", "IOException :" + e.getMessage());
		} finally  {
			if(inputStream != null) {
				try {
					inputStream.close();
				}catch(IOException ioeClose) {
					// ignored
				}
			}
		}
		// Decodes the bytes with the platform default charset.
		return byteArrayOutputStream.toString();	
	}
}
