/*
 * A Button that shows the first '{...}' section of its text in an accent style: color, bold,
 * italic and underline, read from custom attributes. The XML constructors read these attributes
 * and resolve the android:text value when it is a string resource reference. They then pass the
 * text to setAccentedText, which strips the braces and places spans over the accented range. The
 * one-argument constructor reads no attributes, so the fields keep Java defaults, with color 0 and
 * all flags false.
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
import android.widget.Button;

import com.renrinix.renrinix.R;

public class AccentedButton extends Button {
    private String text;
    private int textColor;
    private boolean bold;
    private boolean italic;
    private boolean underlined;

    public AccentedButton(Context context) {
        super(context);
    }

    public AccentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public AccentedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AccentedButton, 0, 0);
        // The raw attribute string is read, so resource references are resolved by hand below.
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        textColor = a.getColor(R.styleable.AccentedButton_accentColor, Color.WHITE);
        bold = a.getBoolean(R.styleable.AccentedButton_accentIsBold, false);
        italic = a.getBoolean(R.styleable.AccentedButton_accentIsItalic, false);
        underlined = a.getBoolean(R.styleable.AccentedButton_accentIsUnderlined, false);
        a.recycle();
        if (text != null) {
            if (text.startsWith("@")) {
                int textId = 0;
                try {
                    // A reference given as '@' plus a decimal id parses directly; any other form
                    // falls to the catch, which takes the text after '/' as a field name of
                    // R.string.
                    textId = Integer.parseInt(text.substring(1));
                } catch (NumberFormatException ex) {
                    String name = text.substring(text.indexOf('/') + 1);
                    try {
                        textId = R.string.class.getField(name).getInt(null);
                    } catch (Exception e) {
                        // On lookup failure textId stays 0 and the unresolved string goes to
                        // setAccentedText.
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

    public void setAccentedText(String text) {
        // For 'Go {now}!' textBegin is 3 and textEnd is 6, the index of '}' minus one; after both
        // braces are removed, 'now' sits at 3 to 6, which is exactly the exclusive span range.
        int textBegin = text.indexOf('{');
        int textEnd = text.indexOf('}') - 1;
        // Without a '}' after the '{', this method leaves the current text unchanged.
        if (textBegin != -1 && textEnd >= textBegin) {
            // Every brace in the string is removed, but only the first pair's range gets spans.
            text = text.replace("{", "").replace("}", "");
            Spannable textSpan = new SpannableString(text);
            // Color.WHITE is the default, so a white accent adds no color span.
            if (textColor != Color.WHITE) {
                textSpan.setSpan(new ForegroundColorSpan(textColor), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold || italic) {
                textSpan.setSpan(new StyleSpan(getAccentTypefaceStyle()), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (underlined) {
                textSpan.setSpan(new UnderlineSpan(), textBegin, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(textSpan);
        }
    }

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
