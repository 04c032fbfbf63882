/*
 * Runs the list adapter inside a real RecyclerView: each Item becomes a LayoutViewModel over a
 * platform one-line row layout, with hooks that record created holders, bound texts and exposure
 * events. Submitting a second list through calculateDiff lets the test check that diffing rebinds
 * only rows whose content changed.
 */
package com.taptap.sdk.components.androidx

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.LayoutViewModel
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.core.SameModel
import com.taptap.sdk.components.androidx.adapter.core.getModel
import com.taptap.sdk.components.androidx.adapter.core.into
import com.taptap.sdk.components.androidx.adapter.diff.calculateDiff
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListAdapterTest {

    /**
     * Rows are the same model when their ids match and have the same content only when the whole
     * data class is equal, so new text under the same id counts as a content change.
     */
    data class Item(val id: Int, val text: String) : SameModel {
        override fun isSameModelAs(other: SameModel) = other is Item && other.id == id
        override fun isContentTheSameAs(other: SameModel) = other == this
    }

    private val created = mutableListOf<DefaultViewHolder>()
    private val bound = mutableListOf<String>()
    private val exposed = mutableListOf<String>()

    private fun rows(vararg items: Item) = items.map { item ->
        LayoutViewModel<Item>(android.R.layout.simple_list_item_1, null).apply {
            model = item
            onCreateViewHolder { holder ->
                created += holder
                // The bind hook is registered per holder at creation time and reads the model
                // currently attached to the holder, so a rebound holder shows its new item.
                holder.onBindViewHolder { h, _ ->
                    val model = h.getModel<Item>()!!
                    h.itemView.findViewById<TextView>(android.R.id.text1).text = model.text
                    bound += model.text
                }
            }
            onExposure { exposed += it.getModel<Item>()!!.text }
        }
    }

    @Test
    fun showsRowsAndRebindsOnlyWhatChanged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        val adapter = ListAdapter().into(list)

        adapter.calculateDiff(rows(Item(1, "a"), Item(2, "b")))
        // measure and layout force a layout pass so the RecyclerView creates and binds its rows
        // before the lists are checked.
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        assertEquals(listOf("a", "b"), bound)
        assertEquals(listOf("a", "b"), exposed)
        assertEquals(2, created.size)

        // Cleared so that only binds caused by the second diff are counted.
        bound.clear()
        adapter.calculateDiff(rows(Item(1, "a"), Item(2, "B")))
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        // Item 1 is unchanged and item 2 keeps its id with new text, so only the second row is
        // rebound, in place.
        assertEquals(listOf("B"), bound)
        assertEquals("B", (list.getChildAt(1) as TextView).text)
    }
}
