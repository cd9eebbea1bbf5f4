package unnamed;

import android.os.AsyncTask;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.CommodityResponse;

import java.util.List;

/**
 * Loads the gifts on sale for the quick-gift strip; a failed load hands it no gifts.
 */
public class GiftLoadTask extends AsyncTask<Void, Void, List<CommodityResponse.Data>> {

    private final GiftListPanel panel;

    public GiftLoadTask(GiftListPanel panel) {
        this.panel = panel;
    }

    @Override
    protected List<CommodityResponse.Data> doInBackground(Void... voids) {
        return loadGifts();
    }

    @Override
    protected void onPostExecute(List<CommodityResponse.Data> gifts) {
        panel.refreshGifts(gifts);
    }

    /** The gifts on sale from the server, or null when it can't be had. */
    public static List<CommodityResponse.Data> loadGifts() {
        try {
            BaseResponse<CommodityResponse> response = DataRepository.getInstance().getGiftList().execute();
            return response.isSuccess() && response.getData() != null ? response.getData().getList() : null;
        } catch (Throwable e) {
            ErrorLogger.e(e);
            return null;
        }
    }
}
