/*
 * Models one node of an ADF document tree: a type, an optional subtype, an attrs map, child nodes,
 * text, marks and, for the root, a version. Nodes come from the companion's builder helpers, from
 * JSON through ContentParser, or from a serialization surrogate; the surrogate path runs
 * jsonPostProcessSchemaFix once the fields are set. Readers see attrs and children only as
 * read-only views. Changes after construction go through an inner Editor, which writes to the
 * owning node's attrs map. Equality covers type, children, attrs, text and marks, and ignores
 * subType and version.
 */
package com.atlassian.mobilekit.module.editor.content

import androidx.annotation.Keep

import com.atlassian.mobilekit.adf.builder.Builder
import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.editor.content.serialization.ContentSerializer
import com.atlassian.mobilekit.module.editor.content.serialization.ContentSurrogate
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.UUID

import kotlinx.serialization.Serializable

/**
 * Represents a node in an ADF document.
 *
 * For the root/document node, [version] is set to 1 when missing.
 */
@Serializable(ContentSerializer::class)
class Content {
    /**
     * Defaults to UNKNOWN. The private setter means only the constructors, build, emptyContent and
     * jsonPostProcessSchemaFix assign it.
     */
    @JsonAdapter(TypesGsonAdapter::class)
    var type: Type = Type.UNKNOWN
        private set
    @JsonAdapter(SubTypeGsonAdapter::class)
    var subType: SubType? = null
        private set
    @JsonAdapter(StringToAnyMapTypeAdapterFactory::class)
    @SerializedName("attrs")
    private var mutableAttrs: MutableMap<String, Any>? = null
    @SerializedName("content")
    private var mutableContent: MutableList<Content>? = null
    var text: String? = null
        private set
    var marks: List<Mark>? = null
        private set
    /**
     * Only DOC nodes get a value filled in, by jsonPostProcessSchemaFix or emptyContent. Neither
     * build nor the copy path assigns one for other types.
     */
    var version: Int? = null
        private set

    constructor()

    /**
     * Wraps the live list rather than copying it, so later changes to the node show through.
     * Callers cannot add or remove children.
     */
    val content: List<Content>?
        get() {
            return if (mutableContent != null) Collections.unmodifiableList(mutableContent) else null
        }

    val attrs: Map<String, Any>?
        get() {
            return if (mutableAttrs != null) Collections.unmodifiableMap(mutableAttrs) else null
        }

    /**
     * True when there are no children, or exactly one child that has no children itself. A doc
     * with one empty paragraph gives true, and so does a doc whose only child is a text node,
     * since that child's content is null. A doc with two empty paragraphs gives false, because
     * size is 2.
     */
    val isEmpty: Boolean
        get() {
            return if (mutableContent == null || mutableContent!!.isEmpty()) {
                true
            } else {
                if (mutableContent!!.size != 1) {
                    return false
                }
                val innerContent: List<Content>? = mutableContent!!.first().content
                innerContent == null || innerContent.isEmpty()
            }
        }

    val isNotEmpty: Boolean
        get() = !isEmpty

    /**
     * Attrs are copied as a new map whose values are shared. Children are copied recursively
     * through this same constructor. Marks get a new list, but the Mark objects in it are shared.
     */
    constructor(copy: Content) {
        type = copy.type
        subType = copy.subType

        // Copy all attrs
        mutableAttrs = copy.mutableAttrs?.toMutableMap()
        // Deep copy all inner content
        mutableContent = copy.mutableContent?.map(::Content)?.toMutableList()
        text = copy.text
        marks = copy.marks?.toList()
        version = copy.version
    }

    /**
     * The unchecked cast treats the surrogate's attrs values as non-null Any. The children list is
     * copied into a new mutable list.
     */
    internal constructor(contentSurrogate: ContentSurrogate) {
        type = contentSurrogate.type
        subType = contentSurrogate.subType
        @Suppress("UNCHECKED_CAST")
        mutableAttrs = contentSurrogate.attrs?.toMutableMap() as MutableMap<String, Any>?
        mutableContent = contentSurrogate.content?.toMutableList()
        text = contentSurrogate.text
        marks = contentSurrogate.marks?.toList()
        version = contentSurrogate.version
        // Must run last, because it reads the type and version assigned above. For example, a DOC
        // without a version ends up with version 1.
        jsonPostProcessSchemaFix()
    }

    /**
     * Editor is an inner class, so every edit made through it changes this node directly.
     */
    fun edit(): Editor {
        return Editor()
    }

    fun toPlainString(): String {
        val sb = StringBuilder()

        mutableContent?.let { mutableList ->
            for (child in mutableList) {
                sb.append(child.toPlainString())
            }
        }

        text?.let {
            sb.append(it)
        } ?: run {
            // Nodes without text, such as mentions, emojis and hard breaks, contribute their
            // "text" attr instead. A node with neither text nor that attr adds nothing.
            sb.append(getAttrOrEmptyString(this, ATTR_TEXT))
        }

        return sb.toString()
    }

    /**
     * Changes this node in place: its attrs map is created on first use.
     */
    inner class Editor {
        /**
         * Only true is stored; false removes the "enlarge" key.
         */
        fun markEnlarged(enlarge: Boolean): Editor {
            if (enlarge) setAttr(ATTR_ENLARGE_EMOJI, true) else mutableAttrs?.remove(ATTR_ENLARGE_EMOJI)
            return this
        }

        /**
         * A null value removes the key.
         */
        fun setAttr(key: String, value: Any?): Editor {
            if (value == null) {
                mutableAttrs?.remove(key)
            } else {
                // Creates a HashMap on first use, so a node built with no attrs gains a map only
                // once a non-null value is set.
                val attrs = mutableAttrs ?: hashMapOf<String, Any>().also { mutableAttrs = it }
                attrs[key] = value
            }
            return this
        }
    }

    /**
     * For a DOC, any version other than 1 is logged but kept, so version 2 stays 2. A missing
     * version becomes CURRENT_VERSION. For every other node, a null type is replaced by UNKNOWN.
     */
    internal fun jsonPostProcessSchemaFix() {
        // Fill in values that may be missing after parsing
        if (type == Type.DOC) {
            if (null != version && 1 != version) {
                Sawyer.safe.w(
                    TAG,
                    "Parsing ADF version " + version + ", but we only support version " + CURRENT_VERSION +
                        ". Dazed and confused but trying to continue."
                )
            }
            if (null == version) {
                version = CURRENT_VERSION
            }
        } else if (null == type) {
            type = Type.UNKNOWN
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Content

        if (type != other.type) return false
        if (mutableContent != other.mutableContent) return false
        if (mutableAttrs != other.mutableAttrs) return false
        if (text != other.text) return false
        // Marks are compared by size and then containment, so [bold, italic] equals [italic,
        // bold]. When both lists are null, the let yields null, which is not false, so the result
        // is true.
        return if (marks?.size != other.marks?.size) {
            false
        } else {
            other.marks?.let { marks?.containsAll(it) } != false
        }
    }

    /**
     * Mixes type, children, attrs, text and marks with the usual multiplier of 31. A null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (mutableContent?.hashCode() ?: 0)
        result = 31 * result + (mutableAttrs?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (marks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Content(type=$type, mutableContent=$mutableContent, mutableAttrs=$mutableAttrs, text=$text, marks=$marks)"
    }

    // Nested type extending the package-level factory of the same name
    open class VersionCheckingContentAdapterFactory :
        com.atlassian.mobilekit.module.editor.content.VersionCheckingContentAdapterFactory()

    @Keep
    companion object {
        const val NEW_LINE = '\n'
        const val TAG = "ADFContent"
        /**
         * Shared by jsonPostProcessSchemaFix, emptyContent and emptyContentJSON.
         */
        const val CURRENT_VERSION = 1

        // "attrs" keys
        const val ATTR_TEXT = "text"
        const val ATTR_STATE = "state"
        const val ATTR_COLOR = "color"
        const val ATTR_LOCAL_ID = "localId"
        const val ATTR_TIMESTAMP = "timestamp"
        const val ATTR_LEVEL = "level"
        const val ATTR_ID = "id"
        const val ATTR_HREF = "href"
        const val ATTR_ACCESS_LEVEL = "accessLevel"
        const val ATTR_USER_TYPE = "userType"
        const val ATTR_SHORT_NAME = "shortName"
        const val ATTR_TYPE = "type"
        const val ATTR_COLLECTION = "collection"
        const val ATTR_OCCURRENCE_KEY = "occurrenceKey"
        const val ATTR_TITLE = "title"
        const val ATTR_PANEL_TYPE = "panelType"
        const val ATTR_PANEL_ICON = "panelIcon"
        const val ATTR_PANEL_ICON_ID = "panelIconId"
        const val ATTR_PANEL_COLOR = "panelColor"
        const val ATTR_COLLAPSIBLE = "collapsible"
        const val ATTR_ENLARGE_EMOJI = "enlarge"
        const val ATTR_METADATA = "metadata"
        const val ATTR_LINK = "link"
        const val ATTR_VALUE = "value"
        const val ATTR_PREVIEW = "preview"
        const val ATTR_BG = "background"
        const val ATTR_DESCRIPTION = "description"
        const val ATTR_TEXT_URL = "textUrl"
        const val ATTR_TARGET = "target"

        // "Match action with inline comment"
        const val ATTR_ANNOTATION_TYPE = "annotationType"
        const val ATTR_ANNOTATION_TYPE_INLINE_COMMENT = "inlineComment"

        // "extension" support -- extensions have a lot of possible keys in attrs
        const val ATTR_EXTENTION_TYPE = "extensionType"
        const val ATTR_EXTENTION_KEY = "extensionKey"
        const val ATTR_PARAMETERS = "parameters"
        const val ATTR_PARAMETERS_MACRO_PARAMS = "macroParams"
        const val ATTR_PARAMETERS_MACRO_PARAMS_JIRA_LINK = "jiraLink"
        const val ATTR_CONTAINER_ARI = "containerAri"
        const val ATTR_OBJECT_ARI = "objectAri"

        // "link" marks have a child attrs, ATTR_LINK
        const val ATTR_LINK_URL = "url"

        // "preview" child attrs
        const val ATTR_PREVIEW_URL = "url"

        // "background" child attrs
        const val ATTR_BG_URL = "url"

        // "Description" child attrs
        const val ATTR_DESCRIPTION_TEXT = "text"

        // "Title" child attrs
        const val ATTR_TITLE_TEXT = "text"

        // Builder methods are named like the JSON keys (type, attrs, text, etc).

        /**
         * This Builder version allows building of Content when schema is not set.
         * In `document()` result value DocumentBuilder should be used.
         */
        private class SimpleBuilder(type: Type) : Builder<SimpleBuilder>(type)

        /**
         * Copies the list, so the caller's later changes do not reach the document. An empty list
         * leaves content null, and no version is set on the result.
         */
        fun contentListToDocument(content: List<Content>): Content {
            return build(
                type = Type.DOC,
                content = content.toMutableList(),
                attrs = emptyMap(),
                marks = emptyList(),
                text = null
            )
        }

        /**
         * Empty children, attrs and marks are stored as null rather than as empty collections. The
         * content list is kept as passed, while attrs are copied into a new mutable map.
         */
        internal fun build(type: Type,
                          content: MutableList<Content>,
                          attrs: Map<String, Any>,
                          marks: List<Mark>,
                          text: String?): Content {
            return Content().also { builtContent ->
                builtContent.type = type
                if (content.isNotEmpty()) builtContent.mutableContent = content
                if (attrs.isNotEmpty()) builtContent.mutableAttrs = attrs.toMutableMap()
                if (marks.isNotEmpty()) builtContent.marks = marks
                builtContent.text = text
            }
        }

        // Safe way to get the metadata
        fun <T : Any> getMetadata(content: Content, expectedType: Class<T>): T? {
            // When "metadata" is missing, Void's class is tested instead, so most expected types
            // give null. If the stored value is a HashMap, asking for Map returns it, while asking
            // for String returns null.
            return if (expectedType.isAssignableFrom(
                    (content.mutableAttrs?.get(ATTR_METADATA))?.javaClass
                        ?: Void::class.java
                )
            ) {
                expectedType.cast(content.mutableAttrs?.get(ATTR_METADATA))
            } else null
        }

        /**
         * Same result as getAttrOrEmptyString.
         */
        fun getAttrAsString(content: Content, attrKey: String): String {
            return getAttrOrEmptyString(content, attrKey)
        }

        fun getAttrOrEmptyString(content: Content, attrKey: String): String {
            return getAttrOrDefault(content, attrKey, "") ?: ""
        }

        fun getAttrOrNull(content: Content, attrKey: String): String? {
            return getAttrOrDefault(content, attrKey, null)
        }

        /**
         * The JvmName keeps this extension from clashing on the JVM with the static method of the
         * same name.
         */
        @JvmName("attrOrNull")
        fun Content.getAttrOrNull(attrKey: String): String? = getAttrOrNull(this, attrKey)

        @JvmName("attrOrEmptyString")
        fun Content.getAttrOrEmptyString(attrKey: String): String = getAttrOrEmptyString(this, attrKey)

        /**
         * Any stored value is turned into a string with toString, so a level of 2 gives "2" and an
         * enlarge of true gives "true". The default comes back only when the key or the whole
         * attrs map is missing.
         */
        fun getAttrOrDefault(content: Content, attrKey: String, defaultValue: String?): String? {
            var result: String? = defaultValue
            content.mutableAttrs?.get(attrKey)?.let {
                result = it.toString()
            }
            return result
        }

        //
        //
        // Cookbook-style helper methods
        //
        //

        fun plainText(string: String?): Content {
            // Uses SimpleBuilder, so a text node can be built without a schema being set.
            return SimpleBuilder(Type.TEXT).text(string).build()
        }

        fun richText(text: String?): TextBuilder<*> {
            // Goes through DocumentBuilder's rich text path instead of SimpleBuilder, and returns
            // the builder so more can be chained.
            return (document().richText().text(text) as TextBuilder<*>)
        }

        /**
         * When text is null or empty, the href is also used as the visible text.
         */
        fun link(href: String, text: String?): Content {
            return SimpleBuilder(Type.TEXT)
                .text(if (isEmpty(text)) href else text)
                .mark(MarkType.LINK, ATTR_HREF, href)
                .build()
        }

        /**
         * value must not be null: the !! throws before the mark is added. When text is empty,
         * value is the visible text.
         */
        fun actionMark(value: String?, text: String?): Content {
            return SimpleBuilder(Type.TEXT)
                .text(if (isEmpty(text)) value else text)
                .mark(MarkType.ACTION, ATTR_TARGET, value!!)
                .build()
        }

        private fun isEmpty(text: String?): Boolean {
            return null == text || text.isEmpty()
        }

        fun code(code: String): Content {
            return SimpleBuilder(Type.CODEBLOCK).text(code).build()
        }

        fun horizontalRule(): Content {
            return SimpleBuilder(Type.RULE).build()
        }

        fun mention(mentionId: String, name: String?): Content {
            return baseMention(mentionId, name)
                .build()
        }

        /**
         * The name goes into the "text" attr only when it is not null, and that attr is what
         * toPlainString reads for mentions.
         */
        private fun baseMention(mentionId: String, name: String?): Builder<*> {
            val builder = SimpleBuilder(Type.MENTION).attr(ATTR_ID, mentionId)
            if (null != name) {
                builder.attr(ATTR_TEXT, name)
            }
            return builder
        }

        fun mention(mentionId: String, name: String?, access: String?): Content {
            return baseMention(mentionId, name, access)
                .build()
        }

        /**
         * The access level is added only when it is neither null nor empty. userType follows the
         * same rule in the four-argument mention.
         */
        private fun baseMention(mentionId: String, name: String?, access: String?): Builder<*> {
            val builder = baseMention(mentionId, name)
            if (!access.isNullOrEmpty()) {
                builder.attr(ATTR_ACCESS_LEVEL, access)
            }
            return builder
        }

        fun mention(mentionId: String, name: String?, access: String?, userType: String?): Content {
            val builder = baseMention(mentionId, name, access)
            if (userType != null && userType.isNotEmpty()) {
                builder.attr(ATTR_USER_TYPE, userType)
            }
            return builder.build()
        }

        //
        // emoji helpers
        //
        fun emoji(shortcut: String): Content {
            return SimpleBuilder(Type.EMOJI).attr(ATTR_SHORT_NAME, shortcut).build()
        }

        fun emoji(shortcut: String, fallback: String?): Content {
            return SimpleBuilder(Type.EMOJI).attr(ATTR_SHORT_NAME, shortcut).attr(ATTR_TEXT, fallback).build()
        }

        fun emoji(id: String, shortName: String?, fallback: String?): Content {
            return SimpleBuilder(Type.EMOJI).attr(ATTR_ID, id).attr(ATTR_SHORT_NAME, shortName).attr(ATTR_TEXT, fallback).build()
        }

        /**
         * The "enlarge" key is written only for true, in line with Editor.markEnlarged, which
         * removes the key for false.
         */
        fun emoji(id: String, shortName: String?, fallback: String?, enlarge: Boolean): Content {
            return SimpleBuilder(Type.EMOJI).attr(ATTR_ID, id).attr(ATTR_SHORT_NAME, shortName).attr(ATTR_TEXT, fallback)
                .apply {
                    if (enlarge) {
                        attr(ATTR_ENLARGE_EMOJI, true)
                    }
                }
                .build()
        }

        //
        // media node
        //

        fun media(id: String, collection: String?): Content {
            // This overload always labels the media as a file.
            return SimpleBuilder(Type.MEDIA)
                .attr(ATTR_ID, id)
                .attr(ATTR_COLLECTION, collection)
                .attr(ATTR_TYPE, MediaType.FILE.label)
                .build()
        }

        fun media(type: String, id: String, collection: String, occurrenceKey: String): Content {
            // MediaType.from maps the string to a media type whose label is stored. An empty
            // occurrenceKey is left out.
            val mediaType = MediaType.from(type)
            return SimpleBuilder(Type.MEDIA).attr(ATTR_ID, id)
                .attr(ATTR_COLLECTION, collection)
                .attr(ATTR_TYPE, mediaType.label)
                .apply {
                    if (occurrenceKey.isNotEmpty()) {
                        attr(ATTR_OCCURRENCE_KEY, occurrenceKey)
                    }
                }
                .build()
        }

        fun media(type: MediaType, id: String, collection: String, occurrenceKey: String): Content {
            // Passes the type's label back through the string overload, which turns it into a
            // MediaType again.
            return media(type.label, id, collection, occurrenceKey)
        }

        /**
         * The level is stored as an Int, and the heading holds a single plain text child.
         */
        fun header(text: String, level: Int): Content {
            return SimpleBuilder(Type.HEADING)
                .attr(ATTR_LEVEL, level)
                .content(plainText(text))
                .build()
        }

        fun quote(text: String): Content {
            // The text is wrapped in a paragraph inside the blockquote, giving blockquote >
            // paragraph > text.
            return SimpleBuilder(Type.BLOCKQUOTE)
                .content(SimpleBuilder(Type.PARAGRAPH).content(plainText(text)).build())
                .build()
        }

        fun bulletList(vararg items: String): Content {
            return buildList(items, Type.BULLETLIST)
        }

        fun orderedList(vararg items: String): Content {
            return buildList(items, Type.ORDEREDLIST)
        }

        /**
         * Each string becomes listItem > paragraph > text, in argument order. For example,
         * bulletList("a", "b") gives a list node with two listItem children.
         */
        private fun buildList(items: Array<out String>, list: Type): Content {
            val builder = SimpleBuilder(list)
            addListItems(builder, items)
            return builder.build()
        }

        private fun addListItems(builder: Builder<*>, items: Array<out String>) {
            val listItems = builder
            for (each in items) {
                listItems.content(listItem(each))
            }
        }

        fun listItem(each: String): Content {
            return SimpleBuilder(Type.LISTITEM).content(SimpleBuilder(Type.PARAGRAPH).content(plainText(each)).build()).build()
        }

        fun hardBreak(): Content {
            // The "text" attribute holds the line break character itself
            return SimpleBuilder(Type.HARDBREAK).attr(ATTR_TEXT, "\n").build()
        }

        fun document(): DocumentBuilder {
            return DocumentBuilder()
        }

        /**
         * The answer comes entirely from ContentTraverse's editable-content traversal of the tree.
         */
        fun canEdit(content: Content): Boolean {
            return ContentTraverse.forEditableContent().traverse(content)
        }

        fun date(timestamp: Long): Content {
            // The timestamp is stored as a decimal string, so 1000L becomes "1000".
            return SimpleBuilder(Type.DATE)
                .attr(ATTR_TIMESTAMP, timestamp.toString())
                .build()
        }

        /**
         * JvmOverloads gives Java callers a two-argument form, in which each call generates a
         * fresh random UUID for localId.
         */
        @JvmOverloads
        fun status(text: String, color: String, localId: String = randomUuid()): Content {
            return SimpleBuilder(Type.STATUS)
                .attr(ATTR_TEXT, text)
                .attr(ATTR_COLOR, color)
                .attr(ATTR_LOCAL_ID, localId)
                .build()
        }

        //
        //
        // Deserialize/parse wire JSON to `Content`.
        //
        //
        fun emptyContent(): Content {
            // Unlike build, this stores an empty child list rather than null and sets the version,
            // so isEmpty is true and the result matches emptyContentJSON.
            val emptyContent = Content()
            emptyContent.type = Type.DOC
            emptyContent.mutableContent = mutableListOf()
            emptyContent.version = CURRENT_VERSION
            return emptyContent
        }

        fun emptyContentJSON(): String {
            // Hand-written JSON for the same empty document: an empty content array, the DOC label
            // and CURRENT_VERSION.
            return "{\"content\":[],\"type\":\"" +
                Type.DOC.label + "\"," +
                "\"version\":" + CURRENT_VERSION + "}"
        }

        @Throws(
            ContentParsingException::class,
            IOException::class,
            IllegalAccessException::class,
            InvocationTargetException::class
        )
        fun fromJson(contentJson: String): Content {
            // Parsing and its exceptions come from ContentParser, which may raise any of the
            // exceptions declared above.
            return ContentParser.fromJson(contentJson)
        }

        /**
         * Creates an ADF content document from a simple string.
         */
        fun fromText(text: String): Content {
            // Builds a document holding a single paragraph with the given text, using
            // DocumentBuilder.
            return (document().paragraph().appendText(text).appendToDocument() as DocumentBuilder).build()
        }

        private fun randomUuid(): String {
            return UUID.randomUUID().toString()
        }
    }
}
