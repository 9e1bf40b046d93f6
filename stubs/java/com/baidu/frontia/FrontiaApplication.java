// Stand-in for the push SDK's FrontiaApplication: nothing to set up without the push service.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}
