/*
 * Supplies a RecyclerView with overscroll edge glows, all tinted with one fixed color.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

public final class ColoredEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

    public final int color;

    public ColoredEdgeEffectFactory(int color) {
        this.color = color;
    }

    @Override
    public EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
        // The direction is not consulted: every edge gets a fresh EdgeEffect built from the view's
        // context and painted with the stored color.
        EdgeEffect effect = new EdgeEffect(view.getContext());
        effect.setColor(color);
        return effect;
    }
}
