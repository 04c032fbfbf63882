/*
 * Builds an Android PopupWindow whose content and setup come from a delegate. Builder keeps an
 * immutable Params value and replaces it with a copy on each setter. The secondary constructor
 * unpacks Params and runs initialize right away. initialize has the delegate inflate the view,
 * wraps it in a ViewHolder and lets the delegate prepare that holder. It then applies size, touch
 * and focus flags and a transparent background, and finally lets the delegate bind data.
 * ViewHolder caches findViewById results per id.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

class CommonPopupWindow private constructor(
    private val context: Context,

    private val delegate: AbstractDelegate,

    private val windowHeight: Int?,

    private val windowWidth: Int?,

    private val outsideTouchable: Boolean = true,

    private val touchable: Boolean = true,

    private val focusable: Boolean = true
) : PopupWindow() {

    class ViewHolder(private val containerView: View) {

        fun context(): Context = containerView.context

        private val viewArray = SparseArray<View>()

        // Looks the view up once and caches it by id
        @Suppress("UNCHECKED_CAST")
        fun <T> getView(id: Int): T {
            // A missing id stores null, so the lookup runs again on the next call instead of being
            // cached.
            if (viewArray[id] == null) {
                viewArray.put(id, containerView.findViewById<View>(id))
            }
            return viewArray[id] as T
        }

        fun setImageResource(id: Int, resId: Int) {
            getView<ImageView>(id).setImageResource(resId)
        }

        fun setText(id: Int, text: CharSequence) {
            getView<TextView>(id).text = text
        }

        /**
         * The predicate is evaluated once per call, and false maps to GONE, so the view takes no
         * layout space.
         */
        fun visible(id: Int, predicate: () -> Boolean) {
            getView<View>(id).visibility = if (predicate()) View.VISIBLE else View.GONE
        }

        fun getContainerView(): View {
            return containerView
        }
    }

    class Builder(internal val context: Context) {
        internal var params = Params()

        fun setDelegate(delegate: AbstractDelegate) = apply {
            // copy keeps the fields set earlier, so setters chain in any order and a repeated call
            // overwrites the previous value.
            params = params.copy(delegate = delegate)
        }

        fun setWidth(width: Int) = apply {
            params = params.copy(width = width)
        }

        fun setHeight(height: Int) = apply {
            params = params.copy(height = height)
        }

        fun build(): CommonPopupWindow = CommonPopupWindow(this)
    }

    /**
     * checkNotNull throws IllegalStateException when setDelegate was never called, so build()
     * fails before anything is inflated.
     */
    constructor(builder: Builder) : this(
        checkNotNull(builder.context),
        checkNotNull(builder.params.delegate),
        builder.params.height,
        builder.params.width,
        builder.params.outsideTouchable,
        builder.params.touchable,
        builder.params.focusable
    ) {
        // initialize runs here, so build() returns a popup that is already configured.
        initialize()
    }

    private fun initialize() {
        val view = delegate.onCreateView(LayoutInflater.from(context))
        val holder = ViewHolder(view)

        // Runs before the window properties are set, while the holder's view is not yet the
        // content view.
        delegate.onCreateHolder(holder)

        contentView = holder.getContainerView()
        // A null width or height leaves PopupWindow's own default for that dimension.
        windowWidth?.let { width = it }
        windowHeight?.let { height = it }
        isOutsideTouchable = outsideTouchable
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = focusable
        isTouchable = touchable

        // Runs last, after contentView and all flags are applied.
        delegate.onBindHolder(holder)
    }

    /**
     * A null width or height means "not set". The three flags default to true, and Builder offers
     * no setter for them.
     */
    data class Params(
        val view: View? = null,

        val width: Int? = null,

        val height: Int? = null,

        val outsideTouchable: Boolean = true,

        val touchable: Boolean = true,

        val focusable: Boolean = true,

        val delegate: AbstractDelegate? = null
    )


}
