/*
 * Holds four offsets into the shared Editable, recorded as a node renders, so that subclasses can
 * place their spans. start resets all four to the current length. from moves the content start
 * forward and dispatches each child to the shared renderer, and end closes both the content end
 * and the end. An override must call super at the point where its own text belongs.
 */
package com.atlassian.mobilekit.module.renderer.core;

import android.text.Editable;
import android.text.Spanned;

import androidx.annotation.Nullable;

import com.atlassian.mobilekit.module.editor.content.Content;
import com.atlassian.mobilekit.renderer.core.BaseRenderer;

import java.util.List;

/**
 * Renders one node of a document into an Editable, and turns a piece of rendered text back into a
 * node.
 *
 * {@link #render} runs {@link #start}, {@link #from} and {@link #end} in turn. {@code from} hands
 * each child to the renderer through {@link #dispatchToContent}; a block container puts a line
 * break between its children. Subclasses add their text before or after calling super and set
 * their spans over {@link #getStart()}..{@link #getEnd()} once super.end has run.
 * {@link #getContentStart()}..{@link #getContentEnd()} is the part written by the children (and by
 * whatever a subclass adds before super.end).
 */
public abstract class TypeRender {
    /**
     * Every child dispatch goes through this renderer rather than through this object.
     */
    private final BaseRenderer renderer;
    private int start;
    private int end;
    private int contentStart;
    private int contentEnd;

    protected TypeRender(BaseRenderer renderer) {
        this.renderer = renderer;
    }

    public BaseRenderer getRenderer() {
        return renderer;
    }

    /** Where this node's output starts. */
    public int getStart() {
        return start;
    }

    /** Where this node's output ends; set by {@link #end}. */
    public int getEnd() {
        return end;
    }

    /** Where the children's output starts; set by {@link #from}. */
    public int getContentStart() {
        return contentStart;
    }

    protected void setContentStart(int contentStart) {
        this.contentStart = contentStart;
    }

    /** Where the children's output ends; set by {@link #end} before the end position. */
    public int getContentEnd() {
        return contentEnd;
    }

    /**
     * Final, so subclasses change behaviour only inside the three steps and cannot reorder them.
     */
    public final void render(Editable out, Content content) {
        start(out, content);
        from(out, content);
        end(out, content);
    }

    public void start(Editable out, Content content) {
        // All four offsets start equal, so a node that writes nothing keeps start equal to end and
        // its subclass can skip its spans.
        start = out.length();
        contentStart = start;
        contentEnd = start;
        end = start;
    }

    /**
     * Renders the children, each through the renderer, in document order.
     */
    public void from(Editable out, Content content) {
        // Set after anything a subclass appended before calling super.from, so a prefix such as a
        // placeholder lies outside the content range.
        contentStart = out.length();
        List<Content> children = content.getContent();
        if (children == null) {
            return;
        }
        int size = children.size();
        for (int index = 0; index < size; index++) {
            // The size is passed along so that the last child gets no line break after it.
            dispatchToContent(out, content, index, size);
        }
    }

    /**
     * Renders child {@code index} of {@code content}. What {@link #shareWithChild} gives is stored
     * as the child's metadata first. In a block container every child but the last is followed by
     * a line break.
     */
    public void dispatchToContent(Editable out, Content content, int index, int size) {
        List<Content> children = content.getContent();
        // An index outside the list is ignored rather than thrown.
        if (children == null || index < 0 || index >= children.size()) {
            return;
        }
        Content child = children.get(index);
        Object shared = shareWithChild(content, child, index);
        if (shared != null) {
            // Stored on the child before it renders, so the child's render can read its parent's
            // marker; the child is edited in place.
            child.edit().setAttr(Content.ATTR_METADATA, shared);
        }
        renderer.from(out, child);
        // Separators go only between children, never after the last one, and not when the output
        // is empty or already ends a line. Children "a" and "b" give "a\nb".
        if (isBlockContainer() && index < size - 1 && out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
            out.append('\n');
        }
    }

    public void end(Editable out, Content content) {
        contentEnd = out.length();
        end = out.length();
    }

    /**
     * True when the children are blocks that each start on a line of their own.
     */
    public boolean isBlockContainer() {
        return true;
    }

    /**
     * Something the children should know about their parent, kept as their metadata attr, or null
     * for nothing.
     */
    @Nullable
    public Object shareWithChild(Content currentNode, Content child, int childIndex) {
        return null;
    }

    /**
     * Turns rendered text (and the span that marks it, if any) back into a node. The base class
     * keeps the text as a plain text node; an empty piece gives null.
     */
    @Nullable
    public Content toContent(Spanned substring, @Nullable Object span) {
        // The original's spans and children are dropped; only the characters survive.
        return substring.length() == 0 ? null : Content.Companion.plainText(substring.toString());
    }
}
