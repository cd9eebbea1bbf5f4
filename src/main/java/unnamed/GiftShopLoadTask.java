package unnamed;

import android.os.AsyncTask;

import com.android.im.http.model.IMGiftShopBean;
import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.GiftShopResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the shop page's products (diamond products, then VIP ones) from the server; a failed load
 * hands the page nothing.
 */
public class GiftShopLoadTask extends AsyncTask<Void, List<IMGiftShopBean>, List<IMGiftShopBean>> {

    private final BaseGiftViewHolder<IMGiftShopBean> holder;
    private final boolean refresh;

    public GiftShopLoadTask(BaseGiftViewHolder<IMGiftShopBean> holder, boolean refresh) {
        this.holder = holder;
        this.refresh = refresh;
    }

    @Override
    protected List<IMGiftShopBean> doInBackground(Void... voids) {
        try {
            BaseResponse<GiftShopResponse> response = DataRepository.getInstance().getGiftShopProducts().execute();
            if (!response.isSuccess() || response.getData() == null) {
                return null;
            }
            List<IMGiftShopBean> beans = new ArrayList<>();
            add(beans, response.getData().getList(), false);
            add(beans, response.getData().getVipList(), true);
            return beans;
        } catch (Throwable e) {
            ErrorLogger.e(e);
            return null;
        }
    }

    private static void add(List<IMGiftShopBean> beans, List<ShopProductInfo> products, boolean vip) {
        if (products != null) {
            for (ShopProductInfo product : products) {
                beans.add(new IMGiftShopBean(product, vip));
            }
        }
    }

    @Override
    protected void onPostExecute(List<IMGiftShopBean> beans) {
        holder.onLoaded(beans, refresh);
    }
}
