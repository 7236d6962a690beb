// Stand-in for an obfuscated third-party SDK whose start FrameSelectionScreen calls first; it does nothing.
package otop.v.rb;

import android.app.Activity;

public class mi2 {

	public static void oe2(Activity activity) {
	}
}
