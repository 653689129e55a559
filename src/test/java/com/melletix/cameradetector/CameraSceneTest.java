/*
 * Robolectric tests that drive the CameraScene activity through its lifecycle and check its camera
 * and ad behaviour. They cover the launcher entry, preview setup from the surface callbacks,
 * touch-to-focus, the back button with the interstitial, releasing and reopening the camera, and
 * the case where the camera cannot be opened. Most tests use the shared controller, and its
 * setup() call runs the activity through create, start and resume before the test inspects it.
 */
package com.melletix.cameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraSceneTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own controller
     * and activity.
     */
    private final ActivityController<CameraScene> controller =
            Robolectric.buildActivity(CameraScene.class);

    /** Plays the host: starts the app through its launcher entry. */
    @Test
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melletix.cameradetector");
        // Checking the class name of the manifest's launch intent proves that CameraScene is the
        // launcher entry.
        assertEquals(CameraScene.class.getName(), launch.getComponent().getClassName());
        CameraScene scene = Robolectric.buildActivity(CameraScene.class, launch).setup().get();
        assertTrue(scene.findViewById(R.id.preview) instanceof SurfaceView);
        assertTrue(scene.findViewById(R.id.adView) instanceof AdView);
        assertTrue((scene.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(90, shadowOf(scene.camera).getDisplayOrientation());
    }

    @Test
    public void previewStartsWithFirstSizeAndAutoFocus() {
        CameraScene scene = controller.setup().get();
        SurfaceHolder holder = scene.preview.getHolder();
        // Switching to infinity first means the later AUTO check can only pass if surfaceChanged
        // set the focus mode itself.
        Camera.Parameters fixed = scene.camera.getParameters();
        fixed.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        scene.camera.setParameters(fixed);
        // Calls every registered holder callback as the platform would when the surface appears,
        // with a 480 by 800 surface.
        for (SurfaceHolder.Callback callback
                : shadowOf(scene.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        ShadowCamera camera = shadowOf(scene.camera);
        Camera.Parameters parameters = scene.camera.getParameters();
        // The expected preview size is the first supported entry, not the one closest to 480 by
        // 800.
        Camera.Size first = parameters.getSupportedPreviewSizes().get(0);
        assertEquals(first, parameters.getPreviewSize());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        assertTrue(camera.isPreviewing());
        assertEquals(holder, camera.getPreviewDisplay());
        assertTrue(camera.hasRequestedAutoFocus());
        // Once only "fixed" is supported, a repeated surfaceChanged must leave that mode alone
        // instead of forcing auto focus.
        shadowOf(parameters).setSupportedFocusModes("fixed");
        parameters.setFocusMode("fixed");
        scene.camera.setParameters(parameters);
        scene.surfaceChanged(holder, 0, 480, 800);
        assertEquals("fixed", scene.camera.getParameters().getFocusMode());
    }

    @Test
    public void onlyTouchDownFocuses() {
        CameraScene scene = controller.setup().get();
        // An ACTION_UP at (5, 5) must not trigger autofocus, but the matching ACTION_DOWN must.
        scene.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(shadowOf(scene.camera).hasRequestedAutoFocus());
        scene.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(scene.camera).hasRequestedAutoFocus());
    }

    @Test
    public void backShowsLoadedInterstitialAndItsClosingFinishes() {
        CameraScene scene = controller.setup().get();
        // Here show() clears the loaded flag and calls onAdClosed at once, so an unloaded ad and a
        // finishing activity show that back press displayed the ad and its close handler finished
        // the activity.
        scene.onBackPressed();
        assertFalse(scene.interstitialAd.isLoaded());
        assertTrue(scene.isFinishing());
    }

    @Test
    public void leavingStopsReleasesAndRestartReopens() {
        CameraScene scene = controller.setup().get();
        Camera first = scene.camera;
        // Starting the preview by hand gives pause a running preview to stop.
        first.startPreview();
        controller.pause();
        assertFalse(shadowOf(first).isPreviewing());
        assertTrue(scene.isFinishing());
        controller.stop();
        assertTrue(shadowOf(first).isReleased());
        // After restart the scene must hold a new Camera object with the 90 degree orientation
        // applied again.
        controller.restart();
        assertNotSame(first, scene.camera);
        assertEquals(90, shadowOf(scene.camera).getDisplayOrientation());
        controller.destroy();
        assertTrue(shadowOf(scene.camera).isReleased());
    }

    @Test
    public void cameraSceneMakesPreviewFocusable() {
        CameraScene scene = controller.setup().get();
        // Calls the instance method named CameraScene directly, then checks that the preview view
        // can take focus.
        scene.CameraScene();
        assertTrue(scene.preview.isFocusable());
        assertTrue(scene.preview.isFocusableInTouchMode());
    }

    /**
     * Shadow that makes Camera.open throw, which simulates a camera held elsewhere.
     */
    @Implements(Camera.class)
    public static class UnavailableCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("camera in use");
        }
    }

    @Test
    @Config(shadows = UnavailableCamera.class)
    public void finishesWhenCameraCannotBeOpened() {
        // Only create() runs here, and the activity must already be finishing when opening the
        // camera fails.
        assertTrue(controller.create().get().isFinishing());
    }
}
