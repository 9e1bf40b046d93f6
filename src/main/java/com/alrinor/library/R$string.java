/*
 * Holds integer identifiers for string resources read through Context.getString: the request and
 * version-check URLs, the app ids and auth keys used to sign requests, the channel, and
 * user-facing load-state and error labels.
 */
package com.alrinor.library;

public final class R$string {
    public static final int app_channel = 2131099704;
    public static final int app_id = 2131099705;
    public static final int app_id_check_version = 2131099708;
    public static final int app_name = 2131099696;
    public static final int auth_key = 2131099706;
    public static final int auth_key_check_version = 2131099709;
    public static final int label_system_error = 2131099702;
    public static final int load_loadfail = 2131099699;
    public static final int load_loading = 2131099698;
    public static final int load_nodata = 2131099701;
    public static final int load_success = 2131099700;
    public static final int load_unnet = 2131099697;
    public static final int url_check_version = 2131099707;
    public static final int url_root = 2131099703;
}
