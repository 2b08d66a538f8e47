// Stand-in for the Manatee Works barcode decoder (com.manateeworks.BarcodeScanner): keeps its settings and reads the
// code a preview frame of the camera stand-in (b_2) carries; with result type 2 the result holds that one code.
package com.manateeworks;

import android.graphics.Rect;

public class BarcodeScanner {
    private static int activeCodes;
    private static int direction;
    private static int level;
    private static int resultType;
    private static final Rect scanningRect = new Rect();

    /** MWResult */
    public static class b_2 {
        /** bytes */
        public byte[] b;
        /** type (the code mask it was read as) */
        public int d;
    }

    /** MWResults */
    public static class c_2 {
        /** count */
        public int c;
        private final b_2 result = new b_2();

        public c_2(byte[] buffer) {
            c = buffer.length > 0 ? 1 : 0;
            result.b = buffer;
            result.d = activeCodes;
        }

        /** getResult */
        public b_2 a(int index) {
            return result;
        }
    }

    /** A licence registration: the stand-in registers none and refuses every key. */
    public static int MWBregisterCode(int codeMask, String userName, String key) {
        return -1;
    }

    public static int MWBsetActiveCodes(int codeMask) {
        activeCodes = codeMask;
        return 0;
    }

    /** MWBsetScanningRect */
    public static int a(int codeMask, Rect rect) {
        scanningRect.set(rect);
        return 0;
    }

    public static int MWBsetDirection(int dir) {
        direction = dir;
        return 0;
    }

    public static int MWBsetLevel(int lvl) {
        level = lvl;
        return 0;
    }

    public static int MWBsetResultType(int type) {
        resultType = type;
        return 0;
    }

    public static int MWBgetResultType() {
        return resultType;
    }

    /** The frame is what the camera stand-in saw: the bytes of a code, or nothing. */
    public static byte[] MWBscanGrayscaleImage(byte[] frame, int width, int height) {
        // Width, height, scanning rect, direction and level are ignored, and the whole frame is
        // taken as the code.
        return frame == null || frame.length == 0 ? null : frame.clone();
    }
}
