/*
 * Hosts the fairy board screen, which is a pager of child list tabs under a tab strip with a
 * rotating light image behind them. initView builds one "hot" tab followed by one tab per language
 * from the view model, and each child receives the full comma-joined language list, its own tab
 * key and its index. The light is sized once layout finishes, and two EventBus tokens registered
 * in initViewObservable start it or fade it out. The page is a shield page in the foreground
 * counter from initData until onDestroyView, and is marked as shown between onResume and onPause.
 */
package com.fennevo.live.module.fairyboard;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.databinding.FragmentFairyBoardBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.ui.base.adapter.BaseFragmentAdapter;
import com.fennevo.live.ui.widget.SmartTabLayoutScaleCHelper;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppPageState;
import unnamed.EventBus;
import unnamed.EventCenter;
import unnamed.ErrorLogger;
import unnamed.ForegroundCounter;
import unnamed.LocaleHelper;

public class FairyBoardFragment extends CommonMvvmFragment<FragmentFairyBoardBinding, FairyBoardViewModel> {
    private List<Fragment> tabFragments;
    private ObjectAnimator mLightAnimator;

    public FairyBoardFragment(String pageNode) {
        super(pageNode);
    }

    public static FairyBoardFragment create(String pageNode) {
        return new FairyBoardFragment(pageNode);
    }

    /**
     * Inside MainActivity the fragment is popped from that activity's back stack; any other host
     * gets a normal back press.
     */
    private void exit(){
        if(mActivity instanceof MainActivity){
            ((MainActivity)mActivity).popBackStack();
        }else{
            mActivity.onBackPressed();
        }
    }

    private void startLightAnimator(){
        // Built once per view and reused. The isStarted check keeps a repeated start message from
        // restarting the rotation.
        if(mLightAnimator==null){
            mLightAnimator = ObjectAnimator.ofPropertyValuesHolder(mBinding.ivFairyBoardLight, PropertyValuesHolder.ofFloat(View.ROTATION, 0f, 360f));
            // One full turn takes 80000 ms, and the linear interpolator keeps the speed constant
            // while it repeats forever.
            mLightAnimator.setDuration(80000);
            mLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLightAnimator.setRepeatMode(ValueAnimator.RESTART);
            mLightAnimator.setInterpolator(new LinearInterpolator());
        }
        if(!mLightAnimator.isStarted()){
            mLightAnimator.start();
        }
        mBinding.ivFairyBoardLight.setVisibility(View.VISIBLE);
        // Fades the image back in, undoing the alpha of 0 that the hide token sets.
        mBinding.ivFairyBoardLight.animate().alpha(1f).start();
    }

    private void stopLightAnimator(){
        if(mLightAnimator!=null){
            mLightAnimator.cancel();
        }
    }

    @Override
    public void initData() {
        super.initData();
        ForegroundCounter.getInstance().addShieldPage("yumy://yumy.live/fairy_board");
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.setStatusBarView(mActivity, mBinding.fairyBoardStatusBar);
        List<String> titles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        ArrayList<String> languages = mViewModel.getLanguages();
        String childParam = "";
        // For languages ["en", "es"] the loop produces "en,es"; with no languages the parameter
        // stays empty and only the hot tab exists.
        if(languages.size()>0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < languages.size(); i++) {
                sb.append(languages.get(i));
                if(i!=languages.size()-1){
                    sb.append(",");
                }
            }
            childParam = sb.toString();
        }
        titles.add(this.getResources().getString(R.string.fairy_board_hot));
        // The hot tab always takes index 0, so language tabs are numbered from 1.
        tabFragments.add(FairyBoardChildFragment.create(childParam,"hot",0,pageNode));
        if(languages.size() > 0){
            Locale appLocale = LocaleHelper.getAppLocale();
            for (int i = 0; i < languages.size(); i++) {
                String path = languages.get(i);
                // Tab titles are language names displayed in the app's own locale, not the device
                // locale.
                titles.add(Locale.forLanguageTag(path).getDisplayLanguage(appLocale));
                tabFragments.add(FairyBoardChildFragment.create(childParam,path,i+1,pageNode));
            }
        }
        final BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), tabFragments, titles);
        mBinding.fairyBoardPager.setAdapter(adapter);
        mBinding.fairyBoardTabs.setViewPager(mBinding.fairyBoardPager);
        // With a single tab the indicator and divider colors are 0, which is transparent, so no
        // selection marker is drawn.
        if (tabFragments.size() == 1) {
            mBinding.fairyBoardTabs.setCustomTabColorizer(new SmartTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return 0;
                }

                @Override
                public int getDividerColor(int position) {
                    return 0;
                }
            });
        }
        new SmartTabLayoutScaleCHelper(mBinding.fairyBoardPager, mBinding.fairyBoardTabs);
        ((TextView) mBinding.fairyBoardTabs.getTabAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_fairy_board_hot, 0);
        // Keeps every tab page alive, so switching tabs does not rebuild their lists.
        mBinding.fairyBoardPager.setOffscreenPageLimit(titles.size());
        // Setting a listener makes the root clickable, so taps on empty areas are consumed by this
        // screen.
        mBinding.getRoot().setOnClickListener(view -> {

        });
        mBinding.ivFairyBoardBack.setOnClickListener(view -> exit());

        mBinding.fairyBoardTabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tabWidth = mBinding.fairyBoardTabs.getMeasuredWidth();
                int rootWidth = mBinding.getRoot().getWidth();
                if(tabWidth>0&&rootWidth>0){
                    // The listener is removed only once both widths are positive, so earlier
                    // passes with zero width are skipped and the sizing runs a single time.
                    mBinding.fairyBoardTabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A root width of 1080 gives a light 1296 wide, shifted up by 108.
                    mBinding.ivFairyBoardLight.getLayoutParams().width = (int) (rootWidth*1.2f);
                    mBinding.ivFairyBoardLight.setTranslationY(-rootWidth*0.1f);
                }
            }
        });
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fairy_board_tag_list",new JSONArray(titles));
            EventCenter.getInstance().sendEvent("home_fairy_board_click",jsonObject);
        }catch (Exception e){
            ErrorLogger.e(e);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        EventBus.getDefault().register(this,"token_fairy_board_start_animator",()->{
            startLightAnimator();
        });
        EventBus.getDefault().register(this,"token_fairy_board_hide_animator",()->{
            // Only the alpha fades; the rotation keeps running until the view is destroyed.
            mBinding.ivFairyBoardLight.animate().alpha(0f).start();
        });
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_fairy_board;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public Class<FairyBoardViewModel> onBindViewModel() {
        return FairyBoardViewModel.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLightAnimator();
        // The animator targets this view's light; a new view builds its own.
        mLightAnimator = null;
        ForegroundCounter.getInstance().removeShieldPage("yumy://yumy.live/fairy_board");
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPageState.setIsShowFairyBoardPage(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Cleared on pause and set on resume, so the flag is true only while this page is in the
        // foreground.
        AppPageState.setIsShowFairyBoardPage(true);
    }
}
