// Stand-in for the WeChat open SDK's handler of what WeChat sends (a sign-in service, not rebuilt
// here): a(req) takes a request, a(resp) a response.
package com.b.a.a.f;

public interface d {
    void a(com.b.a.a.b.a req);

    void a(com.b.a.a.b.b resp);
}
