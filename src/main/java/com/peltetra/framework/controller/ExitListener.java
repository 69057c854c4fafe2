/*
 * Two exit callbacks: one named for the game's exit, one for the SDK's.
 */
package com.peltetra.framework.controller;

public interface ExitListener
{
    public void onGameExit();
    public void onSdkExit();
}
