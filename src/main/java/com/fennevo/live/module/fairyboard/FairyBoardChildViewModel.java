/*
 * Loads pages of fairy board entries for one tab and publishes them through three single-fire
 * events: the records, a load state code and a has-more flag. fetch restarts at page 1, while
 * loadMore requests currentPage, which rises by one after each successful response, so both share
 * the page counter and the page style read in onCreate. setLanguage decides which endpoint
 * createRequest calls, so it has to run before the first request. The first onResume after
 * onCreate triggers the initial fetch.
 */
package com.fennevo.live.module.fairyboard;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.HttpCall;
import unnamed.ResponseCallback;

public class FairyBoardChildViewModel extends CommonViewModel<DataRepository> {
    public final static String TAG = "FairyBoardChildViewModel";
    /**
     * Set again in onCreate and cleared after the first onResume fetch, so later resumes do not
     * reload.
     */
    private boolean pendingFetch = true;
    private int currentPage = 0;
    private String language,region="";
    private int fairyBoardStyle;
    /**
     * True while the last page number returned is below the page count; every fetch resets it to
     * true.
     */
    private boolean hasMoreRequest;
    public SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer> hasMoreEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<FairyBoardResponseData.FairyBoardResponse>> fairyBoardResponses = new SingleLiveEvent<>();

    public FairyBoardChildViewModel(@NonNull Application application) {
        super(application);
    }

    public FairyBoardChildViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fairyBoardStyle = getUserConfig().getFairyBoardStyle();
        pendingFetch = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingFetch){
            fetch();
            pendingFetch = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void fetch() {
        loadData(true);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFairyBoardStyle() {
        return fairyBoardStyle;
    }

    public boolean hasMoreRequest() {
        return hasMoreRequest;
    }

    public boolean isVideoCallConfirmPrice(){
        return mModel.isVideoCallConfirmPrice();
    }

    public void loadMore() {
        loadData(false);
    }

    private void loadData(final boolean fetch){
        if(!fetch){
            // A loadMore is dropped while the state is 0, the value a fetch sets before sending
            // its request, so paging cannot overlap a refresh that is still running.
            if(loadState.getValue()==0){
                return;
            }
        }
        // Paging requests currentPage as it stands; fetch resets it to 1, so after a successful
        // refresh it becomes 2 and the next loadMore asks for page 2.
        int current = currentPage;
        if (fetch) {
            currentPage = 1;
            current = 1;
            loadState.setValue(0);
            hasMoreEvent.setValue(1);
            hasMoreRequest = true;
        }else{
            loadState.setValue(1);
        }
        // A style of 0 selects the "AVATAR" page type, and any other value selects "VIDEO".
        createRequest(current,fairyBoardStyle==0?"AVATAR":"VIDEO").bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<FairyBoardResponseData>>() {
            @Override
            public void onError(HttpCall<BaseResponse<FairyBoardResponseData>> call, HttpError error) {
                AppLog.i(TAG,"loadData,fetch:"+fetch+",onError:"+error);
                // Errors set 3 for a fetch and 2 for a loadMore; currentPage is not advanced, so
                // the same page is requested again.
                if(fetch){
                    loadState.setValue(3);
                }else{
                    loadState.setValue(2);
                }
            }

            @Override
            public void onStart(HttpCall<BaseResponse<FairyBoardResponseData>> call) {
                AppLog.i(TAG,"loadData,fetch:"+fetch+",onStart");
            }

            @Override
            public void onSuccess(HttpCall<BaseResponse<FairyBoardResponseData>> call, BaseResponse<FairyBoardResponseData> data) {
                AppLog.i(TAG,"loadData,fetch:"+fetch+",onSuccess:" + data.getData());
                boolean isFetchCache = fetch;
                if(data.isSuccess()){
                    if (data.getData()!=null&&data.getData().getRecords()!=null&&data.getData().getRecords().size()>0) {
                        // For page 1 the event emits null first and then the new records.
                        if(data.getData().getCurrent()==1){
                            fairyBoardResponses.setValue(null);
                        }
                        fairyBoardResponses.setValue(data.getData().getRecords());
                        isFetchCache = false;
                    }

                    if (data.getData()!=null) {
                        // For example, 7 records with a page size of 10 is a short page, so the
                        // has-more event becomes 0; nothing in this callback sets it back to 1.
                        if(data.getData().getRecords()!=null&&data.getData().getRecords().size()<data.getData().getSize()){
                            hasMoreEvent.setValue(0);
                        }
                        hasMoreRequest = !(data.getData().getCurrent() >= data.getData().getPages());
                    }
                    currentPage++;
                }
                // The state ends at 4 only for a fetch that produced no records or an unsuccessful
                // response; every other completion ends at 2.
                if(isFetchCache){
                    loadState.setValue(4);
                }else{
                    loadState.setValue(2);
                }
            }
        });
    }

    private HttpCall<BaseResponse<FairyBoardResponseData>> createRequest(final int current ,String pageType){
        HttpCall<BaseResponse<FairyBoardResponseData>>  request;
        // The "hot" tab calls its own endpoint and ignores region; any other value, including
        // null, is sent as the language together with the stored region.
        if ("hot".equals(language)) {
            request = mModel.getFairyBoardHot("V1", current,pageType, "1");
        }else{
            request = mModel.getFairyBoardList("V1", current,pageType, language,region);
        }
        return request;
    }

    public void sendFeedExposure(@NonNull FeedExposureRequest request) {
        VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).sendFeedExposure(request);
    }

    public void setHasMore(boolean hasMore){
        hasMoreEvent.setValue(hasMore?1:0);
    }

    /**
     * A null region keeps the previous value, so region stays "" or whatever was last set.
     */
    public void setLanguage(String language,String region){
        this.language = language;
        if(region!=null){
            this.region = region;
        }
    }
}
