// Stand-in for SMSSDK (not served by any registry): receives the outcome of SMSSDK's calls on the
// main thread once registered with SMSSDK.registerEventHandler.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * event: SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE; result:
     * SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data: Boolean (code requested, false = a code was
     * sent rather than the number verified at once), a HashMap of country and phone (code
     * accepted) or a Throwable (error).
     */
    public abstract void afterEvent(int event, int result, Object data);
}
