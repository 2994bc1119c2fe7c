/*
 * Handles the string result of a captcha load: it parses the JSON, stores its "sc" value on the
 * owner and shows the Base64-decoded "bitmap" in the owner's captcha image view.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.task.StringResultTask;
import com.qihoo.gamecenter.paysdk.plugin.utils.Base64Utils;
import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptchaLoadCallback extends StringResultTask {
	final RegisterName owner;

	CaptchaLoadCallback(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	protected final void onResult(String result) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// captchaSc is set before the image is decoded, so it is stored even when no
				// bitmap comes out.
				owner.captchaSc = json.optString("sc");
				byte[] bmpBytes = Base64Utils.decode(json.optString("bitmap"));
				bitmap = BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A JSON error or bytes BitmapFactory cannot decode leave bitmap null, and the view
			// keeps its previous image.
			if (bitmap != null) {
				PayLogger.info("RegisterName", "size: " + bitmap.getWidth()
						+ " | " + bitmap.getHeight());
				owner.captchaImage.setImageBitmap(bitmap);
			}
		}
	}
}
