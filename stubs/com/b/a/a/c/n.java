// Stand-in for a WeChat open SDK message whose response has type 25 (a sign-in service, not
// rebuilt here). Only the response's fields that WXEntryActivity reads are here.
package com.b.a.a.c;

public class n {
    public static class b extends com.b.a.a.b.b {
        public String e;
        public int f;

        public b() {
            super(25);
        }
    }
}
