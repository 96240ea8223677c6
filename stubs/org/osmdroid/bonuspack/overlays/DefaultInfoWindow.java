package org.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.osmdroid.views.MapView;

/**
 * Stand-in for osmbonuspack's info window, which no registry serves: the layout it is given, shown
 * on the map above a marker, with the marker's title, texts and image in the views named
 * bubble_title, bubble_description, bubble_subdescription and bubble_image.
 */
public class DefaultInfoWindow {

	protected View mView;
	protected MapView mMapView;
	private boolean abierta = false;

	public DefaultInfoWindow(int layoutResId, MapView mapView) {
		mMapView = mapView;
		mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, mapView, false);
	}

	/** Fills the window from the item, and shows it over the item's point. */
	public void open(ExtendedOverlayItem item) {
		close();
		onOpen(item);
		// Placed bottom-centred on the point itself with no offset; osmbonuspack lifts the window
		// by the marker icon's height.
		MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0, 0);
		mMapView.addView(mView, lp);
		abierta = true;
	}

	public void close() {
		if (abierta) {
			mMapView.removeView(mView);
			abierta = false;
		}
	}

	public void onOpen(ExtendedOverlayItem item) {
		texto("bubble_title", item.getTitle());
		texto("bubble_description", item.getDescription());
		texto("bubble_subdescription", item.getSubDescription());
		ImageView imagen = (ImageView) mView.findViewById(id("bubble_image"));
		if (imagen != null) {
			imagen.setImageDrawable(item.getImage());
		}
	}

	private void texto(String nombre, String valor) {
		TextView tv = (TextView) mView.findViewById(id(nombre));
		if (tv != null) {
			tv.setText(valor);
		}
	}

	private int id(String nombre) {
		return mView.getResources().getIdentifier(nombre, "id", mView.getContext().getPackageName());
	}
}
