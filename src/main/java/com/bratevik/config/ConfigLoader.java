/*
 * Reads yysdk/config.txt under the external storage directory into a UTF-8 string, logging and
 * returning an empty string when the file is absent or reading throws.
 */
package com.bratevik.config;

import android.os.Environment;
import android.util.Log;

import com.duowan.mobile.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public final class ConfigLoader {
	public static String loadConfig() {
		String path = Environment.getExternalStorageDirectory()
				.getPath() + "/yysdk/config.txt";
		String rs = "";
		if (Boolean.valueOf(FileUtils.fileExists(path))) 
			try {
				File file = new File (path);
				FileInputStream stream = new FileInputStream(file);
				// The buffer is sized from available() and filled by one read call; any Throwable
				// in this block is logged under the YYSDK tag and resets rs.
				int len = stream.available();
				byte[] buf = new byte[len];
				stream.read(buf);
				rs = EncodingUtils.getString(buf, "UTF-8");
				stream.close();
			} catch (Throwable err) {
				Log.e("YYSDK", "loadConfig.readSDFile exception, " + err);
				rs = "";
			}
		else 
			Log.i("YYSDK", "loadConfig.readSDFile file not exist");
		return rs;
	}
}
