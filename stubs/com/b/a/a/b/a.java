// Stand-in for the WeChat open SDK's base request (a sign-in service, not rebuilt here).
// a() is the request's type.
package com.b.a.a.b;

public class a {
    private final int type;

    public a(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }
}
