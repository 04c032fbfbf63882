/*
 * Hosts a CommonDialog in a DialogFragment, using the Params gathered by its Builder. The Params
 * extras become the fragment's arguments. onCreateDialog builds the dialog from those same Params.
 * show goes ahead only when the FragmentManager is alive and has not saved state. A fragment
 * without a delegate, such as one re-created through the no-argument constructor, turns its dialog
 * off and closes itself in onCreate.
 */
package com.taptap.sdk.components.androidx.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class CommonDialogFragment(private val manager: FragmentManager?, private val params: CommonDialog.Params) :
    DialogFragment(), CommonDialogInterface {

    init {
        // Arguments are the same Bundle as Params.extras, so later putExtras writes on that Params
        // also reach the arguments.
        arguments = params.extras
    }

    /**
     * The constructor the system calls to re-create the fragment after a rotation or a process
     * restore. Its delegate can't be restored, so such a fragment closes in onCreate.
     */
    constructor() : this(null, CommonDialog.Params())

    private constructor(builder: Builder) : this(builder.manager, builder.getParams())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (params.delegate == null) {
            // Turning showsDialog off keeps onCreateDialog from running, where CommonDialog would
            // fail without a delegate.
            showsDialog = false
            // The state-loss variant still closes the fragment when its state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // Does nothing when the fragment is not attached; errors from super.dismiss are printed
        // rather than thrown.
        if (!isAdded) {
            return
        }
        kotlin.runCatching {
            super.dismiss()
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun hide() {
        // Hiding fully dismisses the fragment; there is no separate hidden state.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws when the fragment is not attached to a host.
        return CommonDialog.Builder(context!!)
            .setParams(params)
            .build()
    }

    override fun onDestroyView() {
        // Clearing the dismiss message means a later dismissal of the dialog sends nothing to this
        // fragment while its view is torn down.
        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun show() {
        // Uses the manager passed at construction; with none, nothing happens.
        manager?.run {
            show(this, TAG)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A transaction committed after state is saved would throw, so showing is skipped instead.
        if (manager.isDestroyed || manager.isStateSaved) {
            return
        }
        kotlin.runCatching {
            super.show(manager, tag)
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Each setter replaces params with a copy. putExtras writes into the same Bundle, which every
     * copy shares.
     */
    class Builder(val manager: FragmentManager?) {
        private var params: CommonDialog.Params = CommonDialog.Params()

        fun build() = CommonDialogFragment(this)

        internal fun getParams(): CommonDialog.Params {
            return params
        }

        fun setGravity(gravity: Int): Builder {
            this.params = params.copy(gravity = gravity)
            return this
        }

        fun setDimAmount(amount: Float): Builder {
            this.params = params.copy(dimAmount = amount)
            return this
        }

        fun setWidth(value: Int): Builder {
            this.params = params.copy(width = value)
            return this
        }

        fun setHeight(value: Int): Builder {
            this.params = params.copy(height = value)
            return this
        }

        fun putExtras(key: String, value: Any): Builder {
            this.params = params.put(key, value)
            return this
        }

        fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
            this.params = params.copy(cancelableOutside = cancelable)
            return this
        }

        fun setAnim(anim: Int): Builder {
            this.params = params.copy(anim = anim)
            return this
        }

        fun setCancelable(value: Boolean): Builder {
            this.params = params.copy(cancelable = value)
            return this
        }

        fun setThemesResId(value: Int): Builder {
            this.params = params.copy(themesResId = value)
            return this
        }

        fun setDelegate(delegate: AbstractDelegate): Builder {
            this.params = params.copy(delegate = delegate)
            return this
        }
    }

    companion object {
        /**
         * A fixed tag, so each show uses the same fragment tag.
         */
        private const val TAG = "com_taptap_sdk_common_ui_dialog_common_dialog_fragment"
    }
}
