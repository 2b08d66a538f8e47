// Stand-in for Calligraphy's CalligraphyContextWrapper (uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper): the
// layout inflater of the wrapped context gives every TextView it inflates the configured default font (from the
// assets).
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalligraphyContextWrapper extends ContextWrapper {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private static final Map<String, Typeface> FONTS = new HashMap<>();
    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            inflater.setFactory2(new Factory(inflater));
        }
        return inflater;
    }

    /** Creates each view as the inflater would, then sets the font on TextViews. */
    private static class Factory implements LayoutInflater.Factory2 {
        private final LayoutInflater inflater;

        Factory(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[] {null}) {
                try {
                    view = inflater.createView(context, name, prefix, attrs);
                    break;
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            CalligraphyConfig config = CalligraphyConfig.get();
            // Every TextView gets the default font; Calligraphy's wrapper first looks for a
            // fontPath set on the view, its style or its text appearance.
            if (view instanceof TextView && config != null && config.fontPath != null) {
                Typeface font = font(context, config.fontPath);
                if (font != null) {
                    TextView text = (TextView) view;
                    text.setTypeface(font, text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle());
                }
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    private static synchronized Typeface font(Context context, String path) {
        if (!FONTS.containsKey(path)) {
            Typeface font = null;
            try {
                font = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                Log.w("Calligraphy", "Font " + path + " not found in assets", e);
            }
            FONTS.put(path, font);
        }
        return FONTS.get(path);
    }
}
