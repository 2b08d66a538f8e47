// Stand-in for Glide (com.bumptech.glide.Glide, written com.b.a.e): with(Context) gives the request manager of the
// context's activity or of the application (see com.b.a.e.k).
package com.b.a;

import android.content.Context;

import com.b.a.e.k;

public class e_2 {
    /** with(Context) */
    public static h_2 b(Context context) {
        return k.a().a(context);
    }
}
