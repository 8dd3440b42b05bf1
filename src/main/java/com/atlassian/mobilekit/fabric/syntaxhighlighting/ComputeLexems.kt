/*
 * Highlights one block of code by scanning it left to right. At each position, nextLexeme tries
 * comments, then strings, then numbers and words under the chosen LanguageRules. execute colours
 * each match in the output, while runs of unmatched characters are gathered and given the default
 * highlight. apply shifts every range by offset, so input can be a slice of a longer Spannable.
 * The language name or file extension picks the rules through LANGUAGES; supports tells whether a
 * name is known, and fileExtension gets the extension from a file name.
 */
package com.atlassian.mobilekit.fabric.syntaxhighlighting

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.util.Locale

/**
 * Highlights source code: splits [input] into lexemes (comments, strings, numbers and literals,
 * keywords, type names) by the rules of [language], and colours each one in [out], [offset]
 * characters in, with the matching style of [theme]. Plain text keeps the theme's default style.
 */
class ComputeLexems(
    language: String?,
    private val out: Spannable,
    private val offset: Int,
    private val theme: CodeTheme,
    private val input: String
) {
    /**
     * An unknown or null language doesn't fail. It falls back to GENERIC, which takes both // and
     * # comments, so highlighting still runs where supports would return false.
     */
    private val rules: LanguageRules = rulesFor(language) ?: LanguageRules.GENERIC

    fun execute() {
        // plainStart marks where the current run of unmatched text began; it trails index until a
        // lexeme is found.
        var index = 0
        var plainStart = 0
        while (index < input.length) {
            val lexeme = nextLexeme(index)
            // A character with no lexeme joins the plain run; no span is applied for it yet.
            if (lexeme == null) {
                index++
                continue
            }
            // The pending plain run is closed before the lexeme's span. For example, the Java
            // input x = 1 gives a plain span from 0 to 4, then a LITERAL span from 4 to 5.
            if (plainStart < index) apply(CodeTheme.Highlight.DEFAULT, plainStart, index)
            apply(lexeme.first, index, lexeme.second)
            // Every lexeme is at least one character long, so index always moves forward and the
            // loop ends.
            index = lexeme.second
            plainStart = index
        }
        // Text after the last lexeme, or all of the input when nothing matched, gets the default
        // style.
        if (plainStart < input.length) apply(CodeTheme.Highlight.DEFAULT, plainStart, input.length)
    }

    /**
     * The lexeme starting at [at]: its highlight and where it ends, or null for plain text.
     */
    private fun nextLexeme(at: Int): Pair<CodeTheme.Highlight, Int>? {
        val c = input[at]
        // Line comments are tried first. They run up to the line break, which is left out; on the
        // last line they run to the end of input.
        rules.lineComments.firstOrNull { input.startsWith(it, at) }?.let {
            val end = input.indexOf('\n', at).let { e -> if (e < 0) input.length else e }
            return CodeTheme.Highlight.COMMENT to end
        }
        rules.blockComment?.let { (open, close) ->
            if (input.startsWith(open, at)) {
                val end = input.indexOf(close, at + open.length).let { e -> if (e < 0) input.length else e + close.length }
                return CodeTheme.Highlight.COMMENT to end
            }
        }
        // A string ends at the same quote character or at a line break, and a backslash skips the
        // character after it. For example, "a\"b" stops at index 5, on the closing quote, and
        // gives a STRING span of 6 characters.
        if (c in rules.quotes) {
            var end = at + 1
            while (end < input.length && input[end] != c && input[end] != '\n') {
                end += if (input[end] == '\\') 2 else 1
            }
            // end + 1 takes in the closing character. minOf keeps the range inside input when a
            // trailing backslash or an unclosed string pushed end to, or past, the input's length.
            return CodeTheme.Highlight.STRING to minOf(end + 1, input.length)
        }
        // Numbers and words are looked for only where a word begins, so the C in myClass or the 2
        // in x2 stays plain.
        if (isWordStart(at)) {
            if (c.isDigit()) {
                var end = at
                // A number takes letters, digits, dots and underscores, so 3.14f, 0x1F and 1_000
                // each make a single LITERAL.
                while (end < input.length && (input[end].isLetterOrDigit() || input[end] == '.' || input[end] == '_')) end++
                return CodeTheme.Highlight.LITERAL to end
            }
            if (c.isLetter() || c == '_' || c == '$' || c == '@') {
                // Both $ and @ may start a word, but only $ may continue one. So @Override is a
                // single word, and the @ stays part of it when it is looked up.
                var end = at + 1
                while (end < input.length && (input[end].isLetterOrDigit() || input[end] == '_' || input[end] == '$')) end++
                val word = input.substring(at, end)
                // For SQL the word is lowercased before lookup, so SELECT matches select and NULL
                // matches null.
                val key = if (rules.caseInsensitive) word.lowercase(Locale.ROOT) else word
                // Literals win over keywords. After that, a word starting with @, or a capital
                // followed by more characters, is a TYPE: String is one, a lone X is not. Anything
                // else is plain.
                return when {
                    key in rules.literals -> CodeTheme.Highlight.LITERAL to end
                    key in rules.keywords -> CodeTheme.Highlight.KEYWORD to end
                    c == '@' || (c.isUpperCase() && word.length > 1) -> CodeTheme.Highlight.TYPE to end
                    else -> null
                }
            }
        }
        return null
    }

    private fun isWordStart(at: Int): Boolean =
        at == 0 || !(input[at - 1].isLetterOrDigit() || input[at - 1] == '_' || input[at - 1] == '$')

    private fun apply(highlight: CodeTheme.Highlight, start: Int, end: Int) {
        // Ranges are in input coordinates. offset maps them into out, and the end is clipped to
        // out's length.
        val from = offset + start
        val to = minOf(offset + end, out.length)
        // Empty ranges, and ranges lying wholly past the end of out, add no span.
        if (from >= to) return
        // Every range, plain ones included, gets a colour span. Exclusive bounds keep text typed
        // at either edge from taking on the span.
        out.setSpan(ForegroundColorSpan(highlight.getColor(theme)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val style = highlight.getStyle(theme)
        // A style span is added only when the theme gives this highlight a style other than
        // normal.
        if (style != Typeface.NORMAL) {
            out.setSpan(StyleSpan(style), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class LanguageRules(
        val keywords: Set<String>,
        val literals: Set<String> = setOf("true", "false", "null"),
        val lineComments: List<String> = listOf("//"),
        val blockComment: Pair<String, String>? = "/*" to "*/",
        val quotes: Set<Char> = setOf('"', '\''),
        val caseInsensitive: Boolean = false
    ) {
        companion object {
            private val C_LIKE = setOf(
                "if", "else", "for", "while", "do", "switch", "case", "default", "break", "continue", "return",
                "goto", "struct", "union", "enum", "typedef", "static", "const", "extern", "sizeof", "void",
                "int", "char", "long", "short", "float", "double", "unsigned", "signed", "volatile", "register"
            )
            /**
             * GENERIC is used for unknown languages. It mixes keywords from several languages and
             * takes both // and # as comment starts.
             */
            val GENERIC = LanguageRules(
                C_LIKE + setOf("class", "function", "def", "var", "let", "val", "new", "import", "public", "private"),
                lineComments = listOf("//", "#")
            )
            /**
             * C lists NULL as a literal and matches case-sensitively, so a lowercase null stays
             * plain.
             */
            val C = LanguageRules(C_LIKE + setOf("inline", "auto", "restrict"), literals = setOf("NULL", "true", "false"))
            val CPP = LanguageRules(
                C_LIKE + setOf(
                    "class", "namespace", "template", "typename", "public", "private", "protected", "virtual",
                    "override", "new", "delete", "this", "using", "try", "catch", "throw", "bool", "auto", "constexpr"
                ),
                literals = setOf("true", "false", "nullptr", "NULL")
            )
            val JAVA = LanguageRules(
                setOf(
                    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
                    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
                    "for", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new",
                    "package", "private", "protected", "public", "return", "short", "static", "super", "switch",
                    "synchronized", "this", "throw", "throws", "transient", "try", "void", "volatile", "while", "var"
                )
            )
            val KOTLIN = LanguageRules(
                setOf(
                    "as", "break", "class", "continue", "do", "else", "for", "fun", "if", "in", "interface", "is",
                    "object", "package", "return", "super", "this", "throw", "try", "typealias", "val", "var",
                    "when", "while", "import", "private", "public", "internal", "protected", "override", "open",
                    "abstract", "data", "sealed", "companion", "suspend", "inline", "lateinit", "by", "catch",
                    "finally", "enum", "const", "constructor", "init"
                ),
                quotes = setOf('"', '\'')
            )
            /**
             * Backticks are string quotes here, so a template string makes one STRING span, up to
             * a line break.
             */
            val JAVASCRIPT = LanguageRules(
                setOf(
                    "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do",
                    "else", "export", "extends", "finally", "for", "function", "if", "import", "in", "instanceof",
                    "let", "new", "return", "super", "switch", "this", "throw", "try", "typeof", "var", "void",
                    "while", "with", "yield", "async", "await", "of", "interface", "type", "implements", "enum"
                ),
                literals = setOf("true", "false", "null", "undefined", "NaN"),
                quotes = setOf('"', '\'', '`')
            )
            /**
             * Python has only # comments. With no block comment, a triple-quoted string is read as
             * several short strings side by side.
             */
            val PYTHON = LanguageRules(
                setOf(
                    "and", "as", "assert", "async", "await", "break", "class", "continue", "def", "del", "elif",
                    "else", "except", "finally", "for", "from", "global", "if", "import", "in", "is", "lambda",
                    "nonlocal", "not", "or", "pass", "raise", "return", "try", "while", "with", "yield", "self"
                ),
                literals = setOf("True", "False", "None"),
                lineComments = listOf("#"),
                blockComment = null
            )
            val RUBY = LanguageRules(
                setOf(
                    "alias", "and", "begin", "break", "case", "class", "def", "defined?", "do", "else", "elsif",
                    "end", "ensure", "for", "if", "in", "module", "next", "not", "or", "redo", "rescue", "retry",
                    "return", "self", "super", "then", "undef", "unless", "until", "when", "while", "yield"
                ),
                literals = setOf("true", "false", "nil"),
                lineComments = listOf("#"),
                blockComment = null
            )
            val SHELL = LanguageRules(
                setOf(
                    "if", "then", "else", "elif", "fi", "for", "while", "do", "done", "case", "esac", "in",
                    "function", "return", "export", "local", "echo", "exit", "set", "unset"
                ),
                literals = setOf("true", "false"),
                lineComments = listOf("#"),
                blockComment = null
            )
            /**
             * Go adds backtick strings, and iota as a literal, to the default comments.
             */
            val GO = LanguageRules(
                setOf(
                    "break", "case", "chan", "const", "continue", "default", "defer", "else", "fallthrough", "for",
                    "func", "go", "goto", "if", "import", "interface", "map", "package", "range", "return",
                    "select", "struct", "switch", "type", "var"
                ),
                literals = setOf("true", "false", "nil", "iota"),
                quotes = setOf('"', '\'', '`')
            )
            val SWIFT = LanguageRules(
                setOf(
                    "class", "deinit", "enum", "extension", "func", "import", "init", "let", "protocol", "struct",
                    "subscript", "typealias", "var", "break", "case", "continue", "default", "do", "else",
                    "fallthrough", "for", "guard", "if", "in", "repeat", "return", "switch", "where", "while",
                    "as", "catch", "is", "self", "super", "throw", "throws", "try", "private", "public", "static"
                ),
                literals = setOf("true", "false", "nil")
            )
            /**
             * CSHARP is built from JAVA.keywords, so JAVA must stay declared above it. Companion
             * properties are set up in order, and JAVA would still be null here otherwise.
             */
            val CSHARP = LanguageRules(
                JAVA.keywords + setOf("namespace", "using", "string", "bool", "object", "readonly", "override", "virtual", "async", "await", "get", "set"),
                literals = setOf("true", "false", "null")
            )
            val SQL = LanguageRules(
                setOf(
                    "select", "from", "where", "insert", "into", "values", "update", "set", "delete", "create",
                    "table", "drop", "alter", "index", "join", "inner", "left", "right", "outer", "on", "and", "or",
                    "not", "in", "is", "as", "order", "by", "group", "having", "limit", "distinct", "primary",
                    "key", "foreign", "references", "union", "all", "like", "between", "case", "when", "then", "end"
                ),
                literals = setOf("null", "true", "false"),
                lineComments = listOf("--"),
                caseInsensitive = true
            )
            /**
             * Markup has only <!-- --> comments. Quotes still make strings, so attribute values
             * are coloured, while tag names stay plain unless they are capitalised.
             */
            val MARKUP = LanguageRules(
                emptySet(),
                literals = emptySet(),
                lineComments = emptyList(),
                blockComment = "<!--" to "-->"
            )
            val CSS = LanguageRules(
                setOf("important", "media", "import", "from", "to"),
                literals = emptySet(),
                lineComments = emptyList()
            )
            /**
             * Used for YAML and properties files: # comments, the default literals and quotes, and
             * no keywords.
             */
            val DATA = LanguageRules(emptySet(), lineComments = listOf("#"), blockComment = null)
        }
    }

    companion object {
        /**
         * Keys are lower-case language names and file extensions, and several point at the same
         * rules; for example, ts, tsx and json all use JAVASCRIPT.
         */
        private val LANGUAGES: Map<String, () -> LanguageRules> = mapOf(
            "java" to { LanguageRules.JAVA },
            "kotlin" to { LanguageRules.KOTLIN }, "kt" to { LanguageRules.KOTLIN }, "kts" to { LanguageRules.KOTLIN },
            "javascript" to { LanguageRules.JAVASCRIPT }, "js" to { LanguageRules.JAVASCRIPT },
            "jsx" to { LanguageRules.JAVASCRIPT }, "typescript" to { LanguageRules.JAVASCRIPT },
            "ts" to { LanguageRules.JAVASCRIPT }, "tsx" to { LanguageRules.JAVASCRIPT },
            "json" to { LanguageRules.JAVASCRIPT },
            "python" to { LanguageRules.PYTHON }, "py" to { LanguageRules.PYTHON },
            "ruby" to { LanguageRules.RUBY }, "rb" to { LanguageRules.RUBY },
            "shell" to { LanguageRules.SHELL }, "bash" to { LanguageRules.SHELL }, "sh" to { LanguageRules.SHELL },
            "c" to { LanguageRules.C }, "h" to { LanguageRules.C },
            "cpp" to { LanguageRules.CPP }, "c++" to { LanguageRules.CPP }, "cc" to { LanguageRules.CPP },
            "hpp" to { LanguageRules.CPP }, "objective-c" to { LanguageRules.CPP }, "m" to { LanguageRules.CPP },
            "csharp" to { LanguageRules.CSHARP }, "c#" to { LanguageRules.CSHARP }, "cs" to { LanguageRules.CSHARP },
            "go" to { LanguageRules.GO }, "swift" to { LanguageRules.SWIFT },
            "sql" to { LanguageRules.SQL },
            "xml" to { LanguageRules.MARKUP }, "html" to { LanguageRules.MARKUP }, "htm" to { LanguageRules.MARKUP },
            "css" to { LanguageRules.CSS }, "scss" to { LanguageRules.CSS },
            "yaml" to { LanguageRules.DATA }, "yml" to { LanguageRules.DATA }, "properties" to { LanguageRules.DATA }
        )

        /**
         * The name is lowercased first, so Kotlin and KT both find KOTLIN; null or an unlisted
         * name gives null.
         */
        private fun rulesFor(language: String?): LanguageRules? =
            language?.lowercase(Locale.ROOT)?.let { LANGUAGES[it] }?.invoke()

        /**
         * True when [language] (a language name or a file extension) can be highlighted.
         */
        @JvmStatic
        fun supports(language: String?): Boolean = rulesFor(language) != null
    }
}

/**
 * The extension of a file name in lower case ("Main.KT" gives "kt"), or "" when it has none.
 */
fun fileExtension(name: String?): String {
    // Only the part after the last slash counts, so a dot in a folder name is ignored:
    // src.v2/Makefile gives "".
    val fileName = name?.substringAfterLast('/') ?: return ""
    val dot = fileName.lastIndexOf('.')
    // A dot at index 0, or at the end, yields no extension. .gitignore and file. both give "",
    // while archive.tar.gz gives gz.
    return if (dot <= 0 || dot == fileName.length - 1) "" else fileName.substring(dot + 1).lowercase(Locale.ROOT)
}
