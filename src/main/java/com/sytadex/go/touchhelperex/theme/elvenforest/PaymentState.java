/*
 * Holds a theme id and a numeric state. Only codes 2, 3, 5 and 6 have predicates (active, pending,
 * rejected, expired), so the default 0 matches none of them.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

public class PaymentState {
    public String themeId = null;
    public int state = 0;
    public boolean isActive() {
        return state == 2;
    }
    public boolean isPending() {
        return state == 3;
    }
    public boolean isRejected() {
        return state == 5;
    }
    public boolean isExpired() {
        return state == 6;
    }
}
