/*
 * Checks the rules that playback and premium depend on. A pause the user made must survive the
 * service's own pause and resume. A fade-out must lower volumes in step with time and restore them
 * when cancelled. Looking up a sound without its decrypted file must fail with
 * DecryptionException, and after a reset the files must be gone. Premium must hold only while the
 * store, when reachable, reports it owned.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import app.playback.AudioPlayer;
import crypto.SoundDecryptor;
import storage.DecryptionException;
import storage.SoundStore;

/** The rules playback and premium rest on: pauses, fade-out, the sound files, and the purchase check. */
public class RulesTest extends AppTestBase {

    @Test
    public void regainedFocusDoesNotLiftTheUsersPause() throws Exception {
        start();
        tap(R.id.btnRain1);
        tap(R.id.btnPausePlay);
        // pause(false) and resume(false) are the service's own pause and resume, which must not
        // lift the pause the user made with the button.
        MainActivity.soundsService.pause(false);
        MainActivity.soundsService.resume(false);
        assertTrue(MainActivity.soundsService.isPaused());
        tap(R.id.btnPausePlay);
        assertFalse(MainActivity.soundsService.isPaused());
    }

    @Test
    public void aFadeOutLowersEveryVolumeAndCancellingRestoresIt() throws Exception {
        start();
        tap(R.id.btnRain1);
        ((SeekBar) view(R.id.barBtnRain1)).setProgress(60);
        // The player for the first rain button is keyed by its raw resource id.
        AudioPlayer player = MainActivity.soundsService.getPlayers().get(R.raw.rain_morning_rain);
        // Over 1000 ms from volume 60: after 500 ms the volume is 30, after 1000 ms it is 0.
        // Cancelling then restores the 60 that was set before.
        MainActivity.soundsService.startFadeOut(1000);
        later(500);
        assertEquals(30, player.getVolume());
        later(500);
        assertEquals(0, player.getVolume());
        MainActivity.soundsService.cancelFadeOut();
        assertFalse(MainActivity.soundsService.isFadingOut());
        assertEquals(60, player.getVolume());
    }

    @Test
    public void aSoundWithoutItsFileIsADecryptionErrorAndResetDeletesTheFiles() throws Exception {
        start();
        // Returns the extracted file for a raw sound id. Passing a view id that names no sound
        // throws DecryptionException instead.
        File file = SoundStore.getFile(R.raw.noise_pink);
        assertThrows(DecryptionException.class, () -> SoundStore.getFile(R.id.btnRain1));
        // reset() deletes the extracted files, so the same lookup now throws and tapping a noise
        // button shows the decryption error toast.
        SoundDecryptor.reset();
        assertFalse(file.exists());
        assertThrows(DecryptionException.class, () -> SoundStore.getFile(R.raw.noise_pink));
        tap(R.id.btnNoise2);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.error_decryption)));
    }

    @Test
    public void premiumStaysOnlyWhileTheStoreReportsItOwned() throws Exception {
        // With premium stored and no store installed, the stored flag holds. Once a store is
        // installed that prices the product but reports no owned purchase, premium is dropped.
        MainActivitySetup.premium();
        start();
        assertTrue(MainActivity.premiumState.isPurchased());
        controller.pause().stop().destroy();

        BillingClient.installStoreForTesting(Map.of("it.mm.android.ambience.premium", "2,99 €"));
        start();
        assertFalse(MainActivity.premiumState.isPurchased());
    }
}
