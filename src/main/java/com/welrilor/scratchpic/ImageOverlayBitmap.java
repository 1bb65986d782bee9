/*
 * Runs one level of a picture-guessing game in which the player scratches a cover off a hidden
 * image, within a limited percentage, and spells the answer with letter buttons. onCreate reads
 * the world from the intent and the level from a per-world SharedPreferences file, then picks that
 * level's picture and letters and passes them to a GameCenter, which reports back through
 * onWinGame or onNotWinGame. A win stores the next level and scores the unused scratch budget,
 * then shows the win screen either directly or after an interstitial is dismissed; its Next button
 * restarts the activity with the same intent. Hints spend the shared Setting.score, and a rewarded
 * video adds to it. Scratch progress is saved per world on pause and cleared on a win.
 */
package com.welrilor.scratchpic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelStartEvent;
import com.welrilor.scratchpic.adventure.ScratchView;
import com.welrilor.scratchpic.view.WinScreen;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Implements GameCenterCallBack so that the GameCenter built in loadingNewLevel can report whether
 * the spelled answer is right.
 */
public class ImageOverlayBitmap extends Activity implements GameCenter.GameCenterCallBack {

    protected static final String LOG_TAG = "ImageOverlayBitmap";
    public static final String KEY_LEVEL = "key_level";
    public static final String KEY_DONE = "key_done";
    /**
     * Name of the SharedPreferences file for the current world; being static, it keeps the
     * previous instance's value when an intent lacks KEY_WORLD.
     */
    private static String worldPref;
    /**
     * Count of letter buttons; for multi-entry level resources it is also the number of leading
     * entries that are buttons rather than answer letters.
     */
    private static final int NUM_OF_LETTERS = 14;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the media permission
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_MEDIA = 121212;
    /**
     * Points shown on the win screen; onWinGame recomputes it, and it is 0 when the world was
     * already finished or the level was skipped with a hint.
     */
    private int scoreInt = 30;
    // true once the level is won, so hints can't be used again
    public boolean dontSave = false;
    private AdView adView;
    private int currentLevel;
    private ProgressBar percentageBar;
    /**
     * Read from KEY_DONE; while true, a win adds no score. hintNextLevel also sets it so that a
     * skipped level earns nothing.
     */
    private boolean alreadyDone = false;
    private boolean lastLevelInWorld = false;
    private int currentWorld = 0;
    private TextView score;
    /**
     * Percent of the cover the player may scratch (base 20, reduced for later worlds);
     * hintMoreScratch also grants this much extra.
     */
    private int scratchValue = 20;
    private InterstitialAd interstitialAd;
    private boolean interstitialClicked = false;
    private RewardedVideoAd rewardedVideoAd;
    private WinScreen winScreen;
    private ImageView gussImage;
    private StringBuilder answer;
    private GameCenter game;
    /**
     * Sound ids stay -1 until loaded; because they are static, each sound is loaded once per
     * process and reused by later level instances.
     */
    public static int explosion = -1;
    public static int startLevelSound = -1;
    public static SoundPool sp, spStart;
    private SharedPreferences.Editor saveLevel;
    private SharedPreferences readLevel;
    private ScratchView mScratchView;
    /**
     * Set on a win so that onPause doesn't save scratch state again after onWinGame has cleared
     * it.
     */
    private boolean isWinActivity = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate: ");

        // Loaded at creation so the ad may be ready by the time the level is won; it is only shown
        // through showIntrstitialAds.
        interstitialClicked = false;
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        Setting.setActivityLocleSetting(this);

        // Advances the counter that showIntrstitialAds tests, so an interstitial appears on every
        // third level at most.
        Setting.incLevelCounter();

        Answers.getInstance().logLevelStart(new LevelStartEvent());


        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_overlay_bitmap);

        // The scratch view is built in code with a temporary 20% limit; initUI replaces it with
        // scratchValue once the world is known.
        mScratchView = new ScratchView(this);
        mScratchView.setMaxPercent(20);
        mScratchView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScratchView.setEraseStatusListener(new ScratchView.EraseStatusListener(){

            @Override
            public void onProgress(int percent) {
                updatePercentage(percent);
            }

            // Saved scratch marks for this world can only be restored once the surface exists, so
            // the loading image is hidden only at that point.
            @Override
            public void onSurfaceViewReady() {
                mScratchView.loadState(getSaveScratchViewName());
                findViewById(R.id.loading_image).setVisibility(View.GONE);
            }

            @Override
            public void onCompleted(View v) {
            }
        });

        ((ViewGroup)findViewById(R.id.gess_image_host_laout)).addView(mScratchView);

        this.gussImage = findViewById(R.id.gess_image);

        // The win sound is loaded once; onWinGame plays it only after explosion is no longer -1.
        if (explosion == -1) {
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            explosion = sp.load(this, R.raw.onwin, 1);
        }
        if (startLevelSound == -1) {
            if (spStart == null) {
                spStart = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
            // The first load completes asynchronously, so its sound plays once it is ready.
            spStart.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0 && Setting.sound)
                    pool.play(sampleId, 1, 1, 0, 0, 1);
            });
            startLevelSound = spStart.load(this, R.raw.move_next_level, 1);
        } else if (Setting.sound) {
            spStart.play(startLevelSound, 1, 1, 0, 0, 1);
        }

        // currentWorld stays 0 when the intent has no world extra.
        Intent intent = getIntent();
        if (intent.hasExtra(WorldPage.CURRENTWORLD)) {
            this.currentWorld = intent.getIntExtra(WorldPage.CURRENTWORLD, -1);
        }
        if (intent.hasExtra(WorldPage.KEY_WORLD)) {
            worldPref = intent.getStringExtra(WorldPage.KEY_WORLD);
        }

        showFirstScreenGuideIfNeeded(intent);

        dontSave = false;
        // Each world has its own preferences file holding KEY_LEVEL and KEY_DONE, and saveLevel
        // writes to the same file.
        readLevel = getSharedPreferences(worldPref, Activity.MODE_PRIVATE);
        saveLevel = readLevel.edit();
        alreadyDone = readLevel.getBoolean(KEY_DONE, false);



        // Worlds 0-4 allow 20% scratching, 5-7 allow 15%, 8 and up 10%. This must run before
        // initUI, which sets the bar maximum and the scratch limit from scratchValue.
        if (currentWorld > 4 && currentWorld <= 7) {
            scratchValue = scratchValue - 5;
        } else if (currentWorld > 7) {
            scratchValue = scratchValue - 10;
        }
        // Example: world 6 gives 20 - 5 = 15, world 9 gives 20 - 10 = 10.
        Log.i(LOG_TAG, "" + scratchValue);

        // initUI assigns percentageBar, so it must run before updatePercentage, which reads the
        // bar's maximum.
        initUI();

        // With 0 scratched, progress becomes max - 0, so the bar starts full.
        updatePercentage(0);



        // Space is measured before the banner loads; fixUISpace may still hide the banner later if
        // the gap is too small.
        if (Setting.enuoghForBottomAds) {
            fixUISpace();
            initBannerAds();
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }

    /**
     * The extra is removed after the guide is shown, so restarting through getIntent in
     * goToNextLevel doesn't show it again.
     */
    private void showFirstScreenGuideIfNeeded(Intent intent) {
        if (intent.hasExtra("isAFirstGame")) {
            IntroDiolog introDiolog = new IntroDiolog(this);
            Window window = introDiolog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // setDimAmount is in a try block so that, if the method is missing at runtime, the
            // dialog is still shown.
            try {
                window.setDimAmount(0.8f);
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            }
            introDiolog.show();
            intent.removeExtra("isAFirstGame");
        }
    }

    /**
     * Splits the free gap between the letters and the banner across two spacer views, or hides the
     * banner when the gap is too small.
     */
    private void fixUISpace() {
        LinearLayout container = findViewById(R.id.letters_layout);
        // Posted so that it runs after layout, when getTop and getBottom hold real positions.
        container.post(()->{
            int newSpace = findViewById(R.id.adView).getTop() - container.getBottom();

            // Example: a 50px gap gives the lower spacer 10 and the upper spacer (50 - 10) / 2 =
            // 20. A gap from 2 to 10 changes nothing.
            if (newSpace > 10) {
                newSpace = (newSpace - 10) / 2;

                ImageView iv1 = findViewById(R.id.space_view);
                ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
                layoutParams.height = 10;
                iv1.setLayoutParams(layoutParams);

                ImageView iv2 = findViewById(R.id.space_view_up);
                layoutParams = iv2.getLayoutParams();
                layoutParams.height = newSpace;
                iv2.setLayoutParams(layoutParams);

            } else if (newSpace < 2) {
                findViewById(R.id.adView).setVisibility(View.GONE);
                // Stores the flag so that later levels skip the banner, because onCreate only
                // calls initBannerAds while it is true.
                Setting.setEnuoghForBottomAds(false);
            }
        });

    }

    /**
     * Releases all three ad objects; the rewarded one is nulled because loadRewardAd replaces it
     * on each request.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        if (interstitialAd != null)
            interstitialAd.destroy();

        super.onDestroy();
    }

    private void initBannerAds() {
        ViewGroup adContainer = findViewById(R.id.adView);
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Returns true only when a loaded, still-valid interstitial is shown on a level counter
     * divisible by 3 (6 shows, 7 doesn't). In that case the win screen waits for the dismiss
     * callback; otherwise onWinGame shows it at once.
     */
    public boolean showIntrstitialAds() {

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated())
                return false;

            if (Setting.levelCounter % 3 != 0)
                return false;

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onWinChangeLayout();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.show();
            return true;
        }
        return false;
    }

    private void initUI() {

        this.score = findViewById(R.id.score);
        this.score.setText(String.valueOf(Setting.score));
        this.percentageBar = findViewById(R.id.percentage1);
        // This progress of 2 is immediately overwritten by updatePercentage(0) in onCreate.
        this.percentageBar.setProgress(2);
        this.percentageBar.setMax(scratchValue);
        mScratchView.setMaxPercent(scratchValue);

        updateCurrentLevel();
    }

    private void updateCurrentLevel() {
        // -1 means the world was never started, so level 1 is stored first.
        this.currentLevel = readLevel.getInt(KEY_LEVEL, -1);
        if (currentLevel == -1) {
            isAFirstTimeLoaded();
        } else {
            loadingNewLevel(currentLevel);
        }
    }

    /**
     * Finds the pic / title and scrambles the letter for the new level. The pic and title is in the array ((PicScratchApplication) getApplication()).levelRes.
     * A random number is picked to define which pic user is going to get in that level
     *
     * @param levelNumber the level to show
     */
    private void loadingNewLevel(int levelNumber) {

        ((TextView) findViewById(R.id.level_num)).setText(String.valueOf(levelNumber));
        // levelNumber is 1-based, while the application's lookup takes a 0-based position and
        // returns the index of a level resource in this world. That resource holds the image at
        // entry 0 and a text array at entry 1.
        TypedArray levelAnswers = ((PicScratchApplication) getApplication()).levelRes[currentWorld];
        int index = ((PicScratchApplication) getApplication()).getRandIntForLevel(currentWorld, levelNumber - 1);
        TypedArray newLevel = getResources().obtainTypedArray(levelAnswers.getResourceId(index, -1));

        gussImage.setImageResource(newLevel.getResourceId(0, -1));

        TypedArray levelText = getResources().obtainTypedArray(newLevel.getResourceId(1, -1));
        String[] drawingLetters = new String[NUM_OF_LETTERS];
        String[] answerLetters;

        // A single text entry is the whole answer, and the buttons are generated around it.
        // Otherwise the first 14 entries are the buttons and the rest are answer letters. Example:
        // 20 entries give a 6-letter answer.
        if (levelText.length() == 1) {
            String answerText = levelText.getString(0);
            answer = new StringBuilder(answerText);

            char[] letters = answerText.toCharArray();
            answerLetters = new String[letters.length];
            for (int i = 0; i < answerLetters.length; i++) {
                answerLetters[i] = String.valueOf(letters[i]);
            }
            drawingLetters = generateLetterString(answerLetters);
        } else {
            for (int i = 0; i < drawingLetters.length; i++) {
                drawingLetters[i] = levelText.getString(i);
            }

            int length = levelText.length() - drawingLetters.length;

            answerLetters = new String[length];
            answer = new StringBuilder();

            int idAnswer = 0;

            for (int j = NUM_OF_LETTERS; j < levelText.length(); j++, idAnswer++) {
                String text = levelText.getString(j);
                // Empty or blank entries become a space both in the answer letters and in the
                // display string.
                if (text.equals("") || text.equals(" ")) {
                    answerLetters[idAnswer] = " ";
                    answer.append(" ");
                } else {
                    answerLetters[idAnswer] = text;
                    answer.append(text);
                }
            }
        }
        // Both typed arrays are recycled once read, since they are obtained fresh for each level.
        levelText.recycle();
        newLevel.recycle();

        // Only the display string is reversed for Hebrew; answerLetters keep their order when
        // passed to GameCenter.
        if (Setting.isHebrew) {
            answer.reverse();
        }


        game = new GameCenter(this, findViewById(R.id.answer_frame), drawingLetters, answerLetters);
        game.addOnWinCallback(this);
    }

    @Override
    protected void onPause() {
        // Skipped after a win so the state cleared in onWinGame isn't saved again.
        if (!isWinActivity)
            mScratchView.saveState(getSaveScratchViewName());
        Log.d(LOG_TAG, "onPause: ");
        super.onPause();
    }

    /**
     * The key is just the world number, so each world keeps one saved scratch state, for its
     * current level.
     */
    private String getSaveScratchViewName() {
        return String.valueOf(currentWorld);
    }

    /**
     * Stores level 1 so the next load finds a level and takes the loadingNewLevel path directly.
     */
    private void isAFirstTimeLoaded() {
        // first time when he start the first world the level would be 1
        currentLevel = 1;
        saveLevel.putInt(KEY_LEVEL, currentLevel).commit();
        loadingNewLevel(currentLevel);
    }

    /**
     * The bar shows the scratch budget left. Example: max 20 with 5% scratched gives progress 15.
     */
    protected void updatePercentage(float newPercent) {

        this.percentageBar.setProgress((int) (percentageBar.getMax() - newPercent));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Also reached from hintNextLevel, with alreadyDone set so no points are added.
     */
    @Override
    public void onWinGame() {
        isWinActivity = true;
        Log.i(LOG_TAG, "win");
        dontSave = true;
        mScratchView.clearState(getSaveScratchViewName());
        if (Setting.sound && explosion != -1) {
            sp.play(explosion, 1, 1, 0, 0, 1);
        }

        // Score is 1.5 times the budget left, at least 10. Example: 12 left gives 18, and 4 left
        // gives 6, raised to 10.
        scoreInt = (int) (percentageBar.getProgress() * 1.5);
        scoreInt = (scoreInt < 10) ? 10 : scoreInt;
        if (!alreadyDone) {
            Setting.addScore(scoreInt);
            InitAds.sendEvent(this, InitAds.LEVELS_CATEGORY, "Pass_World_" + (currentWorld + 1) + "_Level_" + currentLevel);
        } else {
            scoreInt = 0;
        }

        // Winning the world's last level marks the world done and wraps its level to 1. The single
        // commit below saves both values through the shared editor.
        if (currentLevel == (((PicScratchApplication) getApplication()).levelResSize[currentWorld])) {
            saveLevel.putBoolean(ImageOverlayBitmap.KEY_DONE, true);
            lastLevelInWorld = true;
            currentLevel = 1;
        } else {
            currentLevel++;
        }
        saveLevel.putInt(ImageOverlayBitmap.KEY_LEVEL, currentLevel).commit();

        // When no interstitial is shown, the win screen appears at once; otherwise the ad's
        // dismiss callback opens it.
        if (!showIntrstitialAds()) {
            onWinChangeLayout();
        }

        return;
    }

    @Override
    public void onNotWinGame() {
        Log.i(LOG_TAG, "not win");
        return;
    }

    @Override
    public void finish() {
        Log.i(LOG_TAG, "onFinish");
        super.finish();
    }
    
    /**
     * Shares at once if both storage permissions are granted. If a rationale applies, it only
     * shows a toast; otherwise it asks for both permissions, on API 21 and above only.
     */
    public void checkMediaPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            shareLevel();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.share_not_available_without_media_permission), Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_MEDIA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MEDIA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    shareLevel();
                } else {
                    Toast.makeText(this, getString(R.string.share_not_available_without_media_permission), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /*
     *
     * Checks the media permission before sharing the screen shot
     */
    public void shareScreenShut(View view) {
        checkMediaPermission();
    }

    /**
     *
     * Setting the intent to share the screen shot
     */
    public void shareLevel() {

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            ImageView loadingImage = findViewById(R.id.loading_image);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageBitmap(mScratchView.getDrawingCache());

            Bitmap mysc = ShareScreen.takeScreenShot(this);
            ShareScreen.storeImage(this, mysc);

            loadingImage.setVisibility(View.GONE);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            // The Uri points at the file ShareScreen.storeImage just wrote, so the screenshot must
            // be stored first.
            Uri uri = Uri.fromFile(ShareScreen.getOutputMediaFile(this));

            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + "https://play.google.com/store/apps/details?id=com.welrilor.scratchpic");
            share.putExtra(Intent.EXTRA_STREAM, uri);


            InitAds.sendEvent(this, InitAds.CATEGORY_APP_FLOW,
                    InitAds.USER_SHARE_LEVEL);
            startActivity(Intent.createChooser(share, getString(R.string.share_screen_level)));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Costs 100 points and skips the level. Example: with 70 points the toast reports 30 more
     * needed.
     */
    public void hintNextLevel() {
        if (Setting.score < 100) {
            Toast.makeText(this, getString(R.string.not_enougth_score_for_hint) + " " + String.valueOf(100 - Setting.score) + " " + getString(R.string.point), Toast.LENGTH_SHORT).show();
            return;
        }

        // dontSave is true after a win, which stops a second skip, or points being charged, on a
        // finished level.
        if (dontSave)
            return;

        Setting.setScore(Setting.score - 100);
        alreadyDone = true;
        onWinGame();
        InitAds.sendEvent(getApplication(),
                InitAds.CATEGORY_APP_FLOW, InitAds.USER_TAKE_NEXT_WORLD_HINT);
    }

    /**
     * Costs 30 points, charged only when GameCenter actually reveals a letter; the event is sent
     * either way.
     */
    public void hintOneLetter() {
        if (Setting.score < 30) {
            Toast.makeText(this, getString(R.string.not_enougth_score_for_hint) + " " + String.valueOf(30 - Setting.score) + " " + getString(R.string.point), Toast.LENGTH_SHORT).show();
            return;
        }

        if (dontSave)
            return;

        if (game.giveLetterHint()) {
            Setting.setScore(Setting.score - 30);
            score.setText(String.valueOf(Setting.score));
        }
        InitAds.sendEvent(getApplication(),
                InitAds.CATEGORY_APP_FLOW, InitAds.USER_TAKE_ONE_LETTER_HINT);
    }

    public void hintMoreScratch() {
        if (Setting.score < 50) {
            Toast.makeText(this, getString(R.string.not_enougth_score_for_hint) + " " + String.valueOf(50 - Setting.score) + " " + getString(R.string.point), Toast.LENGTH_SHORT).show();
            return;
        }

        // Refused once more than 80% of the cover is scratched.
        if (mScratchView.perecent() > 80) {
            Toast.makeText(this, getString(R.string.scratch_screen_max_scratch), Toast.LENGTH_SHORT).show();
            return;
        }

        if (dontSave)
            return;

        Setting.setScore(Setting.score - 50);
        // Example: 18% scratched with scratchValue 15 gives a new limit of max(18, 20) + 15 = 35
        // and a bar at 17. With 30% scratched, the limit is 45 and the bar is at 15.
        int newMaxPersent = Math.max(mScratchView.perecent(), 20) + scratchValue;
        mScratchView.setMaxPercent(newMaxPersent);
        percentageBar.setVisibility(View.VISIBLE);
        percentageBar.setMax(newMaxPersent);
        percentageBar.setProgress(newMaxPersent - mScratchView.perecent());
        score.setText(String.valueOf(Setting.score));
        InitAds.sendEvent(getApplication(),
                InitAds.CATEGORY_APP_FLOW, InitAds.USER_TAKE_MORE_SCRATCH_HINT);
    }

    /**
     * Cleans up the game, then either finishes to leave the world or restarts with the same
     * intent. The new instance reads the KEY_LEVEL saved in onWinGame.
     */
    public void goToNextLevel(boolean lastLevelInWorld) {
        game.clean();
        if (lastLevelInWorld) {
            Toast.makeText(ImageOverlayBitmap.this, getResources().getString(R.string.well_done_end_of_world), Toast.LENGTH_SHORT).show();
            ImageOverlayBitmap.this.finish();
        } else {
            startActivity(getIntent());
            finish();
            // Applied right after startActivity and finish so that the restart slides in from the
            // left.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void onWinChangeLayout()
    {
        // The win screen is created once per activity and reused; its info is set again on each
        // call.
        if (winScreen == null)
            winScreen = new WinScreen(this);


        this.winScreen.setScreenInfo(answer.toString(), scoreInt, gussImage.getDrawable());
        this.winScreen.setNextButtonClickListener(v->{
            Setting.setTimeUserWin();
            goToNextLevel(lastLevelInWorld);
            if (v.getParent() instanceof ViewGroup)
                ((ViewGroup) v.getParent()).removeView(v);
        });

        ((ViewGroup) findViewById(R.id.win_screen_container)).addView(winScreen);
        Log.d(LOG_TAG, "onWinChangeLayout: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back while the win screen is showing removes it and advances instead of leaving the
        // level, the same as pressing Next.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (winScreen!= null && winScreen.attachedToScreen) {
                ((ViewGroup) winScreen.getParent()).removeView(winScreen);
                goToNextLevel(lastLevelInWorld);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void getHint(View view) {
        new HintDialog(this).show();
    }


    /**
     * Places each answer letter in a random empty slot among the 14 buttons, then fills the rest
     * with decoy letters from the alphabet resource.
     */
    public String[] generateLetterString(String[] answerLetters) {
        String[] letters = getResources().getStringArray(R.array.alef_bet);
        ArrayList<String> AlefBet = new ArrayList<>(Arrays.asList(letters));

        int maxLetter = answerLetters.length;
        String[] buttonLatter = new String[NUM_OF_LETTERS];
        buttonLatter[0] = "";
        buttonLatter[1] = "";
        buttonLatter[2] = "";
        buttonLatter[3] = "";
        buttonLatter[4] = "";
        buttonLatter[5] = "";
        buttonLatter[6] = "";
        buttonLatter[7] = "";
        buttonLatter[8] = "";
        buttonLatter[9] = "";
        buttonLatter[10] = "";
        buttonLatter[11] = "";
        buttonLatter[12] = "";
        buttonLatter[13] = "";

        // Holds the two slots next to the last placed letter; while it is still all zeros, slot 0
        // counts as blocked for the first letters.
        int deadZone[] = new int[2];

        for (int indexInAnswer = 0; indexInAnswer < maxLetter; indexInAnswer++) {
            // Starts from 0 to 12, but the probe below wraps modulo 14, so slot 13 can still be
            // reached.
            int random = new Random().nextInt(NUM_OF_LETTERS - 1);

            // Find the next empty slot in buttonLatter
            while (!buttonLatter[random].equals("") || indexInDeadZone(deadZone, random) && indexInAnswer + 3 < NUM_OF_LETTERS) {
                random = (random + 1) % NUM_OF_LETTERS;
            }

            // A space in the answer still takes a button, filled with a random decoy.
            if (answerLetters[indexInAnswer].equals(" ")) {
                buttonLatter[random] = AlefBet.get(new Random().nextInt(AlefBet.size()));
            } else {
                // Answer letters are removed from the decoy pool, so fillers never repeat them;
                // removal affects only the first match.
                AlefBet.remove(answerLetters[indexInAnswer]);
                buttonLatter[random] = answerLetters[indexInAnswer];

                // The first letter leaves the dead zone untouched, so only letters from the second
                // on block their neighbours.
                if (indexInAnswer != 0) {
                    if (random > 0) {
                        deadZone[0] = random - 1;
                    } else {
                        deadZone[0] = -1;
                    }

                    if (random < NUM_OF_LETTERS - 1) {
                        deadZone[1] = random + 1;
                    } else {
                        deadZone[1] = -1;
                    }
                }
            }
        }

        // Fills each still-empty button with a decoy and removes it, so fillers don't repeat.
        for (int indexButton = 0; indexButton < NUM_OF_LETTERS; indexButton++) {
            if (buttonLatter[indexButton].equals("")) {
                buttonLatter[indexButton] = AlefBet.get(new Random().nextInt(AlefBet.size()));
                AlefBet.remove(buttonLatter[indexButton]);
            }
        }

        return buttonLatter;
    }

    /**
     * A side set to -1 is unused because the letter sits at an edge; otherwise a match on either
     * side counts.
     */
    private static boolean indexInDeadZone(int[] deadZone, int index) {
        boolean inDeadZone = false;
        if (deadZone[0] != -1 && deadZone[0] == index) {
            inDeadZone = true;
        }
        if (deadZone[1] != -1 && deadZone[1] == index) {
            inDeadZone = true;
        }
        return inDeadZone;
    }

    /**
     * Each hint button dismisses the dialog before running its hint. The ad button keeps it open
     * with a progress view until the video starts or fails.
     */
    public class HintDialog extends Dialog {
        public HintDialog(Context context) {
            super(context);
            /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            /** Design the dialog in image_overlay_hint.xml file */
            setContentView(R.layout.image_overlay_hint);

            findViewById(R.id.go_next_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    hintNextLevel();
                }
            });

            findViewById(R.id.get_more_scratch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    hintMoreScratch();
                }
            });


            findViewById(R.id.get_one_letter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    hintOneLetter();
                }
            });

            findViewById(R.id.show_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRewardAd();
                }
            });
        }

        /**
         * Each request creates a new ad in the activity's field, so onDestroy can release the
         * latest one. The ad is shown as soon as it loads.
         */
        private void loadRewardAd() {
            findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            rewardedVideoAd = new RewardedVideoAd(ImageOverlayBitmap.this, "YOUR_REWARDED_PLACEMENT_ID");
            rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded video ad failed to load
                    View v = findViewById(R.id.progress_container);
                    // The dialog is dismissed on error only if its progress view is still found.
                    if (v != null) {
                        v.setVisibility(View.GONE);
                        Toast.makeText(v.getContext(), getString(R.string.rewarded_request_fail), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad is loaded and ready to be displayed
                    rewardedVideoAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked
                    Log.d("FBAudienceNetwork", "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded Video ad impression - the event will fire when the
                    // video starts playing
                    View v = findViewById(R.id.progress_container);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // Rewarded Video View Complete - the video has been played to the end.
                    Toast.makeText(getContext(), String.format(getString(R.string.rewarded_add_score), 30),
                            Toast.LENGTH_LONG).show();
                    // A completed video adds 30 points, and the score view is updated only if the
                    // level UI exists.
                    Setting.setScore(Setting.score + 30);
                    if (score != null)
                        score.setText(String.valueOf(Setting.score));


                    rewardedVideoAd.destroy();
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The Rewarded Video ad was closed
                    Toast.makeText(getContext(), getString(R.string.to_get_point_show_add_to_end), Toast.LENGTH_LONG).show();
                }
            });

            rewardedVideoAd.loadAd();
        }

    }
}
