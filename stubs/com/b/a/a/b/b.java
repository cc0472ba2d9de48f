// Stand-in for the WeChat open SDK's base response (a sign-in service, not rebuilt here).
// The field a is the errcode and a() the response's type.
package com.b.a.a.b;

public class b {
    public int a;
    private final int type;

    public b(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }
}
