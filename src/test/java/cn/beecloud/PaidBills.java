package cn.beecloud;

/** Lets a test have the BeeCloud stand-in answer paid (and back to unpaid afterwards), and read what it was asked. */
public final class PaidBills {

    private PaidBills() {
    }

    public static void set(boolean paid) {
        BCPay.paid = paid;
    }

    /** The amount of the latest payment request, in fen. */
    public static int totalFee() {
        return BCPay.totalFee;
    }
}
