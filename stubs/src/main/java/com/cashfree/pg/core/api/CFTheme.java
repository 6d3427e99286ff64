// Stand-in for the core SDK's checkout theme: the bar's colour string.
package com.cashfree.pg.core.api;

public class CFTheme {
    private final String navigationBarBackgroundColor;

    public CFTheme(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }
}
