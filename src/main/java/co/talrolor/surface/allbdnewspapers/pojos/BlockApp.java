/*
 * Parses a JSON string once, in the constructor, into fields that are only read through getters.
 * The opt calls give false for a missing or non-boolean key and the given null for a missing
 * string; text that is not valid JSON is only printed, and every field stays false or null.
 */
package co.talrolor.surface.allbdnewspapers.pojos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block-app notice read from the server's JSON answer; missing keys read as false or null.
 */
public class BlockApp {

    private boolean block_user;
    private boolean block_pro_user;
    private String title;
    private String description;
    private boolean skippable;
    private String package_id;

    public BlockApp(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            block_user = jsonObject.optBoolean("block_user");
            block_pro_user = jsonObject.optBoolean("block_pro_user");
            // With null as the fallback, a missing key reads as null instead of optString's usual
            // default.
            title = jsonObject.optString("title", null);
            description = jsonObject.optString("description", null);
            skippable = jsonObject.optBoolean("skippable");
            package_id = jsonObject.optString("package_id", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isBlock_user() {
        return block_user;
    }

    public boolean isBlock_pro_user() {
        return block_pro_user;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public String getPackage_id() {
        return package_id;
    }
}
