package calnofen.xiaoxiaotu.com.advance.util.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FFResponseCodeUtilTest {

    @Test
    public void onlyLoginAndTokenErrorsAskForANewLogin() {
        assertTrue(FFResponseCodeUtil.haveRestartLogin("SA010"));
        assertTrue(FFResponseCodeUtil.haveRestartLogin("003"));
        assertFalse(FFResponseCodeUtil.haveRestartLogin("SA001"));
        assertFalse(FFResponseCodeUtil.haveRestartLogin("006"));
        assertFalse(FFResponseCodeUtil.haveRestartLogin(null));
    }
}
