package cn.beecloud;

/** Lets a test have the BeeCloud stand-in answer paid (and back to unpaid afterwards). */
public final class PaidBills {

    private PaidBills() {
    }

    public static void set(boolean paid) {
        BCPay.paid = paid;
    }
}
