/*
 * Takes a snapshot of app and device details when constructed: the fixed client name android, the
 * version code, the store, a phone flag, an install id and the selected canteen id. Every field is
 * final, and Gson writes the install id under the key install-id.
 */
package de.LandaTro.MensaPlan.Model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Helper.Version;
import de.LandaTro.MensaPlan.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Statistic {
    private final String client;
    public String getClient() { return client; }

    private final int version;
    public int getVersion() { return version; }

    private final String store;
    public String getStore() { return store; }

    private final boolean phone;
    public boolean isPhone() {return phone;}

    @SerializedName("install-id")
    private final String installId;
    public String getInstallId() { return installId; }

    private final String canteen;
    public String getCanteen() { return canteen; }

    public Statistic(final Context context) {
        this.client = "android";
        this.version = Version.getVersionCode(context);
        this.store = Version.getStore(context);
        // Read from a boolean resource, so its value depends on which resource set the device
        // selects.
        this.phone = context.getResources().getBoolean(R.bool.phone);
        this.installId = Version.getInstallId(context);
        this.canteen = Settings.getSelectedMensaId(context);
    }
}
