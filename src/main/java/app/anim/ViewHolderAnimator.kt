package app.anim

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderAnimator {

    /**
     * @param holder The ViewHolder which we will animate
     */
    fun prepareForRemove(holder: RecyclerView.ViewHolder?)

    /**
     * @param holder The ViewHolder to animate
     * @param listener The listener for the remove animation
     */
    fun removeAnimation(holder: RecyclerView.ViewHolder?, listener: Animator.AnimatorListener?)

    /**
     * @param holder The ViewHolder which we will animate
     */
    fun prepareForAdd(holder: RecyclerView.ViewHolder?)

    /**
     * @param holder The ViewHolder to animate
     * @param listener The listener for the add animation
     */
    fun addAnimation(holder: RecyclerView.ViewHolder?, listener: Animator.AnimatorListener?)
}
