/*
 * Shows a centered row of dots for a PIN, filled up to the typed length. setSize must run before
 * setNumber, which indexes the dots that setSize created.
 */
package app.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.R;

import app.util.ImageUtils;

/*
 * Dots view for indicating pin length
 */
public final class PinDotsView extends LinearLayout {
    public PinDotsView(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public View[] dots;

    public void setSize(int size){
        // Replaces any earlier dots. Dots are 3.2% of the smaller screen dimension with 3% side
        // margins, which is 34 and 32 px at 1080.
        this.removeAllViews();
        int minScreenDimension = ImageUtils.getMinScreenDimension(this.getContext());
        int dotSize = (int) (minScreenDimension * 3.2f / 100f);
        int margin = (int) (minScreenDimension * 3.0f / 100f);
        this.dots = new View[size];
        for(int i = 0;i< size; i ++){
            View dot = new View(this.getContext());
            dot.setBackgroundResource(this.dark ? R.drawable.bg_pass_dark_not : R.drawable.bg_pass_not);
            LayoutParams lp=new LayoutParams(dotSize, dotSize);
            lp.setMargins(margin, 0,margin, 0);
            this.addView(dot, lp);
            this.dots[i] = dot;
        }
    }
    public boolean dark;
    /**
     * Only affects dots styled later by setSize or setNumber; existing backgrounds are not
     * repainted here.
     */
    public void setDark(boolean dark){
        this.dark = dark;
    }
    /**
     * Fills the first length dots: size 4 with length 2 gives two filled and two empty. A length
     * beyond the size fills all dots, and zero or a negative length fills none.
     */
    public void setNumber(int length){
        for(int i=0;i< this.dots.length ; i++){
            if(dark){
                if(i < length){
                    this.dots[i].setBackgroundResource(R.drawable.bg_pass_dark_ok);
                }else {
                    this.dots[i].setBackgroundResource(R.drawable.bg_pass_dark_not);
                }
            }else {
                if(i < length){
                    this.dots[i].setBackgroundResource(R.drawable.bg_pass_ok);
                }else {
                    this.dots[i].setBackgroundResource(R.drawable.bg_pass_not);
                }
            }
        }
    }
}
