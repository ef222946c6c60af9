/*
 * Converts between three keys for this app's data-bound layouts: a view tag string, an R.layout
 * resource ID, and the generated binding object for that layout. It also keeps a table from
 * numeric property ids to property names. A caller with a tagged root view can pass the tag to
 * getLayoutId to get the resource ID. It then passes that ID, with the view and an optional
 * DataBindingComponent, to getDataBinder, which calls the matching generated class's static bind
 * method. Unknown inputs do not throw: ids fall back to 0, and bindings and names fall back to
 * null. The only shared state is the static name array in InnerBrLookup, which convertBrIdToString
 * reads by index.
 */
package android.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.R;

import calnofen.xiaoxiaotu.com.databinding.ActivityCameraPhotoEditBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityDiaryNoteCreateBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityFmRadioBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityGpuimageMediaRecorderBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityImageSdkFilterCropBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityImageSdkFiltersBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityMediaPlayerBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityMemoryDeleteBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityMensesBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityNativeVideoFilterBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityVideoCoverBinding;
import calnofen.xiaoxiaotu.com.databinding.ActivityWeatherBinding;
import calnofen.xiaoxiaotu.com.databinding.ArticleEditBinding;
import calnofen.xiaoxiaotu.com.databinding.ArticleItemTextStyleBinding;
import calnofen.xiaoxiaotu.com.databinding.ArticleTextStyleBinding;
import calnofen.xiaoxiaotu.com.databinding.DialogAutoCheckinBinding;
import calnofen.xiaoxiaotu.com.databinding.DialogCustomTablePaymentBinding;
import calnofen.xiaoxiaotu.com.databinding.DialogMatPaymentBinding;
import calnofen.xiaoxiaotu.com.databinding.DialogNewUserRewardBinding;
import calnofen.xiaoxiaotu.com.databinding.DialogPinkDiamondPaymentBinding;
import calnofen.xiaoxiaotu.com.databinding.FmRadioBottomInputViewBinding;
import calnofen.xiaoxiaotu.com.databinding.FmRadioKeyboardInputViewBinding;
import calnofen.xiaoxiaotu.com.databinding.FmRadioPlayStatusViewBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemAutoCheckinAdBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemCameraFilterModeBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemCardAwardBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemCardAwardMatchGiftBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemCommonAwardBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteCoverBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteMovingBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemFmHistoryListBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemForcastBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeDiaryWordBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedAdBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedTripleBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedVideoBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsBigpicBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsTripleBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeRecColumnHeaderBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeZmAdBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeZmAdTripleBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemImageSdkFilterModeBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryBgBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryTopBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding;
import calnofen.xiaoxiaotu.com.databinding.ItemNativeVideoFilterModeBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemRecColumnContentBinding;
import calnofen.xiaoxiaotu.com.databinding.LayoutMensesColumnBinding;
import calnofen.xiaoxiaotu.com.databinding.LayoutMensesColumnsTitleBinding;
import calnofen.xiaoxiaotu.com.databinding.LayoutShareItemBinding;
import calnofen.xiaoxiaotu.com.databinding.MineCardGridViewBinding;
import calnofen.xiaoxiaotu.com.databinding.MineCardMattsViewBinding;
import calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding;
import calnofen.xiaoxiaotu.com.databinding.SnsItemSquareTimelineBinding;
import calnofen.xiaoxiaotu.com.databinding.SnsMineBinding;
import calnofen.xiaoxiaotu.com.databinding.ViewMatPaymentDetailBinding;
import calnofen.xiaoxiaotu.com.databinding.WeatherItemBinding;

/**
 * Holds no instance fields, so every result depends only on the arguments and on compile-time
 * constants, and any number of instances behave the same. The two switches cover the same 64
 * layouts. A layout added to one switch but not the other would resolve by one route and come back
 * as 0 or null by the other.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  /**
   * There are no fields for this constructor to set up, so it does nothing beyond creating the
   * object.
   */
  public DataBinderMapper() {
  }

  /**
   * Picks the generated binding class for a layout resource ID and returns what that class's
   * static bind(view, bindingComponent) produces, so the view should be the root of that exact
   * layout. The bindingComponent is handed on as received, and what happens when it is null is
   * left to each bind method. Example: R.layout.item_memory returns ItemMemoryBinding.bind(view,
   * bindingComponent).
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java requires each case label to be a constant expression, so this switch compiles only
    // while the R.layout fields are compile-time constants. Each case returns at once, so one
    // layout never falls through into the next.
    switch(layoutId) {
      // The binding class does not always follow the layout file name. Here activity_article_edit
      // is bound by ArticleEditBinding, with no Activity prefix. To find which class serves a
      // layout, go by this switch rather than by the naming pattern.
      case  calnofen.xiaoxiaotu.com.R.layout.activity_article_edit:
        return ArticleEditBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_camera_photo_edit:
        return ActivityCameraPhotoEditBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_diary_note_create:
        return ActivityDiaryNoteCreateBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_fm_radio:
        return ActivityFmRadioBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_gpuimage_media_recorder:
        return ActivityGpuimageMediaRecorderBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_image_sdk_filter_crop:
        return ActivityImageSdkFilterCropBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_image_sdk_filters:
        return ActivityImageSdkFiltersBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_media_player:
        return ActivityMediaPlayerBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_memory_delete:
        return ActivityMemoryDeleteBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_menses:
        return ActivityMensesBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_native_video_filter:
        return ActivityNativeVideoFilterBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_video_cover:
        return ActivityVideoCoverBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.activity_weather:
        return ActivityWeatherBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.dialog_auto_checkin:
        return DialogAutoCheckinBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.dialog_custom_table_payment:
        return DialogCustomTablePaymentBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.dialog_mat_payment:
        return DialogMatPaymentBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.dialog_new_user_reward:
        return DialogNewUserRewardBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.dialog_pink_diamond_payment:
        return DialogPinkDiamondPaymentBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.fm_radio_bottom_input_view:
        return FmRadioBottomInputViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.fm_radio_keyboard_input_view:
        return FmRadioKeyboardInputViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.fm_radio_play_status_view:
        return FmRadioPlayStatusViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_auto_checkin_ad:
        return ItemAutoCheckinAdBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_camera_filter_mode:
        return ItemCameraFilterModeBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_card_award:
        return ItemCardAwardBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_card_award_match_gift:
        return ItemCardAwardMatchGiftBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_common_award:
        return ItemCommonAwardBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_diary_note:
        return ItemDiaryNoteBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_diary_note_cover:
        return ItemDiaryNoteCoverBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_diary_note_moving:
        return ItemDiaryNoteMovingBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_fm_history_list:
        return ItemFmHistoryListBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_diary_word:
        return ItemHomeDiaryWordBinding.bind(view, bindingComponent);
      // Each home feed variant (plain, ad, triple, video) is its own layout with its own binding
      // class, so the ID the caller passes fully decides which class comes back.
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_feed:
        return ItemHomeFeedBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_ad:
        return ItemHomeFeedAdBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_triple:
        return ItemHomeFeedTripleBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_video:
        return ItemHomeFeedVideoBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_news:
        return ItemHomeNewsBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_news_bigpic:
        return ItemHomeNewsBigpicBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_news_triple:
        return ItemHomeNewsTripleBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_rec_column_header:
        return ItemHomeRecColumnHeaderBinding.bind(view, bindingComponent);
      // The layout item_home_rec_column_new maps to ItemRecColumnContentBinding, whose name
      // contains neither "Home" nor "New". Searching by the layout name alone will not find this
      // binding.
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_rec_column_new:
        return ItemRecColumnContentBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_zm_ad:
        return ItemHomeZmAdBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_home_zm_ad_triple:
        return ItemHomeZmAdTripleBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_image_sdk_filter_mode:
        return ItemImageSdkFilterModeBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_media_recorder_filter_mode:
        return ItemMediaRecorderFilterModeBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_memory:
        return ItemMemoryBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_memory_bg:
        return ItemMemoryBgBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_memory_top:
        return ItemMemoryTopBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_menses_columns1:
        return ItemMensesColumns1Binding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_native_video_filter_mode:
        return ItemNativeVideoFilterModeBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_payment_channel:
        return ItemPaymentChannelBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.item_question_and_answer:
        return ItemQuestionAndAnswerBinding.bind(view, bindingComponent);
      // The layout item_weather is served by WeatherItemBinding, with the two words in reverse
      // order compared to the layout name.
      case  calnofen.xiaoxiaotu.com.R.layout.item_weather:
        return WeatherItemBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.layout_menses_column:
        return LayoutMensesColumnBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.layout_menses_columns_title:
        return LayoutMensesColumnsTitleBinding.bind(view, bindingComponent);
      // The layout layout_one_day_weather is served by ItemForcastBinding, a class whose name
      // shares no word with the layout.
      case  calnofen.xiaoxiaotu.com.R.layout.layout_one_day_weather:
        return ItemForcastBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.layout_share_item:
        return LayoutShareItemBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.mine_card_grid_view:
        return MineCardGridViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.mine_card_matts_view:
        return MineCardMattsViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.mine_card_row_view:
        return MineCardRowViewBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.sns_item_square_timeline:
        return SnsItemSquareTimelineBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.sns_mine:
        return SnsMineBinding.bind(view, bindingComponent);
      // The layouts view_article_textstyle and view_item_article_textstyle map to
      // ArticleTextStyleBinding and ArticleItemTextStyleBinding, both dropping the View prefix.
      case  calnofen.xiaoxiaotu.com.R.layout.view_article_textstyle:
        return ArticleTextStyleBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.view_item_article_textstyle:
        return ArticleItemTextStyleBinding.bind(view, bindingComponent);
      case  calnofen.xiaoxiaotu.com.R.layout.view_mat_payment_detail:
        return ViewMatPaymentDetailBinding.bind(view, bindingComponent);
    }
    // Reached for any ID not listed above, including the 0 that getLayoutId returns for an unknown
    // or null tag. The caller gets null instead of an exception and has to check for it.
    return null;
  }

  /**
   * Overload for a layout given as an array of views. It returns null for every input, so none of
   * the layouts here can be bound through the array form of this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * Turns a view tag of the form "layout/<layout name>_0" into that layout's R.layout ID. Matching
   * is exact and case-sensitive. For example, "layout/sns_mine_0" yields R.layout.sns_mine, while
   * "layout/sns_mine_1" or "Layout/sns_mine_0" both yield 0.
   */
  int getLayoutId(String tag) {
    // In Java, a switch on a null String throws NullPointerException, so a null tag is screened
    // out here first.
    if (tag == null) {
      // Uses the same 0 as an unknown tag, so callers see a single "no layout" answer; aapt never
      // assigns 0 to a resource, so it cannot be mistaken for a real layout.
      return 0;
    }
    // A String switch matches by hashCode and then equals, so the order of these cases has no
    // effect on which one matches. It need not follow the order used in getDataBinder.
    switch(tag) {
      // Each tag here is the layout file name with a "layout/" prefix and an "_0" suffix. Adding a
      // layout means adding a tag case here and an ID case in getDataBinder. Without the second,
      // the tag resolves to an ID that then binds to null.
      case "layout/activity_native_video_filter_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_native_video_filter;
      case "layout/item_memory_bg_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_memory_bg;
      case "layout/mine_card_grid_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.mine_card_grid_view;
      case "layout/item_diary_note_moving_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_diary_note_moving;
      // The tag is built from the layout name item_weather, not from its binding class
      // WeatherItemBinding, because the key is the layout file.
      case "layout/item_weather_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_weather;
      case "layout/fm_radio_keyboard_input_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.fm_radio_keyboard_input_view;
      case "layout/mine_card_row_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.mine_card_row_view;
      case "layout/activity_article_edit_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_article_edit;
      case "layout/item_image_sdk_filter_mode_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_image_sdk_filter_mode;
      case "layout/mine_card_matts_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.mine_card_matts_view;
      case "layout/item_common_award_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_common_award;
      case "layout/item_native_video_filter_mode_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_native_video_filter_mode;
      case "layout/item_menses_columns1_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_menses_columns1;
      case "layout/item_memory_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_memory;
      case "layout/activity_media_player_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_media_player;
      case "layout/item_camera_filter_mode_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_camera_filter_mode;
      case "layout/item_media_recorder_filter_mode_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_media_recorder_filter_mode;
      case "layout/activity_weather_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_weather;
      case "layout/activity_image_sdk_filters_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_image_sdk_filters;
      case "layout/fm_radio_bottom_input_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.fm_radio_bottom_input_view;
      case "layout/dialog_pink_diamond_payment_0":
        return  calnofen.xiaoxiaotu.com.R.layout.dialog_pink_diamond_payment;
      case "layout/item_diary_note_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_diary_note;
      case "layout/item_home_news_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_news;
      case "layout/item_memory_top_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_memory_top;
      case "layout/dialog_auto_checkin_0":
        return  calnofen.xiaoxiaotu.com.R.layout.dialog_auto_checkin;
      case "layout/activity_camera_photo_edit_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_camera_photo_edit;
      case "layout/sns_mine_0":
        return  calnofen.xiaoxiaotu.com.R.layout.sns_mine;
      case "layout/item_home_rec_column_header_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_rec_column_header;
      // Likewise keyed by the layout item_home_rec_column_new, although getDataBinder serves it
      // with ItemRecColumnContentBinding.
      case "layout/item_home_rec_column_new_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_rec_column_new;
      case "layout/item_home_news_bigpic_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_news_bigpic;
      case "layout/dialog_new_user_reward_0":
        return  calnofen.xiaoxiaotu.com.R.layout.dialog_new_user_reward;
      case "layout/layout_share_item_0":
        return  calnofen.xiaoxiaotu.com.R.layout.layout_share_item;
      case "layout/item_home_zm_ad_triple_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_zm_ad_triple;
      case "layout/item_auto_checkin_ad_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_auto_checkin_ad;
      case "layout/item_payment_channel_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_payment_channel;
      case "layout/item_home_zm_ad_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_zm_ad;
      case "layout/layout_menses_columns_title_0":
        return  calnofen.xiaoxiaotu.com.R.layout.layout_menses_columns_title;
      case "layout/item_home_feed_video_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_video;
      case "layout/item_card_award_match_gift_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_card_award_match_gift;
      case "layout/dialog_custom_table_payment_0":
        return  calnofen.xiaoxiaotu.com.R.layout.dialog_custom_table_payment;
      case "layout/activity_gpuimage_media_recorder_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_gpuimage_media_recorder;
      case "layout/dialog_mat_payment_0":
        return  calnofen.xiaoxiaotu.com.R.layout.dialog_mat_payment;
      case "layout/item_question_and_answer_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_question_and_answer;
      case "layout/view_mat_payment_detail_0":
        return  calnofen.xiaoxiaotu.com.R.layout.view_mat_payment_detail;
      case "layout/item_fm_history_list_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_fm_history_list;
      case "layout/view_article_textstyle_0":
        return  calnofen.xiaoxiaotu.com.R.layout.view_article_textstyle;
      case "layout/sns_item_square_timeline_0":
        return  calnofen.xiaoxiaotu.com.R.layout.sns_item_square_timeline;
      case "layout/view_item_article_textstyle_0":
        return  calnofen.xiaoxiaotu.com.R.layout.view_item_article_textstyle;
      case "layout/activity_diary_note_create_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_diary_note_create;
      case "layout/item_home_feed_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_feed;
      case "layout/fm_radio_play_status_view_0":
        return  calnofen.xiaoxiaotu.com.R.layout.fm_radio_play_status_view;
      case "layout/item_home_diary_word_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_diary_word;
      case "layout/item_diary_note_cover_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_diary_note_cover;
      case "layout/item_home_feed_ad_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_ad;
      case "layout/activity_video_cover_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_video_cover;
      case "layout/activity_menses_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_menses;
      case "layout/item_home_news_triple_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_news_triple;
      // The tag for layout_one_day_weather leads, through getDataBinder, to ItemForcastBinding.
      // Both links have to be kept together when renaming either side.
      case "layout/layout_one_day_weather_0":
        return  calnofen.xiaoxiaotu.com.R.layout.layout_one_day_weather;
      case "layout/item_card_award_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_card_award;
      case "layout/activity_memory_delete_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_memory_delete;
      case "layout/item_home_feed_triple_0":
        return  calnofen.xiaoxiaotu.com.R.layout.item_home_feed_triple;
      case "layout/activity_image_sdk_filter_crop_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_image_sdk_filter_crop;
      case "layout/activity_fm_radio_0":
        return  calnofen.xiaoxiaotu.com.R.layout.activity_fm_radio;
      case "layout/layout_menses_column_0":
        return  calnofen.xiaoxiaotu.com.R.layout.layout_menses_column;
    }
    // Returned for any tag not listed above. Since getDataBinder has no case for 0, passing this
    // result on yields a null binding.
    return 0;
  }

  /**
   * Returns the property name stored at position id in InnerBrLookup.sKeys, so the numeric id is
   * simply the array index. Worked values: 0 gives "_all", 2 gives "ad", and 96 gives "weight3",
   * the last of the 97 entries.
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked, because indexing outside the array would throw
    // ArrayIndexOutOfBoundsException. For example, -1 and 97 are turned away here and answered
    // with null instead.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        // Null here only ever means "out of range", since every slot in the array holds a non-null
        // string literal.
        return null;
    }
    // A direct array read with no search, so the cost is the same for every id.
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Nested holder for the id-to-name table. Java initializes the class, and so builds the array,
   * the first time its static field is read; in the code shown, that is the first call to
   * convertBrIdToString.
   */
  static class InnerBrLookup {
    /**
     * Each name's position is its id, so entries must stay where they are. Inserting or removing a
     * name shifts the id of every later name, and convertBrIdToString would then return different
     * names for those ids. The strings are returned to callers exactly as written here.
     */
    static String[] sKeys = new String[]{
      "_all",
      "NoteName",
      "ad",
      "answerNode",
      "artilceTextStyle",
      "artilceToolType",
      "award",
      "card",
      "cardAward",
      "checkedPayChannel",
      "checkinNum",
      "checkinResult",
      "coinCenterUrl",
      "coinProductsFinalPrice",
      "coinProductsPrice",
      "content",
      "count",
      "coverPath",
      "currArtilceTextStyle",
      "current",
      "currentMensesType",
      "currentSelectedDay",
      "dateline",
      "dialog",
      "dressDetilBean",
      "entranceNode",
      "fMRadioInfo",
      "feed",
      "filterMode",
      "filterModes",
      "flag",
      "followTimeLine",
      "forecastNode",
      "guideContent",
      "hasExpireTimeData",
      "hasSelected",
      "imMineCard",
      "imageUrl",
      "isDeletedMode",
      "isEditing",
      "isEnd",
      "isNight",
      "isSeiyu",
      "isShowHistory",
      "isSvip",
      "jewelProductsFinalPrice",
      "jewelProductsPrice",
      "loadSuccessShow",
      "mat_open_svip_remark",
      "memorialDay",
      "memoryBg",
      "memoryTag",
      "mensesActivity",
      "mensesArticle",
      "mineCard",
      "myNode",
      "myPinkCoinsCount",
      "myPinkDiamond",
      "myPinkJewelCount",
      "name",
      "news",
      "node",
      "note",
      "noteCover",
      "noticeNode",
      "overdue",
      "own",
      "payWay",
      "payWays",
      "photoPath",
      "position",
      "priceModel",
      "priceSource",
      "productsFinalPrice",
      "productsPrice",
      "recColumnArticles",
      "recommendBean",
      "recommendNode",
      "shareItem",
      "showPrice",
      "showTvQA",
      "snsNode",
      "textStyle",
      "textStyles",
      "title",
      "topicBanner",
      "type",
      "url",
      "useJewel",
      "userReward",
      "using",
      "validCardAwards",
      "vipInfo",
      "weatherNode",
      "weight1",
      "weight2",
      "weight3"
    };

    /**
     * Private, so only this nested class and the enclosing DataBinderMapper can create an
     * instance. The table is meant to be reached only through the static field.
     */
    private InnerBrLookup() {
    }
  }
}
