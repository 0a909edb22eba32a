package com.alipay;

/**
 * Stand-in for the Alipay payment SDK, a billing service that can't be had here. It takes an
 * order and pays nothing: every order ends unpaid, unless a test itself calls setPaid(true).
 */
public final class Alipay {
    private static volatile boolean paid;

    private Alipay() {
    }

    /** For tests only: whether the orders that follow end paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Runs the payment of the order, blocking; true when it was paid. */
    public static boolean pay(String orderInfo) {
        return paid;
    }
}
