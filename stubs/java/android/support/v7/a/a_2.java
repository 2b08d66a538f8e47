// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (obfuscated android.support.v7.a.a):
// a view of the activity's framework action bar.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void a(float elevation) {
        bar.setElevation(elevation);
    }

    public void b() {
        bar.hide();
    }

    public void a(View view) {
        bar.setCustomView(view);
    }

    public void a(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void c(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void d(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void e(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void b(Drawable background) {
        bar.setStackedBackgroundDrawable(background);
    }
}
