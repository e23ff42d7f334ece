package material;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import colors.ThemeColors;

import com.google.android.material.button.MaterialButton;
import com.lanravik.ilock.lockios.R;

import java.util.WeakHashMap;

import ripple.CompatRippleDrawable;
import ripple.RippleColors;
import shape.ShapeModel;
import shape.ShapeModelDrawable;
import shape.ShapeModelHolder;
import tint.TintHelper;
import views.ViewHelper;

/**
 * Builds and updates a MaterialButton's background: a surface layer below a background layer, both
 * shaped by shapeAppearance, inset and combined with a ripple.
 */
public final class MaterialButtonHelper
{
    public static final boolean isLollipop;
    public static final boolean isLollipopOnly;
    public final MaterialButton button;
    public int cornerRadius;
    public boolean enabled = true;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int strokeWidth;
    public LayerDrawable backgroundLayers;
    public boolean checkable = false;
    public boolean checked;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public PorterDuff.Mode tintMode;
    public boolean toggleable = false;
    public boolean useSurfaceColor = false;
    public ShapeModel shapeAppearance;
    public int elevation;
    public Drawable maskDrawable;
    
    static {
        final int sdkInt = Build.VERSION.SDK_INT;
        isLollipop = sdkInt >= 21;
        // True for API 21 and 22 only.
        isLollipopOnly = sdkInt >= 21 && sdkInt <= 22;
    }
    
    public MaterialButtonHelper(final MaterialButton button, final ShapeModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }
    
    public final void setShapeAppearanceModel(final ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        // On API 21 and 22, when not toggleable, the whole background is rebuilt instead of
        // reshaping layers in place. Padding is saved and restored around it because replacing a
        // background can change the view's padding.
        if (MaterialButtonHelper.isLollipopOnly && !this.toggleable) {
            final MaterialButton button = this.button;
            final WeakHashMap<View, String> viewNames = ViewHelper.viewNames;
            final int paddingStart = ViewHelper.RelativePadding.getPaddingStart((View)button);
            final int paddingTop = button.getPaddingTop();
            final int paddingEnd = ViewHelper.RelativePadding.getPaddingEnd((View)button);
            final int paddingBottom = button.getPaddingBottom();
            this.updateBackground();
            ViewHelper.RelativePadding.setPaddingRelative((View)button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        else {
            // The layers are reshaped in place; each getter returns null until a background has
            // been built.
            if (this.getShapeLayer(false) != null) {
                this.getShapeLayer(false).setShapeAppearanceModel(shapeAppearance);
            }
            if (this.getShapeLayer(true) != null) {
                this.getShapeLayer(true).setShapeAppearanceModel(shapeAppearance);
            }
            if (this.getRippleShape() != null) {
                this.getRippleShape().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }
    
    public final void setVerticalInsets(final int newInsetTop, final int newInsetBottom) {
        final MaterialButton button = this.button;
        final WeakHashMap<View, String> viewNames = ViewHelper.viewNames;
        final int paddingStart = ViewHelper.RelativePadding.getPaddingStart((View)button);
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = ViewHelper.RelativePadding.getPaddingEnd((View)button);
        final int paddingBottom = button.getPaddingBottom();
        // The old insets are read before the fields are overwritten because the padding change
        // needs them. Example: paddingTop 20 with insetTop going from 6 to 10 gives paddingTop 24.
        final int insetTop = this.insetTop;
        final int insetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        // When toggleable the background is not rebuilt; the new insets take effect on the next
        // updateBackground.
        if (!this.toggleable) {
            this.updateBackground();
        }
        // keeps the content in place while the insets change
        ViewHelper.RelativePadding.setPaddingRelative((View)button, paddingStart, paddingTop + newInsetTop - insetTop, paddingEnd, paddingBottom + newInsetBottom - insetBottom);
    }
    
    /**
     * Creates fresh drawables from the current fields and installs them, replacing any layers from
     * earlier calls.
     */
    public final void updateBackground() {
        final MaterialButton button = this.button;
        final ShapeModelDrawable backgroundDrawable = new ShapeModelDrawable(this.shapeAppearance);
        backgroundDrawable.initElevationOverlay(button.getContext());
        TintHelper.setTintList(backgroundDrawable, this.backgroundTint);
        final PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            TintHelper.setTintMode(backgroundDrawable, tintMode);
        }
        final float strokeWidth = this.strokeWidth;
        final ColorStateList strokeColor = this.strokeColor;
        backgroundDrawable.state.strokeWidth = strokeWidth;
        backgroundDrawable.invalidateSelf();
        final ShapeModelDrawable.State backgroundState = backgroundDrawable.state;
        // The colour is compared by reference, and a state change is only triggered when a
        // different list is set.
        if (backgroundState.strokeColor != strokeColor) {
            backgroundState.strokeColor = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        // layer drawn below the background, stroked with the surface colour or transparent
        final ShapeModelDrawable surfaceDrawable = new ShapeModelDrawable(this.shapeAppearance);
        // Tint 0 makes the fill transparent.
        surfaceDrawable.setTint(0);
        final float surfaceStrokeWidth = this.strokeWidth;
        final int surfaceColor = this.useSurfaceColor ? ThemeColors.resolveColor(button, R.attr.colorSurface) : 0;
        surfaceDrawable.state.strokeWidth = surfaceStrokeWidth;
        surfaceDrawable.invalidateSelf();
        final ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceColor);
        final ShapeModelDrawable.State surfaceState = surfaceDrawable.state;
        if (surfaceState.strokeColor != surfaceStrokeColor) {
            surfaceState.strokeColor = surfaceStrokeColor;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        Drawable background;
        // On API 21+ the platform ripple wraps the inset layers and uses maskDrawable, tinted
        // opaque white (-1), as its mask. backgroundLayers is then the RippleDrawable, whose layer
        // 0 is the InsetDrawable.
        if (MaterialButtonHelper.isLollipop) {
            TintHelper.setTint(this.maskDrawable = new ShapeModelDrawable(this.shapeAppearance), -1);
            final RippleDrawable rippleDrawable = new RippleDrawable(RippleColors.toRippleColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[] { surfaceDrawable, backgroundDrawable }), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
            background = rippleDrawable;
            this.backgroundLayers = rippleDrawable;
        }
        else {
            // Below API 21 the ripple is a third layer drawn over surface and background, and the
            // inset wraps all three. backgroundLayers is the inner LayerDrawable.
            final CompatRippleDrawable.RippleState rippleState = new CompatRippleDrawable.RippleState(new ShapeModelDrawable(this.shapeAppearance));
            TintHelper.setTintList(this.maskDrawable = new CompatRippleDrawable(rippleState), RippleColors.toRippleColor(this.rippleColor));
            final LayerDrawable backgroundLayers = new LayerDrawable(new Drawable[] { surfaceDrawable, backgroundDrawable, this.maskDrawable });
            this.backgroundLayers = backgroundLayers;
            background = new InsetDrawable(backgroundLayers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        button.setInternalBackground(background);
        // The background layer was just created, so elevation and the button's drawable state must
        // be copied onto it.
        final ShapeModelDrawable shapeLayer = this.getShapeLayer(false);
        if (shapeLayer != null) {
            shapeLayer.setElevation(this.elevation);
            shapeLayer.setState(button.getDrawableState());
        }
    }
    
    /**
     * Pushes stroke width and colour to the existing layers without rebuilding. Does nothing
     * before updateBackground has run. The surface layer is only updated when the background layer
     * exists.
     */
    public final void updateStroke() {
        final ShapeModelDrawable shapeLayer = this.getShapeLayer(false);
        final ShapeModelDrawable shapeLayer2 = this.getShapeLayer(true);
        if (shapeLayer != null) {
            final float strokeWidth = this.strokeWidth;
            final ColorStateList strokeColor = this.strokeColor;
            shapeLayer.state.strokeWidth = strokeWidth;
            shapeLayer.invalidateSelf();
            final ShapeModelDrawable.State shapeState = shapeLayer.state;
            if (shapeState.strokeColor != strokeColor) {
                shapeState.strokeColor = strokeColor;
                shapeLayer.onStateChange(shapeLayer.getState());
            }
            if (shapeLayer2 != null) {
                final float surfaceStrokeWidth = this.strokeWidth;
                int surfaceColor = 0;
                if (this.useSurfaceColor) {
                    surfaceColor = ThemeColors.resolveColor((View)this.button, R.attr.colorSurface);
                }
                shapeLayer2.state.strokeWidth = surfaceStrokeWidth;
                shapeLayer2.invalidateSelf();
                final ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceColor);
                final ShapeModelDrawable.State surfaceState = shapeLayer2.state;
                if (surfaceState.strokeColor != surfaceStrokeColor) {
                    surfaceState.strokeColor = surfaceStrokeColor;
                    shapeLayer2.onStateChange(shapeLayer2.getState());
                }
            }
        }
    }
    
    /**
     * On API 21+ the RippleDrawable has the inset content at 0 and the mask at 1. The pre-21 layer
     * list has the ripple at 2. Returns null before a background exists.
     */
    public final ShapeModelHolder getRippleShape() {
        final LayerDrawable backgroundLayers = this.backgroundLayers;
        if (backgroundLayers != null && backgroundLayers.getNumberOfLayers() > 1) {
            if (this.backgroundLayers.getNumberOfLayers() > 2) {
                return (ShapeModelHolder)this.backgroundLayers.getDrawable(2);
            }
            return (ShapeModelHolder)this.backgroundLayers.getDrawable(1);
        }
        return null;
    }
    
    /**
     * On API 21+ the layer list is unwrapped from the ripple's inset content. Below that,
     * backgroundLayers is the layer list itself.
     */
    public final ShapeModelDrawable getShapeLayer(final boolean surface) {
        final LayerDrawable backgroundLayers = this.backgroundLayers;
        if (backgroundLayers != null && backgroundLayers.getNumberOfLayers() > 0) {
            final LayerDrawable layerDrawable;
            if (MaterialButtonHelper.isLollipop) {
                layerDrawable = (LayerDrawable)((InsetDrawable)this.backgroundLayers.getDrawable(0)).getDrawable();
            }
            else {
                layerDrawable = this.backgroundLayers;
            }
            // index 0 holds the surface layer, index 1 the background layer
            return (ShapeModelDrawable)layerDrawable.getDrawable(surface ? 0 : 1);
        }
        return null;
    }
}
