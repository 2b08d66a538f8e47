// Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx.calligraphy, written a) and its Builder (a_3).
package uk.co.chrisjenx.calligraphy;

public class a_2 {
    private static a_2 defaultConfig;
    final String fontPath;

    private a_2(String fontPath) {
        this.fontPath = fontPath;
    }

    /** initDefault */
    public static void a(a_2 config) {
        defaultConfig = config;
    }

    static a_2 get() {
        return defaultConfig;
    }

    /** Builder */
    public static class a_3 {
        private String fontPath;

        /** setDefaultFontPath: a path in the app's assets */
        public a_3 a(String path) {
            fontPath = path;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(fontPath);
        }
    }
}
