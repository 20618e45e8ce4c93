package io.display.sdk.A.H;

/**
 * Stand-in of the display.io SDK, which can't be had here: rewarded placements and their reward.
 */
public class g_2 {

    /** A reward: its name (a()) and amount (b()). */
    public static class A_2 {

        private final String name;
        private final int amount;

        public A_2(String name, int amount) {
            this.name = name;
            this.amount = amount;
        }

        public String a() {
            return name;
        }

        public int b() {
            return amount;
        }
    }
}
