package com.ss.android.a.a.b;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The download model of the ad download library, as f implements it: ids and texts of the item to
 * download and the flags that steer the download.
 */
public interface c {
    String a();

    long b();

    long c();

    String d();

    String e();

    Map<String, String> f();

    boolean g();

    boolean h();

    boolean i();

    String j();

    boolean k();

    int l();

    String m();

    boolean n();

    String o();

    String p();

    /**
     * The quick-app data of the model, of type com.ss.android.a.a.c.b, written with its full name.
     */
    com.ss.android.a.a.c.b q();

    List<String> r();

    JSONObject s();

    int t();
}
