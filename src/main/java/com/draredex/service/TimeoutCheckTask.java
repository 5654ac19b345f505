/*
 * Timer task that checks whether DraredexVoip got an expected reply, chosen by checkType; any
 * other value does nothing. Brand info retries initiateEngine up to maxRetries. An invite still
 * current and not ringing is torn down with a BYE. Registration counts attempts up to maxRegChecks
 * and then reports a timeout. Counters live on the shared DraredexVoip, so separate task instances
 * build on one another's counts.
 */
package com.draredex.service;

import com.elravan.commonlib.AppConstants;

import java.util.TimerTask;

class TimeoutCheckTask extends TimerTask {

    final DraredexVoip voip;
    final int checkType;
    final String callId;

    TimeoutCheckTask(DraredexVoip voip, int checkType, String callId) {
        this.voip = voip;
        this.checkType = checkType;
        this.callId = callId;
    }

    // checkType 1: brand info, 2: invite response, 4: registration info
    public void run() {
        // 1 is passed for PBX calls and reset to 0 below for any other call.
        int byeExtension = 1;
        if (checkType == 1) {
            voip.commonLib.logTagged("Checking for brandinfo ", "TIMEDOUTCHECK");
            // Either success or an exhausted counter resets retryCounter to 0. With maxRetries 3,
            // runs seeing 0, 1 and 2 restart the engine, and a run seeing 3 stops.
            if (voip.brandInfoReceived || voip.retryCounter >= voip.maxRetries) {
                voip.commonLib.logTagged("GOT BRANDINFO " + voip.brandInfoReceived, "TIMEDOUTCHECK");
                voip.commonLib.logTagged("TRY VAL  " + voip.retryCounter + " maxTRY " + voip.maxRetries, "TIMEDOUTCHECK");
                voip.retryCounter = 0;
                return;
            }
            voip.commonLib.logTagged("brandinfocb not called ", "TIMEDOUTCHECK");
            voip.retryCounter++;
            voip.initiateEngine();
        } else if (checkType == 2) {
            voip.commonLib.logTagged("Checking for brandinfo ", "TIMEDOUTCHECK");
            String lastCid = "";
            // An exception here leaves lastCid empty, so a non-empty callId fails the match below
            // and the check returns.
            try {
                lastCid = voip.getCallItem("").callId;
            } catch (Exception e) {

            }
            // A ringing call or a newer latest id clears pendingCount and leaves the call alone;
            // ids are compared ignoring case.
            if (voip.callRinging || !callId.equalsIgnoreCase(lastCid)) {
                voip.pendingCount = 0;
                return;
            }
            // getCallItem(callId) must return an item, since its pbx flag picks the BYE sender
            // after the teardown steps.
            CallItem item = voip.getCallItem(callId);
            voip.commonLib.logTagged("INVITE RESPONSE NOT FOUND ", "TIMEDOUTCHECK");
            DraredexVoip.callState = 0;
            voip.setBluetoothOn(false);
            voip.stopRinger();
            voip.sendCallBroadcast(callId, "Call Ended", 900);
            voip.cancelAudioFocus();
            // A PBX call sends BYE with pbxUserName and extension flag 1, any other call with
            // userName and 0.
            if (!item.pbx) {
                byeExtension = 0;
            }
            DraredexVoip.sendBye(item.pbx ? voip.pbxUserName : voip.userName, item.callId, byeExtension);
        } else if (checkType == 4) {
            voip.commonLib.logTagged("Checking for REGINFO ", "TIMEDOUTCHECK");
            // Once regCheckCount reaches maxRegChecks without registration, reports a timeout with
            // Req_Time_Out; otherwise counts one more attempt.
            if (voip.registrationReady || voip.regCheckCount >= voip.maxRegChecks) {
                // Success returns silently with regCheckCount unchanged; only the exhausted path
                // resets it.
                if (voip.registrationReady) {
                    return;
                }
                voip.commonLib.logTagged("GOT REGINFO " + voip.registrationReady, "TIMEDOUTCHECK");
                voip.commonLib.logTagged("TRY VAL  " + voip.regCheckCount + " maxTRY " + voip.maxRegChecks, "TIMEDOUTCHECK");
                voip.regCheckCount = 0;
                voip.registrationStatus = false;
                voip.setBluetoothOn(false);
                voip.registrationMessage = voip.getString(AppConstants.Req_Time_Out);
                voip.commonLib.logTagged("Sending timed out broadcast", "TIMEDOUTCHECK");
                voip.sendRegisterBroadcast();
                return;
            }
            voip.commonLib.logTagged("REGINFO  NOT RECEIVED TRYING " + voip.regCheckCount, "TIMEDOUTCHECK");
            // With maxRegChecks 3, runs seeing 0, 1 and 2 only increment, and a run seeing 3
            // reports the timeout.
            voip.regCheckCount++;
        }
    }
}
