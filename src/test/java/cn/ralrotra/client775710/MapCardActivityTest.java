package cn.ralrotra.client775710;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrotra.client775710.api.Model;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;

public class MapCardActivityTest extends ServerTest {

	@Test
	public void ShowsTheItemAndDialsItsPhone() throws Exception {
		Model.MapListItem item = new Model.MapListItem();
		item.Picture = "shop";
		item.Title = "城东店";
		item.Vehicle = "公交12路";
		item.Address = "东大街1号";
		item.Telephone = "01012345678";
		MapCardActivity card = Robolectric.buildActivity(MapCardActivity.class, new Intent().putExtra("mapitem", item)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("城东店", ((TextView) card.findViewById(R.id.title)).getText().toString());
		assertEquals("公交12路", ((TextView) card.findViewById(R.id.vehicleText)).getText().toString());
		assertEquals("东大街1号", ((TextView) card.findViewById(R.id.addressText)).getText().toString());
		assertEquals("01012345678", ((TextView) card.findViewById(R.id.phonetemptext)).getText().toString());
		// The grey placeholder is the 48 px icon; the server's shop picture is 64 px wide.
		final ImageView picture = (ImageView) card.findViewById(R.id.picture);
		WaitFor(() -> picture.getDrawable().getIntrinsicWidth() == 64);

		card.findViewById(R.id.layout_phone).performClick();
		Intent dial = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());

		((GridView) card.findViewById(R.id.BottomBar)).performItemClick(null, 0, 0);
		assertTrue(card.isFinishing());
	}

	@Test
	public void WithoutAnItemItFinishes() {
		MapCardActivity card = Robolectric.buildActivity(MapCardActivity.class, new Intent().putExtra("mapitem", (Serializable) null)).create().get();
		assertTrue(card.isFinishing());
	}
}
