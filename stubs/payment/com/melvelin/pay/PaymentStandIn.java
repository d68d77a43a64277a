/*
 * Stand-in for the payment service, which is not rebuilt here: it takes the menu id and price and
 * answers unpaid. Only a test's own call of answerPaidForTest makes it answer paid.
 */
package com.melvelin.pay;

/**
 * Returns the last answerPaidForTest value, false by default.
 */
public final class PaymentStandIn {
    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** True when the menu was paid for. */
    public static boolean pay(String menuId, String price) {
        return answerPaid;
    }
}
