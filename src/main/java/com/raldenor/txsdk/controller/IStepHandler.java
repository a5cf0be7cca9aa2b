/*
 * Contract of a start-up step that is run through doing and tracked through getState and setState.
 */
package com.raldenor.txsdk.controller;

/**
 * One start-up step: state 0 not started, 1 running, 2 done.
 */
public interface IStepHandler {
    int getState();

    void setState(int state);

    void doing();
}
