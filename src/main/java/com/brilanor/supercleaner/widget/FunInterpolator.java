/*
 * Cubic ease-out curve, 1 - (1 - t)^3: fast at the start and zero speed at the end; t = 0.5 gives
 * 0.875.
 */
package com.brilanor.supercleaner.widget;

import android.view.animation.Interpolator;

/**
 * 风扇停转: 先快后慢 (减速到 0)
 */
public class FunInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input) * (1f - input);
    }
}
