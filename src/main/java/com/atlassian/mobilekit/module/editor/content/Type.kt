/*
 * Models each kind of document node as a singleton subclass of a sealed class, serialized through
 * TypesSerializer. Each one carries its JSON label and a scrollable flag. Each instance puts
 * itself into the companion's typesMap under its label from the shared init block. from() resolves
 * labels through that map and creates and caches an UnknownType for any label it has not seen. The
 * companion's fields reference the singletons so that constructing them registers their labels.
 */
package com.atlassian.mobilekit.module.editor.content

import com.atlassian.mobilekit.module.editor.content.serialization.TypesSerializer
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable(with = TypesSerializer::class)
sealed class Type(val label: String, val scrollable: Boolean = false) {

    /**
     * Lets callers dispatch on a Type with an extra argument of type P and get a result of type R.
     * The variance lets a visitor with a narrower result type or a wider argument type stand in
     * for another.
     */
    interface Visitor<out R, in P> {
        fun visit(type: Type, data: P): R
    }

    object DocType : Type("doc")
    object HeadingType : Type("heading")
    object ParagraphType : Type("paragraph")
    object TextType : Type("text")
    object BulletListType : Type("bulletList")
    object ListItemType : Type("listItem")
    object OrderedListType : Type("orderedList")
    object ImageType : Type("image")
    object BlockQuoteType : Type("blockquote")
    /**
     * Only TableType and CodeBlockType pass true for scrollable; every other type keeps the
     * default false.
     */
    object TableType : Type("table", true)
    object TableRowType : Type("tableRow")
    object TableCellType : Type("tableCell")
    object TableHeaderType : Type("tableHeader")
    object RuleType : Type("rule")
    object PanelType : Type("panel")
    object CodeBlockType : Type("codeBlock", true)
    object MentionType : Type("mention")
    object EmojiType : Type("emoji")
    object MediaType : Type("media")
    object MediaGroupType : Type("mediaGroup")
    object MediaSingleType : Type("mediaSingle")
    object CaptionType : Type("caption")
    object HardBreakType : Type("hardBreak")
    object ApplicationCardType : Type("applicationCard")
    object DecisionListType : Type("decisionList")
    object DecisionItemType : Type("decisionItem")
    object TaskListType : Type("taskList")
    object TaskItemType : Type("taskItem")
    object DateType : Type("date")
    object ExtensionType : Type("extension")
    object BodiedExtensionType : Type("bodiedExtension")
    object InlineExtensionType : Type("inlineExtension")
    object StatusType : Type("status")
    object LayoutSectionType : Type("layoutSection")
    object LayoutColumnType : Type("layoutColumn")
    object BlockCardType : Type("blockCard")
    object InlineCardType : Type("inlineCard")
    object EmbedCardType : Type("embedCard")
    object ExpandType : Type("expand")
    object NestedExpandType : Type("nestedExpand")
    object PlaceholderType : Type("placeholder")
    /**
     * A class rather than an object, so each unknown label gets its own instance, which registers
     * itself like the singletons do.
     */
    class UnknownType(label: String = "unknown") : Type(label)

    /**
     * Locale.ROOT keeps the result the same on every device locale, so "bulletList" prints as
     * "BULLETLIST".
     */
    override fun toString(): String {
        return label.uppercase(Locale.ROOT)
    }

    companion object {
        /**
         * Maps each label to its Type; a later registration under the same label replaces the
         * earlier entry.
         */
        private val typesMap = mutableMapOf<String, Type>()
        /**
         * Every object is referenced here, so all known labels are registered once the companion
         * initializes and from() can resolve them.
         */
        val DOC: DocType = DocType
        val HEADING: HeadingType = HeadingType
        val PARAGRAPH: ParagraphType = ParagraphType
        val TEXT: TextType = TextType
        val BULLETLIST: BulletListType = BulletListType
        val LISTITEM: ListItemType = ListItemType
        val ORDEREDLIST: OrderedListType = OrderedListType
        val IMAGE: ImageType = ImageType
        val BLOCKQUOTE: BlockQuoteType = BlockQuoteType
        val TABLE: TableType = TableType
        val TABLEROW: TableRowType = TableRowType
        val TABLECELL: TableCellType = TableCellType
        val TABLEHEADER: TableHeaderType = TableHeaderType
        val RULE: RuleType = RuleType
        val PANEL: PanelType = PanelType
        val CODEBLOCK: CodeBlockType = CodeBlockType
        val MENTION: MentionType = MentionType
        val EMOJI: EmojiType = EmojiType
        val MEDIA: MediaType = MediaType
        val MEDIAGROUP: MediaGroupType = MediaGroupType
        val MEDIASINGLE: MediaSingleType = MediaSingleType
        val HARDBREAK: HardBreakType = HardBreakType
        val APPLICATIONCARD: ApplicationCardType = ApplicationCardType
        val DECISIONLIST: DecisionListType = DecisionListType
        val DECISIONITEM: DecisionItemType = DecisionItemType
        val TASKLIST: TaskListType = TaskListType
        val TASKITEM: TaskItemType = TaskItemType
        val DATE: DateType = DateType
        val EXTENSION: ExtensionType = ExtensionType
        val BODIEDEXTENSION: BodiedExtensionType = BodiedExtensionType
        val INLINEEXTENSION: InlineExtensionType = InlineExtensionType
        val STATUS: StatusType = StatusType
        val LAYOUTSECTION: LayoutSectionType = LayoutSectionType
        val LAYOUTCOLUMN: LayoutColumnType = LayoutColumnType
        val BLOCKCARD: BlockCardType = BlockCardType
        val INLINECARD: InlineCardType = InlineCardType
        val EMBEDCARD: EmbedCardType = EmbedCardType
        val EXPAND: ExpandType = ExpandType
        val NESTEDEXPAND: NestedExpandType = NestedExpandType
        val PLACEHOLDER: PlaceholderType = PlaceholderType
        val CAPTION: CaptionType = CaptionType
        /**
         * Constructing this registers the label "unknown", so from("unknown") returns this
         * instance.
         */
        val UNKNOWN: UnknownType = UnknownType()

        fun from(label: String): Type {
            // from("heading") returns HeadingType. from("foo") builds UnknownType("foo"), which
            // registers itself, and later calls with "foo" return that same instance.
            return typesMap.getOrPut(label) {
                UnknownType(label)
            }
        }
    }

    /**
     * Runs in the base constructor for every subclass instance, including each UnknownType, so
     * building UnknownType("paragraph") directly would replace ParagraphType in the map.
     */
    init {
        typesMap[label] = this
    }
}
