/*
 * Checks that the package-sorting screen saves a new order after a drag sequence that ends with a
 * drop in place. The test sets a signed-in user, loads the store, and shows two packages: the
 * current first package, expected to be the preset, and a new "second". It launches the activity
 * and reads the content view and the list's drop listener by reflection. Then it performs two
 * drops and clicks the sort title, whose view id comes from a name-to-id map kept in the header
 * divider's tag.
 */
package com.valnezo.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.ui.EmojiCategoryView;
import com.ixdetec.bqmmsdk.utils.widget.EmojiListView;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DTStorePackageSortingActivityTest {

    @Test
    public void aPackageDroppedBackInPlaceAfterAMoveStillSavesTheNewOrder() {
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        ValnezoStore.load();
        // The preset's guid is read so the final check can compare by guid. The list below keeps
        // the current first showing package on top, and the last assertion expects that package to
        // be this preset.
        String preset = DensityUtil.getPresetPackage().getGuid();
        EmojiPackage second = new EmojiPackage();
        second.setGuid("second");
        second.setName("Second");
        EmojiPackageManager.getInstance().setShowingPackages(
                Arrays.asList(EmojiPackageManager.getInstance().getShowingPackages().get(0), second));

        DTStorePackageSortingActivity sorting = Robolectric.buildActivity(DTStorePackageSortingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageSortingActivity.class)).setup().get();
        // The field names are read by reflection, so they must match the private fields' names
        // exactly.
        EmojiCategoryView view = ReflectionHelpers.getField(sorting, "contentView");
        EmojiListView.DropListener drop = ReflectionHelpers.getField(view.itemList, "dropListener");
        // The second package is dragged to the top, then the top one is picked up and let go in place.
        drop.drop(1, 0);
        // A drop from 0 to 0 leaves the order unchanged; the test requires that it does not undo
        // the earlier move.
        drop.drop(0, 0);
        // Unchecked cast: the tag is expected to hold a map from view names to ids.
        Map<String, Integer> ids = (Map<String, Integer>) view.headerDivider.getTag();
        // Clicking the sort title is what writes the order back to EmojiPackageManager.
        sorting.findViewById(ids.get("titleViewTextViewSort")).performClick();

        List<EmojiPackage> saved = EmojiPackageManager.getInstance().getShowingPackages();
        assertEquals("second", saved.get(0).getGuid());
        assertEquals(preset, saved.get(1).getGuid());
    }
}
