/*
 * Runs a meditation screen with a pre-video and then a main video, background audio, an optional
 * animated breathing circle, an info overlay and an optional countdown timer. setVideoData starts
 * downloads of the video files that best fit the screen and either plays cached audio or downloads
 * it. Each download checks, when it finishes, whether its video id or audio counter still matches;
 * cancelAllDownloads changes both so pending results are dropped. Media starts only after
 * startVideo sets mIsStarted, which later prepare and download callbacks also check. stopVideo
 * saves positions, pauses media and ends the breathing loop.
 */
package com.teldatia.meditation;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.teldatia.R;
import com.teldatia.jsonmapped.Meditation;
import com.teldatia.jsonmapped.MeditationBreathingExerciseConfig;
import com.teldatia.util.FileDownloadAsyncTask;
import com.teldatia.util.LoopMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MeditationView extends LinearLayout {

    /**
     * Fraction of the smallest circle's diameter that the longer breathing label is fitted to;
     * with a minimum radius of 309 px the text gets 0.5 × 618 = 309 px.
     */
    private static final float CIRCLE_TEXT_RATIO = 0.5f;

    /**
     * Shared by every instance and filled lazily by getAvailableSizes; its three sizes match the
     * three URL fields chosen in getBestUri and getBestPreUri.
     */
    private static ArrayList<VideoSize> sAvailableSizes;

    private Meditation mVideoData;
    private MeditationBreathingExerciseConfig mExerciseConfig;
    private MediaPlayer mAudioPlayer;
    private LoopMediaPlayer mAudioPlayerLoop;
    private VideoView mVideoView;
    private TextView mOverlayMessage;
    private ProgressBar mProgressBar;
    private CircleWithTextView mCircleWithText;
    private CountDownTimer mCountDownTimer;
    private ImageButton mTimerButton;
    private ViewGroup mTimerDetails;
    private ImageView mClearButton;
    private TextView mTimeRemaining;
    private ImageButton mTimeOption1;
    private ImageButton mTimeOption2;
    private ImageButton mTimeOption5;
    private Button mNextButton;
    private Button mCloseButton;
    private CircleAnimation mBreathInAnimation;
    private CircleAnimation mBreathOutAnimation;
    private CircleTextAlphaAnimation mCircleTextFadeAnimation;
    /**
     * Set by stopVideo, or to 0 when a video is prepared before startVideo; while null, startVideo
     * neither seeks nor resumes the video.
     */
    private Integer mVideoStopPosition;
    /**
     * Set by stopVideo; startVideo seeks whichever audio player exists to this position before
     * starting it.
     */
    private Integer mAudioStopPosition;
    /**
     * Tag of the newest audio download; a download finishing with a different tag is ignored, and
     * cancelAllDownloads sets -1 so no pending one matches.
     */
    private int mCurrentAudioDownloadCounter = 0;
    /**
     * True between startVideo and stopVideo; the prepared listener and playAudio check it to
     * decide whether to start playback at once.
     */
    private boolean mIsStarted = false;
    /**
     * Main video file once downloaded, kept so it can replace the pre-video when that completes or
     * fails.
     */
    private File mDownloadedVideo;
    /**
     * True when there is no pre-video to wait for: none configured, its download failed, or it has
     * played to the end.
     */
    private boolean mPreVideoDone = false;

    public MeditationView(Context context) {
        this(context, null);
    }

    public MeditationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeditationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Maps a 0 to 1 alpha onto 0 to 255 with truncation, so 0.5 gives 127.
     */
    private int getIntAlphaFromFloat(float alpha) {
        return (int)(alpha * 255f);
    }

    /**
     * Null when the external files directory is unavailable, and setupAudioData then plays
     * nothing; the name is the audio id plus .mp3, so a file from an earlier download is reused.
     */
    private File getAudioFile(String audioId) {
        File fileDir = getContext().getExternalFilesDir(null);
        if (fileDir == null) {
            return null;
        }
        return new File(fileDir.getAbsolutePath() + "/" + audioId + ".mp3");
    }

    private ArrayList<VideoSize> getAvailableSizes() {
        if (sAvailableSizes == null) {
            sAvailableSizes = new ArrayList<>(3);
            sAvailableSizes.add(new VideoSize(750, 1334));
            sAvailableSizes.add(new VideoSize(640, 1136));
            sAvailableSizes.add(new VideoSize(640, 960));
        }
        return sAvailableSizes;
    }

    /**
     * Picks the size whose pixel area is closest to the display's. On 1080×1920 (2,073,600 px) the
     * differences are 1,073,100, 1,346,560 and 1,459,200, so 750×1334 wins; ties keep the earlier
     * entry because only a strictly smaller difference replaces it.
     */
    private VideoSize getBestAvailableSize() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int myWidth = dm.widthPixels;
        int myHeight = dm.heightPixels;
        int currDiff = Integer.MAX_VALUE;
        VideoSize bestSize = null;
        int diff;
        for (VideoSize size : getAvailableSizes()) {
            diff = size.width * size.height - myWidth * myHeight;
            diff = Math.abs(diff);
            if (diff < currDiff) {
                bestSize = size;
                currDiff = diff;
            }
        }
        return bestSize;
    }

    /**
     * Only the height selects the URL field, and a null size or unknown height falls back to the
     * 750×1334 URL; a null URL gives null, which setupVideoData treats as having no pre-video.
     */
    private Uri getBestPreUri() {
        VideoSize size = getBestAvailableSize();
        String url;
        if (size == null) {
            url = mVideoData.preUrl750x1334;
        } else {
            switch (size.height) {
                case 1334:
                default:
                    url = mVideoData.preUrl750x1334;
                    break;
                case 1136:
                    url = mVideoData.preUrl640x1136;
                    break;
                case 960:
                    url = mVideoData.preUrl640x960;
                    break;
            }
        }
        if (url == null) {
            return null;
        }
        return Uri.parse(url);
    }

    /**
     * Same choice as getBestPreUri for the main video; a null result makes setupVideoData show the
     * no-video toast.
     */
    private Uri getBestUri() {
        VideoSize size = getBestAvailableSize();
        String url;
        if (size == null) {
            url = mVideoData.url750x1334;
        } else {
            switch (size.height) {
                case 1334:
                default:
                    url = mVideoData.url750x1334;
                    break;
                case 1136:
                    url = mVideoData.url640x1136;
                    break;
                case 960:
                    url = mVideoData.url640x960;
                    break;
            }
        }
        if (url == null) {
            return null;
        }
        return Uri.parse(url);
    }

    private int getCircleTextAlpha() {
        MeditationBreathingExerciseConfig config = getExerciseConfig();
        return getIntAlphaFromFloat(config.breathLabelAlpha);
    }

    private MeditationBreathingExerciseConfig getExerciseConfig() {
        return mExerciseConfig;
    }

    /**
     * Null when no pre-video id is set or storage is unavailable; the name is the id plus .mp4.
     */
    private File getPreVideoFile() {
        if (mVideoData.preVideoId == null) {
            return null;
        }
        File fileDir = getContext().getExternalFilesDir(null);
        if (fileDir == null) {
            return null;
        }
        return new File(fileDir.getAbsolutePath() + "/" + mVideoData.preVideoId + ".mp4");
    }

    private File getVideoFile() {
        if (mVideoData.videoId == null) {
            return null;
        }
        File fileDir = getContext().getExternalFilesDir(null);
        if (fileDir == null) {
            return null;
        }
        return new File(fileDir.getAbsolutePath() + "/" + mVideoData.videoId + ".mp4");
    }

    /**
     * Inflates the layout into this view and caches its children; listeners that need a Meditation
     * are attached later by setVideoData.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_meditation, this, true);
        mVideoView = (VideoView)view.findViewById(R.id.video_view);
        // The black background covers the surface until the video has played for 500 ms, when the
        // prepared listener makes it transparent.
        mVideoView.setBackgroundColor(getResources().getColor(R.color.all_black));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(GONE);
                // Runs after each setVideoURI, so once for the pre-video and once for the main
                // video.
                if (mIsStarted) {
                    mVideoView.start();
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    }, 500L);
                } else {
                    // Records position 0 so the next startVideo seeks to the start and resumes
                    // this prepared video.
                    mVideoStopPosition = 0;
                }
            }
        });
        mOverlayMessage = (TextView)view.findViewById(R.id.overlay_message);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        mCircleWithText = (CircleWithTextView)view.findViewById(R.id.circle_with_text);
        mTimerButton = (ImageButton)view.findViewById(R.id.timer_button);
        mTimerDetails = (ViewGroup)view.findViewById(R.id.timer_details);
        mClearButton = (ImageView)view.findViewById(R.id.clear_button);
        mTimeRemaining = (TextView)view.findViewById(R.id.time_remaining);
        mTimeOption1 = (ImageButton)view.findViewById(R.id.time_option_1);
        mTimeOption2 = (ImageButton)view.findViewById(R.id.time_option_2);
        mTimeOption5 = (ImageButton)view.findViewById(R.id.time_option_5);
        mNextButton = (Button)view.findViewById(R.id.next_button);
        mCloseButton = (Button)view.findViewById(R.id.close_button);
    }

    private void onPreVideoDownloaded(File videoFile) {
        // Only sets the source; the prepared listener starts it if the view is started.
        mVideoView.setVideoURI(Uri.fromFile(videoFile));
    }

    /** Without the pre-video, the main video plays as soon as it is available. */
    private void onPreVideoFailed() {
        mPreVideoDone = true;
        // If the main video is still downloading, onVideoDownloaded will now set it itself,
        // because mPreVideoDone is true.
        if (mDownloadedVideo != null) {
            mVideoView.setVideoURI(Uri.fromFile(mDownloadedVideo));
        }
    }

    private void onVideoDownloaded(File videoFile) {
        // While the pre-video is pending the file is only stored, and the completion listener or
        // onPreVideoFailed switches to it later.
        if (mPreVideoDone) {
            mVideoView.setVideoURI(Uri.fromFile(videoFile));
        }
        mDownloadedVideo = videoFile;
    }

    /**
     * Releases any earlier player first so one track plays at a time; playAudioOnLoop chooses
     * LoopMediaPlayer, whose null result means creation failed, or a plain MediaPlayer on the
     * music stream.
     */
    private void playAudio(Uri uri) {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mAudioPlayerLoop != null) {
            mAudioPlayerLoop.stop();
            mAudioPlayerLoop = null;
        }
        if (mVideoData.playAudioOnLoop) {
            mAudioPlayerLoop = LoopMediaPlayer.create(getContext(), uri);
            if (mAudioPlayerLoop == null) {
                Toast.makeText(getContext(), R.string.audio_play_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mAudioPlayer.setDataSource(getContext(), uri);
                // A local file, prepared at once: startVideo may start it right away, and a file
                // downloaded after startVideo starts here.
                mAudioPlayer.prepare();
                if (mIsStarted) {
                    mAudioPlayer.start();
                }
            } catch (IOException e) {
                Toast.makeText(getContext(), R.string.audio_play_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cached audio plays at once; otherwise the download is tagged with a fresh counter value, so
     * an older download that finishes later is ignored.
     */
    private void setupAudioData() {
        String audioId = mVideoData.audioId;
        if (audioId == null) {
            return;
        }

        File audioFile = getAudioFile(audioId);
        if (audioFile == null) {
            return;
        }

        if (audioFile.exists()) {
            playAudio(Uri.fromFile(audioFile));
        } else {
            mCurrentAudioDownloadCounter++;
            AudioDownloadAsyncTask task = new AudioDownloadAsyncTask(
                    mVideoData.audioUrl, audioFile, mCurrentAudioDownloadCounter);
            task.execute();
        }
    }

    /**
     * The breathing overlay reads mExerciseConfig, so setBreathingExerciseConfig must come first;
     * hiding the circle makes both start methods return early.
     */
    private void setupBreathingExercise() {
        if (mVideoData.overlayBreathingExercise) {
            setupBreathingExerciseUI();
            startBreathInAnimation();
        } else {
            mCircleWithText.setVisibility(INVISIBLE);
        }
    }

    private void setupBreathingExerciseUI() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The percentage is truncated to a whole number before scaling, and the toolbar height is
        // the floor. With 10 percent on a 1080×1920 screen the margin is 192, the largest radius
        // (1080 − 192) / 2 = 444 and the smallest 444 − 135 = 309.
        int marginTop = Math.max((int)getExerciseConfig().introLabelMarginTopPercentage * dm.heightPixels / 100,
                getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        int circleMaxSize = (dm.widthPixels - (marginTop)) / 2;
        int circleMinSize = circleMaxSize - (dm.widthPixels / 8);
        final int circleAlpha = getIntAlphaFromFloat(getExerciseConfig().circleAlpha);

        mCircleWithText.setVisibility(VISIBLE);
        mCircleWithText.setText(getExerciseConfig().breathInText);
        mCircleWithText.setTextColor(Color.parseColor(getExerciseConfig().breathLabelColor));
        mCircleWithText.setTextColorAlpha(getCircleTextAlpha());
        mCircleWithText.setCircleColor(Color.parseColor(getExerciseConfig().circleColor));
        mCircleWithText.setCircleColorAlpha(circleAlpha);
        mCircleWithText.setCircleRadius(circleMinSize);
        mCircleWithText.invalidate();

        // The longer label sizes the text so both fit at the smallest radius; when the lengths are
        // equal the breath-out text is used.
        String maxText = getExerciseConfig().breathInText.length() > getExerciseConfig().breathOutText.length() ?
                getExerciseConfig().breathInText : getExerciseConfig().breathOutText;
        mCircleWithText.setTextWidth(CIRCLE_TEXT_RATIO * circleMinSize * 2, maxText);

        // Breath-in grows the radius from smallest to largest over breathInSeconds; at its end the
        // label fades and, after breathInHoldSeconds, breath-out begins.
        mBreathInAnimation = new CircleAnimation(circleMinSize, circleMaxSize, mCircleWithText);
        mBreathInAnimation.setDuration((long)(getExerciseConfig().breathInSeconds * 1000f));
        mBreathInAnimation.setFillAfter(true);
        mBreathInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade runs during the hold, and the next phase's start method restores the
                // label alpha and text.
                mCircleWithText.startAnimation(mCircleTextFadeAnimation);
                mCircleWithText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBreathOutAnimation();
                    }
                }, (long) (getExerciseConfig().breathInHoldSeconds * 1000f));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Mirrors breath-in from largest to smallest; together the two listeners form an endless
        // cycle until stopVideo clears them or the circle is hidden.
        mBreathOutAnimation = new CircleAnimation(circleMaxSize, circleMinSize, mCircleWithText);
        mBreathOutAnimation.setDuration((long)(getExerciseConfig().breathOutSeconds * 1000f));
        mBreathOutAnimation.setFillAfter(true);
        mBreathOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCircleWithText.startAnimation(mCircleTextFadeAnimation);
                mCircleWithText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBreathInAnimation();
                    }
                }, (long) (getExerciseConfig().breathOutHoldSeconds * 1000f));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the label from the configured alpha to fully transparent; the listeners above read
        // this field only when an animation ends, after it is assigned.
        mCircleTextFadeAnimation = new CircleTextAlphaAnimation(
                getCircleTextAlpha(), 0, mCircleWithText);
        mCircleTextFadeAnimation.setDuration((long)
                (getExerciseConfig().labelFadeOutInTogglePointOnHold * 1000f));
    }

    /**
     * Only the next button's text color changes.
     */
    private void setupControls() {
        if (mVideoData.useDarkControlsColor) {
            final int controlsColor = Color.parseColor("#0093F7");
            mNextButton.setTextColor(controlsColor);
        }
    }

    /**
     * When infoText is set, infoTextHexColor must be a string Color.parseColor accepts, or it
     * throws IllegalArgumentException.
     */
    private void setupOverlayMessage() {
        if (mVideoData.infoText == null) {
            mOverlayMessage.setVisibility(INVISIBLE);
        } else {
            mOverlayMessage.setVisibility(VISIBLE);
            mOverlayMessage.setTextColor(Color.parseColor(mVideoData.infoTextHexColor));
            mOverlayMessage.setText(mVideoData.infoText);
        }
    }

    /**
     * timerMinutes must be non-null, as it is unboxed for the timer constructor; the countdown
     * starts at once and each option button replaces it with a 1, 2 or 5 minute one.
     */
    private void setupTimer(Integer timerMinutes) {
        mTimerButton.setVisibility(VISIBLE);

        if (mVideoData.useBlackTimerIcon) {
            mTimerButton.setImageResource(R.drawable.black_timer_button);
        }

        // Opening the panel hides the timer and next buttons; the clear button reverses this
        // without stopping the countdown.
        mTimerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimerDetails.setVisibility(VISIBLE);
                mTimerButton.setVisibility(INVISIBLE);
                mNextButton.setVisibility(INVISIBLE);
            }
        });
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimerDetails.setVisibility(GONE);
                mTimerButton.setVisibility(VISIBLE);
                mNextButton.setVisibility(VISIBLE);
            }
        });

        // Cancels a countdown left from an earlier setVideoData so two timers don't update the
        // same text and play two alerts.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new MeditationCountDownTimer(timerMinutes);

        mTimeOption1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.cancel();
                mCountDownTimer = new MeditationCountDownTimer(1);
                mCountDownTimer.start();
            }
        });
        mTimeOption2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.cancel();
                mCountDownTimer = new MeditationCountDownTimer(2);
                mCountDownTimer.start();
            }
        });
        mTimeOption5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.cancel();
                mCountDownTimer = new MeditationCountDownTimer(5);
                mCountDownTimer.start();
            }
        });

        mCountDownTimer.start();
    }

    /**
     * Both downloads start together; the pre-video shows first and the main video only after it
     * completes or fails. Both are tagged with the main video id, so cancelAllDownloads drops
     * either.
     */
    private void setupVideoData() {
        mProgressBar.setVisibility(VISIBLE);
        mPreVideoDone = false;

        Uri preUri = getBestPreUri();
        final File preVideoFile = getPreVideoFile();
        // With no pre-video URL or file, the main video plays as soon as its download ends.
        if (preUri == null || preVideoFile == null) {
            mPreVideoDone = true;
        } else {
            new VideoFileDownloader(preUri.toString(), preVideoFile, mVideoData.videoId, new Runnable() {
                @Override
                public void run() {
                    onPreVideoDownloaded(preVideoFile);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    onPreVideoFailed();
                }
            }).execute();
        }

        Uri uri = getBestUri();
        final File videoFile = getVideoFile();
        if (uri == null || videoFile == null) {
            // The spinner stays visible here, since only the prepared listener hides it.
            Toast.makeText(getContext(), R.string.no_video_found, Toast.LENGTH_LONG).show();
        } else {
            new VideoFileDownloader(uri.toString(), videoFile, mVideoData.videoId, new Runnable() {
                @Override
                public void run() {
                    onVideoDownloaded(videoFile);
                }
            }, null).execute();
        }

        // The first completion switches to the main video if downloaded, otherwise
        // onVideoDownloaded switches later; once mPreVideoDone is set, each completion restarts
        // the main video, so it loops.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPreVideoDone) {
                    mVideoView.start();
                } else if (mDownloadedVideo != null) {
                    // need to play the video
                    mVideoView.setVideoURI(Uri.fromFile(mDownloadedVideo));
                }
                mPreVideoDone = true;
            }
        });
    }

    /**
     * Returns when the circle is hidden, ending the cycle after stopVideo; cancels a running fade
     * and restores the label alpha before changing text.
     */
    private void startBreathInAnimation() {
        if (mCircleWithText.getVisibility() != VISIBLE) {
            return;
        }
        mCircleTextFadeAnimation.cancel();
        mCircleWithText.setTextColorAlpha(getCircleTextAlpha());
        mCircleWithText.setText(getExerciseConfig().breathInText);
        mCircleWithText.startAnimation(mBreathInAnimation);
    }

    private void startBreathOutAnimation() {
        if (mCircleWithText.getVisibility() != VISIBLE) {
            return;
        }
        mCircleTextFadeAnimation.cancel();
        mCircleWithText.setTextColorAlpha(getCircleTextAlpha());
        mCircleWithText.setText(getExerciseConfig().breathOutText);
        mCircleWithText.startAnimation(mBreathOutAnimation);
    }

    /**
     * Changes videoId on the Meditation object itself, so downloads tagged with the old id skip
     * their callbacks.
     */
    public void cancelAllDownloads() {
        mVideoData.videoId = "-1";
        mCurrentAudioDownloadCounter = -1;
    }

    public void setBreathingExerciseConfig(MeditationBreathingExerciseConfig config) {
        // Must be called before setVideoData when the Meditation enables the breathing overlay.
        mExerciseConfig = config;
    }

    public void setCloseButtonEnabled(boolean enabled) {
        mCloseButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setNextButtonText(String msg) {
        mNextButton.setText(msg);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        mCloseButton.setOnClickListener(listener);
    }

    public void setOnNextClickListener(OnClickListener listener) {
        mNextButton.setOnClickListener(listener);
    }

    /**
     * Downloads start first; the breathing setup reads the exercise config set earlier.
     */
    public void setVideoData(Meditation videoData) {
        mVideoData = videoData;
        setupVideoData();
        setupAudioData();
        setupOverlayMessage();
        setupDuration();
        setupBreathingExercise();
        setupControls();
    }

    /**
     * Without a timer, both the timer button and its detail panel are hidden.
     */
    public void setupDuration() {
        if (mVideoData.useTimer) {
            setupTimer(mVideoData.timerMinutes);
        } else {
            mTimerButton.setVisibility(INVISIBLE);
            mTimerDetails.setVisibility(View.GONE);
        }
    }

    public void startVideo() {
        // Set first so prepare and audio download callbacks arriving later start playback too.
        mIsStarted = true;
        if (mVideoStopPosition != null) {
            mVideoView.seekTo(mVideoStopPosition);
            mVideoView.resume();
            mVideoView.setVisibility(VISIBLE);
        }
        // With no saved audio position, the player starts from its current position, which is the
        // beginning for a fresh one.
        if (mAudioStopPosition != null) {
            if (mAudioPlayer != null) {
                mAudioPlayer.seekTo(mAudioStopPosition);
                mAudioPlayer.start();
            } else if (mAudioPlayerLoop != null) {
                mAudioPlayerLoop.seekTo(mAudioStopPosition);
                mAudioPlayerLoop.start();
            }
        } else {
            if (mAudioPlayer != null) {
                mAudioPlayer.start();
            } else if (mAudioPlayerLoop != null) {
                mAudioPlayerLoop.start();
            }
        }
    }

    /**
     * Listeners are removed before each cancel because cancel can report the animation's end,
     * which would schedule the next phase; hiding the circle makes phase starts already posted
     * return early.
     */
    public void stopVideo() {
        mVideoStopPosition = mVideoView.getCurrentPosition();
        mVideoView.suspend();
        mVideoView.setVisibility(GONE);
        if (mAudioPlayer != null) {
            mAudioStopPosition = mAudioPlayer.getCurrentPosition();
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
        } else if (mAudioPlayerLoop != null) {
            mAudioStopPosition = mAudioPlayerLoop.getCurrentPosition();
            mAudioPlayerLoop.pause();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mBreathInAnimation != null) {
            mBreathInAnimation.setAnimationListener(null);
            mBreathInAnimation.cancel();
        }
        if (mBreathOutAnimation != null) {
            mBreathOutAnimation.setAnimationListener(null);
            mBreathOutAnimation.cancel();
        }
        if (mCircleTextFadeAnimation != null) {
            mCircleTextFadeAnimation.setAnimationListener(null);
            mCircleTextFadeAnimation.cancel();
        }

        mCircleWithText.setVisibility(INVISIBLE);

        mIsStarted = false;
    }

    /**
     * Runs a success or failure callback when its download finishes, unless the current data's
     * videoId no longer equals the id it was created with.
     */
    private class VideoFileDownloader extends FileDownloadAsyncTask {

        private String mVideoId;
        private Runnable mOnSuccessRunnable;
        private Runnable mOnFailureRunnable;

        public VideoFileDownloader(String url, File downloadFile, String videoId, Runnable onSuccessRunnable, Runnable onFailureRunnable) {
            super(url, downloadFile);
            mOnSuccessRunnable = onSuccessRunnable;
            mOnFailureRunnable = onFailureRunnable;
            mVideoId = videoId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mVideoId == null || mVideoData == null || !mVideoId.equals(mVideoData.videoId)) {
                return;
            }
            // A result of 0 is success and any other value failure; the main video passes no
            // failure callback, so its failure is silent.
            if (result == 0 && mOnSuccessRunnable != null) {
                mOnSuccessRunnable.run();
            } else if (result != 0 && mOnFailureRunnable != null) {
                mOnFailureRunnable.run();
            }
        }
    }

    /**
     * Carries the counter value current when it was created, so only the newest audio download
     * starts playback.
     */
    private class AudioDownloadAsyncTask extends FileDownloadAsyncTask {

        private int mAudioDownloadCounter;

        public AudioDownloadAsyncTask(String url, File downloadFile, int audioDownloadCounter) {
            super(url, downloadFile);
            mAudioDownloadCounter = audioDownloadCounter;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mAudioDownloadCounter != mCurrentAudioDownloadCounter) {
                return;
            }
            if (result == 0) {
                // The loop player is started after download only while the view is started, while
                // the plain player is started only by startVideo.
                playAudio(Uri.fromFile(getDownloadFile()));
                if (mAudioPlayerLoop != null && mIsStarted) {
                    mAudioPlayerLoop.start();
                }
            }
        }
    }

    /**
     * Width and height in pixels of one downloadable video resolution.
     */
    private class VideoSize {
        public int width;
        public int height;

        public VideoSize(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * Changes the radius linearly through setCircleRadius on each frame; from 309 to 444 at time
     * 0.5 the radius is 376.5.
     */
    private class CircleAnimation extends Animation {

        private float mStartSize;
        private float mLastSize;
        private float mSizeDiff;
        private CircleWithTextView mView;

        public CircleAnimation(float startSize, float endSize, CircleWithTextView view) {
            mStartSize = startSize;
            mSizeDiff = endSize - startSize;
            mView = view;
            // mLastSize only lets applyTransformation skip unchanged frames; seeded from the
            // layout height, the first frame redraws unless it equals that height.
            mLastSize = view.getLayoutParams().height;
        }

        private float getSizeForTime(float interpolatedTime) {
            return mStartSize + (interpolatedTime * mSizeDiff);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float size = getSizeForTime(interpolatedTime);
            if (size != mLastSize) {
                mView.setCircleRadius(size);
                mView.invalidate();
                mLastSize = size;
            }
        }
    }

    /**
     * Steps the label alpha linearly; from 204 (alpha 0.8) to 0 at time 0.25 it is 153.
     */
    private class CircleTextAlphaAnimation extends Animation {

        private int mStartAlpha;
        private int mLastAlpha;
        private int mAlphaDiff;
        private CircleWithTextView mView;

        public CircleTextAlphaAnimation(int startAlpha, int endAlpha, CircleWithTextView view) {
            mStartAlpha = startAlpha;
            mAlphaDiff = endAlpha - mStartAlpha;
            mLastAlpha = view.getTextColorAlpha();
            mView = view;
        }

        /**
         * The cast truncates toward zero, so the text alpha moves in whole steps and frames with
         * the same value are skipped.
         */
        private int getAlphaForTime(float interpolatedTime) {
            return (int)(mStartAlpha + (interpolatedTime * mAlphaDiff));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            int alpha = getAlphaForTime(interpolatedTime);
            if (alpha != mLastAlpha) {
                mView.setTextColorAlpha(alpha);
                mView.invalidate();
                mLastAlpha = alpha;
            }
        }
    }

    /**
     * Counts down the given minutes with a tick each second; the duration in milliseconds is
     * computed in int arithmetic.
     */
    private class MeditationCountDownTimer extends CountDownTimer {

        public MeditationCountDownTimer(int minutes) {
            super(minutes * 60 * 1000, 1000);
        }

        private String getTimeRemainingString(long msec) {
            // Rounds to the nearest second: 125,400 ms gives 125 s and "2:05", while 59,600 ms
            // gives 60 s and "1:00".
            int totalSeconds = Math.round(msec / 1000f);
            int totalMinutes = totalSeconds / 60;
            int remainingSeconds = totalSeconds - (totalMinutes * 60);
            return String.format(Locale.US, "%01d:%02d", totalMinutes, remainingSeconds);
        }

        /**
         * A null from create skips the sound; otherwise the player releases itself when the sound
         * ends.
         */
        private void playAlertSound() {
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.alert_1);
            if (mp != null) {
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        }

        @Override
        public void onFinish() {
            // Hides the panel and timer button and leaves the next button visible.
            mTimerDetails.setVisibility(GONE);
            mTimerButton.setVisibility(INVISIBLE);
            mNextButton.setVisibility(VISIBLE);
            playAlertSound();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks continue until the countdown is canceled, so updates are skipped while the
            // view is detached.
            if (!isAttachedToWindow()) {
                return;
            }
            mTimeRemaining.setText(getResources().getString(R.string.time_remaining,
                    getTimeRemainingString(millisUntilFinished)));
        }
    }
}
