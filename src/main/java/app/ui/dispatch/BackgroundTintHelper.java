/*
 * Keeps a view's background tint in step with how the background was set and which tints were
 * requested. Attribute loading and background-resource changes look up a tint list for the
 * resource through the shared DrawableTintManager and store it with applyResourceTint. The
 * setTintList and setTintMode calls store a separate tint. Every change ends in
 * applyBackgroundTint, which chooses one TintInfo in a fixed order of precedence and tints the
 * current background drawable with it against the view's drawable state.
 */
package app.ui.dispatch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import viewsupport.ViewSupport;

import java.util.WeakHashMap;

public final class BackgroundTintHelper {
    /**
     * Resource id of the current background, or -1 when there is none: set by the constructor, by
     * onBackgroundDrawableSet and by attributes that have no resource.
     */
    public int backgroundResId;
    public final DrawableTintManager tintManager;
    public final View view;
    /**
     * Tint looked up for the background resource; applyResourceTint fills it or sets it back to
     * null.
     */
    public TintInfo backgroundTint = null;
    /**
     * Tint given through setTintList and setTintMode; it is the only tint that getTintList and
     * getTintMode report.
     */
    public TintInfo internalBackgroundTint = null;
    /**
     * Scratch TintInfo that applyBackgroundTint reuses on each call, so it is created only once.
     */
    public TintInfo tmpInfo = null;

    public BackgroundTintHelper(View view) {
        this.backgroundResId = -1;
        this.view = view;
        this.tintManager = DrawableTintManager.get();
    }

    /**
     * Order of precedence: the view's own tint list or mode, then the internal tint, then the
     * resource tint. The view's own tint is checked only while a resource tint exists. Nothing
     * happens while the background is null.
     */
    public final void applyBackgroundTint() {
        View view = this.view;
        Drawable background = view.getBackground();
        if (background != null) {
            if (this.backgroundTint != null) {
                if (this.tmpInfo == null) {
                    this.tmpInfo = new TintInfo();
                }
                TintInfo tintInfo = this.tmpInfo;
                // tmpInfo is reused, so it is cleared before each read; otherwise a list or mode
                // from an earlier call could stay in it.
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;
                WeakHashMap weakHashMap = ViewSupport.viewCache;
                ColorStateList tintList = ViewSupport.Impl.getBackgroundTintList(view);
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode tintMode = ViewSupport.Impl.getBackgroundTintMode(view);
                if (tintMode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = tintMode;
                }
                // If the view has neither a list nor a mode, control falls through to the stored
                // tints instead of tinting with an empty TintInfo.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableTintManager.tintDrawable(background, tintInfo, view.getDrawableState());
                    return;
                }
            }
            TintInfo tintInfo2 = this.internalBackgroundTint;
            if (tintInfo2 != null) {
                DrawableTintManager.tintDrawable(background, tintInfo2, view.getDrawableState());
                return;
            }
            TintInfo tintInfo3 = this.backgroundTint;
            if (tintInfo3 != null) {
                DrawableTintManager.tintDrawable(background, tintInfo3, view.getDrawableState());
            }
        }
    }

    public final ColorStateList getTintList() {
        TintInfo tintInfo = this.internalBackgroundTint;
        if (tintInfo != null) {
            return tintInfo.tintList;
        }
        return null;
    }

    public final PorterDuff.Mode getTintMode() {
        TintInfo tintInfo = this.internalBackgroundTint;
        if (tintInfo != null) {
            return tintInfo.tintMode;
        }
        return null;
    }

    /**
     * Reads index 0 (background resource), index 1 (tint list) and index 2 (tint mode) of the
     * styleable. Each index is applied only when the attribute has a value.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        View view = this.view;
        Context context = view.getContext();
        int[] styleable = styles.Styleables.BACKGROUND_HELPER;
        TintTypedArray styledAttrs = TintTypedArray.obtain(context, attributeSet, styleable, defStyleAttr);
        TypedArray typedArray = styledAttrs.wrapped;
        View view2 = this.view;
        ViewSupport.saveAttributeData(view2, view2.getContext(), styleable, attributeSet, styledAttrs.wrapped, defStyleAttr);
        try {
            if (typedArray.hasValue(0)) {
                this.backgroundResId = typedArray.getResourceId(0, -1);
                DrawableTintManager manager = this.tintManager;
                Context context2 = view.getContext();
                int resId = this.backgroundResId;
                ColorStateList tintList;
                // Access to the resource manager is synchronized on the shared manager, as it is
                // in onBackgroundResourceSet.
                synchronized (manager) {
                    tintList = manager.resourceManager.getTintList(resId, context2);
                }
                if (tintList != null) {
                    applyResourceTint(tintList);
                }
            }
            if (typedArray.hasValue(1)) {
                ViewSupport.Impl.setBackgroundTintList(view, styledAttrs.getColorStateList(1));
            }
            if (typedArray.hasValue(2)) {
                // The mode is read as an int, and null is passed to parseTintMode as the fallback
                // value.
                ViewSupport.Impl.setBackgroundTintMode(view, TintModeUtils.parseTintMode(typedArray.getInt(2, -1), null));
            }
        } finally {
            // Done in finally, so the styled attributes are recycled even if one of the setters
            // throws.
            styledAttrs.recycle();
        }
    }

    /**
     * A drawable set directly has no resource id, so the resource tint is dropped before the
     * background is tinted again.
     */
    public final void onBackgroundDrawableSet() {
        this.backgroundResId = -1;
        applyResourceTint(null);
        applyBackgroundTint();
    }

    public final void onBackgroundResourceSet(int resId) {
        this.backgroundResId = resId;
        DrawableTintManager manager = this.tintManager;
        ColorStateList tintList = null;
        // If there is no manager, the tint list stays null, and applyResourceTint then clears the
        // resource tint.
        if (manager != null) {
            Context context = this.view.getContext();
            synchronized (manager) {
                tintList = manager.resourceManager.getTintList(resId, context);
            }
        }
        applyResourceTint(tintList);
        applyBackgroundTint();
    }

    /**
     * A null list removes backgroundTint completely rather than only its list. The view's own tint
     * is then not checked, and only the internal tint can apply.
     */
    public final void applyResourceTint(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.backgroundTint == null) {
                this.backgroundTint = new TintInfo();
            }
            TintInfo tintInfo = this.backgroundTint;
            tintInfo.tintList = colorStateList;
            tintInfo.hasTintList = true;
        } else {
            this.backgroundTint = null;
        }
        applyBackgroundTint();
    }

    /**
     * hasTintList is set even when the list is null, so a null list still counts as an explicit
     * internal tint and is applied ahead of the resource tint.
     */
    public final void setTintList(ColorStateList colorStateList) {
        if (this.internalBackgroundTint == null) {
            this.internalBackgroundTint = new TintInfo();
        }
        TintInfo tintInfo = this.internalBackgroundTint;
        tintInfo.tintList = colorStateList;
        tintInfo.hasTintList = true;
        applyBackgroundTint();
    }

    /**
     * Works like setTintList: it changes only the mode and keeps any list set earlier.
     */
    public final void setTintMode(PorterDuff.Mode mode) {
        if (this.internalBackgroundTint == null) {
            this.internalBackgroundTint = new TintInfo();
        }
        TintInfo tintInfo = this.internalBackgroundTint;
        tintInfo.tintMode = mode;
        tintInfo.hasTintMode = true;
        applyBackgroundTint();
    }
}
