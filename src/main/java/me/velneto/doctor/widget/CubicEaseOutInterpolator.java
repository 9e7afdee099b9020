/*
 * Maps v to 1 + (v − 1)³: fast at first, easing to 1.
 */
package me.velneto.doctor.widget;

import android.view.animation.Interpolator;

final class CubicEaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float v) {
        return 1F + ((v -= 1F) * v * v);
    }
}
