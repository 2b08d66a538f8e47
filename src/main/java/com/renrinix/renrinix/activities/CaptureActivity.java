/*
 * Scans a QR code from the camera preview and redeems it for the retailer named in the intent. The
 * camera starts from onResume or surfaceChanged through initCamera, which ends by calling
 * requestPreviewFrame; frame messages then reach the main-thread handler, and decodeFrame hands
 * each frame to a worker thread, up to one thread per processor. A worker that finds a code moves
 * scanState to STOPPED and posts the result back, so onBarcodeDecoded runs on the main thread and
 * sends one redemption request at a time, guarded by redeemPending. redeemCallback records
 * analytics and then either opens RedeemActivity or shows an error alert, and the activity
 * finishes on both paths.
 */
package com.renrinix.renrinix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.ClipCache;
import com.renrinix.renrinix.query.RedemptionStore;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.fragments.ScanTutorialDialogFragment;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.RedeemResponse;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.RedemptionEvent;
import com.renrinix.renrinix.scout.events.ScanErrorEvent;
import com.renrinix.renrinix.scout.events.ScannedQrCodeEvent;
import com.renrinix.renrinix.scout.events.StartedScanningEvent;
import com.renrinix.renrinix.scout.events.TransactionEvent;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.views.OverlayHelper;
import com.manateeworks.BarcodeScanner;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final Rect SCAN_AREA = new Rect(5, 5, 90, 90);
    /**
     * Upper bound on decode threads running at once; with 4 processors, a frame that arrives while
     * four decodes are running is dropped in decodeFrame.
     */
    public static int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Incremented on the main thread when a decode thread starts, and decremented on that thread
     * when it ends.
     */
    private final AtomicInteger activeDecodes = new AtomicInteger();
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to
     * start the camera at once or wait for surfaceChanged.
     */
    private boolean surfaceReady;
    /**
     * Text of the last decoded code, set in onBarcodeDecoded and copied into every RedemptionEvent
     * in redeemCallback.
     */
    private String tillShortcode;
    /**
     * Read from the retailer_id extra in onCreate; it is -1 when the extra is absent and stays 0
     * when there is no intent. It is passed to ClipCache.redeemClip.
     */
    private int retailerId;
    /**
     * Set once in onCreate, so the scan time measured from it includes failed scans and any time
     * spent paused.
     */
    private long startTimeMillis;
    /**
     * Filled in two stages: scan time and shortcode in onBarcodeDecoded, then clips, retailer and
     * the self-checkout flag in redeemCallback. It is tracked only on a successful redemption.
     */
    private TransactionEvent transactionEvent;
    private boolean cameraSized = false;
    /**
     * Set when a redemption request is sent and cleared in both callbacks; onBarcodeDecoded
     * ignores results while it is true.
     */
    private boolean redeemPending = false;

    /**
     * STOPPED is the only state from which requestPreviewFrame starts scanning, and decode workers
     * discard their output once it is reached.
     */
    private enum ScanState {
        STOPPED,
        PREVIEW,
        DECODING
    }

    /**
     * Volatile because decode worker threads read and write it while the main thread also changes
     * it.
     */
    volatile ScanState scanState = ScanState.STOPPED;

    /**
     * Created in onCreate without an explicit Looper, so it runs on the main thread; worker
     * threads post their results to it.
     */
    private Handler handler;

    /**
     * Both callbacks first clear redeemPending and hide the progress dialog, and every path ends
     * in either RedeemActivity or an alert whose button finishes this activity.
     */
    private ApiClient.Callback<RedeemResponse> redeemCallback = new ApiClient.Callback<RedeemResponse>() {

        @Override
        public void onSuccess(RedeemResponse redeemResponse) {
            redeemPending = false;
            hideProgressDialog();

            // A response with errors counts as a failure only when the extracted message text is
            // non-empty; otherwise it falls through to the success path.
            if (redeemResponse.getErrors() != null) {
                String errors = StringFormatter.extractErrorMessages(redeemResponse.getErrors(), true);
                if (errors.length() > 0) {
                    timber.log.Timber.e(errors);
                    ScoutAnalytics.track(new ScanErrorEvent(errors));
                    showAlert(getString(R.string.generalOops), errors, new RenrinixAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
            }

            // Any non-empty special instructions mark the transaction as self-checkout.
            boolean selfCheckout = (!redeemResponse.getSpecialInstructions().equals(""));

            transactionEvent.setClips(redeemResponse.getClips());

            Retailer retailer = RetailerCache.getRetailerById(redeemResponse.getRedeemedAtRetailerId());
            transactionEvent.setRetailer(retailer);

            transactionEvent.setSelfCheckout(selfCheckout);
            // One TransactionEvent is tracked per redemption, then one RedemptionEvent and one
            // counter increment per clip; a response with 3 clips gives 1 transaction event, 3
            // redemption events and a counter rise of 3.
            ScoutAnalytics.track(transactionEvent);

            RedemptionEvent redemptionEvent;
            for (Clip clip: redeemResponse.getClips()) {
                redemptionEvent = new RedemptionEvent(clip);
                redemptionEvent.setRetailer(retailer);
                redemptionEvent.setSelfCheckout(selfCheckout);
                redemptionEvent.setTillShortcode(tillShortcode);
                ScoutAnalytics.track(redemptionEvent);
                ScoutAnalytics.incrementCounter("Redemptions");
            }

            // The response is kept in RedemptionStore, and the intent that follows carries no
            // extras.
            RedemptionStore.storeRedeemResponse(redeemResponse);
            Intent redeemIntent = new Intent(CaptureActivity.this, RedeemActivity.class);
            startActivity(redeemIntent);
            finish();
        }

        @Override
        public void onError(VolleyError apiError, Map errors) {
            redeemPending = false;
            hideProgressDialog();

            // A failed request follows the same extract, log, track and alert sequence as response
            // errors, but passes false where the success path passes true.
            String errorText = StringFormatter.extractErrorMessages(errors, false);
            timber.log.Timber.e(errorText);
            ScoutAnalytics.track(new ScanErrorEvent(errorText));
            showAlert(getString(R.string.generalOops), errorText, new RenrinixAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(DialogFragment dialog, View v) {
                    dialog.dismiss();
                    finish();
                }
            });

        }
    };

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        cameraSized = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        setActionBarType(ActionBarType.NONE);

        Intent intent = getIntent();
        if (intent != null) {
            retailerId = intent.getIntExtra("retailer_id", -1);
        }

        // Scanner setup runs on every creation, before any frame is decoded; decodeFrame parses
        // output only when MWBgetResultType returns 2, the value set a few lines below.
        BarcodeScanner.MWBregisterCode(1, "YOUR_MWB_LICENSE_USER",
                "YOUR_MWB_LICENSE_KEY");
        BarcodeScanner.MWBsetActiveCodes(1);
        BarcodeScanner.a(1, SCAN_AREA);
        BarcodeScanner.MWBsetDirection(2);
        BarcodeScanner.MWBsetLevel(2);
        BarcodeScanner.MWBsetResultType(2);

        surfaceReady = false;
        scanState = ScanState.STOPPED;

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Code 1 repeats the b_2 request while scanning, 2 brings a frame with its width
                // in arg1 and height in arg2, and 4 restarts the preview; 16 and 8 come from
                // decode workers, without and with a result.
                switch (message.what) {
                    case 1:
                        // Once scanState is STOPPED the request is not repeated, which ends the
                        // loop until requestPreviewFrame runs again.
                        if (scanState == ScanState.PREVIEW ||
                                scanState == ScanState.DECODING) {
                            com.manateeworks.b_2.a().b(handler, 1);
                        }
                        break;
                    case 2:
                        decodeFrame((byte[])message.obj, message.arg1, message.arg2);
                        break;
                    case 4:
                        requestPreviewFrame();
                        break;
                    case 16:
                        timber.log.Timber.d("Message: ID_DECODE_FAILED");
                        break;
                    case 8:
                        timber.log.Timber.d("Message: ID_DECODE_SUCCEED");
                        // The worker that posted this already set STOPPED; setting it again here
                        // makes sure onBarcodeDecoded can restart scanning through
                        // requestPreviewFrame.
                        scanState = ScanState.STOPPED;
                        onBarcodeDecoded((BarcodeScanner.b_2) message.obj);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; it is not
                // overridden here.
                return false;
            }
        });

        transactionEvent = new TransactionEvent();
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the application to b_2 on every start, before onResume sets up the camera.
        com.manateeworks.b_2.a(getApplication());
    }

    @OnClick(R.id.captureInfoButton)
    public void handleInfoClick() {
        ScanTutorialDialogFragment dialogFragment = ScanTutorialDialogFragment.newInstance(false);
        dialogFragment.show(getSupportFragmentManager(), "ScanTutorialDialog");
    }

    @OnClick(R.id.captureExitButton)
    public void handleExitClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        FrameLayout overlayContainer = (FrameLayout) findViewById(R.id.overlayContainer);
        // The overlay is shown on every resume and hidden again in onPause.
        OverlayHelper.show(this, overlayContainer);

        if (surfaceReady) {
            timber.log.Timber.i("On resume");
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceChanged() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        ScoutAnalytics.trackScreen("Scan Screen");
        // A StartedScanningEvent is tracked on every resume, not only the first.
        ScoutAnalytics.track(new StartedScanningEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        OverlayHelper.hide();
        com.manateeworks.b_2.a().f();
        com.manateeworks.b_2.a().b();
        // STOPPED makes running workers drop their output and ends the handler's repeat loop; it
        // also lets requestPreviewFrame start again after the next resume.
        scanState = ScanState.STOPPED;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        // Passes the current display rotation to b_2 before the base class handles the change.
        com.manateeworks.b_2.a().a(rotation);
        super.onConfigurationChanged(config);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With this cleared, the next onResume registers the callback again and waits for a new
        // surface.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        timber.log.Timber.i("On Surface changed");
        // surfaceChanged can fire more than once, and initCamera runs each time; its final
        // requestPreviewFrame does nothing unless scanState is STOPPED.
        initCamera(holder);
        cameraSized = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Consume the camera and focus keys
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread for each frame message. The frame is dropped when PROCESSOR_COUNT
     * workers are already busy or scanning has stopped, so no backlog of frames builds up.
     */
    private void decodeFrame(final byte[] data, final int width, final int height) {
        if (activeDecodes.get() < PROCESSOR_COUNT && scanState != ScanState.STOPPED) {
            activeDecodes.incrementAndGet();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    BarcodeScanner.b_2 barcodeResult = null;
                    byte[] result = BarcodeScanner.MWBscanGrayscaleImage(data, width, height);

                    // If scanning stopped while this frame was being scanned, because of onPause
                    // or another worker's success, the result is dropped and nothing is posted.
                    if (scanState == ScanState.STOPPED) {
                        activeDecodes.decrementAndGet();
                        return;
                    }

                    if (result != null) {
                        // Output is parsed only in result type 2; in any other type every frame
                        // counts as a failure.
                        if (BarcodeScanner.MWBgetResultType() == 2) {
                            BarcodeScanner.c_2 mwResults = new BarcodeScanner.c_2(result);
                            if (mwResults.c > 0) {
                                barcodeResult = mwResults.a(0);
                            }
                        }
                    }

                    if (barcodeResult != null) {
                        // STOPPED is set before posting, so workers that reach the check above
                        // later drop their results.
                        scanState = ScanState.STOPPED;

                        Message message = Message.obtain(getHandler(),
                                8, barcodeResult);
                        message.arg1 = barcodeResult.d;
                        message.sendToTarget();
                    } else {
                        Message message = Message.obtain(getHandler(), 16);
                        message.sendToTarget();
                    }

                    // The count is decremented on every exit path, including the early return
                    // above, which frees a slot for a later frame.
                    activeDecodes.decrementAndGet();
                }
            });

            thread.start();
        }
    }

    /**
     * Acts only from STOPPED: it moves to PREVIEW and registers the handler with b_2 under codes 2
     * and 1. Calls in any other state do nothing, so repeated calls do not start a second loop.
     */
    private void requestPreviewFrame() {
        if (scanState == ScanState.STOPPED) {
            scanState = ScanState.PREVIEW;

            timber.log.Timber.i("requestPreviewFrame");
            com.manateeworks.b_2.a().a(getHandler(), 2);
            com.manateeworks.b_2.a().b(getHandler(), 1);
        }
    }

    /**
     * Turns a decoded result into the till shortcode and starts redemption. While redeemPending is
     * set the result is ignored and scanning is not restarted.
     */
    public synchronized void onBarcodeDecoded(BarcodeScanner.b_2 scanResult) {

        if (redeemPending) {
            return;
        }

        byte[] result = null;

        if (scanResult != null) {
            if (scanResult.b != null) {
                result = scanResult.b;
            }
        }

        String resultString = "";
        try {
            // Every Java platform must support UTF-8, so the byte-by-byte branch below is not
            // expected to run.
            resultString = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            for (int i = 0; i < result.length; i++) {
                char thischar = (char) result[i];
                resultString += thischar;
            }
            timber.log.Timber.e(e);
        }

        tillShortcode = resultString;

        // An empty payload is reported as a failed scan and is not sent for redemption; scanning
        // starts again.
        if (tillShortcode.equals("")) {
            showAlert(R.string.error, R.string.captureScanFailed);
            timber.log.Timber.e("Could not scan QR code.");
            ScoutAnalytics.track(new ScanErrorEvent("Could not scan QR code."));
            // The restart works because the success message already left scanState at STOPPED.
            requestPreviewFrame();
        } else {
            // Scan time is measured from onCreate; created at 10,000 ms and decoded at 13,500 ms
            // gives 3,500 ms.
            transactionEvent.setScanTime(System.currentTimeMillis() - startTimeMillis);
            transactionEvent.setTillShortcode(tillShortcode);
            ScoutAnalytics.track(new ScannedQrCodeEvent());
            // Set before the request goes out, so any result that arrives while the progress
            // dialog is up is ignored.
            redeemPending = true;
            showProgressDialog();
            ClipCache.redeemClip(retailerId, tillShortcode, redeemCallback);
        }
    }

    /**
     * Runs when a KickoutEvent is posted on the Otto bus. CLEAR_TOP removes activities above an
     * existing SignInActivity in the task, and this activity finishes too.
     */
    @Subscribe
    public void onKickout(KickoutEvent unused) {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // Initiate a camera preview
    private void initCamera(SurfaceHolder surfaceHolder) {
        timber.log.Timber.d("initCamera");
        // Either exception shows the camera error dialog and returns before scanning starts; the
        // dialog's OK button finishes the activity.
        try {
            com.manateeworks.b_2.a(800, 480);
            com.manateeworks.b_2.a().a(surfaceHolder, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        } catch (IOException ioe) {
            timber.log.Timber.e(ioe);
            showCameraError(ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            timber.log.Timber.e(e);
            showCameraError(e.getMessage());
            return;
        }

        // e() and the scan loop run only after both b_2 calls have succeeded.
        com.manateeworks.b_2.a().e();
        requestPreviewFrame();
    }

    private void showCameraError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        // A null exception message appears as the text null, because string concatenation converts
        // it.
        builder.setMessage("Sorry, the Android camera encountered a problem: " + message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                finish();
            }
        });
        builder.show();
    }
}
