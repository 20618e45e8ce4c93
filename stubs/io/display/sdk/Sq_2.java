package io.display.sdk;

import io.display.sdk.A.H.g_2;

/**
 * Stand-in of the display.io SDK, which can't be had here (the callers reach it under its shrunk
 * names): the SDK's event listener. b() is "initialised", b(id) "initialisation failed", c(id)
 * "shown", d(id) and g(id) "closed", e(id) "no fill", f(id) "failed to show", h(id) "clicked",
 * i(id) "ready" and a(id, reward) "rewarded".
 */
public abstract class Sq_2 {

    public void a(String placementId, g_2.A_2 rewardInfo) {
    }

    public void b() {
    }

    public void b(String placementId) {
    }

    public void c(String placementId) {
    }

    public void d(String placementId) {
    }

    public void e(String placementId) {
    }

    public void f(String placementId) {
    }

    public void g(String placementId) {
    }

    public void h(String placementId) {
    }

    public void i(String placementId) {
    }
}
