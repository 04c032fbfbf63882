// Stand-in for the store helper: opens the game's review page in the store with a view intent.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {
    public static void openReviewInTapTap(Activity activity, String appId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/app/" + appId + "/review")));
    }
}
