package com.evdevan.xunsmart.resources;

/**
 * Layout identifiers held as int compile-time constants, like the other classes of this package.
 */
public final class LayoutRes {
    public static final int main = 2131427559;
}
