package net.draberix.avapis.bean;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.charset.Charset;

/**
 * One JSON message for the AMBA camera, sent as its bare UTF-8 bytes.
 */
public class MsgData implements ISendable {

    private String json;

    public MsgData(String json) {
        this.json = json;
    }

    @Override
    public byte[] parse() {
        return json.getBytes(Charset.forName("utf-8"));
    }
}
