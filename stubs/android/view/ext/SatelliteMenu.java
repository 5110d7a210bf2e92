/*
 * Stand-in for the SatelliteMenu widget library, which no package registry serves: a working
 * view with a main image button (child 0) and one ImageView per item (children 1..n, tagged with
 * their SatelliteMenuItem). Tapping the main button shows or hides the items; tapping an item
 * hides them again and calls the listener with the item's id.
 */
package android.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class SatelliteMenu extends LinearLayout {
	public interface SateliteClickedListener {
		void eventOccured(int id);
	}

	private final ImageView mainButton;
	private SateliteClickedListener listener;
	private boolean open;

	public SatelliteMenu(Context context) {
		this(context, null);
	}

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mainButton = new ImageView(context);
		mainButton.setClickable(true);
		mainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!open);
			}
		});
		addView(mainButton, 0);
	}

	/** Sets the main button's image. */
	public void setMainImage(int drawableResId) {
		mainButton.setImageResource(drawableResId);
	}

	/** Adds one hidden ImageView per item, after the main button, in list order. */
	public void addItems(List<SatelliteMenuItem> items) {
		for (final SatelliteMenuItem item : items) {
			ImageView itemView = new ImageView(getContext());
			itemView.setImageResource(item.getDrawableResId());
			itemView.setTag(item);
			itemView.setClickable(true);
			itemView.setVisibility(open ? VISIBLE : GONE);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(false);
					if (listener != null) {
						listener.eventOccured(item.getId());
					}
				}
			});
			addView(itemView);
		}
	}

	public void setOnItemClickedListener(SateliteClickedListener listener) {
		this.listener = listener;
	}

	private void setOpen(boolean open) {
		this.open = open;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(open ? VISIBLE : GONE);
		}
	}
}
