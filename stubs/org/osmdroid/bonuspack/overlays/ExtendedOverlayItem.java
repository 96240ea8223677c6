package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Stand-in for osmbonuspack's marker, which no registry serves: an osmdroid OverlayItem that also
 * carries the texts, the image and the object that its info window shows.
 */
public class ExtendedOverlayItem extends OverlayItem {

	private String description;
	private String subDescription;
	private Drawable image;
	private Object relatedObject;

	public ExtendedOverlayItem(String title, String description, GeoPoint point, Context context) {
		super(title, description, point);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubDescription() {
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public Object getRelatedObject() {
		return relatedObject;
	}

	public void setRelatedObject(Object relatedObject) {
		this.relatedObject = relatedObject;
	}
}
