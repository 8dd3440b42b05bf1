/*
 * An editor toolbar view that enables its submit button from the current input text, shows an
 * insert menu as a drop-down popup or as a half-expanded bottom sheet, and saves and restores its
 * view model state. showInsertMenu sets insertMenuOpened in the view model, the popup's or sheet's
 * dismiss listener clears it, and onRestoreInstanceState reads it to reopen the menu.
 * contentTypesConfiguration is a lateinit read by onSaveInstanceState, so it must be assigned
 * before state is saved.
 */
package com.atlassian.mobilekit.module.editor.toolbar

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.transition.Slide
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.customview.view.AbsSavedState
import androidx.lifecycle.LifecycleOwner
import com.atlassian.mobilekit.editor.core.R
import com.atlassian.mobilekit.editor.core.databinding.BottomSheetDialogBinding
import com.atlassian.mobilekit.editor.core.databinding.InsertPopupBinding
import com.atlassian.mobilekit.editor.core.internal.EditorToolbarVM
import com.atlassian.mobilekit.editor.core.internal.KeyboardStateVM
import com.atlassian.mobilekit.module.editor.CONTENT_ENABLED_ALL
import com.atlassian.mobilekit.module.editor.Configuration
import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import com.atlassian.mobilekit.module.editor.ToolbarCallback
import com.atlassian.mobilekit.module.editor.TransitionDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior

open class EditorToolbar
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr, defStyle), TransitionDelegate {
    open var actionCallback: ToolbarCallback? = null
    // Built from its own Configuration of CONTENT_ENABLED_ALL rather than from
    // contentTypesConfiguration; only the latter is saved as an Int and rebuilt on restore.
    val viewModel: EditorToolbarVM = EditorToolbarVM(configuration = Configuration(CONTENT_ENABLED_ALL, context))

    open lateinit var contentTypesConfiguration: Configuration

    var lifecycleOwner: LifecycleOwner? = null
    private var insertPopupWindow: PopupWindow? = null

    // Empty here, so the insert menu has no rows unless a subclass overrides this getter; it is
    // read each time showInsertMenu builds an adapter.
    open val insertMenuItems: List<PopupItem>
        get() = emptyList()

    // The value set here holds only until the next updateCurrentInput or setEnabled call, since
    // both recompute submitEnabled from the current text.
    fun setSubmitButtonEnabled(enabled: Boolean) {
        viewModel.submitEnabled = enabled
    }

    var currentCharsequence: CharSequence = ""

    private val bottomSheetDismissListeners = LinkedHashSet<DialogInterface.OnDismissListener>()

    var tracker: EditorAnalyticsTracker? = null
        set(value) {
            viewModel.tracker = value
            field = value
        }

    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state falls back to AbsSavedState.EMPTY_STATE because the saved-state
        // constructor needs a non-null Parcelable.
        return EditorToolbarSavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE,
            viewModel.state,
            contentTypesConfiguration.configuration,
            tracker?.lastOpenedMediaPicker).apply {
            // The bottom sheet is closed only after the state object is built; its dismiss
            // listener then clears insertMenuOpened in the view model.
            bottomSheetDialog?.run {
                if (!bottomSheetDialog!!.isShowing) return@run
                dismiss()
            }
            viewModel.textStyleVisible = false
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Any Parcelable other than EditorToolbarSavedState fails this cast with a
        // ClassCastException.
        val ss = state as EditorToolbarSavedState
        super.onRestoreInstanceState(ss.superState)
        contentTypesConfiguration = Configuration(ss.config, context)
        ss.editorToolbarState?.apply { viewModel.state = this }
        // Reopen the insert menu if it was open when the state was saved.
        if (viewModel.insertMenuOpened) showInsertMenu()
        tracker?.apply { lastOpenedMediaPicker = ss.lastOpenedMediaPicker }
    }

    internal var bottomSheetDialog: ToolbarDialog? = null

    open fun updateCurrentInput(charSequence: CharSequence?) {
        // A null input is stored as an empty string, which leaves submit disabled.
        currentCharsequence = if (charSequence != null) charSequence else ""
        updateSubmitButton()
    }

    open fun updateSubmitButton() {
        // getTrimmedLength ignores leading and trailing whitespace, so "  " gives 0 and disables
        // submit, while " a " gives 1 and enables it.
        viewModel.submitEnabled = TextUtils.getTrimmedLength(currentCharsequence) > 0
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The state is pushed recursively to every nested child, not only direct ones;
        // submitEnabled is then recomputed from the text instead of being copied from enabled.
        dispatchEnabled(this, enabled)
        updateSubmitButton()
    }

    private fun dispatchEnabled(parent: ViewGroup, enabled: Boolean) {
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).apply {
                isEnabled = enabled
                if (this is ViewGroup) dispatchEnabled(this, enabled)
            }
        }
    }

    var keyboardStateViewModel: KeyboardStateVM?
        get() = null
        set(vm) {
        }

    /**
     * Call this on back press; returns the result of the view model's back key handling.
     */
    fun onBackKey(): Boolean {
        return viewModel.onBackKey()
    }

    // Either menu may be absent, and null references are skipped; only the bottom sheet clears its
    // own reference when dismissed.
    open fun dismissMenus() {
        bottomSheetDialog?.dismiss()
        insertPopupWindow?.dismiss()
    }

    protected fun createPopUpWindow(
        root: View,
        width: Int,
        height: Int,
        focusable: Boolean,
        touchModal: Boolean
    ): PopupWindow = PopupWindow(root, width, height, focusable).apply {
        @Suppress("RestrictedApi")
        enterTransition = Slide(Gravity.TOP)
        elevation = resources.getDimension(R.dimen.text_style_toolbar_popup_elevation)
        inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        // isTouchModal exists only from API 29 on; on older versions the touchModal argument has
        // no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isTouchModal = touchModal
        }
    }

    /**
     * Display the "insert" menu.
     * @param popup if true, use popup frame, default is a bottom sheet
     */
    override fun showInsertMenu(popup: Boolean) {
        val insertView = InsertPopupBinding.inflate(LayoutInflater.from(context))
        insertView.root.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val recyclerView = insertView.insertMenuRecycler
        recyclerView.apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)

            // A tap does nothing while actionCallback is null; otherwise all open menus are
            // dismissed first, then the item runs its action with the callback.
            adapter = InsertMenuAdapter(insertMenuItems) { item ->
                actionCallback?.let {
                    dismissMenus()
                    item.onClick(it)
                }
            }
        }

        // The dismiss listener of the popup or the bottom sheet clears this flag again.
        viewModel.insertMenuOpened = true
        if (popup) {
            // The popup width comes from toolbar_insert_popup_width, its height wraps its content,
            // and it is focusable and touch-modal, dropping down below this toolbar.
            insertPopupWindow = createPopUpWindow(
                insertView.root,
                resources.getDimension(R.dimen.toolbar_insert_popup_width).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true, true
            ).apply {
                setOnDismissListener {
                    viewModel.insertMenuOpened = false
                }
                showAsDropDown(this@EditorToolbar)
            }
        } else {
            showBottomSheet(insertView.root)
        }
        tracker?.trackOpenedInsertMenu()
    }

    protected fun showBottomSheet(insertMenuView: View) {
        bottomSheetDialog = ToolbarDialog(context).apply {
            setOnShowListener {
                // Once the dialog is shown, its design_bottom_sheet view is put into the
                // half-expanded state.
                val bottomSheet = (it as Dialog).findViewById<View>(R.id.design_bottom_sheet)
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
            val binding = BottomSheetDialogBinding.inflate(layoutInflater)
            val ref = this
            setOnDismissListener {
                // On dismissal the toolbar becomes visible, each registered listener is told in
                // insertion order, and the menu view is detached from the container; then the
                // dialog reference and insertMenuOpened are cleared.
                this@EditorToolbar.visibility = View.VISIBLE
                bottomSheetDismissListeners.forEach { listener ->
                    listener.onDismiss(ref)
                }
                keyboardStateViewModel
                binding.bottomSheetContainer.removeView(insertMenuView)
                bottomSheetDialog = null
                viewModel.insertMenuOpened = false
            }
            setContentView(binding.root)
            binding.bottomSheetCloseButton.setOnClickListener {
                dismiss()
            }
            binding.bottomSheetContainer.addView(insertMenuView)
            show()
        }
    }
}
