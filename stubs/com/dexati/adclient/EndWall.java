// Stand-in for the Dexati ad client's exit screen: a plain Activity with no ads.
package com.dexati.adclient;

import android.app.Activity;

public class EndWall extends Activity {
}
