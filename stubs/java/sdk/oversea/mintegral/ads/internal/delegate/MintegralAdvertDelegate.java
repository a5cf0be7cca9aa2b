// Stand-in for the SDK's missing Mintegral ad delegate (the ad network code behind it is not rebuilt here): a plain
// placeholder ad (sdk.oversea.ads.PlaceholderAdDelegate).
package sdk.oversea.mintegral.ads.internal.delegate;

import sdk.oversea.ads.PlaceholderAdDelegate;

public class MintegralAdvertDelegate extends PlaceholderAdDelegate {
    public static MintegralAdvertDelegate instance;

    public MintegralAdvertDelegate() {
        super("Mintegral");
    }
}
