/*
 * Robolectric tests that check the app's packaged manifest and resources against what its code
 * expects. They check that the launch, action and address intents resolve to the screens the code
 * means to open, and that the file provider authority is registered. They also check that the date
 * formats, font sizes and colour arrays parse the way their readers parse them. Both tests use the
 * application context from RuntimeEnvironment.
 */
package calnofen.xiaoxiaotu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void manifestAnswersTheActionsAndAddressesTheCodeStartsScreensWith() {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();

        // getLaunchIntentForPackage gives null when no launcher activity is declared, and the next
        // line then fails with a NullPointerException.
        Intent launch = pm.getLaunchIntentForPackage(pkg);
        // Compares full class names, so the launcher must be LogoScreen directly in the app
        // package.
        assertEquals(pkg + ".LogoScreen", launch.getComponent().getClassName());

        // ActionUtil starts FAction's plain actions and pinksns:// addresses inside the package.
        assertEquals("AddPlanScreen", screenFor(pm, new Intent(FAction.ADD_PLAN_SCREEN).setPackage(pkg)));
        assertEquals("SnsSelectGroupTagActivity",
                screenFor(pm, new Intent(FAction.SNS_SElCETGROUPTAG_ACTIVITY).setPackage(pkg)));
        // View intents carry a parsed FAction address as their data, so the manifest needs
        // matching scheme and host filters as well as the package.
        assertEquals("LoginSreen",
                screenFor(pm, new Intent(Intent.ACTION_VIEW, Uri.parse(FAction.LOGIN_SREEN)).setPackage(pkg)));
        assertEquals("SnsPinkGroupActivity",
                screenFor(pm, new Intent(Intent.ACTION_VIEW, Uri.parse(FAction.SNS_GROUP_FRAGE_DATA)).setPackage(pkg)));

        // FileUtil.getUriForFile asks for this authority.
        ProviderInfo provider = pm.resolveContentProvider("pink.fenfenriji.com.advance.util.io.fileProvider", 0);
        // Checked for null first, so a missing provider fails here with a clear message rather
        // than with a NullPointerException on the next line.
        assertNotNull(provider);
        assertEquals(pkg + ".advance.util.io.MyFileProvider", provider.name);
    }

    @Test
    public void formatsAndListsHoldWhatTheirReadersParse() {
        Resources res = context.getResources();

        // The date wheels hand these formats to String.format with an int.
        assertEquals("05", new NumericWheelAdapter(1, 12, res.getString(R.string.wheel_month)).getItem(4));
        // The wheel's index 0 is its minimum value, so the year format must print 1900 unchanged.
        // The month check above shows index 4 of 1..12 is 5, padded to "05".
        assertEquals("1900", new NumericWheelAdapter(1900, 2049, res.getString(R.string.wheel_year)).getItem(0));

        // CalendarUtil builds SimpleDateFormats from these.
        for (int id : new int[]{R.string.cur_year_date_format, R.string.old_year_date_format,
                R.string.yesterday_time_format, R.string.month_name_format, R.string.month_name_format2,
                R.string.plugins_menses_record_warndig_date}) {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which fails the test; formatting the epoch only shows that
            // the pattern produces some output.
            assertTrue(new SimpleDateFormat(res.getString(id)).format(new Date(0)).length() > 0);
        }

        // Font sizes are parsed with Integer.parseInt, one bad entry fails the whole keyboard.
        List<Integer> sizes = KeyBoardDataTool.getFontSizeList(res.getStringArray(R.array.text_size_array));
        // Exactly six sizes must survive parsing.
        assertEquals(6, sizes.size());

        // Text colours are "r,g,b", one per swatch color1..color26, all different.
        String[] colors = res.getStringArray(R.array.text_color_array);
        assertEquals(26, colors.length);
        Set<Integer> seen = new HashSet<>();
        for (String color : colors) {
            // The colour string itself is the assertion message, so a failure names the bad entry.
            assertEquals(color, 3, color.split(",").length);
            seen.add(TypeCastUtil.rgb2Hex(color));
        }
        // 26 distinct hex values means no two swatches share a colour.
        assertEquals(26, seen.size());
        // Referencing color26 makes the test fail to compile if the last swatch drawable is
        // missing.
        assertTrue(R.drawable.color26 != 0);
    }

    /**
     * Resolves the intent, asserts that some activity answers it, and returns that activity's
     * simple class name, for example "AddPlanScreen" from "a.b.AddPlanScreen".
     */
    private static String screenFor(PackageManager pm, Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, 0);
        assertNotNull(intent.toString(), info);
        ComponentName name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        // lastIndexOf gives -1 when the name has no dot, and +1 then keeps the whole name.
        return name.getClassName().substring(name.getClassName().lastIndexOf('.') + 1);
    }
}
