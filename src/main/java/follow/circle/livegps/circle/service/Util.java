package follow.circle.livegps.circle.service;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Callers must check for API 21 or later before using this class.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Util {

	public static void scheduleJob(Context context) {
	}
}
