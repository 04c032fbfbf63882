/*
 * Checks the dialog and popup components. A CommonDialogFragment built through its Builder must
 * show a CommonDialog that its delegate lays out and binds. That dialog fragment must not survive
 * a recreation of its activity. A CommonPopupWindow built with a ListItemDelegate must list its
 * items through the MultiType delegate it is given.
 */
package com.taptap.sdk.components.androidx

import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.taptap.sdk.components.androidx.dialog.AbstractDelegate
import com.taptap.sdk.components.androidx.dialog.CommonDialog
import com.taptap.sdk.components.androidx.dialog.CommonDialogFragment
import com.taptap.sdk.components.androidx.popupwindow.CommonPopupWindow
import com.taptap.sdk.components.androidx.popupwindow.ListItemDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogAndPopupTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Builds a FrameLayout holding one TextView with id 7 and fills it from the "title" extra on
     * bind. It records the text it bound and whether onViewDestroyed ran.
     */
    private class Delegate : AbstractDelegate() {
        var boundText: String? = null
        var destroyed = false
        override fun onCreateView(inflater: LayoutInflater): View =
            FrameLayout(inflater.context).apply { addView(TextView(context).apply { id = 7 }) }

        override fun onBindHolder(dialog: CommonDialog, holder: CommonDialog.ViewHolder, extras: Bundle) {
            holder.setText(7, extras.getString("title")!!)
            boundText = holder.getView<TextView>(7).text.toString()
        }

        override fun onViewDestroyed() {
            destroyed = true
        }
    }

    @Test
    fun dialogFragmentShowsCommonDialogBoundByItsDelegate() {
        val delegate = Delegate()
        CommonDialogFragment.Builder(activity.supportFragmentManager)
            .setDelegate(delegate).setWidth(300).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM).putExtras("title", "Hello")
            .build().show()
        // The fragment manager shows the dialog asynchronously, so the main looper is idled before
        // the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertTrue(dialog.isShowing)
        assertEquals("Hello", delegate.boundText)
        assertEquals(300, dialog.window!!.attributes.width)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        val background = TypedValue()
        dialog.context.theme.resolveAttribute(android.R.attr.windowBackground, background, true)
        // The dialog's theme must resolve windowBackground to Android's transparent colour.
        assertEquals(android.R.color.transparent, background.resourceId)

        // destroyed is checked right after dismiss without idling, so onViewDestroyed must run
        // synchronously within dismiss.
        dialog.dismiss()
        assertTrue(delegate.destroyed)
    }

    @Test
    fun dialogFragmentRecreatedWithItsActivityClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CommonDialogFragment.Builder(controller.get().supportFragmentManager).setDelegate(Delegate())
            .putExtras("title", "Hello").build().show()
        shadowOf(Looper.getMainLooper()).idle()

        // After the activity is recreated, the fragment manager must hold no fragments. The
        // restored dialog fragment is expected to close itself rather than crash.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun popupListShowsItsItemsThroughMultiType() {
        // setItems supplies two strings, and use registers an item delegate that binds each string
        // into a plain TextView, which the last assertion reads back.
        val popup = CommonPopupWindow.Builder(activity).setWidth(200).setDelegate(
            ListItemDelegate.Builder().setItems(listOf("one", "two")).use {
                it.register(String::class.java, object : ItemViewDelegate<String, RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(context: android.content.Context, parent: ViewGroup) =
                        object : RecyclerView.ViewHolder(TextView(context)) {}

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
                        (holder.itemView as TextView).text = item
                    }
                })
            }.build()
        ).build()
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview)
        // The RecyclerView is measured and laid out by hand so that it creates its child views;
        // childCount is read from those children.
        list.measure(0, 0)
        list.layout(0, 0, 200, 400)

        // The width of 200 set on the Builder must carry through to the popup window.
        assertEquals(200, popup.width)
        assertEquals(listOf("one", "two"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text })
    }
}
