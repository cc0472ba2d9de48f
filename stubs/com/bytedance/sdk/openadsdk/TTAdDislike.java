// Stand-in for the ad SDK's dislike dialog (an ad service, not rebuilt here). TTAdFactory only
// declares a field of this type.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
}
