/*
 * ImageView that tints its image by setting a color filter from a ColorStateList. The list comes
 * from attribute index 0 of the TintableImageView styleable or from setTintList, and the color is
 * refreshed when the drawable state changes.
 */
package com.mivorio.dev817706.app927926;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Extension of {@link ImageView} that allows the image to be tinted.
 */
public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null) {
            try {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, AppStyleables.Styleable.TintableImageView, defStyleAttr, 0);

                // Check if they passed a resource ID or a plain color
                int id = a.getResourceId(0, 0);
                // A nonzero resource ID is resolved through AppCompatResources so color selector
                // resources work; otherwise the attribute is read as a plain color or list. A
                // missing resource is caught below, leaving tintList null and the image untinted.
                if (id != 0) {
                    tintList = AppCompatResources.getColorStateList(context, id);
                }
                else {
                    tintList = a.getColorStateList(0);
                }

                a.recycle();

                // Apply the tint
                applyTint();
            }
            catch (Resources.NotFoundException ignored) {
            }
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // States that match no entry fall back to color 0, which is fully transparent, and
            // with the default SRC_IN mode that makes the image invisible.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    public final void setTintList(ColorStateList tint, PorterDuff.Mode mode) {
        tintList = tint;
        tintMode = mode;
        if (tintList != null) {
            super.setColorFilter(tintList.getColorForState(getDrawableState(), 0), mode);
            invalidate();
        }
        else {
            // A null tint clears any filter, including one that was applied from attributes.
            super.clearColorFilter();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A list that is not stateful gives the same color in every state, so applying it again
        // here would change nothing.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
