package com.seltalix.android.ui.newmain.terminal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.seltalix.android.ui.newmain.activation.bean.BasePicture;
import com.seltalix.android.ui.newmain.activation.bean.LicenseInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A terminal-merchant form with pictures: the popup picks a picture for a view (camera: request
 * 154, gallery: 155), and list keeps one picture per view, tagged with the view's id.
 */
public class BasePopActivity extends BaseActivity {

    public static final int CAMERA = 154, GALLERY = 155;

    protected List<BasePicture> list = new ArrayList<>();
    /** The id of the view whose picture is being picked. */
    protected int viewId;

    @Override
    protected void onResume() {
        super.onResume();
        updateDataBase();
    }

    /** Reloads what the page shows from the phone's records; pages add their own. */
    public void updateDataBase() {
    }

    public void showPopwindow(View view) {
        viewId = view.getId();
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
                }
            }
        }).show();
    }

    /** Puts the picked picture in the list as the one of the current view, to be uploaded. */
    protected void addPathToList(Intent data) {
        String path = pickedFile(data);
        BasePicture picture = pictureOf(viewId);
        if (picture == null) {
            picture = new BasePicture();
            picture.setTag(viewId);
            list.add(picture);
        }
        picture.setStorePath(path);
        picture.setOssPath("");
    }

    private BasePicture pictureOf(int viewId) {
        for (BasePicture picture : list) {
            if (picture.getTag() == viewId) return picture;
        }
        return null;
    }

    /** The picture of the current view: its file, or its address once only that is known. */
    protected String getShowPath() {
        BasePicture picture = pictureOf(viewId);
        if (picture == null) return "";
        return TextUtils.isEmpty(picture.getStorePath()) ? picture.getOssPath() : picture.getStorePath();
    }

    /** The gallery's file, or the picture copied into the app's cache (the camera's is saved there). */
    private String pickedFile(Intent data) {
        if (data.getData() != null && "file".equals(data.getData().getScheme())) {
            return data.getData().getPath();
        }
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            return "";
        }
        return file.getPath();
    }

    /** Keeps a picture address of this type in the licence record; pages that have one add it. */
    protected void savePic(int type, String imgUrl, LicenseInfoBean bean) {
    }

    /** The picture address of this type in the licence record. */
    protected String showPic(int type, LicenseInfoBean bean) {
        return "";
    }
}
