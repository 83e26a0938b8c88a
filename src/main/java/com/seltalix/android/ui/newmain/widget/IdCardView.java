/*
 * A tappable card slot inflated from view_id_card. It loads a picture by path with Glide, shows a
 * label from the label attribute or from showPicture, and toggles a scan overlay while a card is
 * read. The click listener is handed the card view itself, so a caller such as
 * BasePopActivity.showPopwindow can take its id.
 */
package com.seltalix.android.ui.newmain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltalix.android.R;

/**
 * A card picture to fill in: tap to pick it; it shows the picture, a label under it, and
 * "识别中" while the card is being read.
 */
public class IdCardView extends FrameLayout {

    public interface OnPictureClickListener {
        void onclick(View view);
    }

    private final ImageView picture;
    private final TextView label;
    private final View scan;

    public IdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_id_card, this);
        picture = findViewById(R.id.card_picture);
        label = findViewById(R.id.card_label);
        scan = findViewById(R.id.card_scan);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IdCardView);
        label.setText(a.getString(R.styleable.IdCardView_label));
        a.recycle();
    }

    public void showPicture(String path) {
        // An empty or null path leaves the current picture in place, for example when getShowPath
        // finds no picture for the view.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).into(picture);
        }
    }

    public void showPicture(String path, String text) {
        // The label is replaced even when the path is empty and the picture stays as it was.
        showPicture(path);
        label.setText(text);
    }

    public void showScan(boolean show) {
        scan.setVisibility(show ? VISIBLE : GONE);
    }

    public void setonPictureOnclickListener(final OnPictureClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(IdCardView.this);
            }
        });
    }
}
