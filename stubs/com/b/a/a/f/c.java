// Stand-in for the WeChat open SDK's API object (a sign-in service, not rebuilt here). a() reads
// an intent as WeChat would send it here, with the extras named below, builds the request or the
// response of the class that its type needs and hands it to the handler.
package com.b.a.a.f;

import android.content.Intent;

public class c {
    public static final String EXTRA_RESPONSE = "wx_response";
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_ERRCODE = "wx_errcode";
    public static final String EXTRA_CODE = "wx_code";

    public void a(Intent intent, d handler) {
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (!intent.getBooleanExtra(EXTRA_RESPONSE, false)) {
            handler.a(new com.b.a.a.b.a(type));
            return;
        }
        com.b.a.a.b.b resp;
        switch (type) {
            case 1:
                com.b.a.a.d.c.b login = new com.b.a.a.d.c.b();
                login.e = intent.getStringExtra(EXTRA_CODE);
                resp = login;
                break;
            case 18:
                resp = new com.b.a.a.c.g.b();
                break;
            case 19:
                resp = new com.b.a.a.c.j.b();
                break;
            case 25:
                resp = new com.b.a.a.c.n.b();
                break;
            case 26:
                resp = new com.b.a.a.c.m.b();
                break;
            default:
                resp = new com.b.a.a.b.b(type);
                break;
        }
        resp.a = intent.getIntExtra(EXTRA_ERRCODE, 0);
        handler.a(resp);
    }
}
