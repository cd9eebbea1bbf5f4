/*
 * Maps an inflated root view to its generated binding. getDataBinder turns the framework layout id
 * into a local key through INTERNAL_LAYOUT_ID_LOOKUP, switches on that key and, once the root
 * view's tag names the same layout, builds the matching BindingImpl. getLayoutId goes the other
 * way, from tag to layout id, through InnerLayoutIdLookup, and convertBrIdToString names variable
 * ids through InnerBrLookup. A layout left out of the id table or the switch gets null from
 * getDataBinder. The tables are filled once in static initializers and only read afterwards.
 */
package com.fennevo.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.databinding.ActivityMainBindingImpl;
import com.fennevo.live.databinding.FragmentImDeveloperBindingImpl;
import com.fennevo.live.databinding.ActivityDeveloerBindingImpl;
import com.fennevo.live.databinding.ActivityLoginBindingImpl;
import com.fennevo.live.databinding.DialogGenderGuideBindingImpl;
import com.fennevo.live.databinding.LayoutGenderGuideCardBindingImpl;
import com.fennevo.live.databinding.ActivityRegisterBindingImpl;
import com.fennevo.live.databinding.AlphaMp4LayoutBindingImpl;
import com.fennevo.live.databinding.DialogChargeActiveChatBindingImpl;
import com.fennevo.live.databinding.DialogLiveGiftBindingImpl;
import com.fennevo.live.databinding.LayoutGiftPanelBindingImpl;
import com.fennevo.live.databinding.DialogFreeDiamondBindingImpl;
import com.fennevo.live.databinding.DialogLimitedDiscountStyle2BindingImpl;
import com.fennevo.live.databinding.DialogPayBindingImpl;
import com.fennevo.live.databinding.DialogProfileMenuBindingImpl;
import com.fennevo.live.databinding.DialogPushFieryVideoBindingImpl;
import com.fennevo.live.databinding.DialogRewardDiamondBindingImpl;
import com.fennevo.live.databinding.LayoutQuestionAnswerBindingImpl;
import com.fennevo.live.databinding.LayoutHeartMatchSuccessBindingImpl;
import com.fennevo.live.databinding.LayoutCardMatchBindingImpl;
import com.fennevo.live.databinding.LayoutRandomMatchBindingImpl;
import com.fennevo.live.databinding.DialogSelectDateBindingImpl;
import com.fennevo.live.databinding.FragmentDreamVideoListBindingImpl;
import com.fennevo.live.databinding.DialogShopBindingImpl;
import com.fennevo.live.databinding.FragmentEmailVerifyBindingImpl;
import com.fennevo.live.databinding.FragmentFairyBoardBindingImpl;
import com.fennevo.live.databinding.FragmentFairyBoardChildBindingImpl;
import com.fennevo.live.databinding.FragmentFairyBoardVideoListBindingImpl;
import com.fennevo.live.databinding.FragmentHomeBindingImpl;
import com.fennevo.live.databinding.FragmentLivingPartyBindingImpl;
import com.fennevo.live.databinding.InputEmojiGifItemBindingImpl;
import com.fennevo.live.databinding.ItemCommonBannerImageBindingImpl;
import com.fennevo.live.databinding.ItemDreamBannerProfileImageBindingImpl;
import com.fennevo.live.databinding.LayoutHomeMatchEntranceBindingImpl;
import com.fennevo.live.databinding.LayoutLivePartyGridBindingImpl;
import com.fennevo.live.databinding.LayoutLivePartyHideCameraMaskBindingImpl;
import com.fennevo.live.databinding.LayoutLivePartySingleBindingImpl;

import java.util.HashMap;

/**
 * The app module's data binding mapper, as the data binding compiler writes it: layout id to
 * binding class, checked against the root view's "layout/NAME_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * These are local keys for the switch. Two things matter. Each key must be greater than 0,
     * because SparseIntArray.get returns 0 for an id it does not hold, so 0 means "not ours". And
     * no two keys may be equal, or two layouts would share one case. Their order and gaps carry no
     * meaning.
     */
    private static final int LAYOUT_ITEMCOMMONBANNERIMAGE = 1;
    private static final int LAYOUT_ITEMDREAMBANNERPROFILEIMAGE = 2;
    private static final int LAYOUT_DIALOGREWARDDIAMOND = 3;
    /**
     * Out of sequence with its neighbours, which is harmless: the switch matches on the value
     * alone, so 90 to 93 only need to stay unused by every other key.
     */
    private static final int LAYOUT_LAYOUTQUESTIONANSWER = 92;
    private static final int LAYOUT_LAYOUTHEARTMATCHSUCCESS = 91;
    private static final int LAYOUT_LAYOUTCARDMATCH = 90;
    private static final int LAYOUT_LAYOUTRANDOMMATCH = 93;
    private static final int LAYOUT_DIALOGSELECTDATE = 4;
    private static final int LAYOUT_FRAGMENTEMAILVERIFY = 5;
    private static final int LAYOUT_FRAGMENTLIVINGPARTY = 6;
    private static final int LAYOUT_FRAGMENTHOME = 7;
    private static final int LAYOUT_LAYOUTHOMEMATCHENTRANCE = 8;
    private static final int LAYOUT_INPUTEMOJIGIFITEM = 9;
    private static final int LAYOUT_ACTIVITYMAIN = 10;
    private static final int LAYOUT_ALPHAMP4LAYOUT = 11;
    private static final int LAYOUT_DIALOGLIMITEDDISCOUNTSTYLE2 = 12;
    private static final int LAYOUT_DIALOGPAY = 13;
    private static final int LAYOUT_DIALOGFREEDIAMOND = 14;
    private static final int LAYOUT_DIALOGSHOP = 15;
    private static final int LAYOUT_DIALOGCHARGEACTIVECHAT = 16;
    private static final int LAYOUT_FRAGMENTDREAMVIDEOLIST = 17;
    private static final int LAYOUT_FRAGMENTFAIRYBOARD = 18;
    private static final int LAYOUT_FRAGMENTFAIRYBOARDVIDEOLIST = 19;
    private static final int LAYOUT_FRAGMENTFAIRYBOARDCHILD = 20;
    private static final int LAYOUT_ACTIVITYREGISTER = 21;
    private static final int LAYOUT_DIALOGPROFILEMENU = 22;
    private static final int LAYOUT_DIALOGGENDERGUIDE = 23;
    private static final int LAYOUT_LAYOUTGENDERGUIDECARD = 24;
    private static final int LAYOUT_DIALOGPUSHFIERYVIDEO = 25;



    private static final int LAYOUT_LAYOUTLIVEPARTYHIDECAMERAMASK = 26;
    private static final int LAYOUT_LAYOUTLIVEPARTYGRID = 27;
    /**
     * 140 sits among keys 26 to 28. Any positive int not already used would work the same.
     */
    private static final int LAYOUT_LAYOUTLIVEPARTYSINGLE = 140;
    private static final int LAYOUT_ACTIVITYDEVELOER = 28;
    /**
     * When a key is added, it must not reuse this 201 or any other value already declared in this
     * list.
     */
    private static final int LAYOUT_ACTIVITYLOGIN = 201;
    private static final int LAYOUT_FRAGMENTIMDEVELOPER = 29;
    /**
     * 60 and 61 are the gift dialog's and gift panel's keys. They are two separate layouts, each
     * with its own case and binding.
     */
    private static final int LAYOUT_DIALOGLIVEGIFT = 60;
    private static final int LAYOUT_LAYOUTGIFTPANEL = 61;

    /**
     * Framework layout id to local key. The 29 is only a starting capacity; the array grows and
     * holds 37 entries once the block below has run.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);




    static {
        // Each line pairs an R.layout id with its key. A layout missing here gets 0 from the
        // lookup, and so null from getDataBinder, even if its case exists below.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_banner_image, LAYOUT_ITEMCOMMONBANNERIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dream_banner_profile_image, LAYOUT_ITEMDREAMBANNERPROFILEIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward_diamond, LAYOUT_DIALOGREWARDDIAMOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_question_answer, LAYOUT_LAYOUTQUESTIONANSWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_heart_match_success, LAYOUT_LAYOUTHEARTMATCHSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_match, LAYOUT_LAYOUTCARDMATCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_random_match, LAYOUT_LAYOUTRANDOMMATCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_date, LAYOUT_DIALOGSELECTDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_verify, LAYOUT_FRAGMENTEMAILVERIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_living_party, LAYOUT_FRAGMENTLIVINGPARTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_match_entrance, LAYOUT_LAYOUTHOMEMATCHENTRANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_emoji_gif_item, LAYOUT_INPUTEMOJIGIFITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        // The gender guide entries go in before alpha_mp4_layout although their keys are 23 and
        // 24. Insertion order has no effect on the lookups.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gender_guide, LAYOUT_DIALOGGENDERGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gender_guide_card, LAYOUT_LAYOUTGENDERGUIDECARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alpha_mp4_layout, LAYOUT_ALPHAMP4LAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_party_hide_camera_mask, LAYOUT_LAYOUTLIVEPARTYHIDECAMERAMASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_party_grid, LAYOUT_LAYOUTLIVEPARTYGRID);
        // This maps the single-view live party layout to key 140, the one declared among keys 26
        // to 28.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_party_single, LAYOUT_LAYOUTLIVEPARTYSINGLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_limited_discount_style2, LAYOUT_DIALOGLIMITEDDISCOUNTSTYLE2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay, LAYOUT_DIALOGPAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_free_diamond, LAYOUT_DIALOGFREEDIAMOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_shop, LAYOUT_DIALOGSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_charge_active_chat, LAYOUT_DIALOGCHARGEACTIVECHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dream_video_list, LAYOUT_FRAGMENTDREAMVIDEOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fairy_board, LAYOUT_FRAGMENTFAIRYBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fairy_board_video_list, LAYOUT_FRAGMENTFAIRYBOARDVIDEOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fairy_board_child, LAYOUT_FRAGMENTFAIRYBOARDCHILD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_profile_menu, LAYOUT_DIALOGPROFILEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_push_fiery_video, LAYOUT_DIALOGPUSHFIERYVIDEO);
        // The last five entries use keys 28, 201, 29, 60 and 61. Each one has its own case in the
        // switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_develoer, LAYOUT_ACTIVITYDEVELOER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_im_developer, LAYOUT_FRAGMENTIMDEVELOPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_gift, LAYOUT_DIALOGLIVEGIFT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gift_panel, LAYOUT_LAYOUTGIFTPANEL);
    }

    /**
     * Example: a root inflated from dialog_pay arrives with R.layout.dialog_pay. The lookup gives
     * 13, the tag must be exactly "layout/dialog_pay_0", and a DialogPayBindingImpl over that view
     * is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids from other modules or from layouts without data binding yield 0 here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only ids this module registered go further. Every other id falls through to the null at
        // the end, which tells the caller this mapper has no binding for it.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A root without a tag fails the whole lookup with this RuntimeException, even
                // when its layout has a case below.
                throw new RuntimeException("view must have a tag");
            }
            // Case order follows neither the keys nor the table. Each case compares the tag with
            // one fixed string, so a view tagged "layout/dialog_shop_0" arriving under the
            // dialog_pay id throws IllegalArgumentException instead of being bound to the wrong
            // class.
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGLIVEGIFT: {
                    // equals is called on the literal, so a tag that is not a String fails the
                    // match and reaches the throw rather than causing a ClassCastException.
                    if ("layout/dialog_live_gift_0".equals(tag)) {
                        return new DialogLiveGiftBindingImpl(component, view);
                    }
                    // The message includes the tag actually found, so the log shows what the root
                    // view carried in place of the expected string.
                    throw new IllegalArgumentException("The tag for dialog_live_gift is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTGIFTPANEL: {
                    if ("layout/layout_gift_panel_0".equals(tag)) {
                        return new LayoutGiftPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_gift_panel is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTIMDEVELOPER: {
                    if ("layout/fragment_im_developer_0".equals(tag)) {
                        return new FragmentImDeveloperBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_im_developer is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYDEVELOER: {
                    if ("layout/activity_develoer_0".equals(tag)) {
                        return new ActivityDeveloerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_develoer is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCOMMONBANNERIMAGE: {
                    if ("layout/item_common_banner_image_0".equals(tag)) {
                        return new ItemCommonBannerImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_common_banner_image is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDREAMBANNERPROFILEIMAGE: {
                    if ("layout/item_dream_banner_profile_image_0".equals(tag)) {
                        return new ItemDreamBannerProfileImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dream_banner_profile_image is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTRANDOMMATCH: {
                    if ("layout/layout_random_match_0".equals(tag)) {
                        return new LayoutRandomMatchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_random_match is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTCARDMATCH: {
                    if ("layout/layout_card_match_0".equals(tag)) {
                        return new LayoutCardMatchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_card_match is invalid. Received: " + tag);
                }
                // Key 91 lands here, and only the exact string
                // "layout/layout_heart_match_success_0" is accepted.
                case LAYOUT_LAYOUTHEARTMATCHSUCCESS: {
                    if ("layout/layout_heart_match_success_0".equals(tag)) {
                        return new LayoutHeartMatchSuccessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_heart_match_success is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTQUESTIONANSWER: {
                    if ("layout/layout_question_answer_0".equals(tag)) {
                        return new LayoutQuestionAnswerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_question_answer is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGREWARDDIAMOND: {
                    if ("layout/dialog_reward_diamond_0".equals(tag)) {
                        return new DialogRewardDiamondBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_reward_diamond is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSELECTDATE: {
                    if ("layout/dialog_select_date_0".equals(tag)) {
                        return new DialogSelectDateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_select_date is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTEMAILVERIFY: {
                    if ("layout/fragment_email_verify_0".equals(tag)) {
                        return new FragmentEmailVerifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_email_verify is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTLIVINGPARTY: {
                    if ("layout/fragment_living_party_0".equals(tag)) {
                        return new FragmentLivingPartyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_living_party is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTHOMEMATCHENTRANCE: {
                    if ("layout/layout_home_match_entrance_0".equals(tag)) {
                        return new LayoutHomeMatchEntranceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_home_match_entrance is invalid. Received: " + tag);
                }
                case LAYOUT_INPUTEMOJIGIFITEM: {
                    if ("layout/input_emoji_gif_item_0".equals(tag)) {
                        return new InputEmojiGifItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for input_emoji_gif_item is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGGENDERGUIDE: {
                    if ("layout/dialog_gender_guide_0".equals(tag)) {
                        return new DialogGenderGuideBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_gender_guide is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTGENDERGUIDECARD: {
                    if ("layout/layout_gender_guide_card_0".equals(tag)) {
                        return new LayoutGenderGuideCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_gender_guide_card is invalid. Received: " + tag);
                }
                case LAYOUT_ALPHAMP4LAYOUT: {
                    if ("layout/alpha_mp4_layout_0".equals(tag)) {
                        return new AlphaMp4LayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for alpha_mp4_layout is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTLIVEPARTYHIDECAMERAMASK: {
                    if ("layout/layout_live_party_hide_camera_mask_0".equals(tag)) {
                        return new LayoutLivePartyHideCameraMaskBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_live_party_hide_camera_mask is invalid. Received: " + tag);
                }
                // Key 140 reaches this case only through the layout_live_party_single entry in
                // INTERNAL_LAYOUT_ID_LOOKUP.
                case LAYOUT_LAYOUTLIVEPARTYSINGLE: {
                    if ("layout/layout_live_party_single_0".equals(tag)) {
                        return new LayoutLivePartySingleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_live_party_single is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTLIVEPARTYGRID: {
                    if ("layout/layout_live_party_grid_0".equals(tag)) {
                        return new LayoutLivePartyGridBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_live_party_grid is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGLIMITEDDISCOUNTSTYLE2: {
                    if ("layout/dialog_limited_discount_style2_0".equals(tag)) {
                        return new DialogLimitedDiscountStyle2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_limited_discount_style2 is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGPAY: {
                    if ("layout/dialog_pay_0".equals(tag)) {
                        return new DialogPayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGFREEDIAMOND: {
                    if ("layout/dialog_free_diamond_0".equals(tag)) {
                        return new DialogFreeDiamondBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_free_diamond is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSHOP: {
                    if ("layout/dialog_shop_0".equals(tag)) {
                        return new DialogShopBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_shop is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGCHARGEACTIVECHAT: {
                    if ("layout/dialog_charge_active_chat_0".equals(tag)) {
                        return new DialogChargeActiveChatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_charge_active_chat is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDREAMVIDEOLIST: {
                    if ("layout/fragment_dream_video_list_0".equals(tag)) {
                        return new FragmentDreamVideoListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dream_video_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFAIRYBOARD: {
                    if ("layout/fragment_fairy_board_0".equals(tag)) {
                        return new FragmentFairyBoardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fairy_board is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFAIRYBOARDVIDEOLIST: {
                    if ("layout/fragment_fairy_board_video_list_0".equals(tag)) {
                        return new FragmentFairyBoardVideoListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fairy_board_video_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFAIRYBOARDCHILD: {
                    if ("layout/fragment_fairy_board_child_0".equals(tag)) {
                        return new FragmentFairyBoardChildBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fairy_board_child is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYREGISTER: {
                    if ("layout/activity_register_0".equals(tag)) {
                        return new ActivityRegisterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGPROFILEMENU: {
                    if ("layout/dialog_profile_menu_0".equals(tag)) {
                        return new DialogProfileMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_profile_menu is invalid. Received: " + tag);
                }
                // This is the last case. A key with no case, such as a constant added without one,
                // leaves the switch and gets null.
                case LAYOUT_DIALOGPUSHFIERYVIDEO: {
                    if ("layout/dialog_push_fiery_video_0".equals(tag)) {
                        return new DialogPushFieryVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_push_fiery_video is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unregistered ids and for keys the switch does not handle, so callers must be
        // ready for null.
        return null;
    }

    /**
     * The form that binds from several root views returns null for every layout here, so this
     * mapper serves only single-root bindings.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * The reverse of the tag check: "layout/dialog_pay_0" gives R.layout.dialog_pay, and a null or
     * unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A miss comes back as a null Integer and is turned into 0 rather than unboxed, which
        // would throw.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name. SparseArray.get returns null for every other id.
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Tag string to layout id. The 24 is only a starting capacity; the map resizes as the 37
         * entries below go in.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(24);

        static {
            // Each key must match, character for character, the string the switch compares for the
            // same layout. Otherwise getLayoutId and getDataBinder disagree about that layout.
            sKeys.put("layout/item_common_banner_image_0", R.layout.item_common_banner_image);
            sKeys.put("layout/item_dream_banner_profile_image_0", R.layout.item_dream_banner_profile_image);
            sKeys.put("layout/dialog_reward_diamond_0", R.layout.dialog_reward_diamond);
            sKeys.put("layout/layout_question_answer_0", R.layout.layout_question_answer);
            sKeys.put("layout/layout_heart_match_success_0", R.layout.layout_heart_match_success);
            sKeys.put("layout/layout_card_match_0", R.layout.layout_card_match);
            sKeys.put("layout/layout_random_match_0", R.layout.layout_random_match);
            sKeys.put("layout/dialog_select_date_0", R.layout.dialog_select_date);
            sKeys.put("layout/fragment_email_verify_0", R.layout.fragment_email_verify);
            sKeys.put("layout/fragment_living_party_0", R.layout.fragment_living_party);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/layout_home_match_entrance_0", R.layout.layout_home_match_entrance);
            sKeys.put("layout/input_emoji_gif_item_0", R.layout.input_emoji_gif_item);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/dialog_gender_guide_0", R.layout.dialog_gender_guide);
            sKeys.put("layout/layout_gender_guide_card_0", R.layout.layout_gender_guide_card);
            sKeys.put("layout/alpha_mp4_layout_0", R.layout.alpha_mp4_layout);
            sKeys.put("layout/layout_live_party_hide_camera_mask_0", R.layout.layout_live_party_hide_camera_mask);
            sKeys.put("layout/layout_live_party_grid_0", R.layout.layout_live_party_grid);
            sKeys.put("layout/layout_live_party_single_0", R.layout.layout_live_party_single);
            sKeys.put("layout/dialog_limited_discount_style2_0", R.layout.dialog_limited_discount_style2);
            sKeys.put("layout/dialog_pay_0", R.layout.dialog_pay);
            sKeys.put("layout/dialog_free_diamond_0", R.layout.dialog_free_diamond);
            sKeys.put("layout/dialog_shop_0", R.layout.dialog_shop);
            sKeys.put("layout/dialog_charge_active_chat_0", R.layout.dialog_charge_active_chat);
            sKeys.put("layout/fragment_dream_video_list_0", R.layout.fragment_dream_video_list);
            sKeys.put("layout/fragment_fairy_board_0", R.layout.fragment_fairy_board);
            sKeys.put("layout/fragment_fairy_board_video_list_0", R.layout.fragment_fairy_board_video_list);
            sKeys.put("layout/fragment_fairy_board_child_0", R.layout.fragment_fairy_board_child);
            sKeys.put("layout/activity_register_0", R.layout.activity_register);
            sKeys.put("layout/dialog_profile_menu_0", R.layout.dialog_profile_menu);
            sKeys.put("layout/dialog_push_fiery_video_0", R.layout.dialog_push_fiery_video);
            sKeys.put("layout/activity_develoer_0", R.layout.activity_develoer);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/fragment_im_developer_0", R.layout.fragment_im_developer);
            sKeys.put("layout/dialog_live_gift_0", R.layout.dialog_live_gift);
            // A layout added to this module needs a line here, an entry in
            // INTERNAL_LAYOUT_ID_LOOKUP, a positive unused key constant and a case in the switch.
            sKeys.put("layout/layout_gift_panel_0", R.layout.layout_gift_panel);
        }
    }
}
