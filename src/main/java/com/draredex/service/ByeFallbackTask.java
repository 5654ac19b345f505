package com.draredex.service;

/**
 * ByeCheckTask scheduled on its own timer when the shared one can't be used.
 */
class ByeFallbackTask extends ByeCheckTask {
    /**
     * With the same voip it shares byeSent, so the hang-up goes once.
     */
    ByeFallbackTask(DraredexVoip voip) {
        super(voip);
    }
}
