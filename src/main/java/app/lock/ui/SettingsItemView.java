/*
 * Settings list row built in code, with every size scaled from the screen width. It shows an icon,
 * a single-line title and a bottom divider. A caller then adds either a switch or a next arrow at
 * the end. bind sets the icon and title. When a switch is added, the listener passed in is stored,
 * and a SwitchResultForwarder linking the switch back to this row is registered on it.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanravik.ilock.lockios.R;

public final class SettingsItemView extends RelativeLayout {
	public final ImageView icon;
	public ItemChangeListener listener;
	public SwitchView switchView;
	public final View divider;
	public final Ios1TextView titleView;

	public interface ItemChangeListener {
		void onChanged(SettingsItemView settingsItemView, boolean checked);
	}

	public SettingsItemView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.sel_item_main);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// With a 1080px-wide screen, margin is 43, rowSize 154 and iconSize 154-64=90.
		int margin = screenWidth / 25;
		int rowSize = screenWidth / 7;
		icon = new ImageView(context);
		// The fixed id lets the title and divider rules below refer to the icon.
		icon.setId(123);
		int iconSize = rowSize - ((margin * 3) / 2);
		LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.setMargins(margin, 0, margin, 0);
		// Rule 15 is CENTER_VERTICAL.
		layoutParams.addRule(15);
		addView(icon, layoutParams);
		titleView = new Ios1TextView(context);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// This value is 0xFF000000, opaque black.
		titleView.setTextColor(-16777216);
		// Unit 0 is pixels, so the text is 3.8% of the screen width, about 41px at 1080px.
		titleView.setTextSize(0, ((((float) getResources().getDisplayMetrics().widthPixels) * 3.8f) / 100.0f));
		layoutParams = new LayoutParams(-2, -2);
		layoutParams.addRule(15);
		// Rule 17 is END_OF, which places the title after the icon. The rowSize end margin keeps
		// the text clear of the switch or arrow, and longer titles are ellipsized.
		layoutParams.addRule(17, icon.getId());
		layoutParams.setMargins(0, 0, rowSize, 0);
		addView(titleView, layoutParams);
		divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#40555555"));
		layoutParams = new LayoutParams(-1, 1);
		// Rule 12 is ALIGN_PARENT_BOTTOM. The 1px divider starts after the icon, so it is not
		// drawn under it.
		layoutParams.addRule(12);
		layoutParams.addRule(17, icon.getId());
		addView(divider, layoutParams);
	}

	public void addSwitch(ItemChangeListener listener, boolean enabled) {
		this.listener = listener;
		switchView = new SwitchView(getContext());
		switchView.setStatus(enabled);
		switchView.setStatusResult(new SwitchResultForwarder(this));
		// On a 1080px screen the switch is 68px high and 68·13.6/8.3≈111px wide.
		int switchHeight = (int) ((((float) getResources().getDisplayMetrics().widthPixels) * 6.3f) / 100.0f);
		LayoutParams layoutParams = new LayoutParams((int) ((((float) switchHeight) * 13.6f) / 8.3f), switchHeight);
		// Rule 21 is ALIGN_PARENT_END.
		layoutParams.addRule(21);
		layoutParams.addRule(15);
		// The end margin is half the row margin, 21px at 1080px.
		layoutParams.setMargins(0, 0, (getResources().getDisplayMetrics().widthPixels / 25) / 2, 0);
		addView(switchView, layoutParams);
	}

	public void addNextArrow() {
		int margin = getResources().getDisplayMetrics().widthPixels / 25;
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.ic_item_next_main);
		// The arrow is a square two thirds of the margin, 28px at 1080px.
		LayoutParams layoutParams = new LayoutParams((margin * 2) / 3, (margin * 2) / 3);
		layoutParams.addRule(21);
		layoutParams.addRule(15);
		layoutParams.setMargins(0, 0, margin / 2, 0);
		addView(imageView, layoutParams);
	}

	public void setStatus(boolean checked) {
		// Does nothing for rows that never had addSwitch called.
		SwitchView switchView = this.switchView;
		if (switchView != null) {
			switchView.setStatus(checked);
		}
	}

	public void bind(int drawableId, int stringId) {
		// The string resource id doubles as the view id, so the row can be looked up by its title
		// resource.
		setId(stringId);
		icon.setImageResource(drawableId);
		titleView.setText(stringId);
	}

	public String getPkg() {
		return null;
	}
}
