package co.talrolor.surface.allbdnewspapers.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class FBInstanceIdService extends FirebaseInstanceIdService {
	
	/*
	 *  On token refresh, subscribe for the BreakingNews topic.
	 */
	
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
		try {
	        // A sender must use exactly this topic name to reach this app.
	        FirebaseMessaging.getInstance().subscribeToTopic("BreakingNews_allbdnewspapers");
		}catch(Exception e){
			e.printStackTrace();
		}

    }

}
