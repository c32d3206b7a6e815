package com.melrilia.daily_free_50_GB_data_prank_for_all_countries.monthly;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrilia.daily_free_50_GB_data_prank_for_all_countries.R;

/**
 * Stand-alone screen that steps through imageArray in imageView1 every 500 ms once the button is
 * pressed.
 */
public class selectImages extends AppCompatActivity {

    public ImageView imageView;
    int[] imageArray = {R.drawable.ten, R.drawable.fifteen, R.drawable.tweenty, R.drawable.tweentyfive, R.drawable.tending};
    int index = 0;
    Thread thread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_images);
        Button bt = findViewById(R.id.button);

        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImages();
            }
        });
    }

    public void selectImages() {
        imageView = findViewById(R.id.imageView1);
        // Shows the first frame at once so the view is not blank during the first 500 ms sleep.
        imageView.setImageResource(imageArray[0]);
        // A new press replaces the thread of the previous one.
        if (thread != null) thread.interrupt();
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    index = 0;
                    // The else branch wraps index before it reaches imageArray.length + 2, so the
                    // loop keeps cycling. It only ends through an InterruptedException.
                    while (index < imageArray.length + 2) {
                        if (index < imageArray.length) {
                            sleep(500);
                            // The image may only change on the UI thread, while the sleep stays on
                            // this worker thread. frame keeps the index that this post is for, as
                            // the worker moves index on at once.
                            final int frame = index;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(imageArray[frame]);
                                }
                            });
                        } else {

                            index = 0;
                        }
                        index++;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    System.out.println("finally");
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cycling thread so it does not outlive the screen.
        if (thread != null) thread.interrupt();
    }
}
