// Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx.calligraphy.CalligraphyConfig) and its Builder.
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {
    private static CalligraphyConfig defaultConfig;
    final String fontPath;

    private CalligraphyConfig(String fontPath) {
        this.fontPath = fontPath;
    }

    public static void initDefault(CalligraphyConfig config) {
        defaultConfig = config;
    }

    static CalligraphyConfig get() {
        // Null until initDefault runs, where Calligraphy's get builds a default config.
        return defaultConfig;
    }

    public static class Builder {
        private String fontPath;

        /** A path in the app's assets. */
        public Builder setDefaultFontPath(String path) {
            fontPath = path;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(fontPath);
        }
    }
}
