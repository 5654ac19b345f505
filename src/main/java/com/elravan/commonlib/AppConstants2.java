package com.elravan.commonlib;

import android.Manifest;

public class AppConstants2 {

    /**
     * Codes must stay distinct so permission results can be told apart. The fields are static and
     * not final, so any code can reassign them.
     */
    public static int audioRequestCode = 102, storageRequestCode = 103, phoneRequestCode = 104,
            extraRequestCode = 105, PERMISSION_REQUEST_FOR_CONTACTS = 106;

    /**
     * The audio group also requests CALL_PHONE.
     */
    public static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CALL_PHONE};
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};

}
