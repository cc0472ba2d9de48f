// Stand-in for a WeChat open SDK message whose response has type 1 (a sign-in service, not
// rebuilt here). Only the response's fields that WXEntryActivity reads are here.
package com.b.a.a.d;

public class c {
    public static class b extends com.b.a.a.b.b {
        public String e;

        public b() {
            super(1);
        }
    }
}
