// Stand-in for the short-video content SDK's feed (not served by any registry, a renderer is not
// rebuilt): one placeholder video at a time, a tap moves to the next, and each video that starts
// is reported to the listener by its id.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DrawVideoFragment extends Fragment {

    public interface Listener {
        void onVideoPlay(String videoId);
    }

    private Listener listener;
    private int video;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF263238);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(view);
            }
        });
        play(view);
        return view;
    }

    private void play(TextView view) {
        video++;
        view.setText("短视频 " + video + "\n点击播放下一个");
        if (listener != null) {
            listener.onVideoPlay("video_" + video);
        }
    }
}
