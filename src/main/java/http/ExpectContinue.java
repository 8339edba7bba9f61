package http;

import j2.d0_2;

public final class ExpectContinue {
    /**
     * 3000 is passed to d0_2.y under the label "Wait for continue time".
     */
    public ExpectContinue() {
        d0_2.y(3000, "Wait for continue time");
    }
}
