/*
 * Hosts one page editor in R.id.vContainer and lets the user switch between EditorFragment (the
 * LATEST type) and LegacyEditorFragment while editing. On first creation onCreate injects
 * dependencies, attaches the presenter and asks it for the preferred type; the presenter answers
 * through displayEditorTypeAsPreferred, which builds the fragment from the EditPageRequest carried
 * in the intent. On recreation only the editor type is read back from the saved bundle, and no new
 * fragment is created here. The menu opens EditorTypePickerDialog, whose apply listener calls
 * switchEditor. The hosted editor calls showToolbar or hideToolbar to show or hide two overflow
 * menu items.
 */
package com.atlassian.android.confluence.core.ui.page.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageComponent
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType.LATEST
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorChoicePresenterContract
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorTypePickerDialog
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditorFragment
import com.atlassian.confluence.server.R
import javax.inject.Inject

class EditPageActivity : AppCompatActivity(), EditorHost, EditorChoicePresenterContract.View {

    /**
     * Injected in onCreate; it picks the preferred editor type and reports it back through the
     * View callbacks.
     */
    @Inject
    lateinit var editorChoicePresenter: EditorChoicePresenterContract.Presenter

    /**
     * Assigned in onCreate before inject runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editPageComponent: EditPageComponent

    @Inject
    lateinit var analytics: EditPageAnalytics

    /**
     * Set by showToolbar and hideToolbar, and read in onCreateOptionsMenu to show or hide the
     * restrictions and location items.
     */
    private var showOverflowMenuItems = true
    /**
     * Type of the editor now in the container, saved as its ordinal under "editor_type";
     * switchEditor compares against it, so picking the same type does nothing.
     */
    private var currentEditorType = LATEST

    override fun showError(error: Throwable, requestCode: Int) {
    }

    /**
     * Sends the open event, records the type and puts a fresh editor for the intent's request into
     * the container.
     */
    override fun displayEditorTypeAsPreferred(editorType: EditorType) {
        analytics.trackEditScreenOpen(editorType == LATEST)
        currentEditorType = editorType
        val pageRequest = intent.getParcelableExtra<`EditPageRequest$$Parcelable`>(EDIT_PAGE_REQUEST_KEY)

        val editorFragment = if (editorType == LATEST) {
            EditorFragment.newInstance(EditPageRequest.fromParcelable(pageRequest))
        } else {
            LegacyEditorFragment.newInstance(EditPageRequest.fromParcelable(pageRequest))
        }

        // replace swaps out any fragment already in the container, so only one editor is hosted at
        // a time.
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.vContainer, editorFragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)

        // The !! throws if no account component exists for this activity; injection must finish
        // before the presenter is used below.
        ConfluenceApp.accountComponentFor(this)!!
                .create(EditPageModule())
                .also { editPageComponent = it }
                .inject(this)

        // Attached here as well as in onStart, so the view is already attached when
        // getPreferredEditorType is called below.
        editorChoicePresenter.attachView(this)

        // A null bundle means first launch; otherwise the stored ordinal is mapped back through
        // EditorType.fromOrdinal.
        if (savedInstanceState == null) {
            editorChoicePresenter.getPreferredEditorType()
        } else {
            val restoredEditorType = savedInstanceState.getInt("editor_type")
            currentEditorType = EditorType.fromOrdinal(restoredEditorType)
        }

        // if the dialog was re-added by the fragment manager, hook up the click listener to
        // handle the change of editor instance
        val dialog = supportFragmentManager.findFragmentByTag("EditorTypePickerDialog") as? EditorTypePickerDialog
        dialog?.setOnApplyClickListener { switchEditor(it) }
    }

    override fun onStart() {
        super.onStart()
        // Paired with detachView in onStop, so the view is attached again on every start.
        editorChoicePresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        editorChoicePresenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.apply {
            inflate(R.menu.edit_page_menu, menu)

            val restrictions = menu.findItem(R.id.restrictions_action)
            val location = menu.findItem(R.id.location_action)

            restrictions.isVisible = showOverflowMenuItems
            location.isVisible = showOverflowMenuItems
        }
        return true
    }

    /**
     * The container's fragment must implement IEditorFragment, or the cast throws. It calls back
     * with an id when it is ready; that id becomes a restore-from-crash request, so the new editor
     * opens from the saved draft.
     */
    private fun switchEditor(editorType: EditorType) {
        val editorFragment = supportFragmentManager.findFragmentById(R.id.vContainer)
                as IEditorFragment

        editorFragment.onSwitchInstanceRequested { id ->
            val draftRequest = EditPageRequestFactory.requestForRestoreFromCrash(id)
            if (editorType != currentEditorType) {
                if (editorType == LATEST) {
                    with(supportFragmentManager.beginTransaction()) {
                        replace(R.id.vContainer, EditorFragment.newInstance(draftRequest))
                        commit()
                    }
                } else {
                    with(supportFragmentManager.beginTransaction()) {
                        replace(R.id.vContainer, LegacyEditorFragment.newInstance(draftRequest))
                        commit()
                    }
                }
                // Updated only after the replace, so the next onSaveInstanceState stores the new
                // type and the analytics event reports it.
                currentEditorType = editorType
                analytics.trackEditorTypeChanged(currentEditorType == LATEST)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("editor_type", currentEditorType.ordinal)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The tag lets onCreate find the dialog after recreation and attach the apply listener
            // to it again.
            R.id.editor_type_action -> EditorTypePickerDialog()
                    .setOnApplyClickListener { editorType -> switchEditor(editorType) }
                    .show(supportFragmentManager, "EditorTypePickerDialog")
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // If the hosted editor intercepts the back request, let it handle it and don't go back to Android.
        var handled = false
        // Only a fragment that implements OnBackPressHandler can consume back; with no fragment,
        // or when it returns false, the default back runs.
        supportFragmentManager.findFragmentById(R.id.vContainer)?.let {
            if (it is OnBackPressHandler) {
                handled = it.onBackPressed()
            }
        }

        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun showToolbar() {
        showOverflowMenuItems = true
        invalidateOptionsMenu()
    }

    override fun hideToolbar() {
        showOverflowMenuItems = false
        invalidateOptionsMenu()
    }

    companion object {

        private const val EDIT_PAGE_REQUEST_KEY = ".EDIT_PAGE_REQUEST_KEY"

        @JvmStatic
        fun getIntent(src: Context, request: EditPageRequest): Intent {
            return Intent(src, EditPageActivity::class.java)
                    .putExtra(EDIT_PAGE_REQUEST_KEY, request.toParcelable())
        }
    }
}
