/*
 * TextView whose constructor loads a typeface from a bundled font asset and applies it, once per
 * instance.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public final class Ios0TextView extends TextView {
	public Ios0TextView(Context context) {
		super(context);
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_0.ttf"));
	}
}
