/*
 * Shows a no-connection screen whose whole root layout acts as a retry button. Each tap checks
 * connectivity through NetworkStatus, then either starts MainActivity or shows a danger toast with
 * the no-internet message.
 */
package co.talrolor.surface.allbdnewspapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import co.talrolor.surface.allbdnewspapers.helper.NetworkStatus;
import co.talrolor.surface.allbdnewspapers.helper.Toast;

public class NoNetworkActivity extends AppCompatActivity {
    private LinearLayout activity_no_network;
    private Context CTX;

    public void handleNetworkStatus() {
        // On success this screen is not finished, so it stays beneath MainActivity in the back
        // stack.
        if (NetworkStatus.isConnected(this.CTX)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Toast.danger(this.CTX, this.CTX.getResources().getString(R.string.No_internet_connection));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Animate
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Load Layout
        setContentView(R.layout.activity_no_network);

        //Context
        CTX = this;

        // The click listener is attached after CTX is assigned, which matters because
        // handleNetworkStatus reads CTX.
        activity_no_network = (LinearLayout) findViewById(R.id.activity_no_network);
        activity_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle network click
                handleNetworkStatus();
            }
        });
    }
}
