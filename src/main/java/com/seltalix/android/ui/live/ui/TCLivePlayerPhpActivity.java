/*
 * Plays the live stream whose address arrives in the "play_url" extra, with the "room_title" extra
 * as the title and the back button closing the page.
 */
package com.seltalix.android.ui.live.ui;

import android.net.Uri;
import android.widget.VideoView;

import com.seltalix.android.R;
import com.seltalix.android.ui.BaseActivity;

/**
 * Watches one live room: its title in the title bar and its first pull address in the video view.
 */
public class TCLivePlayerPhpActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    public void init() {
        setContentView(R.layout.activity_live_player_php);
        topInfoSet(getIntent().getStringExtra("room_title"), "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        videoView = findViewById(R.id.video_view);
        String playUrl = getIntent().getStringExtra("play_url");
        // Without a play address the page opens but nothing plays.
        if (playUrl != null) {
            videoView.setVideoURI(Uri.parse(playUrl));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the Activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
