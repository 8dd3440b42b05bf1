/*
 * Maps syntax-highlighting token kinds to display styles. A CodeTheme holds one Style, a color and
 * a typeface int, for each of six kinds of lexeme. Highlight turns a short class code such as
 * "kwd" into a constant whose getColor and getStyle read the matching Style from whatever theme is
 * passed in. Codes that match nothing fall back to DEFAULT, which reads the default-lexeme style.
 */
package com.atlassian.mobilekit.fabric.syntaxhighlighting;

public class CodeTheme {

  private final Style keyWords;
  private final Style string;
  private final Style comment;
  private final Style type;
  private final Style literal;
  private final Style defaultLexeme;

  /**
   * The six styles are positional and share one type, so swapping two arguments still compiles but
   * paints one token kind with another's style.
   */
  public CodeTheme(final Style keyWords,
      final Style string,
      final Style comment,
      final Style type,
      final Style literal,
      final Style defaultLexeme) {
    this.keyWords = keyWords;
    this.string = string;
    this.comment = comment;
    this.type = type;
    this.literal = literal;
    this.defaultLexeme = defaultLexeme;
  }

  public Style getKeyWords() {
    return keyWords;
  }

  public Style getString() {
    return string;
  }

  public Style getComment() {
    return comment;
  }

  public Style getDefaultLexeme() {
    return defaultLexeme;
  }

  public Style getType() {
    return type;
  }

  public Style getLiteral() {
    return literal;
  }

  public static class Style {

    /**
     * These fields have no getters; Highlight reads them directly, which Java allows because both
     * types are nested in CodeTheme.
     */
    private final int color;
    private final int typeface;

    public Style(int color, int typeface) {
      this.color = color;
      this.typeface = typeface;
    }
  }

  public enum Highlight {
    KEYWORD("kwd") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getKeyWords().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getKeyWords().typeface;
      }
    },
    STRING("str") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getString().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getString().typeface;
      }
    },
    COMMENT("com") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getComment().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getComment().typeface;
      }
    },
    TYPE("typ") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getType().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getType().typeface;
      }
    },
    LITERAL("lit") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getLiteral().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getLiteral().typeface;
      }
    },
    DEFAULT("pln") {
      @Override
      public int getColor(final CodeTheme codeTheme) {
        return codeTheme.getDefaultLexeme().color;
      }

      @Override
      public int getStyle(CodeTheme codeTheme) {
        return codeTheme.getDefaultLexeme().typeface;
      }
    };

    /**
     * The short lexeme class code that valueOfName compares against; it is separate from the
     * enum's built-in name().
     */
    private final String name;

    Highlight(final String name) {
      this.name = name;
    }

    /**
     * A linear, case-insensitive scan: "KWD" returns KEYWORD, while null or an unknown code such
     * as "xyz" returns DEFAULT, because equalsIgnoreCase(null) is false.
     */
    public static Highlight valueOfName(String name) {
      for (Highlight highlight : Highlight.values()) {
        if (highlight.name.equalsIgnoreCase(name)) {
          return highlight;
        }
      }
      return DEFAULT;
    }

    /**
     * Every constant overrides both methods to read its own Style, so one Highlight works with any
     * theme chosen at call time.
     */
    public abstract int getColor(CodeTheme codeTheme);

    public abstract int getStyle(CodeTheme codeTheme);
  }
}
