// Stand-in for the Manatee Works sample's CameraManager (com.manateeworks, written b): no camera. A code a run or test
// hands to showCode(String) is sent, as if the camera had read it, in a preview frame to the handler of
// requestPreviewFrame while the preview runs (kept until it does); autofocus never completes; nothing else is seen.
package com.manateeworks;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class b_2 {
    private static b_2 instance;
    private static int width = 800;
    private static int height = 480;

    private boolean open;
    private boolean previewing;
    private int rotation;
    private Handler frameHandler;
    private int frameMessage;
    private byte[] pending;

    /** init */
    public static synchronized void a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
    }

    /** get */
    public static synchronized b_2 a() {
        return instance;
    }

    /** setDesiredPreviewSize */
    public static void a(int w, int h) {
        width = w;
        height = h;
    }

    /** Puts a code in front of the camera: the next (or the running) preview frame carries it. */
    public static void showCode(String code) {
        a((Context) null);
        instance.see(code.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void see(byte[] code) {
        pending = code;
        sendFrame();
    }

    private void sendFrame() {
        if (pending != null && previewing && frameHandler != null) {
            frameHandler.obtainMessage(frameMessage, width, height, pending).sendToTarget();
            pending = null;
        }
    }

    /** openDriver */
    public synchronized void a(SurfaceHolder holder, boolean portrait) throws IOException {
        // Opens no camera and never throws, and the holder and orientation flag are ignored.
        open = true;
    }

    /** startPreview */
    public synchronized void e() {
        previewing = open;
    }

    /** stopPreview */
    public synchronized void f() {
        previewing = false;
        frameHandler = null;
    }

    /** closeDriver */
    public synchronized void b() {
        f();
        open = false;
    }

    /** updateCameraOrientation */
    public synchronized void a(int rotation) {
        this.rotation = rotation;
    }

    /** requestPreviewFrame */
    public synchronized void a(Handler handler, int message) {
        frameHandler = handler;
        frameMessage = message;
        sendFrame();
    }

    /** requestAutoFocus: there is no lens to focus, so no answer comes */
    public void b(Handler handler, int message) {
    }
}
