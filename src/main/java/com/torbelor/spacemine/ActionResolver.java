/*
 * Declares the services that game code calls on its host platform through this interface. No
 * implementation appears here, so what each call does, and on which thread, is left to the
 * implementing class.
 */
package com.torbelor.spacemine;

import java.util.ArrayList;

public interface ActionResolver 
{
    public void showToast(String message);
    public void loadInterstital();
    public void showInterstital();
    public void showOrLoadInterstital();
    public void actionDisconnect();
    public boolean readyPlay();
    public void inviteOtherPlayer();
    /**
     * Callers receive a list of strings whose contents and ownership are set by the
     * implementation.
     */
    public ArrayList<String> getMultiData();
    public void removeFromList(int id);
    public void sendJSON(String json);
    public void shareFacebook(String text);
    public void shareTwitter(String text);
    public void howToYoutube();
    public void showOrNotAdd(boolean show);
    
    public void submitScorePvP(int points);
    
    public void loginGPGS();
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public void submitScoreGPGS(int points);
    public void unlockAchievementGPGS(String stringId);
    public boolean getSignedInGPGS();
}
