/*
 * Small helpers for views and pictures: density conversion, drawable and grayscale bitmaps, and
 * loading a picture from a URL into an ImageView on a worker thread.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Func {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives
		// 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The drawable needs a positive intrinsic size, because createBitmap rejects the zero or
		// negative dimensions that drawables without one report.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	//转为灰度图
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each color to its luminance and leaves alpha unchanged.
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(bmpGrayscale).drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	/**
	 * Fetches the picture off the UI thread and sets it on the UI thread. On failure the view keeps
	 * what it shows.
	 */
	public static void setViewImage(Context context, final ImageView imageView, final String url) {
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data that is not an image, and then nothing is
					// posted.
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					LogPrint.d("Func", "setViewImage:" + url + ":" + e.getMessage());
				}
			}
		}).start();
	}
}
