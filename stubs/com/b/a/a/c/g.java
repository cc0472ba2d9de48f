// Stand-in for a WeChat open SDK message whose response has type 18 (a sign-in service, not
// rebuilt here). Only the response's fields that WXEntryActivity reads are here.
package com.b.a.a.c;

public class g {
    public static class b extends com.b.a.a.b.b {
        public String d;
        public String e;
        public int f;
        public String g;
        public String h;

        public b() {
            super(18);
        }
    }
}
