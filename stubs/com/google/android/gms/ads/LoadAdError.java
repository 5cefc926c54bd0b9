// Stand-in for the ad network's load error (no ad service is rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
}
