// Stand-in for the ad network's load error (no ad service is rebuilt here).
package ads;

public class LoadAdError {
}
