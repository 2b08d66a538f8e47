/*
 * A TextView counterpart of AccentedButton: the XML constructors read accent color and style flags
 * from the AccentedTextView attributes, resolve a string resource reference in android:text, and
 * hand the text to setAccentedText. Unlike the button, it adds a color span even for white, and it
 * sets plain text when no braced range is found.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrinix.renrinix.R;

/**
 * TextView subclass with different normal and highlight text colors. Highlight color applied to any text between '{' and '}'
 */
public class AccentedTextView extends TextView {
    private String text;
    private int textColor;
    private boolean bold;
    private boolean italic;
    private boolean underlined;

    public AccentedTextView(Context context) {
        super(context);
    }

    public AccentedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public AccentedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AccentedTextView, 0, 0);
        // Raw attribute value; references are resolved by hand below rather than by the framework.
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        textColor = a.getColor(R.styleable.AccentedTextView_accentColor, Color.WHITE);
        bold = a.getBoolean(R.styleable.AccentedTextView_accentIsBold, false);
        italic = a.getBoolean(R.styleable.AccentedTextView_accentIsItalic, false);
        underlined = a.getBoolean(R.styleable.AccentedTextView_accentIsUnderlined, false);
        a.recycle();
        if (text != null) {
            if (text.startsWith("@")) {
                int textId = 0;
                try {
                    // '@' followed by a decimal id parses here; any other form fails the parse,
                    // and its part after '/' is looked up by reflection as an R.string field.
                    textId = Integer.parseInt(text.substring(1));
                } catch (NumberFormatException ex) {
                    String name = text.substring(text.indexOf('/') + 1);
                    try {
                        textId = R.string.class.getField(name).getInt(null);
                    } catch (Exception e) {
                        // If both lookups fail, textId stays 0 and the unresolved string is passed
                        // to setAccentedText.
                        e.printStackTrace();
                    }
                }
                if (textId != 0) {
                    text = getResources().getText(textId).toString();
                }
            }
            setAccentedText(text);
        }
    }

    /**
     * Set text to display in TextView
     *
     * @param text Text to set and display in TextView. Highlighted sections are wrapped in '{' and '}' characters.
     */
    public void setAccentedText(String text) {
        int textBegin = text.indexOf('{');
        // Minus one accounts for the removed '{': in 'ab{cd}' the braces sit at 2 and 5, so the
        // span runs from 2 to 4 in 'abcd', covering 'cd'.
        int textEnd = text.indexOf('}') - 1;
        if (textBegin != -1 && textEnd >= textBegin) {
            // Every brace is dropped though spans mark only the first pair; 'x{}y' passes the
            // check with range 1 to 1 and shows 'xy' unstyled.
            text = text.replace("{", "").replace("}", "");
            Spannable textSpan = new SpannableString(text);
            textSpan.setSpan(new ForegroundColorSpan(textColor), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold || italic) {
                textSpan.setSpan(new StyleSpan(getAccentTypefaceStyle()), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (underlined) {
                textSpan.setSpan(new UnderlineSpan(), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(textSpan);
        }
        else {
            // Also reached when no '}' follows the '{'; the text is then shown as given.
            setText(text);
        }
    }

    /**
     * Maps the two flags to the matching Typeface style; setAccentedText calls this only when a
     * flag is set, so the NORMAL return is not reached from there.
     */
    private int getAccentTypefaceStyle() {
        if (bold && italic) {
            return Typeface.BOLD_ITALIC;
        }
        else if (bold) {
            return Typeface.BOLD;
        }
        else if (italic) {
            return Typeface.ITALIC;
        }
        return Typeface.NORMAL;
    }
}
