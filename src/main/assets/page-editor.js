// The classic editor page's own script (loaded after the library's rich_editor.js): what the app
// calls as PageEditor.*.
var PageEditor = {
    // Makes the block at the cursor a plain paragraph.
    setParagraph: function() {
        document.execCommand('formatBlock', false, '<p>');
    }
};
