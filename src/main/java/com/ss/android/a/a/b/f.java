/*
 * Immutable value holder implementing c that can only be filled through its nested builder a. The
 * builder collects values, and its a() passes itself to the private constructor, which copies
 * every field. The interface methods then read those fields back. Several accessors return fixed
 * values instead of stored fields, and some accessor letters differ from the field they read.
 */
package com.ss.android.a.a.b;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class f implements c {
    private long b;
    private long c;
    private String a_4;
    private String d;
    private String e;
    private Map<String, String> f_3;
    private boolean g;
    private boolean h;
    private boolean i;
    private boolean j;
    private boolean k;
    private String l;
    private String m;
    private String n;
    private boolean o;
    private int p;
    private String q;

    /**
     * The builder's a, b, c and f are stored here as b, c, a_4 and f_3, so b() returns the
     * builder's a and a() returns its c.
     */
    private f(a a1) {
        b = a1.a;
        c = a1.b;
        a_4 = a1.c;
        d = a1.d;
        e = a1.e;
        f_3 = a1.f;
        g = a1.g;
        h = a1.h;
        i = a1.i;
        j = a1.j;
        k = a1.k;
        l = a1.l;
        m = a1.m;
        n = a1.n;
        o = a1.o;
        p = a1.p;
        q = a1.q;
    }

    @Override
    public long b() {
        return b;
    }

    @Override
    public long c() {
        return c;
    }

    @Override
    public String a() {
        return a_4;
    }

    @Override
    public String d() {
        return d;
    }

    @Override
    public String e() {
        return e;
    }

    @Override
    public Map<String, String> f() {
        return f_3;
    }

    @Override
    public boolean g() {
        return g;
    }

    @Override
    public boolean h() {
        return h;
    }

    @Override
    public boolean i() {
        return i;
    }

    /**
     * From here the letters shift: j() reads l, k() reads o, l() reads p, m() reads q, and p()
     * reads n.
     */
    @Override
    public String j() {
        return l;
    }

    @Override
    public boolean k() {
        return o;
    }

    @Override
    public int l() {
        return p;
    }

    @Override
    public String m() {
        return q;
    }

    /**
     * The remaining accessors ignore the builder: n() is false, o(), q(), r() and s() are null,
     * and t() is 0.
     */
    @Override
    public boolean n() {
        return false;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public String p() {
        return n;
    }

    @Override
    public com.ss.android.a.a.c.b q() {
        return null;
    }

    @Override
    public List<String> r() {
        return null;
    }

    @Override
    public JSONObject s() {
        return null;
    }

    @Override
    public int t() {
        return 0;
    }

    /**
     * g, h, j and k start true and i starts false. Only c, g, h and l have setters, so the other
     * values keep Java defaults of 0, null or false; for example, b() and c() of a built object
     * return 0.
     */
    public static class a {
        private long a;
        private long b;
        private String c;
        private String d;
        private String e;
        private Map<String, String> f;
        private String l;
        private String m;
        private String n;
        private boolean o;
        private int p;
        private String q;
        private boolean g = true;
        private boolean h = true;
        private boolean i = false;
        private boolean j = true;
        private boolean k = true;

        public a a(String c1) {
            c = c1;
            return this;
        }

        /**
         * Overloads differ by argument type: a(String) sets c, a(boolean) sets g, b(boolean) sets
         * h and b(String) sets l, and each returns this for chaining.
         */
        public a a(boolean g) {
            this.g = g;
            return this;
        }

        public a b(boolean h) {
            this.h = h;
            return this;
        }

        public a b(String l) {
            this.l = l;
            return this;
        }

        /**
         * Each call creates a new object from the current values, so the builder can be changed
         * and reused for later builds.
         */
        public f a() {
            return new f(this);
        }
    }
}
