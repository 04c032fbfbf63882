/*
 * Builds an AppCompatDialog whose content and behaviour come from the AbstractDelegate in its
 * Params, and whose window layout comes from the same Params. onCreate has the delegate inflate a
 * view, wraps that view in a ViewHolder that caches lookups, and lets the delegate set up the
 * holder. It then sets the content and cancel flags, and binds the holder with the Params extras.
 * show applies size, gravity, animation and dim after super.show, and dismiss tells the delegate
 * its view is gone. A delegate must be present, or onCreate and dismiss throw
 * IllegalStateException.
 */
package com.taptap.sdk.components.androidx.dialog

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.taptap.sdk.components.androidx.R

class CommonDialog(
    context: Context,
    themeResId: Int = R.style.com_taptap_sdk_ui_common_dialog,
    val params: Params
) : AppCompatDialog(context, themeResId) {

    /**
     * Used by Builder.build; the theme comes from Params.themesResId rather than the default
     * argument.
     */
    private constructor(builder: Builder) : this(
        builder.context,
        builder.getParams().themesResId,
        builder.getParams()
    )

    constructor(context: Context, params: Params) : this(
        context,
        R.style.com_taptap_sdk_ui_common_dialog,
        params
    )

    interface PositiveListener {
        fun onPositive(dialog: CommonDialog)
    }

    interface NegativeListener {
        fun onNegative(dialog: CommonDialog)
    }

    /**
     * Wraps the delegate's root view and remembers each found child by id in a SparseArray, so
     * repeated getView calls skip findViewById.
     */
    class ViewHolder(val containerView: View) {
        private val viewArray: SparseArray<View> = SparseArray()

        /**
         * 获取上下文
         * */
        fun context(): Context = containerView.context

        /**
         * 返回 id 对应的 view 处理找不到 view 的情况 返回 null
         * */
        fun <T> getView(id: Int): T {
            // A lookup that found nothing is stored as null, so a missing id is searched again on
            // each call.
            if (viewArray[id] == null) {
                viewArray.put(id, containerView.findViewById(id))
            }
            // Unchecked cast: a wrong T fails where the caller uses the result, not here.
            return viewArray[id] as T
        }

        /**
         * 设置 id 对应的 ImageView 的 image res
         * */
        fun setImageResource(id: Int, resId: Int) {
            this.getView<ImageView>(id).setImageResource(resId)
        }

        /**
         * 设置 id 对应的 TextView 的 文字内容
         * */
        fun setText(id: Int, text: CharSequence) {
            this.getView<TextView>(id).text = text
        }

        fun visible(id: Int, predicate: () -> Boolean) {
            // A false predicate uses GONE, so the view also gives up its layout space.
            getView<View>(id).run { visibility = if (predicate()) View.VISIBLE else View.GONE }
        }
    }

    /**
     * Settings shared by CommonDialog and CommonDialogFragment; every field is read-only, but the
     * extras Bundle itself can be changed through put.
     */
    data class Params(
        val delegate: AbstractDelegate? = null,
        val themesResId: Int = R.style.com_taptap_sdk_ui_common_dialog,
        val width: Int? = null,
        val height: Int? = null,
        val gravity: Int = Gravity.CENTER,
        val cancelable: Boolean = false,
        val cancelableOutside: Boolean = false,
        val anim: Int? = null,
        /**
         * > 0 会让背景框在[0 - 1] 区间变黑
         * */
        val dimAmount: Float = 0.5f,
        val extras: Bundle = Bundle()
    ) {
        /**
         * Writes into the Bundle this instance already holds, so the original and the returned
         * copy share the same extras. String is matched before CharSequence, and a value of any
         * type not listed is not stored. Example: put("k", 3L) calls putLong.
         */
        fun put(key: String, value: Any): Params {
            when (value) {
                is Int -> extras.putInt(key, value)
                is String -> extras.putString(key, value)
                is Boolean -> extras.putBoolean(key, value)
                is Float -> extras.putFloat(key, value)
                is Long -> extras.putLong(key, value)
                is Double -> extras.putDouble(key, value)
                is Short -> extras.putShort(key, value)
                is Byte -> extras.putByte(key, value)
                is Char -> extras.putChar(key, value)
                is CharSequence -> extras.putCharSequence(key, value)
                is Bundle -> extras.putBundle(key, value)
            }
            return copy(extras = extras)
        }

    }

    class Builder(val context: Context) {
        private var params: Params = Params()

        fun getParams(): Params {
            return params
        }

        fun setParams(params: Params): Builder {
            this.params = params
            return this
        }

        fun build() = CommonDialog(this)
    }

    /**
     * A null width or height falls back to MATCH_PARENT. For example, Params(width = 600) gives a
     * window 600 wide that fills the full height.
     */
    private fun applyWindowStyle(window: Window?) {
        window?.run {
            setGravity(params.gravity)
            attributes = attributes.apply {
                params.width?.run {
                    width = this
                } ?: run { width = WindowManager.LayoutParams.MATCH_PARENT }
                params.height?.run {
                    height = this
                } ?: run { height = WindowManager.LayoutParams.MATCH_PARENT }
                params.anim?.run {
                    setWindowAnimations(this)
                }
                dimAmount = params.dimAmount
            }
            // LAYOUT_STABLE keeps the layout insets fixed, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // makes this window draw the system bar backgrounds.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The delegate is told after the dialog has closed; a null delegate throws here.
        checkNotNull(params.delegate).onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val delegate = checkNotNull(params.delegate)

        // Creation order: the delegate inflates the view, then gets the holder before anything is
        // bound.
        val holder = with(delegate) {
            val view = onCreateView(layoutInflater)
            ViewHolder(view).apply {
                onCreateViewHolder(this)
            }
        }

        setContentView(holder.containerView)
        setCanceledOnTouchOutside(params.cancelableOutside)
        setCancelable(params.cancelable)

        // Binding runs after content and cancel flags are set, so the delegate sees a configured
        // dialog it may still change.
        with(delegate) {
            onBindHolder(this@CommonDialog, holder, params.extras)
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show so that the window already exists; each show applies the Params
        // again.
        applyWindowStyle(window)
    }
}
