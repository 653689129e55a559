/*
 * Shows a live camera preview with tap-to-focus, a banner ad, and an interstitial ad on back
 * press. onCreate opens the camera and registers the activity as the preview surface's callback.
 * surfaceCreated and surfaceChanged then attach the preview, size it and start it. The camera
 * field is shared by the lifecycle methods: onPause stops the preview and finishes the activity,
 * and onStop and onDestroy release the camera.
 */
package com.melletix.cameradetector;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class CameraScene extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Stays null when Camera.open throws; several callbacks check for null before using it.
     */
    Camera camera;
    SurfaceView preview;
    /**
     * Its listener finishes the activity when the ad is closed, so showing it replaces the normal
     * back action.
     */
    InterstitialAd interstitialAd;

    /**
     * Has a return type, so this is an ordinary method and not a constructor; nothing in the app
     * calls it.
     */
    public void CameraScene() {
        preview.setFocusable(true);
        preview.setFocusableInTouchMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scene);

        // Keeps the display awake while the preview is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdView banner = findViewById(R.id.adView);
        banner.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener (new AdListener(){
            @Override
            public void onAdClosed (){
                finish();
            }
        });
        requestNewInterstitial();

        preview = findViewById (R.id.preview);
        // Push-buffer type is what the old Camera API needed for preview surfaces; newer platforms
        // ignore this call.
        preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        preview.getHolder().addCallback(this);

        try{
            camera=Camera.open();
            // Rotates the preview 90 degrees to suit a portrait layout.
            camera.setDisplayOrientation(90);
        }catch (Exception e){
            e.printStackTrace();
            // Without a camera there is nothing to show, so the activity closes.
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            camera.setPreviewDisplay(preview.getHolder());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(camera !=null){
            Camera.Parameters parameters = camera.getParameters();
            // Index 0 is whichever size the device lists first; it is not matched to the width and
            // height passed in.
            Camera.Size previewSize=parameters.getSupportedPreviewSizes().get(0);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
            camera.startPreview();
            camera.stopPreview();
            Camera.Parameters params = camera.getParameters();
            // Auto focus is set only when supported; otherwise the device default remains and
            // autoFocus below is still called.
            if(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }
            try{
                camera.setPreviewDisplay(holder);
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                // Runs in finally, so the preview starts even when attaching the holder throws
                // IOException.
                camera.startPreview();
                // A null callback means the single focus pass reports no result.
                camera.autoFocus(null);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("PREVIEW", "surfaceDestroyed");
    }

    public boolean onTouchEvent(MotionEvent event){
        // Only the initial press triggers focusing; moves and releases are ignored, though every
        // event is consumed by returning true.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Log.d("down", "focusing now");
            camera.autoFocus(null);
        }
        return true;
    }

    @Override
    public void onPause(){
        super.onPause();
        if(camera != null){
            camera.stopPreview();
        }
        // Finishing here means leaving the screen ends the activity instead of keeping it paused.
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(camera != null){
            camera.release();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if(camera != null){
            camera.release();
        }
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // Reopens only when camera is non-null, so a camera that failed to open in onCreate
        // stays closed.
        if(camera != null){
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    public void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build());
    }
    @Override
    public void onBackPressed() {
        // With no loaded ad, back works normally; otherwise the ad is shown and its close handler
        // calls finish.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            super.onBackPressed();
        }
    }
}
