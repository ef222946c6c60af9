/*
 * Checks under Robolectric that the share callback activity finishes when it is given a response
 * carrying the user-cancel code. The test builds the response bundle, passes it through the SDK's
 * MMessageActV2 to this app's own package, and takes the intent that send started from the shadow
 * application. It then launches WXEntryActivity with that intent. The class-name assertion
 * confirms the SDK routed the answer to that activity before it is built.
 */
package calnofen.xiaoxiaotu.com.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aCancelledShareClosesTheCallbackPage() {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat's answer to a share the user cancelled, delivered the way WeChat delivers it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Using this app's own package as the target makes send address the intent to a component
        // of this app.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the start rather than performing it; getNextStartedActivity returns
        // null if send started nothing, and the next line would then throw.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        // setup runs create, start and resume, so isFinishing reports whether finish was called
        // anywhere in those steps.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        assertTrue(activity.isFinishing());
    }
}
