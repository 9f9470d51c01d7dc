package net.draberix.avapis.interfacies;

/**
 * Receives the camera's replies from AvApis, by msg_id.
 */
public interface IResultsListen {
    void onReadResponse(int type, String data, Object extra);
}
