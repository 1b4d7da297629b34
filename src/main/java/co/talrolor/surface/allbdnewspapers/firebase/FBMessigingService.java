/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived resets
 * the per-message fields, copies the m-prefixed payload keys into them, and fills a fresh
 * NotificationCompat builder; the mCat value then picks which activity a tap opens. When mIcon or
 * mImage is given, Volley downloads the bitmap asynchronously and the callbacks finish that same
 * builder, so posting can happen after the method has returned. Every notification is posted under
 * id 0 and every pending intent uses request code 101, so a new message replaces the notification
 * shown before it.
 */
package co.talrolor.surface.allbdnewspapers.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.talrolor.surface.allbdnewspapers.HandleRedirectionActivity;
import co.talrolor.surface.allbdnewspapers.MainActivity;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.WebViewActivity;
import co.talrolor.surface.allbdnewspapers.application.Newspaper;
import co.talrolor.surface.allbdnewspapers.network.VolleySingleton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FBMessigingService extends FirebaseMessagingService{

    /**
     * Reset to these initial values at each message, so a key missing from one payload never
     * takes the value of an earlier message.
     */
    private String largeIcon = null;
    private String title = null;
    private String text = null;
    private String image = null;
    private String url = null;
    private Boolean autoCancel = true;
    private Boolean enableSound = false;
    private String category = "info";

    /**
     * Replaced at every message; the image callbacks reach this message's builder through the
     * final local below, not through this field.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Read directly by the image callbacks when they post, so it is set before any download is
     * queued.
     */
    private NotificationManager notificationManager;

    @SuppressWarnings("FieldCanBeLocal")
    private int smallIcon;

    /**
     * Accepted mCat values, compared with equalsIgnoreCase, so "BN" or "Info" also match; "info"
     * is also what category falls back to when mCat is absent.
     */
    private final static String INFO = "info";
    private final static String UPDATE = "update";
    private final static String BREAKING_NEWS = "bn";
    private final static String MARKETING_CONTENTS = "mc";
    private final static String MARKETING_APPS = "ma";

    /*
     * Process remote messages.
     * Get drawing info, text, action, autocancel,
     * notification sound etc and process.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        largeIcon = null; title = null; text = null; image = null; url = null;
        autoCancel = true; enableSound = false; category = INFO;
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A new builder per message keeps the style, sound and ongoing flag of an earlier
            // notification from carrying over.
            notificationBuilder = new NotificationCompat.Builder(this);
            // The downloads below finish this message's own builder, even after a newer message.
            final NotificationCompat.Builder builder = notificationBuilder;


            // Notification creating payload

            Map<String, String> customMap = remoteMessage.getData();
            // Each key is read only when present, so an absent key keeps the value set by the
            // reset above.
            if (customMap.containsKey("mIcon")) {
                largeIcon = customMap.get("mIcon");
            }
            if (customMap.containsKey("mTitle")) {
                title = customMap.get("mTitle");
            }
            if (customMap.containsKey("mText")) {
                text = customMap.get("mText");
            }
            if (customMap.containsKey("mImage")) {
                image = customMap.get("mImage");
            }
            if (customMap.containsKey("mUrl")) {
                url = customMap.get("mUrl");
            }
            if (customMap.containsKey("mCat")) {
                category = customMap.get("mCat");
            }
            if (customMap.containsKey("mAutoCancel")) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text,
                // such as "yes" or "1", gives false, which for mAutoCancel makes the notification
                // ongoing.
                autoCancel = Boolean.valueOf(customMap.get("mAutoCancel"));
            }

            if (customMap.containsKey("mEnableSound")) {
                enableSound = Boolean.valueOf(customMap.get("mEnableSound"));
            }

            // A payload without mTitle produces no notification.
            if (title == null) {
                return;
            }

            notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
            notificationBuilder.setAutoCancel(autoCancel);

            // An ongoing notification cannot be swiped away, and with auto-cancel off it also
            // stays after being tapped, so it remains until cancelled by code.
            if (!autoCancel){
                notificationBuilder.setOngoing(true);
            }

            notificationBuilder.setContentTitle(title);

            if (text != null) {
                notificationBuilder.setContentText(text);
            }

            //Set notification sound
            if (enableSound) {
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(defaultSoundUri);

            }

            // The launcher icon is set first as the fallback; a downloaded mIcon replaces it on
            // the builder, so it shows only in a notification built after that download has
            // finished.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(Newspaper.getAppContext().getResources(),
                    R.mipmap.ic_launcher));

            // If largeIcon is not null.
            if (largeIcon != null) {
                // Max width and height of 0 keep the decoded size, and RGB_565 stores two bytes
                // per pixel instead of four; the empty error listener leaves the launcher icon in
                // place.
                ImageRequest imageRequest = new ImageRequest(largeIcon, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        builder.setLargeIcon(response);
                    }
                }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                VolleySingleton.getRequestQueue().add(imageRequest);
            }

            Intent intent = null;

            // Pick the activity to open by category.
            if(category.equalsIgnoreCase(INFO)){
                intent = new Intent(this,MainActivity.class);
            }

            else if(category.equalsIgnoreCase(UPDATE)){
                intent = new Intent(this,HandleRedirectionActivity.class);
                intent.putExtra("category",UPDATE);
            }

            else if(category.equalsIgnoreCase(BREAKING_NEWS) || category.equalsIgnoreCase(MARKETING_CONTENTS)){
                // Both bn and mc open the URL in WebViewActivity and only bn adds the interstitial
                // flag; without mUrl both fall back to the main screen.
                if(url != null) {
                    intent = new Intent(this,WebViewActivity.class);
                    intent.putExtra("url",url);

                    if(category.equalsIgnoreCase(BREAKING_NEWS)){

                        intent.putExtra("enableIntAds",true); //Enable interstitial ads for breaking news
                    }
                }

                else {
                    intent = new Intent(this,MainActivity.class);
                }
            }

            else if(category.equalsIgnoreCase(MARKETING_APPS)){

                //If url is null, start MainActivity
                if(url != null) {
                    // For ma the URL goes to HandleRedirectionActivity together with the category
                    // instead of to a web view.
                    intent = new Intent(this,HandleRedirectionActivity.class);
                    intent.putExtra("category",MARKETING_APPS);
                    intent.putExtra("url",url);
                } else {
                    intent = new Intent(this,MainActivity.class);
                }
            }

            intent.putExtra("cancelNotification",true); //Flag to cancel all notifications if application is started.
            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task, so a tap does not stack another copy on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 101 is fixed and FLAG_ONE_SHOT is used, so the pending intent can be
            // fired only once; FLAG_CANCEL_CURRENT keeps an earlier notification's extras out of it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);

            // If image is present, fetch it and show as notification.
            if (image != null) {
                // With an image the notification waits for the download: it is posted only from
                // one of the two callbacks below, so nothing shows until the request succeeds or
                // fails.
                ImageRequest imageRequest = new ImageRequest(image, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response));
                        // Id 0 is shared by every path, so this replaces whatever notification
                        // this service posted last.
                        notificationManager.notify(0, builder.build());
                    }
                }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without the image the notification is still posted.
                        notificationManager.notify(0, builder.build());
                    }
                });

                VolleySingleton.getRequestQueue().add(imageRequest);
            } else {
                if (text != null){
                    // BigTextStyle lets the expanded notification show the whole text instead of
                    // one truncated line.
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
                    notificationManager.notify(0, notificationBuilder.build());
                } else {
                    notificationManager.notify(0, notificationBuilder.build());
                }
            }
        }catch(Exception e){
            // Failures are only logged, and the message is dropped with no notification unless one
            // was already posted.
            e.printStackTrace();
        }
    }
}
