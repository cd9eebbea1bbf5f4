package unnamed;

import com.fennevo.live.data.source.http.response.BannerResponse;

/**
 * The banners the screens show, as last set from the server's answer.
 */
public class BannerManager {

    private static final BannerManager instance = new BannerManager();
    private BannerResponse banner;

    public static BannerManager getInstance() {
        return instance;
    }

    public synchronized void setBanner(BannerResponse banner) {
        this.banner = banner;
    }

    public synchronized BannerResponse getBanner() {
        return banner;
    }
}
