// Stand-in for the BlurView library's RenderScriptBlur: RenderScript is absent here, so it only names the algorithm.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
