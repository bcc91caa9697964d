/*
 * Returns a view to no transform: full alpha, unit scale, zero translation and rotation, and a
 * pivot at the centre of its measured size.
 */
package app.view

import android.view.View

internal fun resetViewState(view: View) {
    view.setAlpha(1f)
    view.setScaleY(1f)
    view.setScaleX(1f)
    view.setTranslationY(0f)
    view.setTranslationX(0f)
    view.setRotation(0f)
    view.setRotationY(0f)
    view.setRotationX(0f)
    view.setPivotY(view.getMeasuredHeight() / 2f)
    view.setPivotX(view.getMeasuredWidth() / 2f)
    view.animate().setInterpolator(null).setStartDelay(0)
}
