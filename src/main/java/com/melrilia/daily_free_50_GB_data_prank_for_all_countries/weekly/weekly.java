/*
 * Runs a fake scan screen with five weekly result images. A start press cycles the images on a
 * worker thread for four seconds while a scanning sound plays, then stops the cycle. A Timer task
 * (Roll) posts to handler, whose callback draws a random face and sets the final image and text on
 * the UI thread. An interstitial loaded in onCreate is shown by check_again when ready, and
 * ActivaitOffer is opened after the ad is dismissed, fails to show or was never loaded. The flags
 * keepRunning and rolling are shared by the worker thread, the delayed runnable and the callback.
 */
package com.melrilia.daily_free_50_GB_data_prank_for_all_countries.weekly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melrilia.daily_free_50_GB_data_prank_for_all_countries.ActivaitOffer;
import com.melrilia.daily_free_50_GB_data_prank_for_all_countries.R;
import com.melrilia.daily_free_50_GB_data_prank_for_all_countries.SharedPrefrenceClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class weekly extends Activity {
    ImageButton btn_click;
    ImageButton check_again;
    ImageView dice_picture;
    TextView analyzing;
    TextView analyzing_result;
    Handler handler;
    Thread thread;
    public ImageView imageView;
    /**
     * Used only for the final pick in handleMessage; the cycle itself walks imageArray in order.
     */
    Random rng = new Random();
    /**
     * Carries the Roll tasks on its own thread; onDestroy cancels it for good.
     */
    Timer timer = new Timer();
    /**
     * True from the moment a Roll is scheduled until handleMessage runs, which keeps pending Rolls
     * to at most one.
     */
    boolean rolling = false;
    /**
     * Read by every posted frame on the UI thread; the delayed runnable in HandleClick sets it
     * false to stop frames from changing the image.
     */
    private boolean keepRunning = true;
    /**
     * Scan length in milliseconds; adding the 100 ms Roll delay, the result shows about 4100 ms
     * after start is pressed.
     */
    private static int TIME_OUT = 4000;
    private static int TIME_OUT_AFTER_AD = 100;
    /**
     * Non-null only between onAdLoaded and the ad being shown or failing to show, so check_again
     * tests it to decide whether an ad is ready.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Index i pairs with dice face i+1 in handleMessage; for example face 4 shows
     * R.drawable.seven, which is index 3.
     */
    int[] imageArray = {R.drawable.one, R.drawable.three, R.drawable.five, R.drawable.seven, R.drawable.oneing};
    /**
     * Loop position of the cycling thread only, written by that thread.
     */
    int index = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the findViewById calls below, which search this layout.
        setContentView(R.layout.weekly);

       
        // Nothing waits on this listener, so the ad load starts straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from SharedPrefrenceClass.
        InterstitialAd.load(this, SharedPrefrenceClass.getInter(),
                adRequest, new InterstitialAdLoadCallback() {
                    // The only place the field gets set; a failed load leaves it null, and
                    // check_again then goes the no-ad way.
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");


                        // Set up before any show, so every outcome of showing the ad lands in
                        // these methods.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.

                                Log.d("TAG", "The ad was dismissed.");


                                // This path opens ActivaitOffer without calling finish, so this
                                // screen remains beneath it in the back stack.
                                Intent mainIntent = new Intent(weekly.this, ActivaitOffer.class);
                                weekly.this.startActivity(mainIntent);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                                Log.d("TAG", "The ad failed to show.");

                                // Drops the ad and goes on as the no-ad path does.
                                mInterstitialAd = null;
                                Intent mainIntent = new Intent(weekly.this, ActivaitOffer.class);
                                weekly.this.startActivity(mainIntent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Drop the reference so the ad isn't shown a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });


        // Shown during and after the scan respectively; HandleClick switches their visibility.
        analyzing = findViewById(R.id.analyzing);
        analyzing_result = findViewById(R.id.analyzingResult);
        
        check_again = findViewById(R.id.checkAgain);
        check_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready it is shown, and the full-screen callback above opens
                // ActivaitOffer once it is dismissed or fails.
                if (mInterstitialAd != null)
                    mInterstitialAd.show(weekly.this);
                else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");

                    // create hands back a prepared player, so start can be called at once.
                    MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.click);
                    // Released once the sound has played, as this screen finishes at once.
                    click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    click.start();

                    Intent mainIntent = new Intent(weekly.this, ActivaitOffer.class);
                    weekly.this.startActivity(mainIntent);
                    // Finishing here means back from ActivaitOffer does not land on this screen.
                    finish();
                }
            }


        });
        // dice_picture and imageView refer to the same ImageView, so the cycling thread and
        // handleMessage draw into one view.
        dice_picture = findViewById(R.id.imageView);
        btn_click = findViewById(R.id.start);
        // HandleClick runs the full scan sequence for each press.
        btn_click.setOnClickListener(new HandleClick());
        imageView = findViewById(R.id.imageView);
        btn_click.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_anim));
        // Built on the UI thread, so a message sent by Roll from the Timer thread runs callback on
        // the UI thread; it is in place before any press can schedule a Roll.
        handler = new Handler(callback);
    }

    /**
     * Starts a worker that changes the frame every 300 ms until interrupted, in the order
     * 0,1,2,3,4,1,2,3,4,1 and so on, since the wrap skips frame 0 after the first pass. Because
     * index never exceeds 5, the while test always holds and only an interrupt stops the loop.
     */
    public void selectImages() {
        // A new press replaces the thread of the previous one.
        if (thread != null) thread.interrupt();
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    index = 0;
                    while (index < imageArray.length + 2) {
                        if (index < imageArray.length) {
                            // An interrupt that lands during this sleep, or arrived before it,
                            // throws InterruptedException and ends the loop through the catch.
                            sleep(300);

                            // Views may only change on the UI thread. The sleep stays on the
                            // worker thread so the screen does not freeze. frame keeps the index
                            // that this post is for, as the worker moves index on at once.
                            final int frame = index;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked on the UI thread when the frame runs, so frames
                                    // queued before the scan ended cannot overwrite the chosen
                                    // image.
                                    if (keepRunning) {
                                        imageView.setImageResource(imageArray[frame]);
                                    }
                                }
                            });

                        } else {

                            // Reached at index 5; with the index++ below the next frame is 1, not
                            // 0.
                            index = 0;
                        }
                        index++;
                    }

                } catch (InterruptedException e) {
                    // This catch is how the loop normally ends; the trace is only printed.
                    e.printStackTrace();
                } finally {
                    System.out.println("finally");
                }
            }
        };
        thread.start();
    }

    /**
     * Picks the result by drawing 1 to 5 and mapping each value to a drawable and its
     * text. Runs on the UI thread through handler.
     */
    Handler.Callback callback = new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            // nextInt(5) is 0 to 4, so each face has an equal 1 in 5 chance; a draw of 0 gives
            // face 1, R.drawable.one and R.string.lip1.
            int diceFace = rng.nextInt(5) + 1;

            switch (diceFace) {
                case 1:
                    dice_picture.setImageResource(R.drawable.one);
                    analyzing_result.setText(R.string.lip1);
                    break;
                case 2:
                    dice_picture.setImageResource(R.drawable.three);
                    analyzing_result.setText(R.string.lip2);
                    break;
                case 3:
                    dice_picture.setImageResource(R.drawable.five);
                    analyzing_result.setText(R.string.lip3);
                    break;
                case 4:
                    dice_picture.setImageResource(R.drawable.seven);
                    analyzing_result.setText(R.string.lip4);
                    break;
                // Face 5 shows its own image but sets the same text resource as face 1.
                case 5:
                    dice_picture.setImageResource(R.drawable.oneing);
                    analyzing_result.setText(R.string.lip1);
                    break;
            }
            // Lets the next scan schedule a new Roll.
            rolling = false;
            return true;
        }
    };

    /**
     * Runs on the Timer thread, which must not touch views, so it only sends a message to handler;
     * the message's what value is not read.
     */
    class Roll extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0); // trigger handleMessage()
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Roll and ends the Timer thread; later schedule calls would throw,
        // which the isDestroyed test in HandleClick avoids.
        timer.cancel();
        // Stops the cycling thread so it does not outlive the screen.
        if (thread != null) thread.interrupt();
    }

    /**
     * Leaves out super, so back shows the dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {


        AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
        builder5.setIcon(R.drawable.rate);
        builder5.setTitle("Thank You");
        builder5.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        // Backing out of the dialog closes only the dialog and leaves the user here.
        builder5.setCancelable(true);
        builder5.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity();

            }
        });

        builder5.setNegativeButton("RATE US", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store page with a VIEW intent; the toast is shown no matter what the
                // user does there.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=ADD YOUR APPS PACKAGE NAME"));
                startActivity(viewIntent);

                Toast.makeText(weekly.this, "Thank you for your Rating", Toast.LENGTH_SHORT).show();
            }
        });
        builder5.create().show();

    }

    /**
     * Each press starts the frame cycle, shows the analyzing text and plays the scanning sound.
     * After TIME_OUT it stops the cycle, queues the result pick and shows check_again in place of
     * start.
     */
    private class HandleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            selectImages();

            analyzing.setVisibility(View.VISIBLE);
            // One player per press, stopped and released in the delayed runnable below.
            final MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.scanning2);
            mp1.start();
            // This Handler belongs to the UI thread, so the runnable may change views.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Turned off before the interrupt so frames the worker has already posted are
                    // ignored and the result image stays.
                    keepRunning = false;
                    thread.interrupt();

                    // After onDestroy the timer is cancelled and takes no Roll.
                    if (!rolling && !isDestroyed()) {
                        // Set before scheduling, so a runnable left by a second press during the
                        // scan cannot add a second Roll.
                        rolling = true;
                        // Fires 100 ms later on the Timer thread; scheduling on a cancelled Timer
                        // throws IllegalStateException, hence the isDestroyed check.
                        timer.schedule(new Roll(), 100);
                    }

                    // Only the first finished scan swaps the views; a later runnable finds
                    // btn_click already invisible and changes nothing here.
                    if (btn_click.getVisibility() == View.VISIBLE) {
                        btn_click.setVisibility(View.INVISIBLE);
                        check_again.setVisibility(View.VISIBLE);
                        analyzing.setVisibility(View.INVISIBLE);
                        analyzing_result.setVisibility(View.VISIBLE);
                    }
                    // Stops and releases the scanning sound as the result appears.
                    mp1.stop();
                    mp1.release();
                }

            }, TIME_OUT);
        }
    }
}
