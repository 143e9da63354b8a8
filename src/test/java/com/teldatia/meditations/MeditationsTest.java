/*
 * Robolectric tests drive the meditation screens against a stub server. They build a meditation
 * through the three-step dialog and play it, check that a scene must be chosen, retry a failed
 * audio download, run the on-demand breathing exercise and fail a library load. setUp signs in a
 * fresh account with a server-issued secret and makes background tasks run inline on the calling
 * thread. After every click a test calls idle or tapRow, so that looper work and the server
 * requests it starts have both finished before the next assertion.
 */
package com.teldatia.meditations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.jsonmapped.Meditation;
import com.teldatia.meditation.BreathingExerciseOnDemand;
import com.teldatia.meditation.MeditationActivity;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeditationsTest {

    /**
     * Server-side account the app is signed in as; tests read its logs to see what the app
     * reported.
     */
    private Account account;

    @Before
    public void setUp() {
        StubServer server = TestServer.start();
        account = new Account();
        // The nanoTime suffix gives each run its own address, so meditations saved by another test
        // never show up in this account's list.
        account.email = "meditations" + System.nanoTime() + "@example.com";
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Storing the issued long-lived secret signs the app in as this account; it is issued for
        // this device's uuid so the server matches it to the app.
        app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
        // Downloads run at once; the media players accept the few bytes the server serves.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a 60000 ms duration with no preparation delay, so players can
        // reach STARTED without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // Puts the default task executor back so the inline override set in setUp does not outlive
        // the test.
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // The main looper goes first, because a click may only post the work that sends a request;
        // settling the server afterwards lets that request's reply land too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.settle();
    }

    private static void tapRow(View page, int position) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // A RecyclerView has no view holders until it is measured and laid out; without this
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        // 1000 by 2000 pixels leaves room for the rows the tests tap, up to position 2.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void aNewMeditationIsSavedListedAndPlayed() {
        Meditations screen = Robolectric.buildActivity(Meditations.class).setup().get();
        // A new account starts with no saved meditations, so once the list request settles the
        // adapter is empty.
        TestServer.settle();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.new_meditation_button).performClick();
        idle();
        // The dialog is looked up by the tag it is shown under; its view holds all three steps at
        // once.
        NewMeditationDialogFragment dialog = (NewMeditationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_meditation");
        View root = dialog.requireView();
        View scenes = root.findViewById(R.id.choose_scene);
        // Scene row 2 is the one whose scene id later turns out to be rr-loop-river.
        tapRow(scenes, 2);
        scenes.findViewById(R.id.next_button).performClick();
        idle();
        View audio = root.findViewById(R.id.choose_audio);
        // Audio row 1 is the ocean waves track; with the river scene it yields the title "River
        // with Ocean waves" asserted below.
        tapRow(audio, 1);
        audio.findViewById(R.id.next_button).performClick();
        idle();
        View config = root.findViewById(R.id.configure_meditation);
        ((Spinner) config.findViewById(R.id.duration_spinner)).setSelection(1);
        ((CheckBox) config.findViewById(R.id.breathing_check)).setChecked(true);
        config.findViewById(R.id.next_button).performClick();
        idle();

        // The last step's next button saves the meditation, and the list on the main screen picks
        // it up without reopening.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("River with Ocean waves", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // Tapping the row starts MeditationActivity with the saved meditation as a parcelable
        // extra, which the test edits and sends back in below.
        Intent play = shadowOf(screen).getNextStartedActivity();
        Meditation meditation = play.getParcelableExtra(MeditationActivity.MEDITATION_EXTRA);
        assertEquals("rr-loop-river", meditation.videoId);
        assertEquals(Integer.valueOf(5), meditation.timerMinutes);
        assertTrue(meditation.overlayBreathingExercise);
        // A track that plays once: it starts with the scene and stops on Back.
        meditation.playAudioOnLoop = false;
        // Its pre-video can't be fetched, so the scene plays without it.
        meditation.preVideoId = "rr-loop-river-intro";
        // Each of the three intro sizes gets the same unfetchable URL, so whichever size the
        // player chooses, the pre-video download fails.
        meditation.preUrl640x1136 = meditation.preUrl640x960 = meditation.preUrl750x1334 = meditation.url750x1334 + "-intro";
        MeditationActivity player = Robolectric.buildActivity(MeditationActivity.class, play.putExtra(MeditationActivity.MEDITATION_EXTRA, meditation)).setup().get();
        TestServer.settle();
        // The audio player is a private field of the meditation view, so reflection is the only
        // way to read its shadow state.
        MediaPlayer track = ReflectionHelpers.getField(player.findViewById(R.id.meditation_view), "mAudioPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(track).getState());
        VideoView video = player.findViewById(R.id.video_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("rr-loop-river.mp4"));
        // The first entry of log 20 carries this meditation's ref, so starting playback reported
        // it to the server.
        assertEquals(meditation.ref, account.logs(20).get(0).path("ref").asText());
        // Calling the prepared listener by hand stands for the video becoming ready; only then is
        // the progress bar hidden and the timer controls shown.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.circle_with_text).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.timer_button).getVisibility());
        // Five simulated minutes match timerMinutes 5, after which the timer button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.timer_button).getVisibility());
        player.onBackPressed();
        assertFalse(track.isPlaying());
        // A fresh activity loads the list again, so the count of 1 shows that the meditation was
        // kept and not just held by the first screen.
        Meditations reopened = Robolectric.buildActivity(Meditations.class).setup().get();
        TestServer.settle();
        assertEquals(1, ((ListView) reopened.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void aSceneMustBeChosenBeforeGoingOn() {
        Meditations screen = Robolectric.buildActivity(Meditations.class).setup().get();
        TestServer.settle();
        screen.findViewById(R.id.new_meditation_button).performClick();
        idle();
        NewMeditationDialogFragment dialog = (NewMeditationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_meditation");
        dialog.requireView().findViewById(R.id.choose_scene).findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(screen.getString(R.string.please_select_a_scene), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewAnimatorWithListener) dialog.requireView().findViewById(R.id.view_animator)).getDisplayedChild());
    }

    @Test
    public void aFailedAudioDownloadOffersRetry() {
        Meditations screen = Robolectric.buildActivity(Meditations.class).setup().get();
        TestServer.settle();
        screen.findViewById(R.id.new_meditation_button).performClick();
        idle();
        View root = ((NewMeditationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_meditation")).requireView();
        tapRow(root.findViewById(R.id.choose_scene), 0);
        root.findViewById(R.id.choose_scene).findViewById(R.id.next_button).performClick();
        idle();
        // A directory where the download writes its partial file makes the download fail.
        File track = new File(screen.getExternalFilesDir(null), "audio-ocean-waves.mp3");
        File blocker = new File(track.getPath() + ".part");
        // Removes a track left by an earlier test so that exists() reflects only this download.
        track.delete();
        // mkdirs must succeed, or the failure the test relies on would not happen.
        assertTrue(blocker.mkdirs());
        tapRow(root.findViewById(R.id.choose_audio), 1);
        // The retry prompt is the newest dialog shown after tapping the audio row.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(track.exists());

        blocker.delete();
        // The positive button starts the download again, which now succeeds because the blocking
        // directory is gone.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(track.exists());
    }

    @Test
    public void theBreathingExerciseRunsAScene() {
        BreathingExerciseOnDemand exercise = Robolectric.buildActivity(BreathingExerciseOnDemand.class).setup().get();
        TestServer.settle();
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.meditation_view).getVisibility());
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.circle_with_text).getVisibility());
        VideoView video = exercise.findViewById(R.id.video_view);
        String scene = shadowOf(video).getVideoURIString();
        // Any of the four scene ids is accepted, because which one plays first is not fixed.
        assertTrue(scene.matches(".*rr-loop-(rain|autumn-leaves|river|meadow)\\.mp4"));
        exercise.findViewById(R.id.next_button).performClick();
        idle();
        // Next must change the video, so it can never pick the scene already playing.
        assertFalse(scene.equals(shadowOf(video).getVideoURIString()));
        exercise.findViewById(R.id.close_button).performClick();
        assertTrue(exercise.isFinishing());
    }

    @Test
    public void aFailedLibraryLoadOffersRetry() {
        // Points the app at loopback port 1 so the library request fails, and the app shows a
        // dialog instead of the exercise.
        Application.getConf(RuntimeEnvironment.getApplication()).edit().putString("server_base_url", "http://127.0.0.1:1").commit();
        Robolectric.buildActivity(BreathingExerciseOnDemand.class).setup();
        TestServer.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
