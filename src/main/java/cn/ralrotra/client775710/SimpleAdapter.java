/*
 * Extends the platform list adapter with a binder that puts Bitmaps into image views.
 */
package cn.ralrotra.client775710;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * android.widget.SimpleAdapter that also binds a Bitmap, or null for an empty cell, into an
 * ImageView, as the bottom bars put them under "ItemImage".
 */
public class SimpleAdapter extends android.widget.SimpleAdapter {

	public SimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Returning true marks the cell as bound, while false hands it back to the
				// platform binding, which handles text and resource IDs; a null value clears the
				// image.
				if (view instanceof ImageView && (data == null || data instanceof Bitmap)) {
					((ImageView) view).setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
	}
}
