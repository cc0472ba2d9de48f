// Stand-in for a WeChat open SDK message whose response has type 19 (a sign-in service, not
// rebuilt here). Only the response's fields that WXEntryActivity reads are here.
package com.b.a.a.c;

public class j {
    public static class b extends com.b.a.a.b.b {
        public String d;
        public String e;
        public String b_3;

        public b() {
            super(19);
        }
    }
}
