/*
 * A bottom sheet that lets the user choose between the latest and the legacy editor, backed by a
 * presenter injected from the hosting EditPageActivity's component. Once the view exists, the
 * sheet injects itself, attaches to the presenter and asks it for the preferred type. The
 * presenter answers through displayEditorTypeAsPreferred, which checks the matching option. The
 * presenter is attached again on every start and detached on stop. Apply reads the checked option,
 * reports it to the presenter and then to an optional caller callback, and closes the sheet.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.atlassian.android.confluence.core.databinding.DialogEditorPickerBinding
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import kotlin.math.roundToInt

open class EditorTypePickerDialog : BottomSheetDialogFragment(), EditorChoicePresenterContract.View {

    /**
     * Set by injectDependencies, which must run before the first presenter call or the lateinit
     * access throws.
     */
    @Inject
    open lateinit var presenter: EditorChoicePresenterContract.Presenter

    /**
     * Null until onCreateView, so every use goes through safe calls and does nothing without a
     * view.
     */
    private var binding: DialogEditorPickerBinding? = null

    private var onApplyClickListener: ((EditorType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, because the fragment adds the returned root itself.
        binding = DialogEditorPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Casts the activity to EditPageActivity, so hosting the sheet in any other activity
        // throws ClassCastException.
        injectDependencies()
        presenter.attachView(this)

        // The answer comes back through displayEditorTypeAsPreferred, not as a return value.
        presenter.getPreferredEditorType()

        setOnApplyClickListener()
        setOnBackClickListener()
    }

    open fun injectDependencies() {
        val component = (activity as EditPageActivity).editPageComponent
        component.inject(this)
    }

    override fun onStart() {
        super.onStart()

        // Re-attaches after onStop's detach; on the first start this follows the attach in
        // onViewCreated.
        presenter.attachView(this)

        // Example: a 2000 px display gives a top padding of 500 and a fixed sheet height of 1500,
        // with the expanded offset at 500.
        view?.let { view ->
            val displayHeight = getDisplayHeight()
            // heightPixels stays 0 when there is no context or display, and sizing is then
            // skipped.
            if (displayHeight > 0) {
                // The sheet leaves the top quarter of the screen uncovered
                val contentViewTopPadding = (displayHeight * 0.25).roundToInt()
                val peekHeight = displayHeight - contentViewTopPadding

                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    peekHeight
                )

                val behavior = (dialog as BottomSheetDialog).behavior
                // With fit-to-contents off, the expandedOffset applies; with dragging off, the
                // sheet stays at that height.
                behavior.isFitToContents = false
                behavior.peekHeight = peekHeight
                behavior.isDraggable = false
                behavior.expandedOffset = contentViewTopPadding
            }
        }

    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun showError(t: Throwable, requestCode: Int) {
        // no-op
    }

    /**
     * Any type other than LATEST checks the legacy option.
     */
    override fun displayEditorTypeAsPreferred(editorType: EditorType) {
        if (editorType == EditorType.LATEST)
            binding?.vLatestEditor?.isChecked = true
        else
            binding?.vLegacyEditor?.isChecked = true
    }

    /**
     * Returns this for chaining, and works before or after the view exists because the click
     * handler reads the field only at click time.
     */
    open fun setOnApplyClickListener(listener: (EditorType) -> Unit): EditorTypePickerDialog {
        onApplyClickListener = listener
        setOnApplyClickListener()
        return this
    }

    /**
     * Uses real metrics, the full physical height, through Context.display on Android R and above
     * and through WindowManager's defaultDisplay below that.
     */
    private fun getDisplayHeight(): Int {
        val displayMetrics = DisplayMetrics()
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.display?.getRealMetrics(displayMetrics)
            } else {
                (it.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                    ?.defaultDisplay
                    ?.getRealMetrics(displayMetrics)

            }
        }
        return displayMetrics.heightPixels
    }

    private fun setOnApplyClickListener() {
        binding?.vApply?.setOnClickListener {
            // A missing binding or an unchecked latest option both resolve to LEGACY.
            val isLatestEditor = binding?.vLatestEditor?.isChecked ?: false
            val editorType = if (isLatestEditor) EditorType.LATEST
            else EditorType.LEGACY
            // Order: presenter first, then the caller callback, then dismiss.
            presenter.onEditorTypeChanged(editorType)
            onApplyClickListener?.invoke(editorType)
            dismiss()
        }
    }

    private fun setOnBackClickListener() {
        binding?.vBack?.setOnClickListener {
            dismiss()
        }
    }

    companion object

}
