package http;

public final class ExpectContinue {
    /**
     * The wait for continue time is 3000.
     */
    public ExpectContinue() {
        int waitForContinueTime = 3000;
    }
}
