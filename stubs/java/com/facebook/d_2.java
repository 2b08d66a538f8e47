// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager, written d): the login stand-in
// answers its callback directly, so no activity result is ever for it.
package com.facebook;

import android.content.Intent;

public class d_2 {
    /** Factory */
    public static class a_2 {
        /** create */
        public static d_2 a() {
            return new d_2();
        }
    }

    /** onActivityResult */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
