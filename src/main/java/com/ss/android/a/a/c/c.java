/*
 * Plain holder with public fields, built by nested builder a from a Context, four strings, a flag,
 * a Drawable, a listener b and a View. The private constructor copies the builder's values into
 * the public fields, which callers can then change directly.
 */
package com.ss.android.a.a.c;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class c {
    public boolean f = true;
    public Context a_4;
    public String b;
    public String c_4;
    public String d;
    public String e;
    public Drawable g;
    public b h;
    public View i;

    /**
     * Names shift on copy: the context goes to a_4, the builder's c, d, e and f (set by a, b, c
     * and d) go to b, c_4, d and e, g goes to f, h to g, i to h, and the builder's public view a
     * goes to i.
     */
    private c(a a1) {
        a_4 = a1.b;
        b = a1.c;
        c_4 = a1.d;
        d = a1.e;
        e = a1.f;
        // The builder's g defaults to false and overwrites the field's true initializer, so f ends
        // up false unless a(true) was called.
        f = a1.g;
        g = a1.h;
        h = a1.i;
        i = a1.a;
    }

    /**
     * Listener with three methods, each given the DialogInterface concerned.
     */
    public interface b {
        void a(DialogInterface p0);

        void b(DialogInterface p0);

        void c(DialogInterface p0);
    }

    public static final class a {
        /**
         * This field is public and has no setter, so the view is assigned directly on the builder
         * before a() builds.
         */
        public View a;
        private String c;
        private String d;
        private String e;
        private String f;
        private boolean g;
        private Drawable h;
        private b i;
        private Context b;

        public a(Context b1) {
            b = b1;
        }

        public a a(String c1) {
            c = c1;
            return this;
        }

        public a b(String d) {
            this.d = d;
            return this;
        }

        public a c(String e) {
            this.e = e;
            return this;
        }

        public a d(String f) {
            this.f = f;
            return this;
        }

        public a a(boolean g) {
            this.g = g;
            return this;
        }

        public a a(Drawable h) {
            this.h = h;
            return this;
        }

        public a a(b i) {
            this.i = i;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
