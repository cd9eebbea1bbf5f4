package unnamed;

import android.view.View;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;

/**
 * One OMID ad session: its state publisher and the ad view it measures (held weakly).
 */
public class AdSession {

    private final AdSessionStatePublisher adSessionStatePublisher;
    private final WeakReference<View> adView;

    public AdSession(AdSessionStatePublisher adSessionStatePublisher, View adView) {
        this.adSessionStatePublisher = adSessionStatePublisher;
        this.adView = new WeakReference<>(adView);
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }

    public View getAdView() {
        return adView.get();
    }
}
