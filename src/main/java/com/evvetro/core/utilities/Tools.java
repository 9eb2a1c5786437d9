/*
 * Holds static helpers: dp-to-pixel scaling, a mutable bitmap copy of a drawable resource, and
 * SHA-1 hashing returned as lowercase hex.
 */
package com.evvetro.core.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Tools {
  public static int scalePixels(Context con, int dp) {
    final float scale = con.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5
    // + 0.5 = 5.
    return (int) (dp * scale + 0.5f);
  }

  public static Drawable getMutableDrawable(Context con, int resourceID) {
    // Create a mutable copy of the drawable
    Bitmap bmpIn = BitmapFactory.decodeResource(con.getResources(), resourceID);
    Bitmap bmpOut = bmpIn.copy(Bitmap.Config.ARGB_8888, true);

    return new BitmapDrawable(con.getResources(), bmpOut);
  }

  /**
   * Null data returns an empty string.
   */
  public static String sha1(byte[] data) {
    try {
      if (data != null) {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(data);
        return hex(md.digest());
      }
    } catch (NoSuchAlgorithmException e) {
      return hex(data);
    }
    return "";
  }

  public static String hex(byte[] bytes) {
    if (bytes == null) return null;
    // Signum 1 reads the bytes as unsigned.
    BigInteger bi = new BigInteger(1, bytes);
    // The width is twice the byte count, with zero padding, so leading zero bytes survive: a
    // 20-byte SHA-1 digest always formats to 40 characters.
    return String.format(Locale.US, "%0" + (bytes.length << 1) + "x", bi);
  }
}
