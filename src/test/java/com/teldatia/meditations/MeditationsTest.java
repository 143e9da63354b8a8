package com.teldatia.meditations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.jsonmapped.Meditation;
import com.teldatia.meditation.BreathingExerciseOnDemand;
import com.teldatia.meditation.MeditationActivity;
import com.teldatia.sahttp.TestServer;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeditationsTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Downloads run at once; the media players accept the few bytes the server serves.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.settle();
    }

    private static void tapRow(View page, int position) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void aNewMeditationIsSavedListedAndPlayed() {
        Meditations screen = Robolectric.buildActivity(Meditations.class).setup().get();
        TestServer.settle();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.new_meditation_button).performClick();
        idle();
        NewMeditationDialogFragment dialog = (NewMeditationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_meditation");
        View root = dialog.requireView();
        View scenes = root.findViewById(R.id.choose_scene);
        tapRow(scenes, 2);
        scenes.findViewById(R.id.next_button).performClick();
        idle();
        View audio = root.findViewById(R.id.choose_audio);
        tapRow(audio, 1);
        audio.findViewById(R.id.next_button).performClick();
        idle();
        root.findViewById(R.id.configure_meditation).findViewById(R.id.next_button).performClick();
        idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("River with Ocean waves", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        Meditation meditation = play.getParcelableExtra(MeditationActivity.MEDITATION_EXTRA);
        assertEquals("rr-loop-river", meditation.videoId);
        Robolectric.buildActivity(MeditationActivity.class, play).setup();
        TestServer.settle();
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
    public void theBreathingExerciseRunsAScene() {
        BreathingExerciseOnDemand exercise = Robolectric.buildActivity(BreathingExerciseOnDemand.class).setup().get();
        TestServer.settle();
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.meditation_view).getVisibility());
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.circle_with_text).getVisibility());
    }

    @Test
    public void aFailedLibraryLoadOffersRetry() {
        Application.getConf(RuntimeEnvironment.getApplication()).edit().putString("server_base_url", "http://127.0.0.1:1").commit();
        Robolectric.buildActivity(BreathingExerciseOnDemand.class).setup();
        TestServer.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
