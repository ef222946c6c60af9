/*
 * Resolves each keyboard and store text by resource name at runtime through the context held by
 * BqmmManager, so an app supplies or replaces a text just by defining a string of that name.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.content.Context;

import com.ixdetec.bqmmsdk.manager.BqmmManager;

/**
 * The texts of the emoji keyboard and store, read from the app's string resources by name
 * ("bqmm_..."). A missing resource shows its name.
 */
public final class StringResources {

    static String text(String name) {
        Context context = BqmmManager.getInstance().getContext();
        // getIdentifier searches under the app's own package name, so the string has to end up in
        // the app's merged resources; an id of 0 means no such resource.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /**
     * Each field is filled once, when this class is first used, by a call to text; so BqmmManager
     * must already hold a context then, and the texts keep the values read at that moment.
     */
    public static final class ResourceKeys {
        /**
         * For example, when no bqmm_download string exists, download holds the text bqmm_download
         * itself.
         */
        public static final String download = text("bqmm_download");
        public static final String downloaded = text("bqmm_downloaded_label");
        public static final String downloading = text("bqmm_downloading");
        public static final String downloadComplete = text("bqmm_download_complete");
        public static final String networkUnavailable = text("bqmm_network_unavailable");
        public static final String mobileNetworkTip = text("bqmm_mobile_network_tip");
        public static final String refreshButtonText = text("bqmm_refresh_button_text");
        public static final String failedGetPackageText = text("bqmm_failed_get_package_text");
        public static final String deletePackageText = text("bqmm_delete_package_text");
        public static final String deleteButtonText = text("bqmm_delete_button_text");
        public static final String emptyPackageListText = text("bqmm_empty_package_list_text");
        public static final String noPackageHint = text("bqmm_no_package_hint");
        public static final String packageListTitle = text("bqmm_package_list_title");
        public static final String storeTitleText = text("bqmm_store_title_text");
        public static final String packageDetailTitle = text("bqmm_package_detail_title");
        public static final String packageSettingTitle = text("bqmm_package_setting_title");
        public static final String serviceDeclarationTitle = text("bqmm_service_declaration_title");
        public static final String categoryTitleText = text("bqmm_category_title_text");
        public static final String sortText = text("bqmm_sort_text");
        public static final String sortFinishText = text("bqmm_sort_finish_text");
        public static final String sortHintText = text("bqmm_sort_hint_text");
        public static final String sourceLabelText = text("bqmm_source_label_text");
        public static final String footerText = text("bqmm_footer_text");
        public static final String footerHintText = text("bqmm_footer_hint_text");
    }
}
