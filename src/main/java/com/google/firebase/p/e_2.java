package com.google.firebase.p;

public final class e_2 {
    /**
     * Returns null instead of failing when the referenced class cannot be loaded at runtime.
     */
    public static String a() {
        try {
            return i.e_2.e.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
