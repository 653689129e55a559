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

/**
 * Full-screen camera preview with banner and interstitial ads. Each visit is single-use: onPause
 * always calls finish(), and closing the interstitial also finishes.
 */
public class CameraScene extends AppCompatActivity implements SurfaceHolder.Callback {

    Camera meraCamera;
    SurfaceView meraPreview;
    InterstitialAd meraApnaZatiInterstitialAd;

    /**
     * Has a return type, so this is an ordinary method and not a constructor; nothing shown calls
     * it.
     */
    public void CameraScene() {
        meraPreview.setFocusable(true);
        meraPreview.setFocusableInTouchMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scene);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdView meraApnaZaatiBanner = (AdView) findViewById(R.id.adView);
        AdRequest adRequrest = new AdRequest.Builder().build();
        meraApnaZaatiBanner.loadAd(adRequrest);
        meraApnaZatiInterstitialAd = new InterstitialAd(getApplicationContext());
        meraApnaZatiInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Closing the interstitial ends the activity, which is how back navigation completes once
        // an ad has been shown.
        meraApnaZatiInterstitialAd.setAdListener (new AdListener(){
            @Override
            public void onAdClosed (){
                finish();
            }
        });
        requestNewInterstitial();

        meraPreview = (SurfaceView) findViewById (R.id.preview);
        // SURFACE_TYPE_PUSH_BUFFERS is required by the legacy Camera preview on older Android
        // versions; newer versions set it automatically and ignore it.
        meraPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        meraPreview.getHolder().addCallback(this);

        // Camera.open() opens the first back-facing camera. It throws if the camera is in use or
        // permission is missing, and returns null when there is no back camera.
        try{
            meraCamera=Camera.open();
            // 90 degrees makes the landscape sensor image appear upright in portrait.
            meraCamera.setDisplayOrientation(90);
        }catch (Exception iAmTheException){
            iAmTheException.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            meraCamera.setPreviewDisplay(meraPreview.getHolder());
        }catch(Exception iAmTheException){
            iAmTheException.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(meraCamera !=null){
            Camera.Parameters meraPatli_Patli_Si_Parameter = meraCamera.getParameters();
            // Takes the first size the camera lists. The list's order is device-dependent, so this
            // is not necessarily the largest size or one matching the surface's width and height.
            Camera.Size meraPictureSize=meraPatli_Patli_Si_Parameter.getSupportedPreviewSizes().get(0);
            meraPatli_Patli_Si_Parameter.setPreviewSize(meraPictureSize.width, meraPictureSize.height);
            meraCamera.setParameters(meraPatli_Patli_Si_Parameter);
            // Preview is started and stopped once so the focus mode is set while preview is
            // stopped.
            meraCamera.startPreview();
            meraCamera.stopPreview();
            Camera.Parameters params = meraCamera.getParameters();
            if(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                meraCamera.setParameters(params);
            }
            try{
                meraCamera.setPreviewDisplay(holder);
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                meraCamera.startPreview();
                meraCamera.autoFocus(null);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("PREVIEW", "surfaceDestroyed");
    }

    public boolean onTouchEvent(MotionEvent isUskaKyaActionHaiBeta){
        if(isUskaKyaActionHaiBeta.getAction()==MotionEvent.ACTION_DOWN){
            Log.d("down", "focusing now");
            meraCamera.autoFocus(null);
        }
        return true;
    }

    @Override
    public void onPause(){
        super.onPause();
        if(meraCamera != null){
            meraCamera.stopPreview();
        }
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(meraCamera != null){
            meraCamera.release();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if(meraCamera != null){
            meraCamera.release();
        }
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // Reopens only when meraCamera is non-null, so a camera that failed to open in onCreate
        // stays closed.
        if(meraCamera != null){
            meraCamera = Camera.open();
            meraCamera.setDisplayOrientation(90);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        meraApnaZatiInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // Back shows the interstitial when one is loaded; otherwise it does the default back
        // action.
        if(meraApnaZatiInterstitialAd.isLoaded()){
            meraApnaZatiInterstitialAd.show();
        }else{
            super.onBackPressed();
        }
    }
}
