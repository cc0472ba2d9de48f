// Stand-in for a WeChat open SDK message whose response has type 26 (a sign-in service, not
// rebuilt here). Only the response's fields that WXEntryActivity reads are here.
package com.b.a.a.c;

public class m {
    public static class b extends com.b.a.a.b.b {
        public String d;
        public String e;
        public String b_3;
        public String f;

        public b() {
            super(26);
        }
    }
}
