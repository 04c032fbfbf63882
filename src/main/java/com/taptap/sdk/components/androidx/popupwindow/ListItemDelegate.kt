/*
 * Fills a CommonPopupWindow with a RecyclerView list of arbitrary items. Its Builder gathers the
 * item list and a register callback, which default to an empty list and a no-op. onCreateView
 * inflates the list layout. onCreateHolder gets a MultiTypeAdapter from bind() and hands it to
 * register. onBindHolder then passes the items to update(). Because CommonPopupWindow calls
 * onCreateHolder before onBindHolder, the callback's registrations happen before any items are
 * supplied.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.bind
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.update

class ListItemDelegate(
    private val items: List<Any>,

    private val register: (MultiTypeAdapter) -> Unit
) : AbstractDelegate() {

    class Builder {

        internal var items = listOf<Any>()

        internal var register: (MultiTypeAdapter) -> Unit = {}

        fun setItems(items: List<Any>) = apply {
            // The given list is stored as is, without copying.
            this.items = items
        }

        fun use(register: (MultiTypeAdapter) -> Unit) = apply {
            this.register = register
        }

        fun build() = ListItemDelegate(this)
    }

    constructor(builder: Builder) : this(builder.items, builder.register)

    override fun onCreateHolder(holder: CommonPopupWindow.ViewHolder) {
        val adapter = holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview).bind()
        // The callback is the only place item types can be registered on this adapter.
        register.invoke(adapter)
    }

    override fun onBindHolder(holder: CommonPopupWindow.ViewHolder) {
        holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview).update(items)
    }

    /**
     * Inflated with a null root, so the layout is not attached to any parent here.
     */
    override fun onCreateView(inflater: LayoutInflater): View =
        inflater.inflate(R.layout.com_taptap_sdk_ui_list_popupwindow, null)

}
