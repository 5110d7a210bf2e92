/*
 * Stand-in for the item class of the SatelliteMenu widget library, which no package registry
 * serves: an item id, handed back to the menu's listener on tap, and the drawable it shows.
 */
package android.view.ext;

public class SatelliteMenuItem {
	private final int id;
	private final int drawableResId;

	public SatelliteMenuItem(int id, int drawableResId) {
		this.id = id;
		this.drawableResId = drawableResId;
	}

	public int getId() {
		return id;
	}

	public int getDrawableResId() {
		return drawableResId;
	}
}
