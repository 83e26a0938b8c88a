/*
 * Builds a share card dialog with a background image, the user's invite code and a QR code, all
 * sized in proportion to the screen width. The constructor inflates the layout and builds the
 * invitation URL from Urls.ILIFE and the stored importCode. It then sizes the views, wires the
 * copy and share buttons, and calls workCode, which renders the QR code through createCode into
 * the field bm. Because all of this happens in the constructor, bm is set before any share tap,
 * and onCreate only attaches the finished view.
 */
package com.seltalix.android.ui.yunshanfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.common.utils.ShareYSFPicUtil;
import com.seltalix.android.common.utils.StringUtils;
import com.seltalix.android.interfaces.ClickListener;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.im.emotion.util.DisplayUtils;
import com.socks.library.KLog;

import java.util.Hashtable;

/**
 * 分享 dialog
 */

public class YunSFShareDialog extends Dialog {
    private View customView;
    private Context mContext;
    private TextView yaoqingma, txt_copy, txt_share;
    private ImageView qrCode;
    private RelativeLayout rel_parent;
    private String url;
    /**
     * Number of blank pixels that createCode keeps around the dark QR modules when it crops the
     * margin.
     */
    private static final int PADDING_SIZE_MIN = 3;
    /**
     * QR bitmap set by workCode. It stays null if encoding failed, and the share button then
     * passes null to ShareYSFPicUtil.
     */
    Bitmap bm = null;
    /**
     * Optional listener, read only when the share button is tapped.
     */
    private  ClickListener<String> mClickListener;

    /**
     * The field is read at click time, so this can be called any time before the share tap.
     */
    public void setCallBack(ClickListener clickListener) {
        mClickListener=clickListener;
    }

    /**
     * The context is cast to Activity when measuring the screen, so it must be an Activity or a
     * ClassCastException is thrown. getFindnetInfo() must be non-null because importCode is read
     * here; the caller checks this before constructing.
     */
    public YunSFShareDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_yunsf_share, null);
        url = Urls.ILIFE+"/#/activity/invitation_registration?regType=0&refNum="+SPDBService.getFindnetInfo().importCode;
        yaoqingma = (TextView) customView.findViewById(R.id.yaoqingma);
        txt_copy = (TextView) customView.findViewById(R.id.txt_copy);
        txt_share = (TextView) customView.findViewById(R.id.txt_share);
        qrCode = (ImageView) customView.findViewById(R.id.qrCode);
        rel_parent = (RelativeLayout) customView.findViewById(R.id.rel_parent);
        ImageView img_share = (ImageView) customView.findViewById(R.id.img_share);
        RelativeLayout rel_yaoqingma = (RelativeLayout) customView.findViewById(R.id.rel_yaoqingma);
        RelativeLayout rel_qrCode = (RelativeLayout) customView.findViewById(R.id.rel_qrCode);
        // Card width is the screen width minus 56dp, and its height is width times 1.77. For
        // example, a 1080px screen at density 3 gives 1080-168=912 wide and (int)1614.24=1614
        // tall.
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) img_share.getLayoutParams();
        textLayoutParams.width = DisplayUtils.getScreenWidthPixels((Activity)mContext) - DisplayUtils.dp2px(mContext,56);
        textLayoutParams.height = (int) (textLayoutParams.width *1.77);
        img_share.setLayoutParams(textLayoutParams);
        // rel_parent, the view handed to ShareYSFPicUtil on share, gets the same size as the
        // background image so the overlays sit within it.
        LinearLayout.LayoutParams textParentParams = (LinearLayout.LayoutParams) rel_parent.getLayoutParams();
        textParentParams.width = textLayoutParams.width;
        textParentParams.height = (int) (textLayoutParams.width *1.77);
        rel_parent.setLayoutParams(textParentParams);
        // Offsets scale with the card width. With width 912: left 136, QR right 115, invite bottom
        // 220, QR bottom 187, each truncated by the int cast.
        int  yaoqingmaLeft= (int) (textLayoutParams.width/6.7);
        int  qrCodeRight= (int) (textLayoutParams.width/7.9);
        int  yaoqingmaBottom= (int) (textLayoutParams.width/4.13);
        int  qrCodeBottom= (int) (textLayoutParams.width/4.86);
        RelativeLayout.LayoutParams yaoqingmaParam = (RelativeLayout.LayoutParams) rel_yaoqingma.getLayoutParams();
        yaoqingmaParam.leftMargin=yaoqingmaLeft;
        yaoqingmaParam.bottomMargin=yaoqingmaBottom;
        // With width 912, the invite box is (int)325.7=325 wide and (int)(325/4.2)=77 tall.
        yaoqingmaParam.width = (int) (textLayoutParams.width/2.8);
        yaoqingmaParam.height=(int) (yaoqingmaParam.width/4.2);
        yaoqingmaParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rel_yaoqingma.setLayoutParams(yaoqingmaParam);
        RelativeLayout.LayoutParams qrCodeParam = (RelativeLayout.LayoutParams) rel_qrCode.getLayoutParams();
        qrCodeParam.rightMargin=qrCodeRight;
        qrCodeParam.bottomMargin=qrCodeBottom;
        // The QR box is square, one fifth of the card width, so 182px for width 912.
        qrCodeParam.width=textParentParams.width/5;
        qrCodeParam.height=qrCodeParam.width;
        qrCodeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qrCodeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rel_qrCode.setLayoutParams(qrCodeParam);
        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then copies the raw invite code, not the URL.
                dismiss();
                StringUtils.copyText(context, SPDBService.getFindnetInfo().importCode);
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before sharing, then notifies the listener with a fixed string once
                // the share helper has been started.
                dismiss();
              new  ShareYSFPicUtil(mContext,rel_parent,bm).newshare();
              if (mClickListener!=null)mClickListener.doSomething("new Object()");
            }
        });
        // Runs after url is built, because createCode encodes that field.
        workCode(qrCode);
        yaoqingma.setText(SPDBService.getFindnetInfo().importCode);
        KLog.d("-------邀请码"+SPDBService.getFindnetInfo().importCode);
    }


    /**
     * 生成二维码并显示
     */
    private void workCode(ImageView imageView) {

        // Any exception is printed and the image is left as it was; since createCode already
        // returns null on failure, the ImageView normally gets null instead.
        try {
            bm = createCode(url);
            imageView.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the URL with ZXing as UTF-8 at error correction level H into an 82dp square matrix.
     * Set modules become opaque black; every other pixel stays 0 (fully transparent), because a
     * new int array is zero-filled. Returns null if encoding fails.
     */
    public Bitmap createCode(String url) {//传入的url
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); //设置字符编码
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//容错级别
            //参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix bm = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, DisplayUtil.dip2px(mContext,82), DisplayUtil.dip2px(mContext,82),hst);
            int w = bm.getWidth();
            int h = bm.getHeight();
            int[] pixels = new int[w * h];
            int firstX = 0;
            int firstY = 0;
            // Marks the first set module found in row-major order, which gives the top-left corner
            // of the dark area.
            boolean flag=false;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bm.get(x, y)) {
                        if (!flag){
                            firstX=x;
                            firstY=y;
                            flag=true;
                        }
                        pixels[y * w + x] = 0xff000000;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // 裁掉多余白边，只保留 PADDING_SIZE_MIN 像素
            if(firstX>PADDING_SIZE_MIN) {
                int xx=firstX-PADDING_SIZE_MIN;
                int yy=firstY-PADDING_SIZE_MIN;
                if (xx >= 0 && yy >= 0)
                    bitmap = Bitmap.createBitmap(bitmap, xx, yy, w - xx * 2, h - yy * 2);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view already built and sized in the constructor.
        setContentView(customView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Exposes the inflated root so callers can reach views that have no getter.
     */
    public View getCustomView() {
        return customView;
    }
}
