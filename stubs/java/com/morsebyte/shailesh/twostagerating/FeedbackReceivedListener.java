// Stand-in for TwoStageRate's FeedbackReceivedListener: receives the text of the feedback box.
package com.morsebyte.shailesh.twostagerating;

public interface FeedbackReceivedListener {
    void onFeedbackReceived(String feedback);
}
