/*
 * Hands a typeahead the editor it works on, as an rx Observable of text and selection changes plus
 * the SecureEditText view itself.
 */
package com.atlassian.mobilekit.elements.typeahead;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText;
import com.atlassian.mobilekit.module.editor.SelectionChangedEvent;

import rx.Observable;

/**
 * The editor a typeahead works on: the view itself, and the stream of its text and selection
 * changes.
 */
public interface TypeaheadListener {

    Observable<SelectionChangedEvent> getTextInputStream();

    SecureEditText getEditorView();
}
