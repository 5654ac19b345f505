package com.draredex.service;

import com.elravan.commonlib.Switchable;

/**
 * Downloads a new engine library in the background and switches to it once it is saved.
 */
class CoreLibraryUpdater implements Switchable {
    final DraredexVoip voip;
    final String url;

    CoreLibraryUpdater(DraredexVoip voip, String url) {
        this.voip = voip;
        this.url = url;
    }

    public boolean load() {
        return voip.downloadCoreLibrary(url);
    }

    /**
     * A failed download leaves the current engine library in place.
     */
    public void onLoaded(boolean downloaded) {
        if (downloaded) {
            voip.ChangeCoreLibrary();
        }
    }

    /**
     * Nothing to prepare before the download starts.
     */
    public void prepare() {
    }
}
