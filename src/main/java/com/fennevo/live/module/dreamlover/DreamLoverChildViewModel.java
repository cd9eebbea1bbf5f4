/*
 * Drives one paged DreamLover list. fetch resets paging and loads page 1, loadMore requests the
 * next page, and both go through loadData. loadData sends page, style, audit and offset, then
 * reports progress through loadState and endState. Each batch goes to dreamLovers after removing
 * uids seen since the last fetch. Unlock taps are passed to the app-scoped IMViewModel. The result
 * comes back as event-bus events registered in onCreate, which publish unlockedUid or limitReached
 * and clear unlockingUid. The first onResume after onCreate triggers the initial fetch.
 */
package com.fennevo.live.module.dreamlover;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.eventbus.UnLockedDreamLoverEvent;
import com.fennevo.live.data.eventbus.UnlockDreamLoverLimitEvent;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AppLog;
import unnamed.EventBus;
import unnamed.HttpCall;
import unnamed.ResponseCallback;
import unnamed.TranslateCounter;

public class DreamLoverChildViewModel extends CommonViewModel<DataRepository> {
    public static final String TAG = "DreamLoverChildViewModel";


    /**
     * Load progress codes as set here: 0 while a fetch runs, 1 while a load-more runs, 3 after an
     * error, and after a response 4 (fetch only) followed by 2.
     */
    public SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();

    //展示结束语
    public SingleLiveEvent<Integer> endState = new SingleLiveEvent<>();

    //ui数据
    public SingleLiveEvent<ArrayList<DreamLoverResponseData.DreamLoverResponse>> dreamLovers = new SingleLiveEvent<>();

    // Fires with the uid of a successfully unlocked DreamLover.
    public SingleLiveEvent<Long> unlockedUid = new SingleLiveEvent<>();

    // Fires when the unlock limit is hit for the pending unlock.
    public SingleLiveEvent<Boolean> limitReached = new SingleLiveEvent<>();

    // Uid the user most recently tapped to unlock; -1 when nothing pending.
    public long unlockingUid = -1;

    /**
     * Next page to request: a fetch sets it to 1, and each successful response adds one, so after
     * page 1 arrives a loadMore asks for 2.
     */
    public int page = 0;
    public int style;
    /**
     * True from the moment a request is sent until onError or onSuccess; while it is set, loadData
     * returns without sending, whatever kind of load is asked for.
     */
    public boolean loading;
    /**
     * Uids already emitted since the last fetch, used by filterRepeat to drop repeats across pages
     * and within one page.
     */
    public Set<Long> seenUids = new HashSet<>();
    /**
     * Offset taken from the last response with data and sent back with the next request; a fetch
     * resets it to 0.
     */
    public int offset;

    // Set in onCreate; the first onResume afterwards fetches the first page and clears it.
    public boolean pendingFetch = true;

    public DreamLoverChildViewModel(@NonNull Application application) {
        super(application);
    }

    public DreamLoverChildViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }


    /**
     * Stored as-is and sent as the "style" request parameter.
     */
    public void setType(int type) {
        style = type;
    }

    public void loadMore() {
        loadData(false);

    }

    public void fetch() {
        loadData(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingFetch = true;
        // Any unlock result clears the pending uid, even one for a different card; only a
        // successful result publishes its uid.
        EventBus.getDefault().register(this,
                UnLockedDreamLoverEvent.class, UnLockedDreamLoverEvent.class,
                event -> {
                    if (event.success) {
                        unlockedUid.setValue(event.uid);
                    }
                    unlockingUid = -1;
                });
        EventBus.getDefault().register(this,
                UnlockDreamLoverLimitEvent.class, UnlockDreamLoverLimitEvent.class,
                event -> {
                    // Limit events for other uids are ignored, so a pending unlock for this card
                    // stays set.
                    if (unlockingUid == event.uid) {
                        limitReached.setValue(Boolean.TRUE);
                        unlockingUid = -1;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingFetch) {
            fetch();
            pendingFetch = false;
        }
    }

    /**
     * Example: with seenUids holding 5, a batch of uids 5, 7, 7 yields only the first 7, and
     * seenUids then holds 5 and 7.
     */
    private ArrayList<DreamLoverResponseData.DreamLoverResponse> filterRepeat(ArrayList<DreamLoverResponseData.DreamLoverResponse> rawData) {
        ArrayList<DreamLoverResponseData.DreamLoverResponse> filterData = new ArrayList<>();
        for (DreamLoverResponseData.DreamLoverResponse feedUserInfo : rawData) {
            if (!seenUids.contains(feedUserInfo.getUid())) {
                seenUids.add(feedUserInfo.getUid());
                filterData.add(feedUserInfo);
            }
        }
        return filterData;
    }

    public int getCurrentPage() {
        return page;
    }

    public String getPageStyle() {
        return mModel.getUserConfig().getAbTestDiscoverPage();
    }

    /**
     * Forwarded to the app-wide IMViewModel, so sending does not depend on this view model's
     * lifetime.
     */
    public void sendFeedExposure(@NonNull FeedExposureRequest feedExposureRequest) {
        IMViewModel imViewModel = VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class);
        imViewModel.sendFeedExposure(feedExposureRequest);
    }


    /**
     * Requests unlocking the given user; the result arrives as an
     * {@link com.fennevo.live.data.eventbus.UnLockedDreamLoverEvent}.
     */
    public void unlockDreamUser(long uid) {
        // Ignore re-taps while one is in flight for the same card.
        if (unlockingUid == uid) return;
        // Cleared again only by an unlock result event or a limit event for this same uid.
        unlockingUid = uid;
        IMViewModel imViewModel = VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class);
        imViewModel.unlockDreamLover(uid);
    }

    public boolean isVideoCallConfirmPrice() {
        return mModel.isVideoCallConfirmPrice();
    }


    public LiveData<VipStatusResponse> getVipLiveResult() {
        return mModel.getVipLiveResult();
    }

    private void loadData(boolean fetch) {

        // A null value means no load has started yet, so neither kind is skipped.
        Integer value = loadState.getValue();
        // Skip if a request of the same kind is already running.
        if (null != value) {
            if (fetch && value == 0)
                return;

            if (!fetch && value == 1)
                return;
        }

        //处理旧请求
        if (loading) {
            return;
        }

        // loadMore sends the current page as is; fetch overrides it with 1 below.
        int nextPage = page;
        //处理新请求
        if (fetch) {
            page = 1;
            loadState.setValue(0);
            endState.setValue(1);

            // Clearing the seen set lets users shown before the refresh appear again on the new
            // page 1.
            seenUids.clear();

            offset = 0;
            nextPage = 1;
        } else {
            loadState.setValue(1);
        }
        loading = true;

        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(nextPage));
        map.put("style", String.valueOf(style));
        map.put("audit", String.valueOf(getUserConfig().getDiscoveryDisplayData()));
        map.put("offset", String.valueOf(offset));
        mModel.getDreamLover("V1", map)
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<DreamLoverResponseData>>() {
                    @Override
                    public void onError(HttpCall<BaseResponse<DreamLoverResponseData>> call, HttpError error) {
                        AppLog.i(TAG, "loadData,fetch:" + fetch + ",onError:" + error);
                        loadState.setValue(3);
                        loading = false;
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<DreamLoverResponseData>> call) {
                        AppLog.i(TAG, "loadData,fetch:" + fetch + ",onStart");
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<DreamLoverResponseData>> call, BaseResponse<DreamLoverResponseData> response) {
                        //record current loading status
                        AppLog.i(TAG, "loadData,fetch:" + fetch + ",onSuccess:" + response.getData());
                        loading = false;

                        if (response.isSuccess()) {

                            if (response.getData() != null) {
                                // The offset is updated whenever data is present, even when the
                                // list is empty.
                                offset = response.getData().getOffset();
                            }

                            // An empty or missing list emits nothing to dreamLovers, but page
                            // still advances below.
                            if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {

                                //仅第一页重置数据源
                                if (response.getData().getCurrent() == 1) {
                                    // Emitting null before page 1's items lets observers drop the
                                    // old list first.
                                    dreamLovers.setValue(null);
                                }

                                // Remaining unlocks out of three.
                                int lockCount = response.getData().getLockCount();
                                // Example: a lockCount of 1 sets the unlock count to 2; a count of
                                // 0 or less leaves the counter unchanged.
                                if (lockCount > 0) {
                                    TranslateCounter.get()
                                            .setDreamLoverUnlockCount(3 - lockCount);
                                }

                                // Only this response's new items are emitted, not the accumulated
                                // list.
                                dreamLovers.setValue(filterRepeat(response.getData().getList()));
                            }

                            if (response.getData() != null) {

                                // Example: current 3 of 3 pages sets endState to 0; a fetch had
                                // set it back to 1.
                                if (response.getData().getCurrent() >= response.getData().getPages()) {
                                    endState.setValue(0);
                                }
                            }

                            // The page only advances when the response reports success; a failed
                            // response re-requests the same page next time.
                            page++;
                        }

                        // Report the end of loading.
                        if (fetch) {
                            // A response that reports failure still ends at 2 rather than 3,
                            // because only onError sets 3.
                            loadState.setValue(4);
                        }
                        loadState.setValue(2);
                    }
                });
    }

}
