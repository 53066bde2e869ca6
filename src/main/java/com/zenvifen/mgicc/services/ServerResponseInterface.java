package com.zenvifen.mgicc.services;

/**
 * Callbacks of a server call, run on the main thread: the model read from the answer, the
 * server's message when it refuses, or the reason it could not be reached.
 */
public interface ServerResponseInterface {
    void OnSuccessFromServer(Object result);

    void OnFailureFromServer(String msg);

    void OnError(String msg);
}
