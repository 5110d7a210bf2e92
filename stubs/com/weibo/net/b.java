/*
 * Stand-in for the Weibo SDK, which no package registry serves: posts a status with a picture
 * and answers the listener synchronously from the input alone. It fails for a null or empty
 * token, an expired token (expiresIn, seconds until expiry, does not parse as a decimal integer
 * or is <= 0) or a missing picture file; otherwise it succeeds with a small JSON response.
 */
package com.weibo.net;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

public class b {
	public interface a {
		void a(String response);

		void a(j error);
	}

	public static void upload(Context context, String token, String expiresIn, String status,
			String picturePath, a listener) {
		if (token == null || token.length() == 0) {
			listener.a(new j("no access token"));
			return;
		}
		long secondsLeft;
		try {
			secondsLeft = Long.parseLong(expiresIn.trim());
		} catch (RuntimeException e) {
			secondsLeft = 0;
		}
		if (secondsLeft <= 0) {
			listener.a(new j("access token expired: " + expiresIn));
			return;
		}
		if (picturePath == null || picturePath.length() == 0 || !new File(picturePath).isFile()) {
			listener.a(new j("no picture file: " + picturePath));
			return;
		}
		listener.a("{\"text\":" + JSONObject.quote(status == null ? "" : status) + ",\"pic\":"
				+ JSONObject.quote(new File(picturePath).getName()) + "}");
	}
}
