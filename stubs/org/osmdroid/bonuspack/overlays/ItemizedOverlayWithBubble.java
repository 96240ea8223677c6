package org.osmdroid.bonuspack.overlays;

import android.content.Context;

import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Stand-in for osmbonuspack's marker overlay, which no registry serves: osmdroid's icon overlay
 * whose tap on a marker opens the info window over it.
 */
public class ItemizedOverlayWithBubble<Item extends OverlayItem> extends ItemizedIconOverlay<Item> {

	private final DefaultInfoWindow bubble;

	public ItemizedOverlayWithBubble(Context context, List<Item> items, MapView mapView, DefaultInfoWindow bubble) {
		super(context, items, new OnItemGestureListener<Item>() {
			public boolean onItemSingleTapUp(int index, Item item) {
				return false;
			}

			public boolean onItemLongPress(int index, Item item) {
				return false;
			}
		});
		this.bubble = bubble;
	}

	@Override
	protected boolean onSingleTapUpHelper(int index, Item item, MapView mapView) {
		if (item instanceof ExtendedOverlayItem) {
			bubble.open((ExtendedOverlayItem) item);
			return true;
		}
		return false;
	}
}
