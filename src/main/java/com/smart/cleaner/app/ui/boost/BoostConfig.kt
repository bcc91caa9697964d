/*
 * Holds one process-wide function type and a weak context, and answers UI choices by comparing
 * that type with PRIMARY_TYPE. Each getter returns one of two values, so any type other than
 * PRIMARY_TYPE is treated as secondary. init must run first: reading contextRef before then
 * throws. Getters that read resources return null once the context has been collected, while
 * getLabel, getHeaderTextRes and getIconRes need no context.
 */
package com.smart.cleaner.app.ui.boost

import android.content.Context
import android.content.res.Resources
import com.smart.cleaner.KeyedStrings
import com.tool.fast.smart.cleaner.R
import java.lang.ref.WeakReference

/**
 * 统一 primary / secondary 的类型判断和 UI 资源（背景色、图标、标题、按钮文字、文本颜色）获取逻辑。
 */
object BoostConfig {

    @JvmField
    val DEFAULT_TYPE = KeyedStrings.decrypt("")
    @JvmField
    val PRIMARY_TYPE = KeyedStrings.decrypt("")
    @JvmField
    val PRIMARY_LABEL = KeyedStrings.decrypt("")


    @JvmField
    val SECONDARY_LABEL = KeyedStrings.decrypt("")

    /**
     * Shared by all callers, and the most recent init call sets it.
     */
    private var functionType = KeyedStrings.decrypt("")
    /**
     * Weak so this object does not keep an activity alive after it is destroyed. Reading it before
     * init throws UninitializedPropertyAccessException.
     */
    lateinit var contextRef: WeakReference<Context>

    // ==================== Init ====================

    fun init(context: Context, type: String?) {
        this.contextRef = WeakReference(context)
        // A null type resets to DEFAULT_TYPE rather than keeping the previous value.
        functionType = type ?: DEFAULT_TYPE
    }

    // ==================== Type checks ====================

    fun getFunctionType(): String = functionType
    fun isPrimary(): Boolean? = functionType == PRIMARY_TYPE
    /**
     * The exact negation of the primary test, so there is no third state.
     */
    fun isSecondary(): Boolean = functionType != PRIMARY_TYPE

    fun getLabel(): String = if (functionType == PRIMARY_TYPE) PRIMARY_LABEL else SECONDARY_LABEL

    // ==================== UI Resources ====================

    fun getBackgroundColor(): Int? = contextRef?.get()?.let { ctx ->
        if (functionType == PRIMARY_TYPE) ctx.resources?.getColor(R.color.i_)
        else ctx.resources?.getColor(android.R.color.white)
    }

    /**
     * Pairs with getBackgroundColor: white text on the primary background, and a white background
     * with a different text colour otherwise.
     */
    fun getTextColor(): Int? = contextRef?.get()?.let { ctx ->
        if (functionType == PRIMARY_TYPE) ctx.resources?.getColor(android.R.color.white)
        else ctx.resources?.getColor( R.color.be)
    }

    /**
     * Returns a resource id without touching the context, so it still works after the context is
     * collected.
     */
    fun getHeaderTextRes(): Int? = if (functionType == PRIMARY_TYPE) R.string.at else R.string.au

    fun getTitle(): String? = contextRef?.get()?.let { ctx ->
        if (functionType == PRIMARY_TYPE) ctx.resources?.getString(R.string.sn)
        else ctx.resources?.getString(R.string.gn)
    }

    fun getButtonText(): String? = contextRef?.get()?.let { ctx ->
        if (functionType == PRIMARY_TYPE) ctx.resources?.getString(R.string.d4)
        else ctx.resources?.getString(R.string.up)
    }

    fun getAccentColor(): Int? = contextRef?.get()?.let { ctx ->
        if (functionType == PRIMARY_TYPE) ctx.resources?.getColor( R.color.i_)
        else ctx.resources?.getColor(R.color.i_)
    }

    fun getIconRes(): Int? = if (functionType == PRIMARY_TYPE) R.mipmap.b3 else R.mipmap.b3

}
