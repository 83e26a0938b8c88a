// Stand-in for the customer-service SDK (a vendor chat service that is not rebuilt): it opens no
// chat and says so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public final class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + "暂不可用", Toast.LENGTH_SHORT).show();
    }
}
